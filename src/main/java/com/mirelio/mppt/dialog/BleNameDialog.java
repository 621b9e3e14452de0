/*
 * A bottom input dialog whose title and acceptance test are the two hooks that the password
 * dialogs override. Next trims the input; on a refusal it shows check's message as a toast and
 * stays open, otherwise it closes first and then hands the text to the listener. Cancel only
 * closes.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelio.mppt.R;
import com.mirelio.mppt.util.T;

/**
 * Asks for the controller's new Bluetooth name; an empty one is refused.
 */
public class BleNameDialog extends BaseButtomDialog {

    private Commit mCommit;

    public BleNameDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title)).setText(getTitle());
        final EditText edit = findViewById(R.id.edit);
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed before both the check and the commit.
                String text = edit.getText().toString().trim();
                String error = check(text);
                if (error != null) {
                    T.showShort(getContext(), error);
                    return;
                }
                dismiss();
                // Without a listener the accepted text is dropped.
                if (mCommit != null) {
                    mCommit.commit(text);
                }
            }
        });
    }

    /**
     * Subclasses return their own title string id here.
     */
    protected int getTitle() {
        return R.string.main_in_2;
    }

    /**
     * The message that refuses text, or null to accept it.
     */
    protected String check(String text) {
        return text.isEmpty() ? getContext().getString(R.string.name_empty) : null;
    }

    public interface Commit {
        void commit(String text);
    }

    public void setOnCommitListener(Commit commit) {
        mCommit = commit;
    }
}
