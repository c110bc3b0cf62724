package adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirino.launcher.model.search.AppDetails;
import com.solvero.launcher3.R;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.home.ViewStyler;
import app.launcher.LauncherUtils;

/**
 * Rows of the search popup: each app's icon and name, with the store badge on the icon of the
 * apps the check marks as store games. Tapping a row hands its app to the click callback.
 */
public class SearchResultsAdapter<T extends AppDetails> extends RecyclerView.Adapter<SearchResultsAdapter.RowHolder> {

    private final List<T> items;
    private final Consumer<T> onClick;
    private final Predicate<T> isStoreGame;

    public SearchResultsAdapter(List<T> items, Consumer<T> onClick, Predicate<T> isStoreGame) {
        this.items = items;
        this.onClick = onClick;
        this.isStoreGame = isStoreGame;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        ViewStyler.styleItemView(row);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        T item = items.get(position);
        boolean storeGame = isStoreGame.test(item);
        holder.title.setText(item.getAppName());
        // The view target ties the load to the row's icon, so a recycled row drops the load it
        // was showing before.
        Glide.with(holder.icon).load(item.getAppIconUrl()).into(new CustomViewTarget<ImageView, Drawable>(holder.icon) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(storeGame ? LauncherUtils.addRibbon(resource) : resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        });
        holder.itemView.setOnClickListener(v -> onClick.accept(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RowHolder(View row) {
            super(row);
            icon = row.findViewById(R.id.iv_item_icon);
            title = row.findViewById(R.id.tv_item_title);
        }
    }
}
