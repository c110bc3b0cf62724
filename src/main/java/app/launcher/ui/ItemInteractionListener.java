/*
 * Callbacks an item view reports to its host: highlight changes, long clicks, and drops with
 * integer source and destination values.
 */
package app.launcher.ui;

import android.view.View;

import com.mirino.launcher.model.Item;

import app.launcher.listener.BaseItemListener;

public interface ItemInteractionListener extends BaseItemListener {
    void onItemHighlighted(View view, boolean highlighted);

    boolean onItemLongClick(Item item, int position);

    boolean onItemDropped(Item item, int source, int destination);
}
