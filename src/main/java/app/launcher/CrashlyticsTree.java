/*
 * Plants a Timber tree that sends each message to Crashlytics as a log line, recording any
 * throwable as an exception, and also writes it to logcat. Construction first makes sure a default
 * FirebaseApp exists, then sets the caller's custom keys. Logcat gets DEBUG lines only when
 * debugEnabled is set, and gets all other priorities.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.FirebaseApp;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

/**
 * Logging tree that forwards messages to Firebase Crashlytics and logcat.
 *
 * <p>Debug-priority messages are emitted to logcat only when debug logging is enabled.
 */
public class CrashlyticsTree extends Timber.Tree {

  final WeakReference<Context> contextRef;
  final boolean debugEnabled;

  CrashlyticsTree(Context context, boolean isDebug,
                  Map<String, String> customKeys) {
    contextRef = new WeakReference<>(context);
    this.debugEnabled = isDebug;
    // Must run before logCustomKeys, because FirebaseCrashlytics.getInstance needs a FirebaseApp.
    initCrashlytics(context);
    logCustomKeys(customKeys);
  }

  private void logCustomKeys(Map<String, String> customKeys) {
    if (customKeys == null || customKeys.isEmpty()) {
      return;
    }
    // Removes entries from the caller's own map, so that map must allow removal.
    customKeys.entrySet().removeIf(CrashlyticsTree::isNullEntry);
    customKeys.forEach(FirebaseCrashlytics.getInstance()::setCustomKey);
  }

  private static boolean isNullEntry(Map.Entry<String, String> entry) {
    return entry.getKey() == null || entry.getValue() == null;
  }

  @SuppressLint("LogNotTimber")
  private void logToLogcat(int priority, String tag,
                           String message,
                           Throwable t) {
    if (!isLoggable(tag, priority)) {
      return;
    }
    // A throwable always means error level; for example, a WARN call with an exception goes out
    // through Log.e.
    if (null != t) {
      Log.e(tag, message, t);
    } else {
      Log.println(priority, tag, message);
    }
  }

  private void logIfAllowed(int priority, String tag,
                            String message,
                            Throwable t) {
    // Only DEBUG is filtered here; VERBOSE passes either way.
    if (priority == Log.DEBUG && !debugEnabled) {
      return;
    }
    logToLogcat(priority, tag, message, t);
  }

  private void recordCrashlyticsLog(String message,
                                    Throwable t,
                                    Context context) {
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    crashlytics.log(message);
    if (null != t) {
      crashlytics.recordException(t);
    }
  }

  // Initialises Firebase if it has not been set up yet.
  private void initCrashlytics(Context context) {
    try {
      FirebaseApp.getInstance();
    } catch (IllegalStateException e) {
      FirebaseApp.initializeApp(context);
    }
  }

  @Override
  protected boolean isLoggable(String tag, int priority) {
    // Accepting every tag and priority leaves all filtering to logIfAllowed.
    return true;
  }

  @Override
  protected void log(int priority, String tag,
                     String message, Throwable t) {
    Context context = contextRef.get();
    // Once the weakly held context is collected, Crashlytics is skipped and only logcat gets the
    // message.
    if (null == context) {
      logIfAllowed(priority, tag, message, t);
    } else {
      recordCrashlyticsLog(message, t, context);
      logIfAllowed(priority, tag, message, t);
    }
  }
}
