/*
 * Checks how CrashHandler sorts uncaught exceptions. Constructing it installs it as the default
 * handler. An exception with an ad SDK class in its own stack or in its cause's stack goes to the
 * ad callback, and nothing more is called. Any other exception goes to the external callback and
 * then to the handler that was installed before.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class CrashHandlerTest {

    /**
     * Saved when the test object is created and restored after each test, so the handler installed
     * here does not carry over into other tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static Throwable thrownBy(String className, Throwable cause) {
        Throwable throwable = new RuntimeException("crash", cause);
        throwable.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", null, 1)});
        return throwable;
    }

    @Test
    public void adSdkCrashesGoToTheAdCallbackAndOthersToTheExternalOne() {
        List<String> calls = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> calls.add("previous " + throwable.getMessage()));
        // The ad callback records its call and then returns false.
        new CrashHandler((thread, throwable) -> calls.add("ad") && false, (thread, throwable) -> calls.add("external"));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        handler.uncaughtException(Thread.currentThread(), thrownBy("com.ironsource.mediationsdk.IronSource", null));
        handler.uncaughtException(Thread.currentThread(), thrownBy("android.os.Handler", thrownBy("com.applovin.sdk.AppLovinSdk", null)));
        handler.uncaughtException(Thread.currentThread(), thrownBy("ads.AdViewModel", null));

        assertEquals(List.of("ad", "ad", "external", "previous crash"), calls);
    }
}
