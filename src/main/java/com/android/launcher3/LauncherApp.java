/*
 * Application class that keeps a static weak reference to itself for getInstance and, at startup,
 * applies the saved dark-theme preference and the all-apps icon flag. getInstance returns null
 * until onCreate has run.
 */
package com.android.launcher3;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.launcher3.config.FeatureFlags;

import java.lang.ref.WeakReference;

public class LauncherApp extends Application {

    private static WeakReference<Application> weakContext;

    static {
        // Runs once when the class loads, before any activity inflates vector resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void onCreate() {
        super.onCreate();
        weakContext = new WeakReference<>(this);
        SharedPreferences pref = getSharedPreferences("com.android.launcher3.prefs", MODE_PRIVATE);
        // An absent preference counts as false, so light mode is the default.
        if (pref.getBoolean("pref_allow_dark_theme", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        FeatureFlags.setShowAllAppsIcon(pref);
    }

    public static Application getInstance() {
        if (weakContext != null) {
            return weakContext.get();
        }
        return null;
    }
}
