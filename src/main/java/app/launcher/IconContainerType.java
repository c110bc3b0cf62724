/*
 * Enum with three constants, Dock, Desktop and Group, and no other members.
 */
package app.launcher;

public enum IconContainerType {
    Dock,
    Desktop,
    Group
}
