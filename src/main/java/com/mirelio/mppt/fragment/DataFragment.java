/*
 * Shows one stored day of history in a single row, starting from today's date. Picking a day in
 * DateDialog turns its distance from today into a register, and a five-register read goes out
 * through the activity. The reply returns by way of MainActivity.Response to setData, which
 * formats the five values into the row.
 */
package com.mirelio.mppt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirelio.mppt.R;
import com.mirelio.mppt.activity.MainActivity;
import com.mirelio.mppt.adapter.HomeAdapter;
import com.mirelio.mppt.dialog.DateDialog;
import com.mirelio.mppt.model.HomeBean;
import com.mirelio.mppt.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * History screen: the record of a day picked with DateDialog, read from register
 * 0x1000 + 5 × days ago.
 */
public class DataFragment extends BFragment implements DateDialog.OnDateCommit {

    /**
     * A day-only format, so formatting and then parsing a time cuts it down to midnight.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The last picked day, passed back to the dialog so it opens on it.
     */
    private String mDate = mFormat.format(new Date());
    private HomeAdapter mAdapter;
    private HomeBean mBean;
    private TextView mTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, container, false);
        mTime = view.findViewById(R.id.time);
        mTime.setText(mDate);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBean = new HomeBean(5, 0, R.string.history, R.string.Highest_Voltage, R.string.Lowest_Voltage, R.string.Charge_Amount, R.string.Discharge_Amount, R.string.Max_Charge_Power);
        List<HomeBean> list = new ArrayList<>();
        list.add(mBean);
        recyclerView.setAdapter(mAdapter = new HomeAdapter(list));
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog dialog = new DateDialog(getContext());
                dialog.setSimpleDateFormat(new SimpleDateFormat("dd-MM-yyyy"), mDate);
                dialog.setOnDateCommitListener(DataFragment.this);
                dialog.show();
            }
        });
        return view;
    }

    @Override
    public void DateCommit(String date, String time) {
        mDate = date;
        mTime.setText(time);
        try {
            // Today at midnight, so only whole days separate it from the picked date.
            long today = mFormat.parse(mFormat.format(new Date())).getTime();
            // Rounding rather than truncating absorbs a day that is an hour short or long at a
            // clock change.
            long days = Math.round((today - mFormat.parse(date).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
            // e.g. three days ago gives 0x1000 + 15 = 0x100F and the frame "01 03 10 0F 00 05".
            int address = 0x1000 + 5 * (int) days;
            mOnSendMsg.sendMsg(MainActivity.frame(String.format("01 03 %02X %02X 00 05", address >> 8, address & 0xFF)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The day's record, laid out as the today block: charge Wh, discharge Wh, max charge W,
     * highest and lowest V×10.
     */
    public void setData(String[] data) {
        // data[3] and data[4] fill the first two readings, under the Highest and Lowest Voltage
        // labels, and go through Utils.div by 10 to one decimal; data[0] to data[2] follow
        // unscaled.
        mBean.value1 = Utils.div(Utils.getTen(data[3]), 10, 1) + "V";
        mBean.value2 = Utils.div(Utils.getTen(data[4]), 10, 1) + "V";
        mBean.value3 = Utils.getTen(data[0]) + "Wh";
        mBean.value4 = Utils.getTen(data[1]) + "Wh";
        mBean.value5 = Utils.getTen(data[2]) + "W";
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the button and row texts again after a language change; the view must already exist.
     */
    public void resh() {
        ((Button) getView().findViewById(R.id.next)).setText(R.string.pick_day);
        mAdapter.notifyDataSetChanged();
    }
}
