/*
 * Sends hex command strings to one BLE characteristic one at a time and rebuilds the notified
 * replies into checked frames. sendMsg queues a command and writes it at once when none is in
 * flight. Each write starts a timer of about three seconds. Notifications on the same service and
 * characteristic are appended as hex text until the buffer ends with its own CRC. The payload is
 * then split into four-character words for the OnMsgResponse listener, and the next queued command
 * is sent; a timeout drops the whole queue and the buffer instead. Response() must be called
 * first, or no replies are received.
 */
package com.mirelio.mppt.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.mirelio.mppt.bluetooth.ClientManager;
import com.mirelio.mppt.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluCommt {

    /**
     * Command currently awaiting a reply; it is passed back to the listener together with the
     * reply data.
     */
    private String mMsg;
    private OnMsgResponse mOnMsgResponse;

    /**
     * True means idle. sendMsg sets it false; it becomes true again after a verified reply with an
     * empty queue, after a timeout, or after clear().
     */
    private boolean isResponse = true;

    /**
     * Holds reply hex text across notifications, because one frame may arrive split over several
     * packets.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    private CountDownTimer countDownTimer;

    private Context mContext;

    private String mMac;
    private UUID mService, mCharacter;

    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, final byte[] value) {
            Utils.SaveLog("收到回复：" + (service.equals(mService) && character.equals(mCharacter)));
            if (service.equals(mService) && character.equals(mCharacter)) {
                String s = ByteUtils.byteToString(value);
                stringBuilder.append(s);
                // The last four characters are taken as the check code, so shorter input cannot be
                // checked yet.
                if (stringBuilder.length() < 4) {
                    return;
                }
                // Everything before the trailing check code; the CRC is computed over this part
                // only.
                String checkout = stringBuilder.substring(0, stringBuilder.length() - 4);
                String s1 = Utils.getCRC(checkout).replace(" ", "");
                Utils.SaveLog("收到回复：data-->" + s + ",校验码：" + s1);
                // If the tail does not match, the text stays buffered for the next packet, or the
                // timer clears it.
                if (stringBuilder.toString().endsWith(s1)) {
                    stopTime();
                    if (mOnMsgResponse != null) {
                        // Replies to these two exact commands are reported with null data,
                        // whatever their payload.
                        if (mMsg.equals("01 79 FF FF FF FF 9D 94") || mMsg.equals("01 78 FF FF FF FF A0 54")) {
                            Log.e("xxx", "msg=：" + mMsg + ",data=:" + s);
                            mOnMsgResponse.Response(mMsg, null);
                        } else {
                            String d = "";
                            // Example: buffer "01030400010002" plus a four-char CRC gives s2 "04"
                            // = 4 and end = min(4*2+6, 14) = 14, so d = "00010002" and data =
                            // ["0001", "0002"].
                            if (checkout.length() >= 6) {
                                String s2 = stringBuilder.substring(4, 6);
                                int end = Math.min(getTen(s2) * 2 + 7 - 1, checkout.length());
                                d = stringBuilder.substring(6, end);
                            }
                            Log.e("xxx", "msg=：" + mMsg + ",data=:" + s + ",d:" + d);
                            // Integer division drops trailing characters that do not fill a
                            // four-char word; an empty d gives a zero-length array, not null.
                            String[] data = new String[d.length() / 4];
                            for (int i = 0; i < d.length() / 4; i++) {
                                data[i] = d.substring(i * 4, (i + 1) * 4);
                            }
                            mOnMsgResponse.Response(mMsg, data);
                        }
                    }
                    // Cleared before the next send so the next reply starts in an empty buffer.
                    stringBuilder.delete(0, stringBuilder.length());
                    // The head of the queue is the command just answered.
                    if (mList.size() > 0) {
                        mList.remove(0);
                    }
                    if (mList.size() > 0) {
                        send(mList.get(0));
                    } else {
                        isResponse = true;
                    }
                }
            }
        }

        @Override
        public void onResponse(int status) {
            Utils.SaveLog("收到回复：" + status);
        }
    };

    public final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            Utils.SaveLog("发送成功：" + code);
        }
    };

    /**
     * Command queue; while busy, its head is the command in flight.
     */
    private List<String> mList = new ArrayList<>();


    public BluCommt(Context context, String Mac, UUID service, UUID character) {
        mContext = context;
        mMac = Mac;
        mService = service;
        mCharacter = character;
    }

    /**
     * When idle the queue is empty before the add, so msg becomes the head, which the notify
     * handler later removes.
     */
    public void sendMsg(String msg) {
        mList.add(msg);
        Utils.SaveLog("收到命令：size：" + mList.size() + "---->," );
        if (isResponse) {
            isResponse = false;
            send(msg);
        }
    }

    private void send(String msg) {
        Utils.SaveLog("发送命令：" + msg);
        mMsg = msg;
        // The write callback only logs; a command completes only through a verified notification
        // or the timeout.
        ClientManager.getClient().write(mMac, mService, mCharacter, ByteUtils.stringToBytes(msg), mWriteRsp);
        startTime();
    }

    public void Response() {
        // Subscribes to notifications on the configured characteristic; replies are not seen until
        // this has been called.
        ClientManager.getClient().notify(mMac, mService, mCharacter, mNotifyRsp);
    }

    private void startTime() {
        Utils.SaveLog("发送命令 开始计时");
        // About three seconds in total; ticks are ignored and only onFinish acts.
        countDownTimer = new CountDownTimer(3050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Utils.SaveLog("计时结束3s没有返回数据，清空列表");
                mList.clear();
                if (mOnMsgResponse != null)
                    mOnMsgResponse.TimeOut();
                stopTime();
                if (stringBuilder != null)
                    stringBuilder.delete(0, stringBuilder.length());
                isResponse = true;
            }
        };
        countDownTimer.start();
    }

    /**
     * Tolerates repeated calls because the timer reference is nulled after cancel.
     */
    private void stopTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnMsgResponse {
        void Response(String msg, String[] data);

        void TimeOut();
    }

    public void setOnMsgResponseListener(OnMsgResponse onMsgResponseListener) {
        mOnMsgResponse = onMsgResponseListener;
    }

    /**
     * Drops pending commands and the timer and marks the link idle, but leaves any partly received
     * reply in the buffer.
     */
    public void clear() {
        mList.clear();
        stopTime();
        isResponse = true;
    }

    /**
     * Parses hex text, e.g. "0A" gives 10; non-hex text throws NumberFormatException.
     */
    public int getTen(String s) {
        return Integer.parseInt(s, 16);
    }

}
