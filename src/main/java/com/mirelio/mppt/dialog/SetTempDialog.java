/*
 * Offers a seek bar for a whole value from 3 to 5 and reports the chosen value on confirm. setMsg
 * uses views found in onCreate, so it must be called after the dialog is created. It sets the
 * title and range and reads the starting value from text such as "-4Mv/2V/℃". Dragging rewrites
 * the label in that same form. Confirm dismisses and passes progress + min to OnComit.Comit, and
 * any dismissal calls OnComit.Dismiss.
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

public class SetTempDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private SeekBar seekBar;
    /**
     * progress is the seek bar's offset from min, so the value shown and sent is progress + min.
     */
    private int max, min, progress;
    private TextView mTextMax, mTextMin, mTextTitle, mTextResult;
    private OnComit mOnComit;

    public SetTempDialog(Context context, OnComit onComit) {
        super(context, R.style.normal_dialog2);
        this.mOnComit = onComit;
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

    public void setMsg(int title, Object str) {
        seekBar.setMax(3);
        mTextTitle.setText(getContext().getResources().getString(title));
        min = 3;
        max = 5;
        mTextResult.setText(String.valueOf(str));
        // This maximum replaces the earlier setMax(3). Offsets run from 0 to 2 for values 3 to 5.
        seekBar.setMax(max - min);
        mTextMin.setText(min + "");
        mTextMax.setText(max + "");

        // Reads only the second character. For example, "-4Mv/2V/℃" gives "4" and progress 1. str
        // must be a String at least two characters long, and a non-digit in that position falls
        // back to progress 0.
        String text = ((String) str).substring(1,2);
        try {
            progress = Integer.parseInt(text) - min;
        } catch (Exception e) {
            progress = 0;
        }
        seekBar.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes not made by touch. This means the setProgress call in setMsg leaves the
        // passed-in text on the label.
        if (!seekBar.isPressed()) {
            return;
        }
        this.progress = progress;
        mTextResult.setText("-"+ (this.progress + min) + "Mv/2V/℃");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnComit {
        void Comit(int progress);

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
                // Sends the value, not the offset. Offset 2 sends 5.
                mOnComit.Comit(progress + min);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnComit.Dismiss();
    }
}
