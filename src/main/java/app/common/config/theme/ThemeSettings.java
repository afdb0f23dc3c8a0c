package app.common.config.theme;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

/** The app's theme mode from the settings: 1 is dark, anything else light. */
public class ThemeSettings {
    public static int mode;

    public static void apply(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(mode == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
