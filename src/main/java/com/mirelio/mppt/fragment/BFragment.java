package com.mirelio.mppt.fragment;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens: mOnSendMsg, which the activity hands in, takes the frames to the
 * controller and tells whether one is connected.
 */
public class BFragment extends Fragment {

    public OnSendMsg mOnSendMsg;
    private ProgressDialog mDialog;

    public interface OnSendMsg {
        void sendMsg(String msg);

        boolean isConnect();
    }

    public boolean isConnect() {
        return mOnSendMsg != null && mOnSendMsg.isConnect();
    }

    /**
     * A progress dialog while a command waits for its reply.
     */
    public void showDialog() {
        closeDialog();
        mDialog = ProgressDialog.show(getContext(), null, null, true, false);
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public int getTen(String s) {
        return Integer.parseInt(s, 16);
    }
}
