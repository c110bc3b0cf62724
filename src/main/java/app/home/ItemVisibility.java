package app.home;

/**
 * Visibility state of an item in the launcher.
 */
public enum ItemVisibility {
    /**
     * Ordinals are stored in the state column (Hidden 0, Visible 1), so keep this order.
     */
    Hidden,
    Visible,
}
