package com.mirelio.mppt.view;

import java.util.Locale;

/**
 * The app's languages: the Locale applied and the name shown for it.
 */
public enum LocalEm {
    ENGLISH(Locale.ENGLISH, "English"),
    CHINESE(Locale.CHINESE, "中文"),
    JP(Locale.JAPANESE, "日本語");

    public final Locale locale;
    public final String language;

    LocalEm(Locale locale, String language) {
        this.locale = locale;
        this.language = language;
    }
}
