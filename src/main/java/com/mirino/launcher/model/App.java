/*
 * Holds one launchable activity's package, class, label and icon in public fields. They are filled
 * either by loading label and icon from a ResolveInfo through the package manager, or from a bare
 * component with a label the caller gives. getComponent builds a fresh ComponentName on every
 * call.
 */
package com.mirino.launcher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * An installed launchable activity: the app list's entry. Two apps are equal when package and
 * class match.
 */
public class App {

    public String _packageName;
    public String _className;
    public String _label;
    public Drawable _icon;

    public App(Context context, PackageManager packageManager, ResolveInfo info, boolean isSystemApp) {
        _packageName = info.activityInfo.packageName;
        _className = info.activityInfo.name;
        CharSequence label = info.loadLabel(packageManager);
        // A null label falls back to the package name.
        _label = label == null ? _packageName : label.toString();
        _icon = info.loadIcon(packageManager);
    }

    /** Built from a component alone, so it also works for a package that is being removed. */
    public App(Context context, PackageManager packageManager, ComponentName component, boolean isSystemApp, String label) {
        _packageName = component.getPackageName();
        _className = component.getClassName();
        // No icon is loaded here, so getIcon returns null for an app built this way.
        _label = label;
    }

    public String getPackageName() {
        return _packageName;
    }

    public ComponentName getComponent() {
        return new ComponentName(_packageName, _className);
    }

    public Drawable getIcon() {
        return _icon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof App)) {
            return false;
        }
        App other = (App) o;
        return Objects.equals(_packageName, other._packageName) && Objects.equals(_className, other._className);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal apps always hash alike; label
        // and icon play no part.
        return Objects.hash(_packageName, _className);
    }
}
