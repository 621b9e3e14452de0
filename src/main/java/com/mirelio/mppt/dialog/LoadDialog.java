/*
 * Asks for a mode on one wheel and a numeric code on a second wheel, where the second wheel's
 * contents depend on the mode. Every mode selection reloads the code list and resets it to its
 * first entry. setItem does the reverse and positions both wheels from a stored code. Confirming
 * sends the selected code, not its wheel position, to OnLoadComit.Load. Any dismissal calls
 * OnLoadComit.Dismiss.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.mirelio.mppt.R;
import com.mirelio.mppt.wheeliview.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class LoadDialog extends BaseButtomDialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {

    /**
     * The mode wheel drives the code wheel. Each mode change replaces the code wheel's data.
     */
    WheelPicker mode, code;

    List<String> listMode = new ArrayList<>();
    /**
     * Codes backing the code wheel. When the choice is confirmed, the code wheel's position
     * indexes this list.
     */
    List<Integer> listCode = new ArrayList<>();

    Context context;
    private OnLoadComit mOnLoadComit;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_money_load;
    }

    public LoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_money_load);// 设置布局

        findViewById(R.id.next).setOnClickListener(this);

        mode = findViewById(R.id.year);
        code = findViewById(R.id.month);

        // setMode must run before setCode, because setCodeData reads the mode wheel's position to
        // choose the codes.
        setMode();
        setCode();

        mode.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                setCode();
            }
        });
        code.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {

            }
        });

        setOnDismissListener(this);
    }

    /**
     * Adds five labels in a fixed order. Positions 0 to 4 here are the cases that setCodeData
     * switches on.
     */
    private void setMode() {
        listMode.clear();
        Resources res = getContext().getResources();
        listMode.add(res.getString(R.string.Dusk_to_Dawn));
        listMode.add(res.getString(R.string.Manual));
        listMode.add(res.getString(R.string.Debugging));
        listMode.add(res.getString(R.string.Always_On));
        listMode.add(res.getString(R.string.Light_hours3));
        mode.setData(listMode);
        mode.setSelectedItemPosition(0);
    }

    /**
     * Always lands on the first code of the freshly loaded list.
     */
    private void setCode() {
        setCodeData();
        code.setSelectedItemPosition(0);
    }

    /**
     * Mode positions 0 to 3 each offer one code (0, 15, 16, 17). Position 4 offers 1 to 14. The
     * order must match the labels added in setMode.
     */
    private void setCodeData() {
        listCode.clear();
        switch (mode.getCurrentItemPosition()) {
            case 0:
                listCode.add(0);
                break;
            case 1:
                listCode.add(15);
                break;
            case 2:
                listCode.add(16);
                break;
            case 3:
                listCode.add(17);
                break;
            case 4:
                for (int i = 1; i <= 14; i++) {
                    listCode.add(i);
                }
                break;
        }
        code.setData(listCode);
    }

    /**
     * Reverse of setCodeData: maps a stored code back to wheel positions. Codes other than 0, 15,
     * 16 and 17 go to mode 4, for example code 5 selects item 4 (5 - 1). setCodeData must run
     * before the item is selected so the 1 to 14 list is loaded.
     */
    public void setItem(int index) {
        if (index == 0) {
            mode.setSelectedItemPosition(0);
            setCodeData();
            code.setSelectedItemPosition(0);
        } else if (index == 15) {
            mode.setSelectedItemPosition(1);
            setCodeData();
            code.setSelectedItemPosition(0);
        } else if (index == 16) {
            mode.setSelectedItemPosition(2);
            setCodeData();
            code.setSelectedItemPosition(0);
        } else if (index == 17) {
            mode.setSelectedItemPosition(3);
            setCodeData();
            code.setSelectedItemPosition(0);
        } else {
            mode.setSelectedItemPosition(4);
            setCodeData();
            code.setSelectedItemPosition(index - 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                dismiss();
                if (mOnLoadComit != null) {
                    // Sends the code, not the position. With mode 4 and the code wheel at position
                    // 4, Load receives 5.
                    mOnLoadComit.Load(listCode.get(code.getCurrentItemPosition()));
                }
                break;
        }
    }

    public interface OnLoadComit {
        void Load(int select);

        void Dismiss();
    }

    public void setOnLoadComitListener(OnLoadComit onLoadComit) {
        mOnLoadComit = onLoadComit;
    }

    /**
     * Calls the listener without a null check, so setOnLoadComitListener must run before the
     * dialog can close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnLoadComit.Dismiss();
    }
}
