/*
 * Offers a seek bar for a voltage whose range is 5 to 15 or 7 to 15, scaled by a ratio passed to
 * setMsg. It reports the chosen voltage as text. setMsg must run after onCreate; it picks the
 * range and step size from the type and converts the starting text into a step count. Dragging
 * converts the steps back to a voltage with a "V" suffix. Confirm passes the label's text to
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
import com.mirelio.mppt.util.Utils;

public class SetVolageDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private SeekBar seekBar;
    /**
     * bar is the number of seek bar steps per ratio unit, mVoltageRatio scales the range, and
     * progress counts steps above min.
     */
    private int max, min, progress, bar, mVoltageRatio;
    private double addMin;
    private TextView mTextMax, mTextMin, mTextTitle, mTextResult;
    private OnComit mOnComit;

    public SetVolageDialog(Context context, OnComit onComit) {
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

    public void setMsg(int type, int msg, int volage, String str) {
        mTextTitle.setText(getContext().getResources().getString(msg));

        this.mVoltageRatio = volage;

        // Type 3 moves in whole units, with 10 steps across 5 to 15. Other types use 80 steps
        // across 7 to 15, which is ten steps per unit. That is why bar is 1 in one case and 10 in
        // the other.
        if (type == 3) {
            min = (int) Utils.mul(5, volage);
            max = (int) Utils.mul(15, volage);
            seekBar.setMax(10);
            addMin = 1;
            bar = 1;
        } else {
            min = (int) Utils.mul(7, volage);
            max = (int) Utils.mul(15, volage);
            seekBar.setMax(80);
            addMin = 0.1;
            bar = 10;
        }

        mTextMin.setText(min + "");
        mTextMax.setText(max + "");
        mTextResult.setText(str);

        // Inverse of the mapping in onProgressChanged: the voltage minus min, divided by the
        // ratio, times bar. There is no parse fallback here, so str must be a number once "V" is
        // removed.
        progress = (int) (Utils.div(Double.parseDouble(str.replace("V", "")) - min, mVoltageRatio, 1) * bar);
        seekBar.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only touch-driven changes update the label, so the str from setMsg stays shown until the
        // user drags.
        if (!seekBar.isPressed()) {
            return;
        }
        this.progress = progress;
        mTextResult.setText((Utils.mul(Utils.div(this.progress, bar, 1), mVoltageRatio) + min)
                + "V");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnComit {
        void Comit(String str);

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
                // Sends the label text rather than a number. The caller gets the original str if
                // the bar was never dragged, or the formatted value ending in "V" otherwise.
                mOnComit.Comit(mTextResult.getText().toString());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnComit.Dismiss();
    }
}
