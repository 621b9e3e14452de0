/*
 * Shows live charge-controller readings as a circular battery gauge plus a list of HomeBean rows
 * typed 1 to 5: battery, charging, DC load, controller status and daily totals. onViewCreated
 * builds placeholder rows. The caller then pushes field arrays into setBattery, setLoadModel,
 * setShort, setData and setTodayData, which rewrite row values and redraw. Taps on row controls
 * call showDialog and send a fixed command string through mOnSendMsg, most after a confirmation
 * dialog. ForceSucess, setModelSucess, setDCSucess, setLingdu(String) or timeOut later calls
 * closeDialog, and only the success methods change the adapter's switch flags. mBatteryMode and
 * hasLoadOutput carry state from setBattery and setLoadModel into setData.
 */
package com.mirelio.mppt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelio.mppt.R;
import com.mirelio.mppt.adapter.HomeAdapter;
import com.mirelio.mppt.dialog.TipsDialog;
import com.mirelio.mppt.model.HomeBean;
import com.mirelio.mppt.util.T;
import com.mirelio.mppt.util.Utils;
import com.mirelio.mppt.view.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    private CircleProgressView mCircleProgressBar;
    private TextView mTextProgress;
    RecyclerView recyclerView;
    /**
     * Starts false, so setData drops the load row until setLoadModel reports a mode other than
     * 255.
     */
    private boolean hasLoadOutput = false;
    HomeAdapter mHomeAdapter;
    /**
     * Null until setBattery runs. A null mode fails the LI check, so resh and setData use the
     * non-LI battery text and show mTextPrecent.
     */
    private String mBatteryMode;
    private TextView mTextBattery;
    private TextView mTextPrecent;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCircleProgressBar = getView().findViewById(R.id.circleProgressBar);
        mTextProgress = getView().findViewById(R.id.textprogress);
        mCircleProgressBar.setProgress(0);
        mTextBattery = view.findViewById(R.id.battery);
        mTextPrecent = view.findViewById(R.id.precent);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<HomeBean> mBeanList = new ArrayList<>();
        // Placeholder rows carry zero readings until the first setData. Their order (battery,
        // charging, load, controller, daily totals) matters, because setData inserts and removes
        // the load row at index 2.
        HomeBean mBean = new HomeBean(1, R.string.home_ba, R.string.home_val, R.string.home_statuc);
        mBean.value2 = "0.0V";
        mBean.values = R.string.VALUES;
        mBeanList.add(mBean);

        HomeBean mByContorl = new HomeBean(2, 0, R.string.home_batt, R.string.charge, R.string.Current, R.string.home_val, R.string.Power);
        mByContorl.value4 = "0.0A";
        mByContorl.value5 = "0.0V";
        mByContorl.value6 = "0.0W";
        mBeanList.add(mByContorl);

        HomeBean mDcLoad = new HomeBean(3, R.mipmap.icon_work_type, R.string.DC_Load, R.string.Protection, R.string.Current, R.string.home_val, R.string.Power);
        mDcLoad.value3 = "0.0A";
        mDcLoad.value4 = "0.0V";
        mDcLoad.value5 = "0.0W";
        mBeanList.add(mDcLoad);
        HomeBean mController = new HomeBean(4, R.string.Controller);
        List<Integer> list = new ArrayList<>();
        list.add(R.string.System_Normal);
        // The controller row starts with the single System_Normal message, the same fallback
        // setData uses when no error bit yields a message.
        mController.list = list;

        mBeanList.add(mController);


        HomeBean tdaya = new HomeBean(5, 0, R.string.tdaya, R.string.Highest_Voltage, R.string.Lowest_Voltage, R.string.Charge_Amount, R.string.Discharge_Amount, R.string.Max_Charge_Power);
        tdaya.value1 = "0V";
        tdaya.value2 = "0V";
        tdaya.value3 = "0Wh";
        tdaya.value4 = "0Wh";
        tdaya.value5 = "0W";
        mBeanList.add(tdaya);
        mHomeAdapter = new HomeAdapter(mBeanList);
        recyclerView.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemChildClickListener(this);

    }

    public void resh() {
        if (Utils.LI.equals(mBatteryMode)) {
            mTextBattery.setText(getContext().getString(R.string.home_battery2));
        } else {
            mTextBattery.setText(getContext().getResources().getString(R.string.home_battery));
        }
        mHomeAdapter.notifyDataSetChanged();

    }

    public void setTodayData(String[] data) {
        List<HomeBean> data1 = mHomeAdapter.getData();
        for (HomeBean bean : data1) {
            if (bean.type == 5) {
                // Only the type-5 row changes, and data must hold at least five fields. Indexes 3
                // and 4 go through div with divisor 10 and one decimal, while indexes 0 to 2 are
                // shown as returned by getTen.
                bean.value1 = Utils.div(Utils.getTen(data[3]), 10, 1) + "V"; //最高电压： 电压除10
                bean.value2 = Utils.div(Utils.getTen(data[4]), 10, 1) + "V";
                bean.value3 = Utils.getTen(data[0]) + "Wh";// 充电量
                bean.value4 = Utils.getTen(data[1]) + "Wh";// 放电量
                bean.value5 = Utils.getTen(data[2]) + "W";
            }
        }
        mHomeAdapter.notifyDataSetChanged();

    }


    public void setShort(String[] mData) {
        // mData[0] holds two two-character fields. The first equal to 1 sets the switch flag, and
        // the second equal to 0 sets the model flag, so 0100 sets both true.
        String s = mData[0].substring(0, 2);
        mHomeAdapter.setSwitch(1 == getTen(s));
        s = mData[0].substring(2, 4);
        mHomeAdapter.setSwitchModel(getTen(s) == 0);
        mHomeAdapter.notifyDataSetChanged();
    }

    public void setBattery(String s) {
        // The raw value passes through getTen and Utils.getBatteryMode. The stored mode later
        // picks the voltage or percentage display in setData and the battery text in resh.
        mBatteryMode = Utils.getBatteryMode(getTen(s));
        mHomeAdapter.setBatteryMode(mBatteryMode);
        mHomeAdapter.notifyDataSetChanged();
    }


    public void setLoadModel(String s) {
        int loadmodel = getTen(s);
        mHomeAdapter.setModel(loadmodel);
        List<HomeBean> datas = mHomeAdapter.getData();

        if (loadmodel == 255) {  // 修改模式  直接 干掉 负载信息
            // hasLoadOutput is false in mode 255 and true otherwise; setData uses it to drop or
            // restore the load row.
            hasLoadOutput = false;
            for (HomeBean data : datas) {
                if (data.type == 3) {
                    // The break right after remove ends the for-each before the iterator advances
                    // again, which for a list such as ArrayList would otherwise throw
                    // ConcurrentModificationException.
                    datas.remove(data);
                    break;
                }
            }
        } else {
            hasLoadOutput = true;
        }
        mHomeAdapter.notifyDataSetChanged();
    }

    public void setData(String[] split) {

        // split[12] packs the load switch in its first two characters and the work model in the
        // rest; a nonzero switch field sets the DC switch flag on.
        mHomeAdapter.setSwitchDc(getTen(split[12].substring(0, 2)) != 0);//负载开关

        int bat = Utils.getTen(split[0]);

        // In LI mode the centre text shows the voltage from split[1] (div with divisor 10, one
        // decimal) and hides mTextPrecent. Otherwise it shows split[0] as a number and makes
        // mTextPrecent visible.
        if (Utils.LI.equals(mBatteryMode)) {
            mTextProgress.setText(Utils.div(Utils.getTen(split[1]), 10, 1) + "V");
            mTextBattery.setText(getResources().getString(R.string.home_battery2));
            mTextPrecent.setVisibility(View.GONE);
        } else {
            mTextProgress.setText(bat + "");
            mTextBattery.setText(getResources().getString(R.string.home_battery));
            mTextPrecent.setVisibility(View.VISIBLE);
        }


        // split[0] drives the gauge in both modes.
        mCircleProgressBar.setProgress(bat);


        int workModel = Utils.getTen(split[12].substring(2));


        List<HomeBean> data = mHomeAdapter.getData();
        boolean isHasLoad = false;
        for (HomeBean item : data) {
            if (item.type == 3) {
                isHasLoad = true;
                break;
            }
        }
        // The load row is reconciled with hasLoadOutput before values are filled. It is reinserted
        // at index 2, between the charging and controller rows, or removed from index 2; both
        // steps assume the type-1 and type-2 rows stay ahead of it.
        if (hasLoadOutput && !isHasLoad) {
            HomeBean mDcLoad = new HomeBean(3, R.mipmap.icon_work_type, R.string.DC_Load, R.string.Protection, R.string.Current, R.string.home_val, R.string.Power);
            mDcLoad.value3 = "0.0A";
            mDcLoad.value4 = "0.0V";
            mDcLoad.value5 = "0.0W";
            data.add(2, mDcLoad);

        } else if (!hasLoadOutput && isHasLoad) {
            data.remove(2);
        }
        for (HomeBean item : data) {
            switch (item.type) {
                case 1:
                    item.value2 = Utils.div(Utils.getTen(split[8]), 10, 1) + "V";
                    // Work model 0 to 6 picks the status text; any other value leaves the previous
                    // text in place.
                    switch (workModel) {
                        case 0:
                            item.values = R.string.no_work;
                            break;
                        case 1:
                            item.values = R.string.start_charge;
                            break;
                        case 2:
                            item.values = R.string.MPPT;
                            break;
                        case 3:
                            item.values = R.string.EQUALIZE;
                            break;
                        case 4:
                            item.values = R.string.BOOST;
                            break;
                        case 5:
                            item.values = R.string.FLOAT;
                            break;
                        case 6:
                            item.values = R.string.Curren;
                            break;

                    }
                    break;
                case 2:
                    // Charge current uses divisor 100 with two decimals, and voltage uses divisor
                    // 10 with one. split[4] holds two temperatures: characters 2 to 4 for this row
                    // and characters 0 to 2 for the controller row.
                    item.value4 = Utils.div(Utils.getTen(split[2]), 100, 2) + "A";
                    item.value5 = Utils.div(Utils.getTen(split[1]), 10, 1) + "V";
                    item.value6 = Utils.getTen(split[3]) + "W";
                    item.temperature = Utils.getTen(split[4].substring(2, 4));
                    break;
                case 3:
                    // Load current uses divisor 100 but only one decimal, unlike the two decimals
                    // on the charging row.
                    item.value3 = Utils.div(Utils.getTen(split[6]), 100, 1) + "A";
                    item.value4 = Utils.div(Utils.getTen(split[5]), 10, 1) + "V";
                    item.value5 = Utils.getTen(split[7]) + "W";

                    break;
                case 4:
                    item.temperature = Utils.getTen(split[4].substring(0, 2));
                    StringBuffer toBinaryString = new StringBuffer();
                    String errCode = split[13];
                    for (int i = 0; i < errCode.length(); i++) {
                        // Each character of split[13] is read as a hex digit and padded to four
                        // binary digits. A becomes 1010, and 1 becomes 1 and then 0001 through
                        // %04d, so the bit string is four times the code's length.
                        String s = String.format("%04d", Integer.parseInt(Integer.toBinaryString(Integer.parseInt(errCode.substring(i, i + 1), 16))));
                        toBinaryString.append(s);
                    }
                    List<Integer> listss = new ArrayList<>();
                    for (int i = 0; i < toBinaryString.length(); i++) {
                        // Scanning from the last character makes i the bit number, counting up
                        // from the lowest bit of the last hex digit. For 0009, bits 0 and 3 are
                        // set, giving Battery_discharge and DC_Load_Short.
                        if (toBinaryString.charAt(toBinaryString.length() - i - 1) != '0') {
                            // At most two messages are kept. The check runs only on set bits, and
                            // bits 10, 11 and any above 14 add no message, so they never count
                            // toward the limit.
                            if (listss.size() >= 2) break;
                            switch (i) {
                                case 0:
                                    listss.add(R.string.Battery_discharge);
                                    break;
                                case 1:
                                    listss.add(R.string.Battery_voltage);
                                    break;
                                case 2:
                                    listss.add(R.string.Battery_WARN);
                                    break;
                                case 3:
                                    listss.add(R.string.DC_Load_Short);
                                    break;
                                case 4:
                                    listss.add(R.string.DC_Load_Over);
                                    break;
                                case 5:
                                    listss.add(R.string.Controller_Over);
                                    break;
                                case 6:
                                    listss.add(R.string.Ambient_Over_temperature);
                                    break;
                                case 7:
                                    listss.add(R.string.PV_Over_load);
                                    break;
                                case 8:
                                    listss.add(R.string.PV_Short);
                                    break;
                                case 9:
                                    listss.add(R.string.PV_Over);
                                    break;
                                case 12:
                                    listss.add(R.string.PV_Reverse_Connection);
                                    break;
                                case 13:
                                    listss.add(R.string.Battery_Reverse_Connection);
                                    break;
                                case 14:
                                    listss.add(R.string.lingdu);
                                    break;
                            }

                        }

                    }

                    // An all-zero code, or one with only unlabelled bits set, falls back to
                    // System_Normal.
                    if (listss.size() == 0) {
                        listss.add(R.string.System_Normal);
                    }
                    item.list = listss;
                    break;
                default:
                    break;
            }
        }
        mHomeAdapter.replaceData(data);

    }

    public void ForceSucess() {
        closeDialog();

        T.showShort(getContext(), getResources().getString(R.string.sucess));

        // Sets the switch flag on instead of toggling it; the type-2 control sends its command
        // only while this flag is off.
        mHomeAdapter.setSwitch(true);
        mHomeAdapter.notifyDataSetChanged();


    }

    public void setModelSucess() {
        closeDialog();
        T.showShort(getContext(), getResources().getString(R.string.sucess));
        // Flips the local flag rather than rereading the device, so the display stays right only
        // if each sent command produces one success call.
        mHomeAdapter.setSwitchModel(!mHomeAdapter.isSwitchModel());
        mHomeAdapter.notifyDataSetChanged();


    }


    public void setDCSucess() {
        closeDialog();
        T.showShort(getContext(), getResources().getString(R.string.sucess));
        mHomeAdapter.setSwitchDc(!mHomeAdapter.isSwitchDc());
        mHomeAdapter.notifyDataSetChanged();


    }

    /**
     * Used for a status reading: takes the first field without closing a dialog or showing a
     * toast, unlike setLingdu(String), which confirms a sent command.
     */
    public void setLingdu(String[] strings) {
        mHomeAdapter.setLingdu(strings[0]);
        mHomeAdapter.notifyDataSetChanged();
    }


    public void setLingdu(String s) {
        closeDialog();
        T.showShort(getContext(), getResources().getString(R.string.sucess));
        mHomeAdapter.setLingdu(s);
        mHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


        // Every control is ignored while isConnect is false, so no confirmation or command is
        // started.
        if (!isConnect()) {
            return;
        }
        switch (view.getId()) {
            case R.id.dcloadswith:
                final TipsDialog tips = new TipsDialog(getContext());
                tips.show();
                tips.setOnCommitListener(new TipsDialog.Commit() {
                    @Override
                    public void commit() {
                        showDialog();
                        // The frame sent depends on the current DC switch flag, which setDCSucess
                        // flips once the command succeeds.
                        if (mHomeAdapter.isSwitchDc()) {
                            mOnSendMsg.sendMsg("01 06 01 20 00 00 89 FC");
                        } else {
                            mOnSendMsg.sendMsg("01 06 01 20 00 01 48 3C");

                        }
                    }
                });
                tips.setTips(mHomeAdapter.isSwitchDc() ? R.string.sure_close : R.string.sure_open);
                break;
            case R.id.swith:
                HomeBean bean = mHomeAdapter.getData().get(position);
                if (bean.getItemType() == 2) {
                    // Type-2 rows send their command only while the switch flag is off; once it is
                    // on, taps do nothing.
                    if (mHomeAdapter.isSwitch()) {
                        return;
                    }
                    final TipsDialog tipsDialog = new TipsDialog(getContext());
                    tipsDialog.show();
                    tipsDialog.setOnCommitListener(new TipsDialog.Commit() {
                        @Override
                        public void commit() {
                            showDialog();
                            mOnSendMsg.sendMsg("01 06 01 21 01 FF 99 EC");
                        }
                    });
                    tipsDialog.setTips(R.string.sure_jun);

                }
                if (bean.getItemType() == 3) {
                    final TipsDialog tipsDialogs = new TipsDialog(getContext());
                    tipsDialogs.show();
                    tipsDialogs.setOnCommitListener(new TipsDialog.Commit() {
                        @Override
                        public void commit() {
                            showDialog();
                            // The model frame is chosen from the current model flag, and
                            // setModelSucess flips that flag after success.
                            mOnSendMsg.sendMsg(mHomeAdapter.isSwitchModel() ? "01 06 01 21 FF 01 58 0C" : "01 06 01 21 FF 00 99 CC");
                        }
                    });
                    tipsDialogs.setTips(R.string.Protection2);
                }

                break;
            case R.id.lingdu:

                // This control sends at once without a confirmation dialog. The frame depends on
                // whether the adapter's status equals LING_DU_STATUS_CLOSE.
                if (Utils.LING_DU_STATUS_CLOSE.equals(mHomeAdapter.getLingdu())) {
                    showDialog();
                    mOnSendMsg.sendMsg("01 06 01 22 FF AA E9 B3");
                } else {
                    showDialog();
                    mOnSendMsg.sendMsg("01 06 01 22 FF 55 A9 F3");
                }

                break;
            default:
                break;

        }
    }


    public void timeOut() {
        // On timeout only the progress dialog closes; the switch flags stay unchanged, so the
        // display keeps the state from before the command.
        closeDialog();

    }


}
