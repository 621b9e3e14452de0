/*
 * A side panel that lists device info and settings rows from InBean items, and sends each action
 * back through one OnChanged listener. A row click is dispatched by the item's type. Types 4, 5, 7
 * and 8 first pass a password gate based on PwdInstance, then open a confirmation or input dialog
 * whose commit calls the matching listener method. addPwd and removePwd show or hide the two
 * password rows, and setBlueName and setBlueCode fill in the device values shown in rows 1 to 3.
 */
package com.mirelio.mppt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelio.mppt.R;
import com.mirelio.mppt.adapter.InAdapter;
import com.mirelio.mppt.dialog.BleNameDialog;
import com.mirelio.mppt.dialog.InputPwdDialog;
import com.mirelio.mppt.dialog.LanguageDialog;
import com.mirelio.mppt.dialog.PwdDialog;
import com.mirelio.mppt.dialog.TipsDialog;
import com.mirelio.mppt.model.InBean;
import com.mirelio.mppt.util.PwdInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeftLayout extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {

    private TextView mText;

    public LeftLayout(Context context) {
        super(context);
        init(context);
    }

    public LeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added as this layout's only child.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.leftlayout, null);
        addView(inflate);
        mText = inflate.findViewById(R.id.message);
        inflate.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mOnChanged is used without a null check, so the listener must be set before the
                // close button or any row can be tapped.
                mOnChanged.DClose();
            }
        });
        RecyclerView inRecyclerView = inflate.findViewById(R.id.inRecyclerView);
        inRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        inRecyclerView.setAdapter(mAdapter = new InAdapter());
        mAdapter.setOnItemClickListener(this);
        initdata();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows of type 2 and 3 have no case and only display values; every handled row calls
        // ItemClick before opening its dialog.
        switch (mAdapter.getData().get(position).type) {
            case 1:
                mOnChanged.ItemClick();
                BleNameDialog dialog = new BleNameDialog(getContext());
                dialog.show();
                dialog.setOnCommitListener(new BleNameDialog.Commit() {
                    @Override
                    public void commit(String name) {
                        mOnChanged.upName(name);
                    }
                });
                break;
            case 4:
                mOnChanged.ItemClick();
                // Password gate: when a password exists and none has been entered yet,
                // InputPwdDialog is shown first; otherwise the action runs directly.
                if (PwdInstance.getInstance().isHavePwd()) {
                    if (PwdInstance.getInstance().isInputPwd()) {
                        chuchang();
                    } else {
                        InputPwdDialog pwdDialog = new InputPwdDialog(getContext());
                        pwdDialog.show();
                        pwdDialog.setOnCommitListener(new InputPwdDialog.Commit() {
                            @Override
                            public void commit(String _pwd) {
                                // Marking the password as entered lets later protected rows skip
                                // the input dialog for as long as PwdInstance keeps the flag.
                                PwdInstance.getInstance().setInputPwd(true);
                                chuchang();
                            }
                        });
                    }
                } else {
                    chuchang();
                }
                break;
            case 5:
                mOnChanged.ItemClick();
                if (PwdInstance.getInstance().isHavePwd()) {
                    if (PwdInstance.getInstance().isInputPwd()) {
                        clear();
                    } else {
                        InputPwdDialog pwdDialog = new InputPwdDialog(getContext());
                        pwdDialog.show();
                        pwdDialog.setOnCommitListener(new InputPwdDialog.Commit() {
                            @Override
                            public void commit(String _pwd) {
                                PwdInstance.getInstance().setInputPwd(true);
                                clear();
                            }
                        });

                    }
                } else {
                    clear();
                }
                break;
            case 6:
                mOnChanged.ItemClick();
                LanguageDialog dialog1 = new LanguageDialog(getContext());
                dialog1.show();
                dialog1.setOnLocalChangedListener(new LanguageDialog.OnLocalChange() {
                    @Override
                    public void change() {
                        // Reloads the title from resources after the locale change, and
                        // notifyDataSetChanged rebinds the row labels in the new language.
                        mText.setText(getContext().getResources().getString(R.string.main_in_1));
                        mAdapter.notifyDataSetChanged();
                        mOnChanged.LaunChange();
                    }
                });
                break;
            case 7:
                mOnChanged.ItemClick();
                if (PwdInstance.getInstance().isHavePwd()) {
                    if (PwdInstance.getInstance().isInputPwd()) {
                        updatepwd();
                    } else {
                        InputPwdDialog pwdDialog = new InputPwdDialog(getContext());
                        pwdDialog.show();
                        pwdDialog.setOnCommitListener(new InputPwdDialog.Commit() {
                            @Override
                            public void commit(String _pwd) {
                                PwdInstance.getInstance().setInputPwd(true);
                                updatepwd();
                            }
                        });
                    }
                } else {
                    updatepwd();
                }
                break;
            case 8:
                mOnChanged.ItemClick();
                if (PwdInstance.getInstance().isHavePwd()) {
                    if (PwdInstance.getInstance().isInputPwd()) {
                        huifupwd();
                    } else {
                        InputPwdDialog pwdDialog = new InputPwdDialog(getContext());
                        pwdDialog.show();
                        pwdDialog.setOnCommitListener(new InputPwdDialog.Commit() {
                            @Override
                            public void commit(String _pwd) {
                                PwdInstance.getInstance().setInputPwd(true);
                                huifupwd();
                            }
                        });
                    }
                } else {
                    huifupwd();
                }
                break;
        }
    }

    /**
     * Shows PwdDialog and forwards the committed password to upPwd.
     */
    private void updatepwd() {
        PwdDialog pwdDialog = new PwdDialog(getContext());
        pwdDialog.show();
        pwdDialog.setOnCommitListener(new PwdDialog.Commit() {
            @Override
            public void commit(String _pwd) {
                mOnChanged.upPwd(_pwd);
            }
        });
    }

    /**
     * After confirmation, calls upPwd with the fixed string "0000".
     */
    private void huifupwd() {
        TipsDialog tipsDialog = new TipsDialog(getContext());
        tipsDialog.show();
        tipsDialog.setOnCommitListener(new TipsDialog.Commit() {
            @Override
            public void commit() {
                mOnChanged.upPwd("0000");
            }
        });
        tipsDialog.setTips(R.string.resst_pwd);
    }

    /**
     * Reset row action: on confirmation, calls the listener's reset.
     */
    private void chuchang() {
        TipsDialog tipsDialog = new TipsDialog(getContext(), true);
        tipsDialog.show();
        tipsDialog.setOnCommitListener(new TipsDialog.Commit() {
            @Override
            public void commit() {
                mOnChanged.reset();
            }
        });
        tipsDialog.setTips(R.string.commit_reset);
    }

    /**
     * Clear-history row action: on confirmation, calls clearData.
     */
    private void clear() {
        TipsDialog tipsDialog = new TipsDialog(getContext(), true);
        tipsDialog.show();
        tipsDialog.setOnCommitListener(new TipsDialog.Commit() {
            @Override
            public void commit() {
                mOnChanged.clearData();
            }
        });
        tipsDialog.setTips(R.string.commit_clear);
    }

    /**
     * Six rows with types 1 to 6. "PQ" and main_in_null are shown until setBlueName or setBlueCode
     * supply device values.
     */
    private void initdata() {
        List<InBean> data = new ArrayList<>();
        data.add(new InBean(1, R.string.main_in_2, "PQ", R.mipmap.icon_bluetooth_name));
        data.add(new InBean(2, R.string.main_in_3, "PQ", R.mipmap.icon_bluetooth_type));
        data.add(new InBean(3, R.string.main_in_4, R.string.main_in_null, R.mipmap.icon_bluetooth_version));
        data.add(new InBean(4, R.string.main_in_5, "", R.mipmap.icon_refresh));
        data.add(new InBean(5, R.string.main_in_6, "", R.mipmap.icon_clear_history));
        data.add(new InBean(6, R.string.main_in_7, "", R.mipmap.icon_language));
        mAdapter.replaceData(data);
    }

    /**
     * Checks only for the type 7 row and then appends both 7 and 8, so repeated calls add nothing.
     */
    public void addPwd() {
        boolean isadd = false;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).type == 7) {
                isadd = true;
                break;
            }
        }
        if (!isadd) {
            InBean upbe = new InBean(7, R.string.update_pwd, "", R.mipmap.icon_update_pwd);
            mAdapter.addData(upbe);
            InBean huifu = new InBean(8, R.string.resst_pwd, "", R.mipmap.icon_huifu);
            mAdapter.addData(huifu);
        }
    }

    public void removePwd() {
        // Removes through the iterator so the list is not changed during a for-each loop, then
        // refreshes the adapter once.
        Iterator<InBean> it = mAdapter.getData().iterator();
        while (it.hasNext()) {
            InBean bean = it.next();
            if (bean.type == 7 || bean.type == 8) {
                it.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private InAdapter mAdapter;

    public interface OnChanged {
        void DClose();

        void upName(String name);

        void reset();

        void clearData();

        void upPwd(String pwd);

        void LaunChange();

        void ItemClick();
    }

    public void setOnOnChangedListener(OnChanged onChangedListener) {
        mOnChanged = onChangedListener;
    }

    private OnChanged mOnChanged;

    /**
     * Only one type 1 row is created in initdata, so this normally refreshes the adapter once.
     */
    public void setBlueName(String name) {
        for (InBean i : mAdapter.getData()) {
            if (i.type == 1) {
                i.secondname = name;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the type 2 row with the code and the type 3 row with v1 as text, e.g. 1.5 gives "1.5"
     * and 2.0 gives "2.0".
     */
    public void setBlueCode(String blueCode, double v1) {
        for (InBean i : mAdapter.getData()) {
            switch (i.type) {
                case 2:
                    i.secondname = blueCode;
                    break;
                case 3:
                    i.secondname = v1 + "";
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
