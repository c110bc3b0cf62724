/*
 * Picks one promotion card from a promotion overlay by weighted chance, inflates it into the
 * activity's overlay container and animates it. showOverlay checks for items, calls
 * selectWeighted, clears the container and passes the winner to inflateItem. inflateItem binds the
 * icon, label and click action and starts the ripple, icon and celebration animations. Each of
 * these animation setups adds a stop action to one shared list, and a main-thread handler runs the
 * whole list ten seconds later. Impressions and clicks go to the stats client, and shownCampaigns
 * keeps an already recorded campaign from scheduling another impression.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.mirino.launcher.model.defaulthomelayout.PromotionOverlay;
import com.mirino.launcher.model.defaulthomelayout.PromotionOverlayItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.solvero.launcher3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.launcher.ui.ImageCrossfader;
import app.launcher.ui.ViewVisibilityHelper;

import timber.log.Timber;
import interpolator.EaseInterpolator;
import network.LauncherService;
import drawable.RippleDrawable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionOverlayHelper {

    private final Activity activity;
    private final PromotionOverlay overlay;
    private final LauncherService statsClient;
    /**
     * Campaign ids whose impression was recorded; recordImpression adds to it once a card is seen,
     * and scheduleImpression checks it before watching a new card.
     */
    private final List<String> shownCampaigns = new ArrayList<>();

    public PromotionOverlayHelper(
            Activity activity,
            PromotionOverlay overlay,
            LauncherService statsClient) {
        this.activity = activity;
        this.overlay = overlay;
        this.statsClient = statsClient;
    }

    /**
     * Returns without changing the UI when there is no overlay or its item list is null or empty;
     * otherwise shows at most one card.
     */
    public void showOverlay() {
        if (overlay == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        ViewGroup container = activity.findViewById(R.id.overlay_container);

        if (overlay.getItems() == null || overlay.getItems().isEmpty()) {
            return;
        }

        // Select one item based on weighted probability
        List<PromotionOverlayItem> selectedItems = selectWeighted(overlay.getItems());
        // selectWeighted returns at most one item, so get(0) is the only choice; the list is empty
        // when every weight clamps to 0.
        if (!selectedItems.isEmpty()) {
            // Take the first selected item
            PromotionOverlayItem selectedItem = selectedItems.get(0);
            Timber.tag("PromotionOverlayHelper")
                    .d("Inflating selected promotion overlay item (probability: %d, campaign: %s)",
                            selectedItem.getProbability(), selectedItem.getUtmCampaign());
            // The card of an earlier call is replaced, so the container holds at most one.
            container.removeAllViews();
            inflateItem(selectedItem, container, handler, 0);
        } else {
            Timber.tag("PromotionOverlayHelper")
                    .d("No promotion overlay items selected based on probability");
        }
    }

    /**
     * stoppers gathers one stop action from each animation setup that starts something (ripples,
     * icon, celebration). Inflating with attachToRoot false and then calling addView gives the
     * card layout params from container while adding it exactly once.
     */
    private void inflateItem(
            PromotionOverlayItem item, ViewGroup container, Handler handler, int index) {
        List<Runnable> stoppers = new ArrayList<>();
        View itemView =
                LayoutInflater.from(activity)
                        .inflate(R.layout.promotion_overlay_item, container, false);
        container.addView(itemView);
        ScaleUtil.scheduleBannerScale(itemView);
        setupRipples(itemView, stoppers);
        setupOfferIcon(item, itemView, stoppers);
        scaleSpacer(itemView);
        bindLabel(item, itemView);
        bindClickListener(item, itemView);
        setupCelebration(itemView, stoppers);
        // After 10 000 ms every stop action runs, so the card stays on screen but its motion ends.
        handler.postDelayed(
                () -> runAll(stoppers), TimeUnit.SECONDS.toMillis(10));
        // Impression watching starts before the card is made visible.
        scheduleImpression(item, itemView);
        // The card is set VISIBLE 500 ms after inflation, while its animations are already
        // running.
        handler.postDelayed(
                () -> makeVisible(itemView),
                500);
    }

    /**
     * Builds four crossfaded ripple images whose RippleDrawables get 1 to 4 as first argument and
     * 1.5 × screen height ratio as second, plus a fifth image that takes part in neither the
     * crossfade nor the stopper.
     */
    private void setupRipples(View itemView, List<Runnable> stoppers) {
        ViewGroup rippleRoot =
                itemView.findViewById(R.id.fl_promotion_overlay_ripple);
        ScaleUtil.scheduleGroupScale(rippleRoot);
        ImageView[] rippleViews = {
                itemView.findViewById(R.id.iv_promotion_overlay_ripple_1),
                itemView.findViewById(R.id.iv_promotion_overlay_ripple_2),
                itemView.findViewById(R.id.iv_promotion_overlay_ripple_3),
                itemView.findViewById(R.id.iv_promotion_overlay_ripple_4)
        };
        for (int i = 0; i < 4; i++) {
            rippleViews[i].setImageDrawable(
                    new RippleDrawable(i + 1, 1.5f * LauncherUtils.getScreenHeightRatio()));
        }
        for (int i = 0; i < 4; i++) {
            ScaleUtil.scheduleIconScale(rippleViews[i]);
        }
        ImageView bigRippleView =
                itemView.findViewById(R.id.iv_promotion_overlay_ripple_0);
        bigRippleView.setImageDrawable(new RippleDrawable(1,1.5f * LauncherUtils.getScreenHeightRatio()));
        ScaleUtil.scheduleIconScale(bigRippleView);
        // Only the four numbered views are crossfaded; stopRipples ends this animator and hides
        // just those four.
        Animator rippleAnimation =
                new ImageCrossfader().createAnimator(rippleViews);
        rippleAnimation.start();

        stoppers.add(
                () -> stopRipples(rippleAnimation, rippleViews));
    }

    /**
     * Loads the celebration GIF through a Glide request manager tied to the activity; the stop
     * action clears that request on the image view, which ends the GIF.
     */
    private void setupCelebration(View itemView, List<Runnable> stoppers) {
        ImageView celebrationImageView =
                itemView.findViewById(R.id.iv_celebration);
        RequestManager requestManager =
                Glide.with(activity);
        requestManager
                .asGif()
                .load(R.raw.celebration)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(celebrationImageView);
        stoppers.add(
                () -> stopCelebration(requestManager, celebrationImageView));
    }

    /**
     * Only the exact, case-sensitive action types "deeplink" and "UserBrowser" with a non-blank
     * action value get a listener; any other type, or a null or blank value, leaves the card
     * without a click action.
     */
    private void bindClickListener(PromotionOverlayItem item, View itemView) {
        if ((item.getActionType() != null) && item.getActionType().equals("deeplink")) {
            String deepLink = item.getActionValue();
            if (deepLink != null && !deepLink.trim().isEmpty()) {
                itemView.setOnClickListener(
                        view -> openDeepLink(item, deepLink, view));
            }
        } else if ((item.getActionType() != null) && item.getActionType().equals("UserBrowser")) {
            String browserLink = item.getActionValue();
            if (browserLink != null && !browserLink.trim().isEmpty()) {
                itemView.setOnClickListener(
                        view -> openUserBrowser(item, browserLink, view));
            }
        }
    }

    /**
     * The offer icon falls back to ic_offer both when the URL is null or empty and, through
     * error(), when Glide fails to load it.
     */
    private void setupOfferIcon(PromotionOverlayItem item, View itemView, List<Runnable> stoppers) {
        ImageView offerImageView = itemView.findViewById(R.id.iv_offer);
        ScaleUtil.scheduleImageScale(offerImageView);

        String iconUrl = item.getIconUrl();
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Glide.with(activity)
                    .load(iconUrl)
                    .transition(
                            DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_offer)
                    .into(offerImageView);
        } else {
            // Use default icon if no URL or empty
            offerImageView.setImageResource(R.drawable.ic_offer);
        }

        // Scale 0.8 to 1 and rotation 0 to 45 degrees play together, repeating forever in reverse,
        // so the icon pulses and rocks until the stop action ends the set.
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(
                ObjectAnimator.ofFloat(
                        offerImageView, View.SCALE_X, 0.8f, 1f));
        animators.add(
                ObjectAnimator.ofFloat(
                        offerImageView, View.SCALE_Y, 0.8f, 1f));
        animators.add(
                ObjectAnimator.ofFloat(
                        offerImageView, View.ROTATION, 0f, 45f));
        animators.forEach(PromotionOverlayHelper::configureRepeat);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators.get(0), animators.get(1), animators.get(2));
        // The set's duration applies to each child, so one leg takes 4 s and a full swing out and
        // back takes 8 s.
        animatorSet.setDuration(4_000);
        animatorSet.setInterpolator(
                new EaseInterpolator());
        animatorSet.start();

        stoppers.add(
                animatorSet::end);
    }

    private static void bindLabel(PromotionOverlayItem item, View itemView) {
        TextView label = itemView.findViewById(R.id.tv_offer);
        ScaleUtil.scheduleTextScale(label);
        label.setText(item.getLabel());
    }

    private void scaleSpacer(View itemView) {
        Space spacer = itemView.findViewById(R.id.spacer);
        ScaleUtil.scheduleSmallScale(spacer);
    }

    /**
     * REVERSE makes every repeat run backward, so with INFINITE the value keeps swinging, e.g.
     * scale 0.8 → 1 → 0.8 → 1.
     */
    private static void configureRepeat(ObjectAnimator animator) {
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    /**
     * Runs the stop actions in the order they were added: ripples, offer icon, then celebration.
     */
    private static void runAll(List<Runnable> tasks) {
        tasks.forEach(Runnable::run);
    }

    private static void stopRipples(Animator rippleAnimation, ImageView[] rippleViews) {
        rippleAnimation.end();
        for (ImageView rippleView : rippleViews) {
            rippleView.setVisibility(View.GONE);
        }
    }

    private static void stopCelebration(
            RequestManager requestManager, ImageView celebrationImageView) {
        requestManager.clear(celebrationImageView);
    }

    private static void makeVisible(View itemView) {
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the visibility helper once the card is seen; the campaign is recorded before the
     * stats request is queued.
     */
    private void recordImpression(String campaign, PromotionOverlayItem item) {
        shownCampaigns.add(campaign);
        Timber.tag("PromotionOverlayHelper")
                .d(
                        "PromotionOverlay item is visible, sending impression event for item: %s",
                        campaign);
        sendStats(item, "impression");
    }

    /**
     * The click stat is queued before the intent is started, so a click counts even when the URI
     * cannot be opened.
     */
    private void openDeepLink(PromotionOverlayItem item, String deepLink, View view) {
        Timber.tag("PromotionOverlayHelper")
                .d("PromotionOverlay item clicked, sending click event");
        sendStats(item, "click");
        Timber.tag("PromotionOverlayHelper")
                .d("Opening deep link: %s", deepLink);
        // If no activity handles the URI, nothing opens and the click is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deepLink));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.tag("PromotionOverlayHelper").d(e, "No app opens deep link: %s", deepLink);
        }
    }

    /**
     * Sends the click stat, then starts a service by explicit component name with the action
     * "openUrl" and the link in the "url" extra instead of an ACTION_VIEW intent.
     */
    private void openUserBrowser(PromotionOverlayItem item, String browserLink, View view) {
        Timber.tag("PromotionOverlayHelper").d("PromotionOverlay item clicked, sending click event");
        sendStats(item, "click");
        Timber.tag("PromotionOverlayHelper").d("Opening user browser link: %s", browserLink);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor",
                "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.setAction("openUrl");
        intent.putExtra("url", browserLink);
        activity.startService(intent);
    }

    /**
     * Queues an asynchronous stats call whose event name is the prefix plus type, e.g. type
     * "click" gives "bs5_launcher_promotion_overlay_click"; the callbacks only log, so a failed or
     * rejected call is neither retried nor reported to the caller.
     */
    private void sendStats(PromotionOverlayItem item, String type) {
        statsClient
                .sendStats(
                        "",
                        "",
                        "bs5_launcher_promotion_overlay",
                        "bs5_launcher_promotion_overlay_" + type,
                        item.getActionType(),
                        -1,
                        item.getActionValue(),
                        item.getUtmCampaign(),
                        "",
                        "")
                .enqueue(
                        new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.isSuccessful()) {
                                    Timber.tag("PromotionOverlayHelper")
                                            .d(
                                                    "success for "
                                                            + type
                                                            + " api call "
                                                            + response.body());
                                } else {
                                    Timber.tag("PromotionOverlayHelper")
                                            .d(
                                                    "not success for "
                                                            + type
                                                            + " api call "
                                                            + response.body());
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Timber.tag("PromotionOverlayHelper")
                                        .d("failure for stats for %s", type);
                            }
                        });
    }

    /**
     * Selects one item from the list based on weighted probability.
     * Each item's probability (0-100) is used as a weight for random selection.
     * If all probabilities are 0 or the list is empty, returns an empty list.
     * The selected item is guaranteed to be from the original list.
     *
     * @param items List of promotion overlay items with probability weights
     * @return List containing exactly one selected item from the original list, or empty list if none selected
     */
    private List<PromotionOverlayItem> selectWeighted(List<PromotionOverlayItem> items) {
        List<PromotionOverlayItem> selected = new ArrayList<>();
        if (items.isEmpty()) {
            return selected;
        }

        // Calculate total weight
        int totalWeight = 0;
        for (PromotionOverlayItem item : items) {
            // Weights are clamped to 0..100, e.g. 150 counts as 100 and -5 as 0, so a bad weight
            // cannot grow the total or turn it negative.
            int probability = Math.max(0, Math.min(100, item.getProbability()));
            totalWeight += probability;
        }

        // If all probabilities are 0, return empty list
        if (totalWeight == 0) {
            Timber.tag("PromotionOverlayHelper")
                    .d("No items selected: all probabilities are 0");
            return selected;
        }

        // Generate random value between 0 (inclusive) and totalWeight (exclusive)
        Random random = new Random();
        // nextInt(totalWeight) gives 0..totalWeight-1; the zero check above is needed because
        // nextInt throws for a bound of 0.
        int randomValue = random.nextInt(totalWeight);

        // Find item based on cumulative probability
        int cumulativeProbability = 0;
        for (PromotionOverlayItem item : items) {
            int probability = Math.max(0, Math.min(100, item.getProbability()));
            cumulativeProbability += probability;
            // Example: weights 30, 0, 70 give total 100; a random 45 passes cumulative 30 and 30
            // and falls under 100, so the third item wins. A zero-weight item never raises the
            // sum, so it is never chosen.
            if (randomValue < cumulativeProbability) {
                selected.add(item);
                Timber.tag("PromotionOverlayHelper")
                        .d(
                                "Item selected: probability=%d, totalWeight=%d, random=%d, campaign=%s",
                                probability, totalWeight, randomValue, item.getUtmCampaign());
                break;
            }
        }

        Timber.tag("PromotionOverlayHelper")
                .d(
                        "Weighted probability selection: %d item selected from %d total items (totalWeight=%d)",
                        selected.size(), items.size(), totalWeight);

        return selected;
    }

    /**
     * Skips a campaign already recorded by this helper; otherwise the impression is sent only
     * after the visibility helper reports the card visible. A null campaign id is also tracked,
     * since ArrayList accepts null.
     */
    private void scheduleImpression(PromotionOverlayItem item, View itemView) {
        String campaignId = item.getUtmCampaign();
        if (shownCampaigns.contains(campaignId)) {
            return;
        }
        new ViewVisibilityHelper()
                .runWhenVisible(itemView, () -> recordImpression(campaignId, item));
    }
}
