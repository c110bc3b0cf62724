/*
 * Declares three theme modes: Normal, Inverse and Off.
 */
package app.home;

public enum ThemeMode {
    Normal,
    Inverse,
    Off,
}
