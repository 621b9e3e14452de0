/*
 * Binds Bluetooth search results to list rows, each showing the device name, a connect button
 * whose label and selected state depend on whether the result's address equals the stored mac, and
 * a signal icon chosen from the rssi. The button is registered as a child click on paid, so the
 * host's item-child listener receives the tap.
 */
package com.mirelio.mppt.adapter;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.inuker.bluetooth.library.search.SearchResult;
import com.mirelio.mppt.R;

public class BeAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    /**
     * Address of the connected device; while it is null, no row matches and every row shows
     * Connect.
     */
    private String mac;

    public BeAdapter() {
        super(R.layout.item_bolth);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {

        Resources resources = mContext.getResources();
        helper.setText(R.id.text, item.getName());
        helper.addOnClickListener(R.id.paid);
        TextView textView = helper.getView(R.id.paid);
        //设置状态
        if (item.getAddress().equals(mac)) {
            // Selected state lets the button's drawable selectors show the connected look; the
            // else branch resets it because rows are recycled.
            textView.setText(resources.getString(R.string.Connected));
            textView.setSelected(true);
        } else {
            textView.setText(resources.getString(R.string.Connect));
            textView.setSelected(false);
        }
        //设置信号强度
        int rssi = item.rssi;
        // Shifts rssi so -100 dBm becomes 0, and the icon steps every 15 units: rssi -62 gives 38,
        // which is under 45, so sing_2; -25 or stronger reaches 75 and shows sing_5.
        int ms = rssi + 100;
        ImageView image = helper.getView(R.id.text_iomage);
        if (ms < 15) {
            image.setImageResource(R.mipmap.sing_0);
        } else if (ms < 30) {
            image.setImageResource(R.mipmap.sing_1);
        } else if (ms < 45) {
            image.setImageResource(R.mipmap.sing_2);
        } else if (ms < 60) {
            image.setImageResource(R.mipmap.sing_3);
        } else if (ms < 75) {
            image.setImageResource(R.mipmap.sing_4);
        } else {
            image.setImageResource(R.mipmap.sing_5);
        }
    }

    private double get(int status) {


        return Math.pow(10, (float) ((Math.abs(status) - 59) / 20.0));
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
