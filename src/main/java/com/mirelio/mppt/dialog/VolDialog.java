/*
 * Shows a grid of voltage choices for a battery mode, highlights the entry equal to initData, and
 * reports the tapped choice through the OnItem listener. The constructor stores the mode and
 * bounds. onCreate builds the label list and wires the Adapter, and onItemClick turns the tapped
 * label back into a number. Closing the dialog by any route also calls OnItem.Dismiss through
 * onDismiss.
 */
package com.mirelio.mppt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelio.mppt.R;
import com.mirelio.mppt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓄电池类型    电压
 */
public class VolDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, DialogInterface.OnDismissListener {

    private String mBatteryMode;
    private String initData;
    private int MaxMode;
    private int MinMode;

    public VolDialog(Context context, String batteryMode, String initData, int MinMode, int MaxMode) {
        super(context);
        this.mBatteryMode = batteryMode;
        this.initData = initData;
        this.MaxMode = MaxMode;
        this.MinMode = MinMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//手机宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the display width less the dp_16 margin, so the dialog almost fills the
        // screen across.
        lp.width = width - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16);
        getWindow().setAttributes(lp);
        RecyclerView rectangles = findViewById(R.id.rectangles);

        List<String> dataList = new ArrayList<>();
        if (Utils.LI.equals(mBatteryMode)) {

            // Adds (MaxMode - MinMode) / 12 labels, each equal to i * MinMode. With MinMode 12 and
            // MaxMode 48 that is 3 labels (12V, 24V, 36V), then 48V after them. If the gap is
            // under 12, only the MaxMode label appears.
            for (int i = 1; i <= (MaxMode - MinMode) / 12; i++) {
                dataList.add(i * MinMode + "V");
            }
            dataList.add(MaxMode + "V");
        } else if (Utils.USE.equals(mBatteryMode)) {
            // USE mode puts AUTO in front of the same voltage list that LI uses; any other mode,
            // including null, offers AUTO alone.
            dataList.add("AUTO");
            for (int i = 1; i <= (MaxMode - MinMode) / 12; i++) {
                dataList.add(i * MinMode + "V");
            }
            dataList.add(MaxMode + "V");

        } else {
            dataList.add("AUTO");
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), dataList.size() == 1 ? 1 : 3);
        rectangles.setLayoutManager(gridLayoutManager);
        Adapter adapter = new Adapter();
        rectangles.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The selected label is stored before replaceData, so the rows are bound with the
        // highlight already known.
        adapter.setItem(initData);
        adapter.replaceData(dataList);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first entry takes 2 of the 3 columns. For AUTO, 12V, 24V, 36V, 48V the rows
                // are AUTO (wide) plus 12V, then 24V, 36V, 48V. A lone entry keeps span 1 in its
                // single column.
                return position == 0 && dataList.size() != 1 ? 2 : 1;
            }
        });
        setOnDismissListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismissing also fires onDismiss, so the listener receives Dismiss as well as Item for a
        // tap.
        dismiss();
        if (mOnItem != null) {
            String data = (String) adapter.getData().get(position);
            // AUTO maps to 12. Other labels give their first two characters, so 24V yields 24;
            // this assumes every label starts with a two-digit number.
            int i = "AUTO".equals(data) ? 12 : Integer.parseInt(data.substring(0, 2));
            mOnItem.Item(i, data);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnItem != null) mOnItem.Dismiss();
    }

    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {


        private String item;

        public Adapter() {
            super(R.layout.item_vol);
        }

        @Override
        protected void convert(BaseViewHolder helper, String voluem) {
            final TextView text = helper.getView(R.id.text);
            text.setText(voluem);
            final ImageView image = helper.getView(R.id.image);
            View view = helper.getView(R.id.layout);
            // The row equal to the stored item gets the checked background and a visible mark.
            // Every other row is reset explicitly, because row views are reused.
            if (voluem.equals(item)) {
                text.setSelected(true);
                image.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.selector_vol_check);
            } else {
                text.setSelected(false);
                image.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.selector_vol_uncheck);
            }
        }

        public void setItem(String item) {
            this.item = item;
        }
    }

    public interface OnItem {
        void Dismiss();

        void Item(int i, String v);
    }

    private OnItem mOnItem;

    public void setOnItemListener(OnItem mOnItem) {
        this.mOnItem = mOnItem;
    }
}
