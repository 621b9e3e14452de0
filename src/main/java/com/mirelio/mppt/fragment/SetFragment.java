/*
 * Lists the controller's settings by register offset and fills them from the 14-register read that
 * MainActivity hands to setData. Besides the row texts, setData keeps the battery mode, a voltage
 * ratio and the load mode for the edit dialogs. Only while connected does a tap open the row's
 * dialog, and write sends its result as one register. MainActivity routes the echo to setSucess,
 * which closes the progress dialog and reads the parameters again so the rows show what the
 * controller stored.
 */
package com.mirelio.mppt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelio.mppt.R;
import com.mirelio.mppt.activity.MainActivity;
import com.mirelio.mppt.adapter.SetAdapter;
import com.mirelio.mppt.dialog.BatteryDialog;
import com.mirelio.mppt.dialog.LoadDialog;
import com.mirelio.mppt.dialog.SetTempDialog;
import com.mirelio.mppt.dialog.SetTimeDialog;
import com.mirelio.mppt.dialog.SetVolageDialog;
import com.mirelio.mppt.dialog.SetVolageDialog2;
import com.mirelio.mppt.dialog.VolDialog;
import com.mirelio.mppt.model.HomeBean;
import com.mirelio.mppt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen: one row per parameter of registers 0x0130 + type; a tap opens the type's
 * dialog, whose result is written to that register.
 */
