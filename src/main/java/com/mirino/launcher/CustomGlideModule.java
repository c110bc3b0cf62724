/*
 * Configures the Glide instance built for this app; the only option it changes is the logging
 * level.
 */
package com.mirino.launcher;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Verbose level makes Glide log the details of each image load.
        builder.setLogLevel(Log.VERBOSE);
    }
}
