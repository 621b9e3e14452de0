/*
 * Shows a centred confirmation dialog with a message set through setTips. A constructor flag
 * chooses between two heading strings and whether a warning image is shown. Cancel only dismisses;
 * the confirm button dismisses and then calls the Commit listener.
 */
package com.mirelio.mppt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.mppt.R;

public class TipsDialog extends Dialog {

    private TextView mText;
    private Commit mCommit;
    /**
     * Fixed at construction and only read in onCreate, where it picks the heading text and the
     * image's visibility.
     */
    private boolean isWarn = false;

    public TipsDialog(Context context) {
        this(context, false);
    }

    public TipsDialog(Context context, boolean isWarn) {
        super(context, R.style.normal_dialog2);
        this.isWarn = isWarn;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // Runs right after setContentView. It gives a centred window 100 px narrower than the
        // display, with height wrapping the content.
        setStyle();
        mText = findViewById(R.id.tip);
        TextView warn = findViewById(R.id.warn);
        warn.setText(isWarn ? getContext().getResources().getString(R.string.TIPS) : getContext().getResources().getString(R.string.TIPS2));
        ImageView warnImg = findViewById(R.id.warnimage);
        warnImg.setVisibility(isWarn ? View.VISIBLE : View.GONE);
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls mCommit after dismissing, with no null check. setOnCommitListener must
                // therefore run before this button can be tapped.
                dismiss();
                mCommit.commit();
            }
        });

    }

    /**
     * Takes a string resource id. mText exists only after onCreate, so this must be called after
     * the dialog is shown.
     */
    public void setTips(int tips) {
        String str = getContext().getResources().getString(tips);
        mText.setText(str);
    }


    private void setStyle() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams lp = window.getAttributes();
        // Width is in pixels. For example, a 1080 px wide display gives 980.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) lp);
    }

    public interface Commit {
        void commit();
    }

    public void setOnCommitListener(Commit commit) {
        mCommit = commit;
    }

}
