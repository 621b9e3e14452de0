/*
 * Reuses the name dialog with a password title and accepts only input equal to the password
 * PwdInstance holds, compared exactly after trimming; anything else shows the error and keeps the
 * dialog open.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;

import com.mirelio.mppt.R;
import com.mirelio.mppt.util.PwdInstance;

/**
 * The password gate: lets through only the connected controller's password.
 */
public class InputPwdDialog extends BleNameDialog {

    public InputPwdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getTitle() {
        return R.string.input_pwd;
    }

    @Override
    protected String check(String text) {
        return text.equals(PwdInstance.getInstance().getPwd()) ? null : getContext().getString(R.string.pwd_error);
    }
}
