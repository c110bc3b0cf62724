/*
 * Two-constant enum, Hidden or Visible, with no fields or methods.
 */
package app.launcher;

public enum VisibilityState {
    Hidden,
    Visible
}
