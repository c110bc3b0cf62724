/*
 * Holds two fixed package-name lists as public static fields, with no methods acting on them, so
 * callers read them directly.
 */
package app.norrelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AdNetworkLists {

    /**
     * Wrapped in an ArrayList so this collection can grow: the Arrays.asList view alone is
     * fixed-size and would throw UnsupportedOperationException on add or remove. Because it is
     * public and mutable, a change made by one caller is seen by all others.
     */
    public static final Collection<String> storePackages = new ArrayList<>(Arrays.asList(
            "com.android.vending", "com.mirino.gamecenter", "com.android.camera2", "com.mirino.settings",
            "com.android.chrome", "com.mirino.filemanager", "com.mirino.nowgg", "com.mirino.piggy",
            "com.mirino.bsxlauncher", "com.mirino.quest"));

    /**
     * Unlike storePackages, this is the fixed-size Arrays.asList view: set works, but add or
     * remove throws UnsupportedOperationException. Entries range from a single segment such as
     * "ad" to names with several segments.
     */
    public static final List<String> adSdkPackages = Arrays.asList(
        "ad",
        "com.adcolony",
        "com.adincube",
        "com.amazon.aps.ads",
        "com.amazon.device.ads",
        "com.applovin",
        "com.bykv",
        "com.bytedance",
        "com.chartboost",
        "com.com.bytedatance",
        "com.explorestack",
        "com.facebook.ads",
        "com.five_corp",
        "com.fyber",
        "com.google.ads",
        "com.google.android.gms.ads",
        "com.google.com.google.android.tv.ads",
        "com.hyprmx",
        "com.iab.omid",
        "com.iion",
        "com.inmobi",
        "com.ironsource",
        "com.kidoz",
        "com.loopme",
        "com.mbridge",
        "com.mintegral",
        "com.mobilefuse",
        "com.mopub.mobileads",
        "com.my.target",
        "com.ogury",
        "com.pangle",
        "com.qq.e.ads",
        "com.smaato",
        "com.startapp",
        "com.tapjoy",
        "com.tappx",
        "com.unity3d.ads",
        "com.vungle",
        "com.yandex.mobile",
        "gateway.v1",
        "headerbidding.v1",
        "io.bidmachine",
        "net.kidoz",
        "net.pubnative.lite",
        "com.alxad"
    );
}
