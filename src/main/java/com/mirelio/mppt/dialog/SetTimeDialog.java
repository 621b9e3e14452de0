/*
 * Offers a seek bar for a whole number whose range and unit depend on the type passed to setMsg,
 * and reports the number on confirm. setMsg must run after onCreate has found the views. It sets
 * the range and unit and reads the starting value from either a String or an Integer. Dragging
 * shows progress + min followed by the unit. Confirm dismisses and passes that number to
 * OnComit.Comit, and any dismissal calls OnComit.Dismiss.
 */
package com.mirelio.mppt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirelio.mppt.R;

public class SetTimeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private SeekBar seekBar;
    private int max, min, progress;
    private TextView mTextMax, mTextMin, mTextTitle, mTextResult;
    private OnComit mOnComit;
    /**
     * Suffix chosen by setMsg for the current type. onProgressChanged appends it, so setMsg must
     * run before the user drags.
     */
    private String unit;
    /**
     * Unit given to the constructor, used for any type other than 2 and 13.
     */
    private String defaultUnit;

    public SetTimeDialog(Context context, String unit, OnComit onComit) {
        super(context, R.style.normal_dialog2);
        this.mOnComit = onComit;
        this.defaultUnit = unit;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setvolage);// 设置布局

        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth()
                - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16);
        getWindow().setAttributes(lp);
        mTextTitle = findViewById(R.id.title);
        mTextMin = findViewById(R.id.min);
        mTextMax = findViewById(R.id.max);
        mTextResult = findViewById(R.id.text);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        setOnDismissListener(this);

    }

    public void setMsg(int type, int title, Object str) {

        mTextTitle.setText(getContext().getResources().getString(title));
        // Type 2 puts str on the label as given. The other two branches append the unit.
        if (type == 2) {
            min = 5;
            max = 300;
            unit = "s";
            mTextResult.setText(String.valueOf(str));
        } else if (type == 13) {
            min = 0;
            max = 200;
            unit = getContext().getResources().getString(R.string.Days);
            mTextResult.setText(str + unit);
        } else {
            min = 0;
            max = 600;
            unit = defaultUnit;
            mTextResult.setText(str + unit);
        }

        // The seek bar holds the offset from min. For example, it runs 0 to 295 for type 2 and 0
        // to 200 for type 13.
        seekBar.setMax(max - min);
        mTextMin.setText(min + "");
        mTextMax.setText(max + "");


        if (str instanceof String) {
            // Strips the unit and any "V" before parsing. For example, type 2 with "60s" gives 60
            // and progress 55. Text that still fails to parse falls back to progress 0, which is
            // min.
            String text = ((String) str).replace(unit, "");
            if (text.contains("V")) {
                text = text.replace("V", "");
            }
            try {
                progress = Integer.parseInt(text) - min;
            } catch (Exception e) {
                progress = 0;
            }
        } else {
            // A non-String str is cast to int, so it must be an Integer. With min 0, a value of
            // 120 gives progress 120.
            progress = (int) str - min;
        }

        seekBar.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes not made by touch, such as the setProgress call in setMsg.
        if (!seekBar.isPressed()) {
            return;
        }
        this.progress = progress;
        mTextResult.setText((this.progress + min)
                + unit);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnComit {
        void Comit(int v);

        void Dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.next:
                dismiss();
                // Sends progress + min, so type 2 at offset 0 sends 5.
                mOnComit.Comit(progress + min);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnComit.Dismiss();
    }
}
