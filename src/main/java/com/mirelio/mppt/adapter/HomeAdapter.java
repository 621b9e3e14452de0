/*
 * Renders the home screen's HomeBean rows, choosing one of five layouts by item type; types 2 and
 * 3 share home_item_2 and each hides or shows different parts of it. Labels come from string
 * resource ids in the bean and values from its strings. Switch icons, the junhenlayout section and
 * the lingdu row depend on adapter state the host sets through the setters, which take effect on
 * the next bind. Switch views are registered as child clicks, so taps reach the host's item-child
 * listener. Raw temperature bytes are decoded as sign-magnitude and shown in both Celsius and
 * Fahrenheit.
 */
package com.mirelio.mppt.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelio.mppt.R;
import com.mirelio.mppt.model.HomeBean;
import com.mirelio.mppt.util.Utils;

import java.math.BigDecimal;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {


    /**
     * Battery type compared with Utils constants: it decides whether type 2 shows junhenlayout,
     * and only Utils.LI lets type 4 show the lingdu row.
     */
    private String mBatteryMode = Utils.FLD;
    private boolean mSwitch;
    private boolean mSwitchDc;
    private boolean mSwitchModel;
    /**
     * Mode byte for type 3 rows: dcloadswith is visible only at 0x0F, while swith and text2 are
     * visible for any value except 0xFF.
     */
    private int model = 0x0F;
    /**
     * Four-character status: "0000" hides the lingdu row, Utils.LING_DU_STATUS_CLOSE shows the
     * closed icon, and any other value shows the open icon.
     */
    public String lingdu = "0000";

    /**
     * Each item type maps to a layout here, so an item type not registered would not get one of
     * these layouts.
     */
    public HomeAdapter(List<HomeBean> list) {
        super(list);
        addItemType(1, R.layout.home_item_1);
        addItemType(2, R.layout.home_item_2);
        addItemType(3, R.layout.home_item_2);
        addItemType(4, R.layout.home_item_3);
        addItemType(5, R.layout.home_item_4);

    }


    /**
     * Only stores the flag; the icon changes on the next convert of a type 2 row.
     */
    public void setSwitch(boolean aSwitch) {
        mSwitch = aSwitch;
    }

    public boolean isSwitch() {

        return mSwitch;
    }

    public void setBatteryMode(String batteryMode) {
        mBatteryMode = batteryMode;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public boolean isSwitchModel() {
        return mSwitchModel;
    }

    public void setSwitchModel(boolean switchModel) {
        mSwitchModel = switchModel;
    }

    public boolean isSwitchDc() {
        return mSwitchDc;
    }

    public void setSwitchDc(boolean aSwitchDc) {
        mSwitchDc = aSwitchDc;
    }

    public void setLingdu(String lingdu) {
        this.lingdu = lingdu;


    }

    public String getLingdu() {
        return lingdu;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {

        Resources resources = mContext.getResources();
        int type = item.getItemType();
        // View ids such as text1 or dianya resolve inside whichever layout this item's type was
        // given.
        switch (type) {
            case 1:
                // key fields and values hold string resource ids, while value2 is shown as it is.
                helper.setText(R.id.text1, resources.getString(item.key1));
                helper.setText(R.id.text2, resources.getString(item.key2));
                helper.setText(R.id.text3, resources.getString(item.key3));
                helper.setText(R.id.dianya, item.value2);
                helper.setText(R.id.state, resources.getString(item.values));


                break;
            case 2:

                // setGone's flag means visible in this library, so junhenlayout shows for USE, SEL
                // and FLD and hides for other types such as LI or GEL.
                if (Utils.USE.equals(mBatteryMode) || Utils.SEL.equals(mBatteryMode) || Utils.FLD.equals(mBatteryMode)) {
                    helper.setGone(R.id.junhenlayout, true);

                } else {
                    helper.setGone(R.id.junhenlayout, false);
                }
                // Hides the DC load switch that this layout also carries for type 3 rows.
                helper.setGone(R.id.dcloadswith, false);
                ImageView imageView = helper.getView(R.id.swith);
                imageView.setImageResource(mSwitch ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
                helper.addOnClickListener(R.id.swith);
                helper.setText(R.id.text1, resources.getString(item.key1));
                helper.setText(R.id.text2, resources.getString(item.key2));
                helper.setText(R.id.text3, resources.getString(item.key3));
                helper.setText(R.id.text4, resources.getString(item.key4));
                helper.setText(R.id.text5, resources.getString(item.key5));
                helper.setText(R.id.poewe, item.value4);
                helper.setText(R.id.dianya, item.value5);
                helper.setText(R.id.gonglv, item.value6);
                TextView textView0 = helper.getView(R.id.temper);
                TextView textView1 = helper.getView(R.id.temper2);
                ImageView imagetemp = helper.getView(R.id.imagetemp);
                // Raw thresholds: below 0x41 shows the normal icon, 0x41 to 0xFE the error icon,
                // and 0xFF hides both temperature texts.
                if (item.temperature < 0x41) {
                    textView0.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    imagetemp.setImageResource(R.mipmap.temp_normal);

                } else if (item.temperature < 0xFF) {
                    textView0.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    imagetemp.setImageResource(R.mipmap.temp_error);

                } else {
                    textView0.setVisibility(View.GONE);
                    textView1.setVisibility(View.GONE);
                }
                // Decoded even when hidden; raw 0x19 gives 25℃ and 77.0℉.
                int temp1 = getNewTemp(item.temperature);
                textView0.setText(temp1 + "℃");
                textView1.setText(temto(temp1) + "℉");

                break;
            case 4:
                TextView dianyaview = helper.getView(R.id.dianya);
                helper.setText(R.id.text1, resources.getString(item.key1));
                helper.setText(R.id.temp, resources.getString(R.string.temp));
                TextView temperview = helper.getView(R.id.temper);
                TextView temper2 = helper.getView(R.id.temper2);
                // Joins the resource strings from item.list with commas, then drops the trailing
                // comma; an empty list makes delete start at -1 and throw
                // StringIndexOutOfBoundsException.
                StringBuffer stringBuffer = new StringBuffer();
                for (Integer cc : item.list) {
                    stringBuffer.append(resources.getString(cc));
                    stringBuffer.append(",");

                }
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                // The message icon appears unless the joined text is exactly System_Normal, so
                // System_Normal plus any other entry still shows it.
                if (!stringBuffer.toString().equals(resources.getString(R.string.System_Normal))) {
                    Drawable drawable = resources.getDrawable(R.mipmap.icon_message);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    dianyaview.setCompoundDrawables(null, null, drawable, null);
                } else {
                    dianyaview.setCompoundDrawables(null, null, null, null);
                }
                dianyaview.setText(stringBuffer.toString());
                int temp = getNewTemp(item.temperature);
                temperview.setText(temp + "℃");
                temper2.setText(temto(temp) + "℉");
                ImageView lingduimage = helper.getView(R.id.lingdu);
                RelativeLayout layout = helper.getView(R.id.layoutlingdu);
                // The click on lingdu is registered only while the row is visible.
                if (!"0000".equals(lingdu) && Utils.LI.equals(mBatteryMode)) {
                    layout.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.lingdu);
                    if (Utils.LING_DU_STATUS_CLOSE.equals(lingdu)) {
                        lingduimage.setImageResource(R.mipmap.icon_switch_close);
                    } else {
                        lingduimage.setImageResource(R.mipmap.icon_switch_open);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }

                helper.setText(R.id.textlingdu, resources.getString(R.string.temper_up));

                break;
            case 5:
                // Six labels are filled but only five values.
                helper.setText(R.id.text1, resources.getString(item.key1));
                helper.setText(R.id.text2, resources.getString(item.key2));
                helper.setText(R.id.text3, resources.getString(item.key3));
                helper.setText(R.id.text4, resources.getString(item.key4));
                helper.setText(R.id.text5, resources.getString(item.key5));
                helper.setText(R.id.text6, resources.getString(item.key6));
                helper.setText(R.id.value1, item.value1);
                helper.setText(R.id.value2, item.value2);
                helper.setText(R.id.value3, item.value3);
                helper.setText(R.id.value4, item.value4);
                helper.setText(R.id.value5, item.value5);
                break;
            case 3:

                // Type 3 reuses home_item_2: dcloadswith is visible only in mode 0x0F, and swith
                // with its label text2 only when the mode is not 0xFF.
                helper.setGone(R.id.dcloadswith, model == 0x0F);
                // Type 3 carries no temperature, so the icon and tempcardlayout are hidden.
                helper.setGone(R.id.imagetemp, false);
                helper.setGone(R.id.swith, model != 0xFF);
                helper.setGone(R.id.text2, model != 0xFF);
                helper.setImageResource(R.id.swith, mSwitchModel ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
                helper.setImageResource(R.id.dcloadswith, mSwitchDc ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
                // Both clicks are registered even when the views are hidden.
                helper.addOnClickListener(R.id.swith).addOnClickListener(R.id.dcloadswith);
                helper.setGone(R.id.tempcardlayout, false);
                helper.setText(R.id.text1, resources.getString(item.key1));
                helper.setText(R.id.text2, resources.getString(item.key2));
                helper.setText(R.id.text3, resources.getString(item.key3));
                helper.setText(R.id.text4, resources.getString(item.key4));
                helper.setText(R.id.text5, resources.getString(item.key5));

                // Values come from value3 to value5, one slot lower than type 2's value4 to value6
                // for the same views.
                helper.setText(R.id.poewe, item.value3);
                helper.setText(R.id.dianya, item.value4);
                helper.setText(R.id.gonglv, item.value5);


                break;
        }
    }

    /**
     * Fahrenheit = Celsius × 1.8 + 32 in BigDecimal, so the text keeps one decimal: -5 gives -9.0
     * + 32 = 23.0.
     */
    private String temto(int temp) {

        BigDecimal t1 = new BigDecimal("1.8");
        BigDecimal t2 = new BigDecimal("32");
        BigDecimal t4 = new BigDecimal("" + temp);
        BigDecimal t3 = t2.add(t4.multiply(t1));
        return t3.toString();
    }

    // Values above 0x80 encode negative temperatures (sign bit plus magnitude)
    private int getNewTemp(int temper) {
        // 0x85 (133) becomes -5 and 0xFF becomes -127, while 0x80 itself stays 128.
        if (temper > 0x80) {
            temper = -(temper - 0x80);
        }

        return temper;
    }


}