public class SetFragment extends BFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Register offsets from 0x0130 shown as rows, in order; offsets 8 to 12 get no row. TITLES
     * holds each label at the same index.
     */
    private static final int[] TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 13};
    private static final int[] TITLES = {R.string.set_0, R.string.set_1, R.string.set_2, R.string.set_3,
            R.string.set_4, R.string.set_5, R.string.set_6, R.string.set_7, R.string.set_13};

    private SetAdapter mAdapter;
    /**
     * The battery mode as text, matched back to its code when a mode is picked.
     */
    private String mBatteryMode;
    /**
     * The voltage in 12 V steps, at least 1, handed to the voltage dialogs.
     */
    private int mRatio = 1;
    private int mLoadMode;
    /**
     * Raw values of registers 0x0130 to 0x013D, indexed by offset.
     */
    private int[] mValues = new int[14];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        List<HomeBean> list = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            HomeBean bean = new HomeBean(TYPES[i], TITLES[i]);
            // Placeholder until the first parameter read arrives.
            bean.value1 = "--";
            list.add(bean);
        }
        recyclerView.setAdapter(mAdapter = new SetAdapter(list));
        mAdapter.setOnItemClickListener(this);
        return recyclerView;
    }

    /**
     * The 14 registers from 0x0130.
     */
    public void setData(String[] data) {
        for (int i = 0; i < mValues.length; i++) {
            // Each entry is parsed as hex, e.g. "0018" gives 24; data needs at least 14 entries.
            mValues[i] = getTen(data[i]);
        }
        mBatteryMode = Utils.getBatteryMode(mValues[0]);
        // e.g. 24 gives 2 and 48 gives 4, while 0 (AUTO) or anything below 12 gives 1.
        mRatio = Math.max(mValues[1], 12) / 12;
        mLoadMode = mValues[4];
        for (HomeBean bean : mAdapter.getData()) {
            int v = mValues[bean.type];
            // Reset on every row, so only the load row, set below, carries a string id before its
            // value.
            bean.values = 0;
            switch (bean.type) {
                case 0:
                    bean.value1 = String.valueOf(mBatteryMode);
                    break;
                case 1:
                    bean.value1 = v == 0 ? "AUTO" : v + "V";
                    break;
                case 2:
                    bean.value1 = v + "s";
                    break;
                case 3:
                case 6:
                    // Tenths of a volt shown with one decimal through Utils.div, and written back
                    // as the value times 10.
                    bean.value1 = Utils.div(v, 10, 1) + "V";
                    break;
                case 4:
                    // Codes 0, 15, 16, 17 and 255 have their own names; any other code takes the
                    // light-hours string, and only 1 to 14 append the number, e.g. 6 gives the
                    // string and then " 6".
                    bean.values = v == 0 ? R.string.Dusk_to_Dawn : v == 15 ? R.string.Manual : v == 16 ? R.string.Debugging
                            : v == 17 ? R.string.Always_On : v == 255 ? R.string.no_load : R.string.Light_hours3;
                    bean.value1 = v >= 1 && v <= 14 ? " " + v : "";
                    break;
                case 5:
                    // e.g. 3 is shown as "-3Mv/2V/℃", and this text is what the temperature dialog
                    // receives.
                    bean.value1 = "-" + v + "Mv/2V/℃";
                    break;
                case 7:
                    bean.value1 = v + "min";
                    break;
                case 13:
                    bean.value1 = v + getString(R.string.Days);
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void resh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The reply to a parameter write: the parameters are read again.
     */
    public void setSucess() {
        // This is also where the progress dialog that write opened is closed.
        closeDialog();
        mOnSendMsg.sendMsg(MainActivity.PARAMS);
    }

    /**
     * Writes one register at 0x0130 + type as two bytes, e.g. write(3, 145) sends "01 06 01 33 00
     * 91" plus the check value; the progress dialog stays up until the echo or a timeout.
     */
    private void write(int type, int value) {
        showDialog();
        mOnSendMsg.sendMsg(MainActivity.frame(String.format("01 06 01 %02X %02X %02X", 0x30 + type, value >> 8, value & 0xFF)));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Before a connection no dialog is opened at all.
        if (!isConnect()) {
            return;
        }
        final HomeBean bean = mAdapter.getData().get(position);
        final int type = bean.type;
        switch (type) {
            case 0:
                BatteryDialog batteryDialog = new BatteryDialog(getContext(), mBatteryMode);
                batteryDialog.setOnItemListener(new BatteryDialog.OnItem() {
                    @Override
                    public void Item(String item) {
                        // The picked text is compared with the names of codes 0 to 4 and each
                        // match is written; text that matches none sends nothing.
                        for (int code = 0; code < 5; code++) {
                            if (item.equals(Utils.getBatteryMode(code))) {
                                write(type, code);
                            }
                        }
                    }

                    @Override
                    public void Dismiss() {
                    }
                });
                batteryDialog.show();
                break;
            case 1:
                VolDialog volDialog = new VolDialog(getContext(), mBatteryMode, bean.value1, 12, 48);
                volDialog.setOnItemListener(new VolDialog.OnItem() {
                    @Override
                    public void Dismiss() {
                    }

                    @Override
                    public void Item(int i, String v) {
                        // AUTO is written as 0, the value setData shows as AUTO; otherwise the
                        // dialog's index is written.
                        write(type, "AUTO".equals(v) ? 0 : i);
                    }
                });
                volDialog.show();
                break;
            case 2:
            case 7:
            case 13:
                SetTimeDialog timeDialog = new SetTimeDialog(getContext(), "min", new SetTimeDialog.OnComit() {
                    @Override
                    public void Comit(int v) {
                        write(type, v);
                    }

                    @Override
                    public void Dismiss() {
                    }
                });
                timeDialog.show();
                // Offset 2 starts from its shown text, e.g. "5s", and the others from the raw
                // number.
                timeDialog.setMsg(type, bean.key1, type == 2 ? bean.value1 : (Object) mValues[type]);
                break;
            case 3:
            case 6:
                SetVolageDialog.OnComit onComit = new SetVolageDialog.OnComit() {
                    @Override
                    public void Comit(String str) {
                        // e.g. "14.5V" gives 14.5 × 10 = 145; rounding keeps binary fraction error
                        // from dropping a tenth, as a plain cast could.
                        write(type, (int) Math.round(Double.parseDouble(str.replace("V", "")) * 10));
                    }

                    @Override
                    public void Dismiss() {
                    }
                };
                if (type == 3) {
                    SetVolageDialog volageDialog = new SetVolageDialog(getContext(), onComit);
                    volageDialog.show();
                    volageDialog.setMsg(type, bean.key1, mRatio, bean.value1);
                } else {
                    // Offset 6 uses the second voltage dialog but the same write path as offset 3.
                    SetVolageDialog2 volageDialog2 = new SetVolageDialog2(getContext(), new SetVolageDialog2.OnComit() {
                        @Override
                        public void Comit(String str) {
                            onComit.Comit(str);
                        }

                        @Override
                        public void Dismiss() {
                        }
                    });
                    volageDialog2.show();
                    volageDialog2.setMsg(type, bean.key1, mRatio, bean.value1);
                }
                break;
            case 4:
                LoadDialog loadDialog = new LoadDialog(getContext());
                loadDialog.setOnLoadComitListener(new LoadDialog.OnLoadComit() {
                    @Override
                    public void Load(int select) {
                        write(type, select);
                    }

                    @Override
                    public void Dismiss() {
                    }
                });
                loadDialog.show();
                // Preselects the load mode from the last parameter read.
                loadDialog.setItem(mLoadMode);
                break;
            case 5:
                SetTempDialog tempDialog = new SetTempDialog(getContext(), new SetTempDialog.OnComit() {
                    @Override
                    public void Comit(int progress) {
                        // The chosen number is written unchanged, the same number setData shows
                        // after its minus sign.
                        write(type, progress);
                    }

                    @Override
                    public void Dismiss() {
                    }
                });
                tempDialog.show();
                tempDialog.setMsg(bean.key1, bean.value1);
                break;
        }
    }
}
