/*
 * Reuses the name dialog with its own title and accepts exactly four digits, e.g. "0123", refusing
 * "123" or "12a4"; upPwd splits the text into two digit pairs.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;

import com.mirelio.mppt.R;

/**
 * Asks for the controller's new password: four digits.
 */
public class PwdDialog extends BleNameDialog {

    public PwdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getTitle() {
        return R.string.update_pwd;
    }

    @Override
    protected String check(String text) {
        return text.matches("\\d{4}") ? null : getContext().getString(R.string.pwd_four);
    }
}
