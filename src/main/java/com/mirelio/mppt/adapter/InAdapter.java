/*
 * Binds each drawer row: the icon, the name from its string id, and a second text that is the
 * literal secondname if set, else the string id second when it is nonzero, else empty.
 */
package com.mirelio.mppt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelio.mppt.R;
import com.mirelio.mppt.model.InBean;

/**
 * The drawer's rows: icon, name and second text.
 */
public class InAdapter extends BaseQuickAdapter<InBean, BaseViewHolder> {

    public InAdapter() {
        super(R.layout.item_in);
    }

    @Override
    protected void convert(BaseViewHolder helper, InBean item) {
        helper.setImageResource(R.id.image, item.icon);
        helper.setText(R.id.text, mContext.getResources().getString(item.name));
        helper.setText(R.id.text2, item.secondname != null ? item.secondname
                : item.second != 0 ? mContext.getResources().getString(item.second) : "");
    }
}
