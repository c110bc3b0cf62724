package app.home;

/**
 * Where an item is placed in the launcher.
 */
public enum ItemPlacement {
    /**
     * Ordinals are stored in the home table's desktop column, so keep this order.
     */
    Dock,
    Desktop,
    Group,
}
