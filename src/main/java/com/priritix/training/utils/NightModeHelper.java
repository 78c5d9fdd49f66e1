/*
 * Maps one boolean preference to one of two style resources. toggle is the only place here that
 * writes that preference.
 */
package com.priritix.training.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.priritix.training.R;

/**
 * Keeps the day/night choice in "myPrefs" under "NightMode". Screens ask getThemeId before
 * setContentView; the night toggle flips the choice and recreates the screen.
 */
public class NightModeHelper {

    private final Activity activity;
    private final int themeRes;
    private final SharedPreferences myPrefs;

    /**
     * themeRes is the theme the activity already has (its manifest theme).
     */
    public NightModeHelper(Activity activity, int themeRes) {
        this.activity = activity;
        this.themeRes = themeRes;
        this.myPrefs = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The theme of the stored mode, or 0 when that is themeRes, so the activity keeps its theme.
     */
    public int getThemeId() {
        int theme = myPrefs.getBoolean("NightMode", false) ? R.style.AppTheme_Dark : R.style.AppTheme_Light;
        // For example, with themeRes AppTheme_Light the result is 0 when night mode is off and
        // AppTheme_Dark when it is on. A missing key counts as day.
        return theme == themeRes ? 0 : theme;
    }

    public void toggle() {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("NightMode", !myPrefs.getBoolean("NightMode", false));
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the recreated activity already reads the new value.
        editor.apply();
        // Rebuilding the activity is what makes the newly chosen theme take effect.
        activity.recreate();
    }
}
