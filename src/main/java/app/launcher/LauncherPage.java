/*
 * Enum of three constants, DESKTOP, DRAWER and SEARCH, passed along when a drag starts.
 */
package app.launcher;

public enum LauncherPage {
    DESKTOP,
    DRAWER,
    SEARCH
}
