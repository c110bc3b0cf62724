/*
 * Enum with three constants, Normal, Inverse and Off, and no other members.
 */
package app.launcher;

public enum ColorMode {
    Normal,
    Inverse,
    Off
}
