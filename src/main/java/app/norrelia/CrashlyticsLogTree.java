/*
 * A Timber tree that sends each message to Firebase Crashlytics and echoes it to logcat. The
 * constructor initializes Firebase if needed and attaches the custom keys before any log call.
 * While the context is still reachable, log records the message and any throwable as a non-fatal,
 * then writes to logcat. DEBUG lines are kept out of logcat unless debuggable is set.
 */
package app.norrelia;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.Map;

import com.google.firebase.FirebaseApp;
import timber.log.Timber;

public class CrashlyticsLogTree extends Timber.Tree {

    /**
     * A weak reference, so this long-lived tree does not keep the context alive. Once the
     * reference is cleared, log writes only to logcat.
     */
    final WeakReference<Context> contextRef;
    final boolean debuggable;

    CrashlyticsLogTree(Context context, boolean isDebuggable, Map<String, String> customKeys) {
        contextRef = new WeakReference<Context>(context);
        debuggable = isDebuggable;
        initCrashlytics(context);
        setCustomKeys(customKeys);
    }

    private void setCustomKeys(Map<String, String> customKeys) {
        if (customKeys == null || customKeys.isEmpty()) {
            return;
        }
        // Entries with a null key or value are removed from the caller's own map, not a copy,
        // before each remaining pair goes to setCustomKey.
        customKeys.entrySet().removeIf(CrashlyticsLogTree::isNullEntry);
        customKeys.forEach(FirebaseCrashlytics.getInstance()::setCustomKey);
    }

    private static boolean isNullEntry(Map.Entry entry) {
        return entry.getKey() == null || entry.getValue() == null;
    }

    private void logIfLoggable(int priority, String tag, String message, Throwable t) {
        if (this.isLoggable(tag, priority)) {
            // A message with a throwable is written at ERROR level whatever its priority; without
            // one, the original priority is kept.
            if (t != null) {
                Log.e(tag,message,t);
            } else {
                Log.println(priority, tag, message);
            }
        }
    }

    private void logWithLevelFilter(int priority, String tag, String message, Throwable t) {
        // Debug level logs are filtered by debuggable flag, other levels always log
        if (priority == Log.DEBUG) {
            if (debuggable) {
                logIfLoggable(priority, tag, message, t);
            }
        } else {
            logIfLoggable(priority, tag, message, t);
        }
    }

    private void recordToCrashlytics(String message, Throwable t, Context context) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);
        if (t != null) {
            crashlytics.recordException(t);
        }
    }

    /**
     * FirebaseApp.getInstance throws IllegalStateException when no default app exists, and only
     * then is one initialized, so an existing app is reused.
     */
    private void initCrashlytics(Context context) {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            FirebaseApp.initializeApp(context);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return true;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Context context = contextRef.get();

        if (context == null) {
            logWithLevelFilter(priority, tag, message, t);
            return;
        }

        // Crashlytics receives every priority, including DEBUG lines that the level filter may
        // keep out of logcat.
        recordToCrashlytics(message, t, context);
        logWithLevelFilter(priority, tag, message, t);
    }

}
