package rf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mirino.launcher.receivers.GcallEnableAndroidAdsReceiver;

/**
 * Delivers an ads setting again later, for when the ads panel was not there to take it: after the
 * delay it sends the same extras to GcallEnableAndroidAdsReceiver, which hands them to the panel or
 * schedules them again.
 */
public class AdsRetryScheduler {

    private final Context context;

    public AdsRetryScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void schedule(boolean enable, String extraData, int delaySeconds) {
        Intent intent = new Intent(context, GcallEnableAndroidAdsReceiver.class)
                .putExtra("enable", enable)
                .putExtra("extraData", extraData);
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.sendBroadcast(intent), delaySeconds * 1000L);
    }
}
