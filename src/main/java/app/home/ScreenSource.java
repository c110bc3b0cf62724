package app.home;

/**
 * Screen an item is dragged from.
 */
public enum ScreenSource {
    /**
     * Passed through startDrag to the item option view and to the drag listener.
     */
    DESKTOP,

    DRAWER,

    SEARCH,
}
