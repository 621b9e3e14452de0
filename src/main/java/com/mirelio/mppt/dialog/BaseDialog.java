/*
 * Dialog whose only added behavior is applying the normal_dialog2 style; onCreate adds nothing
 * beyond the platform's own.
 */
package com.mirelio.mppt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mirelio.mppt.R;

public class BaseDialog extends Dialog {


    public BaseDialog(Context context) {
        super(context, R.style.normal_dialog2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
