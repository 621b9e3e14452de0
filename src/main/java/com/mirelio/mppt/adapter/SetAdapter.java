package com.mirelio.mppt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelio.mppt.R;
import com.mirelio.mppt.model.HomeBean;

import java.util.List;

/**
 * The settings rows: the parameter's title (key1) and its value, the string values names (if
 * any) followed by value1.
 */
public class SetAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public SetAdapter(List<HomeBean> data) {
        super(R.layout.item_in, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.text, mContext.getString(item.key1));
        helper.setText(R.id.text2, (item.values != 0 ? mContext.getString(item.values) : "") + item.value1);
    }
}
