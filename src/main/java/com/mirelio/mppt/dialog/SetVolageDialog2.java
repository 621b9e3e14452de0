/*
 * Offers the same scaled voltage seek bar as SetVolageDialog, but without min and max labels. It
 * adds a second label that follows the thumb. setMsg sets the range, both labels and the thumb
 * position, then repositions the floating label 100 ms later. Each drag updates both labels and
 * moves the floating label at once. Confirm sends the main label's text to OnComit.Comit, and any
 * dismissal calls OnComit.Dismiss.
 */
package com.mirelio.mppt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirelio.mppt.R;
import com.mirelio.mppt.util.Utils;

public class SetVolageDialog2 extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private SeekBar seekBar;
    private int max, min, progress, bar, mVoltageRatio;
    private double addMin;
    /**
     * mTextBarIndex mirrors mTextResult's text and is the label that setIndex moves.
     */
    private TextView mTextTitle, mTextResult, mTextBarIndex;
    private OnComit mOnComit;

    public SetVolageDialog2(Context context, OnComit onComit) {
        super(context, R.style.normal_dialog2);
        this.mOnComit = onComit;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setvolage2);// 设置布局

        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth()
                - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16);
        getWindow().setAttributes(lp);
        mTextBarIndex = findViewById(R.id.textbarindex);
        mTextTitle = findViewById(R.id.title);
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

        // Type 3 uses 10 whole-unit steps, and other types use 80 tenth-unit steps, each scaled by
        // volage. bar must match: 1 or 10.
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
        mTextResult.setText(str);
        mTextBarIndex.setText(str);
        // Converts the starting voltage into steps by the inverse of onProgressChanged. str must
        // parse as a number once "V" is removed.
        progress = (int) (Utils.div(Double.parseDouble(str.replace("V", "")) - min, mVoltageRatio, 1) * bar);
        seekBar.setProgress(progress);

        // Positions the label after a delay so the thumb bounds and label width have been laid
        // out. Read straight after show, they can still be zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setIndex();
            }
        }, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!seekBar.isPressed()) {
            return;
        }
        this.progress = progress;
        // Uses the same step-to-voltage mapping as SetVolageDialog. The thumb has already moved,
        // so setIndex can reposition the label at once.
        String msg = (Utils.mul(Utils.div(this.progress, bar, 1), mVoltageRatio) + min)
                + "V";
        mTextResult.setText(msg);
        mTextBarIndex.setText(msg);
        setIndex();
    }

    // Centres the value label above the seek bar thumb
    private void setIndex() {
        float thumbWidth = seekBar.getThumb().getBounds().width();
        float thumbLeft = seekBar.getThumb().getBounds().left;
        // seekBar.getLeft() and setX both use parent coordinates, so the label must share the seek
        // bar's parent. Example: seek bar left 40, thumb left 100, thumb width 30 and label width
        // 60 give 40 + 100 + 15 − 30 + 2 = 127.
        int x = (int) (seekBar.getLeft() + thumbLeft + thumbWidth / 2 - mTextBarIndex.getWidth() / 2 + 2);
        mTextBarIndex.setX(x);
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
                // Sends the main label's text, which is the original str until the user drags.
                mOnComit.Comit(mTextResult.getText().toString());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnComit.Dismiss();
    }
}
