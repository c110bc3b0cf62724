/*
 * Resizes launcher views in proportion to the screen-height ratio from LauncherUtils by
 * multiplying base sizes, paddings and text sizes by that ratio and truncating each result to an
 * int. The schedule methods defer the private scalers until the view's next global layout pass,
 * while the style methods and padGroupBottom change child views, found by id under a given root,
 * right away. Text sizes are computed as base × ratio × 240 / screen density and handed to
 * setTextSize, which reads them as scaled pixels. No state is kept between calls, and every call
 * reads the ratio afresh.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import timber.log.Timber;

import com.solvero.launcher3.R;

public class ScaleUtil {
    /**
     * The listener removes itself before running the action, so the action fires once, on the next
     * global layout pass, and not on later relayouts, including any that the action's own size
     * changes cause.
     */
    private static void runAfterLayout(View view, Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * The base size is multiplied by 1.5 and the ratio, so a ratio of 1.0 turns 36 into 54 px. A
     * width or height of zero or less leaves that dimension as it was. The view must already carry
     * layout params, because they are edited in place.
     */
    private static void setScaledSize(View view, float width, float height) {
        float r = LauncherUtils.getScreenHeightRatio();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0) params.width = (int) (width * 1.5 * r);
        if (height > 0) params.height = (int) (height * 1.5 * r);
        view.setLayoutParams(params);
    }

    private static void scaleGroupIcon(ViewGroup group) {
        setScaledSize(group, 36, 36);
    }

    private static void scaleIconSize(ImageView imageView) {
        setScaledSize(imageView, 36, 36);
    }

    /**
     * Unlike setScaledSize, this uses no 1.5 factor. A ratio of 0.8 gives 300 × 75 → 300 × 60 px.
     * The cast requires a parent that supplies margin layout params.
     */
    private static void scaleBanner(View banner) {
        double r = LauncherUtils.getScreenHeightRatio();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        layoutParams.width = (int) (375 * r);
        layoutParams.height = (int) (75 * r);
        banner.setLayoutParams(layoutParams);
        banner.requestLayout();
    }

    // Helper to log and force autoSize on truncated TextViews
    private static void autoSizeTruncatedText(TextView text, float r) {
        // The layout is null until the text has been laid out, and only the last line's ellipsis
        // count is checked. On truncation, uniform auto-size runs from 8 × r px up to the current
        // size in px in 1 px steps, so r = 2 gives a 16 px floor.
        Layout layout = text.getLayout();
        if (layout != null &&
                layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            // Text is truncated
            Timber.tag("ScaleUtil").d("Text is truncated, enabling auto-sizing");
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    text,
                    (int) (r * 8.0f),  // minSize
                    (int) (text.getTextSize()),        // maxSize
                    1,             // granularity
                    TypedValue.COMPLEX_UNIT_PX);
        }
    }

    /**
     * A ratio of 1 at density 240 gives 16 sp, and at density 480 it gives 8 sp. The fraction is
     * dropped before the call. The truncation check waits for the layout that uses the new size.
     */
    private static void scaleTextSize(TextView text) {
        float r = LauncherUtils.getScreenHeightRatio();
        text.setTextSize(
                (int) (16.0f * r * 240.0f / LauncherUtils.getScreenDensity())
        );
        runAfterLayout(text, () -> autoSizeTruncatedText(text, r));
    }

    // Fixes the image size and its top and bottom padding
    private static void scaleImagePadding(ImageView imageView) {
        // A ratio of 1.5 gives 63 × 108 px with 22 px top and bottom padding, while the left and
        // right padding are kept.
        float r = LauncherUtils.getScreenHeightRatio();
        double rd = (double) r;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (42 * rd);
        layoutParams.height = (int) (72 * rd);
        imageView.setPadding(
                imageView.getPaddingLeft(),
                (int) (15 * r),
                imageView.getPaddingRight(),
                (int) (15 * r));
        imageView.requestLayout();
    }

    private static void scaleSmallSize(View text) {
        setScaledSize(text, 10, 10);
    }

    public static void styleSearchError(View searchErrorView) {
        float r = LauncherUtils.getScreenHeightRatio();
        TextView searchErrorMessage = searchErrorView.findViewById(R.id.search_results_error_message);
        // Eighteen at ratio 1 and density 240 gives 18 sp. Icon margins and size use 12 and 48
        // scaled by the same ratio.
        searchErrorMessage.setTextSize((int) (18.0 * (double) r * 240.0 / (double) LauncherUtils.getScreenDensity())
        );
        ImageView errorIcon = searchErrorView.findViewById(R.id.error_icon);
        int padding = (int) (12.0 * (double) r);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) errorIcon.getLayoutParams();
        layoutParams.setMargins(padding, padding, padding, padding);
        layoutParams.width = layoutParams.height = (int) (48.0 * (double) r);
        searchErrorView.requestLayout();
    }

    public static void styleAllGamesButton(View contentRoot) {
        float r = LauncherUtils.getScreenHeightRatio();
        Button allGamesButton = contentRoot.findViewById(R.id.search_results_all_games_button);
        allGamesButton.setBackground(DrawableFactory.getButtonBackground(contentRoot.getContext()));
        // Index 2 is the right drawable. setCompoundDrawables uses the drawable's bounds as set,
        // so they are fixed to a square of 24 × r px first.
        Drawable rightArrow = allGamesButton.getCompoundDrawables()[2];
        if (rightArrow != null) {
            int size = (int) (24.0 * (double) r);
            rightArrow.setBounds(0, 0, size, size);
            allGamesButton.setCompoundDrawables(null, null, rightArrow, null);
        }
        int padding = (int) (16.0f * r);
        allGamesButton.setPadding(padding, (int) (8.0f * r), padding, (int) (8.0f * r));
        // Unlike the other text sizes, this one keeps its fractional part.
        allGamesButton.setTextSize(14.0f * r * 240.0f / LauncherUtils.getScreenDensity());
        // The cast requires the button to sit directly inside a FrameLayout.
        FrameLayout parent = (FrameLayout) allGamesButton.getParent();
        int parentPadding = (int) (12.0f * r);
        parent.setPadding(parentPadding, (int) (6.0f * r), parentPadding, (int) (6.0f * r));
    }

    public static void styleHotline(View hotlineView) {
        double r = LauncherUtils.getScreenHeightRatio();
        hotlineView.setPadding(
                (int) (18 * r),
                hotlineView.getPaddingTop(),
                (int) (18 * r),
                hotlineView.getPaddingBottom()
        );
        ImageView imageView = hotlineView.findViewById(R.id.iv_hotline);
        // Params are edited in place without requestLayout, so the new size applies when the view
        // is next laid out.
        imageView.getLayoutParams().width = (int) (48 * r);
        imageView.getLayoutParams().height = (int) (48 * r);
        imageView.setPadding(
                (int) (9 * r),
                imageView.getPaddingTop(),
                (int) (9 * r),
                imageView.getPaddingBottom()
        );
        TextView tvText = hotlineView.findViewById(R.id.tv_most_popular_games);
        tvText.setTextSize((int) (18 * r * 240 / LauncherUtils.getScreenDensity()));
    }

    public static void styleLoading(ViewGroup loadingView) {
        float r = LauncherUtils.getScreenHeightRatio();
        View progressBar = loadingView.findViewById(R.id.loading_progress_bar);
        progressBar.getLayoutParams().height = (int) (45 * (double) r);
        progressBar.getLayoutParams().width = (int) (45 * (double) r);
        View spaceLoading = loadingView.findViewById(R.id.space_loading);
        spaceLoading.getLayoutParams().height = (int) (15 * (double) r);
        TextView tvLoading = loadingView.findViewById(R.id.tv_loading);
        tvLoading.setTextSize((int) (18 * (double) r * 240 / LauncherUtils.getScreenDensity()));
    }

    public static void scheduleGroupScale(ViewGroup group) {
        runAfterLayout(group, () -> scaleGroupIcon(group));
    }

    public static void scheduleIconScale(ImageView icon) {
        runAfterLayout(icon, () -> scaleIconSize(icon));
    }

    public static void scheduleBannerScale(View banner) {
        runAfterLayout(banner, () -> scaleBanner(banner));
    }

    public static void scheduleTextScale(TextView text) {
        // The width becomes 150 × 1.5 × r px at once, and the -1 height is skipped. Text scaling
        // waits for layout, and its own truncation check waits for one more pass after that.
        setScaledSize(text, 150, -1);
        runAfterLayout(text, () -> scaleTextSize(text));
    }

    public static void scheduleImageScale(ImageView imageView) {
        runAfterLayout(imageView, () -> scaleImagePadding(imageView));
    }

    public static void scheduleSmallScale(View text) {
        // The base of 10 × 10 becomes 15 × r px per side after setScaledSize's 1.5 factor.
        runAfterLayout(text, () -> scaleSmallSize(text));
    }

    public static void styleItem(View item) {
        double r = LauncherUtils.getScreenHeightRatio();
        int padding = (int) (18 * r);
        item.setPadding(
                padding,
                (int) (9 * r),
                padding,
                (int) (9 * r)
        );
        ImageView imageView = item.findViewById(R.id.iv_item_icon);
        // The spacer width reuses the horizontal padding, so a ratio of 2 gives a 36 px gap beside
        // a 63 px icon.
        imageView.getLayoutParams().width = (int) (31.5 * r);
        imageView.getLayoutParams().height = (int) (31.5 * r);
        View spacer = item.findViewById(R.id.spacer);
        spacer.getLayoutParams().width = padding;
        TextView title = item.findViewById(R.id.tv_item_title);
        title.setTextSize((int) (18 * r * 240 / LauncherUtils.getScreenDensity()));
    }

    /**
     * Only the bottom padding is replaced, with 15 × r px, and the other three sides are kept as
     * they are.
     */
    public static void padGroupBottom(ViewGroup group) {
        float r = LauncherUtils.getScreenHeightRatio();
        group.setPadding(
                group.getPaddingLeft(),
                group.getPaddingTop(),
                group.getPaddingRight(),
                (int) (15.0 * r)
        );
    }
}
