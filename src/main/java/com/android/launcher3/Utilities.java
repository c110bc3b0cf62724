package com.android.launcher3;

import android.os.Build;

/**
 * The platform-level checks that the compat classes read.
 */
public final class Utilities {

    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static final boolean ATLEAST_LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
}
