/*
 * Stores one language code in a private preferences file and builds contexts whose configuration
 * carries that locale. onAttach reads the code back, setLocale writes it and then applies it, and
 * both build the context through inLanguage.
 */
package com.zalvanex.lite.vender_lite.Helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language ("en", "hi" or "kn") and gives contexts whose resources use it.
 */
public class LocalHelper {
    private static final String PREFS = "LocalHelper", LANGUAGE = "language";

    /**
     * Applies the saved language, or defaultLanguage when none is saved yet.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        return inLanguage(context, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LANGUAGE, defaultLanguage));
    }

    /**
     * Saves the language and gives a context in it.
     */
    public static Context setLocale(Context context, String language) {
        // apply() writes in the background, but the returned context uses the argument directly,
        // so it does not wait for the save to finish.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply();
        return inLanguage(context, language);
    }

    private static Context inLanguage(Context context, String language) {
        // Copies the current configuration, so only the new context gets the changed locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
