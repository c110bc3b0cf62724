package app.core

import app.norrelia.AdNetworkLists

/**
 * Becomes the default handler of uncaught exceptions when constructed. An exception thrown from the
 * code of an ad SDK (a stack frame, of it or of one of its causes, in a package of
 * AdNetworkLists.adSdkPackages) goes to appFatalException, any other to externalFatalException.
 * When the chosen callback returns true, the exception goes on to the handler that was the default
 * before, which normally ends the process.
 */
class CrashHandler(
    private val appFatalException: (Thread, Throwable) -> Boolean,
    private val externalFatalException: (Thread, Throwable) -> Boolean,
) : Thread.UncaughtExceptionHandler {

    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val passOn = if (isFromAdSdk(throwable)) {
            appFatalException(thread, throwable)
        } else {
            externalFatalException(thread, throwable)
        }
        if (passOn) {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun isFromAdSdk(throwable: Throwable): Boolean {
        var current: Throwable? = throwable
        val seen = mutableSetOf<Throwable>()
        while (current != null && seen.add(current)) {
            if (current.stackTrace.any { frame -> isAdSdkClass(frame.className) }) {
                return true
            }
            current = current.cause
        }
        return false
    }

    private fun isAdSdkClass(className: String): Boolean =
        AdNetworkLists.adSdkPackages.any { pkg -> className.startsWith("$pkg.") }
}
