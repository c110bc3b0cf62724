package app.callback;

/**
 * Receives the label the user entered for an item.
 */
public interface LabelCallback {
    void applyLabel(String label);
}
