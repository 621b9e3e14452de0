/*
 * Lets the user pick a language from a wheel and apply it. The wheel lists every LocalEm entry's
 * label, and a second list holds each entry's locale at the same index. Confirming saves the
 * chosen locale's language code, applies that locale to the context through Utils, closes the
 * dialog and then calls the optional change listener.
 */
package com.mirelio.mppt.dialog;

import android.content.Context;
import android.view.View;

import com.mirelio.mppt.R;
import com.mirelio.mppt.util.Utils;
import com.mirelio.mppt.view.LocalEm;
import com.mirelio.mppt.wheeliview.WheelPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageDialog extends BaseButtomDialog {

    WheelPicker wheelPicker;

    /**
     * Labels shown on the wheel. This list stays index-aligned with listLocal, so a wheel position
     * selects the matching locale.
     */
    List<String> list = new ArrayList<>();
    List<Locale> listLocal = new ArrayList<>();
    Context context;

    private OnLocalChange mOnLocalChange;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_language;
    }

    public LanguageDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        wheelPicker = findViewById(R.id.year);
        findViewById(R.id.next)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The wheel position indexes listLocal directly. This works only because
                        // setLanguages filled both lists in the same order.
                        Locale locale = listLocal.get(wheelPicker.getCurrentItemPosition());
                        Utils.saveLaun(getContext(), locale.getLanguage());
                        Utils.createConfiguration(
                                getContext(), locale);
                        dismiss();
                        // The listener is optional. change() runs after dismiss() has been
                        // requested.
                        if (mOnLocalChange != null) {
                            mOnLocalChange.change();
                        }
                    }
                });
        setLanguages();
    }

    /**
     * Rebuilds both lists from LocalEm.values() in declaration order, then selects the first
     * entry. The lists are cleared first so that repeated calls do not add duplicates.
     */
    private void setLanguages() {
        list.clear();
        listLocal.clear();
        for (int i = 0; i < LocalEm.values().length; i++) {
            LocalEm localEm = LocalEm.values()[i];
            list.add(localEm.language);
            listLocal.add(localEm.locale);
        }
        wheelPicker.setData(list);
        wheelPicker.setSelectedItemPosition(0);
    }

    public interface OnLocalChange {
        void change();
    }

    public void setOnLocalChangedListener(OnLocalChange onLocalChange) {
        mOnLocalChange = onLocalChange;
    }

}
