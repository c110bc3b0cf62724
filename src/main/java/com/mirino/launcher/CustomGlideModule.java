package com.mirino.launcher;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;

import glidemodule.BaseGlideModule;

/**
 * Glide logs at verbose level, so every request and failure shows in logcat.
 */
public class CustomGlideModule extends BaseGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.VERBOSE);
    }
}
