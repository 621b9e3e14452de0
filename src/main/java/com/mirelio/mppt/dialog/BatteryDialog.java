/*
 * Lets the user pick a battery type from five Utils constants in a three-column grid, with the
 * current type highlighted. A tap dismisses the dialog and passes the chosen string to the OnItem
 * listener. The dialog registers itself as its own dismiss listener, so every close, whether by a
 * pick or otherwise, calls Dismiss, and a pick produces both callbacks.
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

public class BatteryDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, DialogInterface.OnDismissListener {

    private String mBatteryMode;

    /**
     * The given type is the one drawn as selected; null or an unknown string selects nothing.
     */
    public BatteryDialog(Context context, String batteryMode) {
        super(context);
        this.mBatteryMode = batteryMode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        // The window width is the screen width minus the dp_16 pixel offset.
        int windowWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth() - getContext().getResources().
                getDimensionPixelOffset(R.dimen.dp_16);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = windowWidth;
        this.getWindow().setAttributes(attributes);
        // Closing by back press or an outside touch also reaches the listener's Dismiss through
        // this registration.
        setOnDismissListener(this);
        RecyclerView recyclerView = findViewById(R.id.rectangles);
        List<String> list = new ArrayList<>();
        list.add(Utils.LI);
        list.add(Utils.SEL);
        list.add(Utils.GEL);
        list.add(Utils.FLD);
        list.add(Utils.USE);

        // Three columns with the first entry spanning two: row one is LI and SEL, row two GEL, FLD
        // and USE.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The selection is set before the data so the first bind already marks the current type.
        adapter.setItem(mBatteryMode);
        adapter.replaceData(list);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        if (mOnItem != null) {
            // Position follows list order, so 0 yields Utils.LI.
            String o = (String) adapter.getData().get(position);
            mOnItem.Item(o);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnItem != null) {
            mOnItem.Dismiss();
        }
    }

    /**
     * When null, picks and closes only dismiss the dialog.
     */
    private OnItem mOnItem;

    public void setOnItemListener(OnItem onItem) {
        mOnItem = onItem;

    }

    /**
     * Inner adapter with its own selected type, set through setItem, shadowing the dialog's field.
     */
    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String mBatteryMode;

        public Adapter() {
            super(R.layout.item_vol);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView text = helper.getView(R.id.text);
            text.setText(item);
            ImageView imageView = helper.getView(R.id.image);
            View layout = helper.getView(R.id.layout);
            // The matching entry gets selected text, a visible check image and the checked
            // background; other rows are reset explicitly because views are recycled.
            if (item.equals(mBatteryMode)) {
                text.setSelected(true);
                imageView.setVisibility(View.VISIBLE);
                layout.setBackgroundResource(R.drawable.selector_vol_check);
            } else {
                text.setSelected(false);
                imageView.setVisibility(View.GONE);
                layout.setBackgroundResource(R.drawable.selector_vol_uncheck);
            }

        }


        public void setItem(String item) {
            mBatteryMode = item;
        }
    }


    /**
     * Item receives the picked string; Dismiss runs on every close.
     */
    public interface OnItem {


        void Item(String item);

        void Dismiss();
    }
}
