/*
 * Adds an ad-bearing custom content page to the left of the launcher, fills it with device facts,
 * and loads banner ads into it. The constructor creates both ad wrappers with the application and
 * this object as their listener. Each wrapper later reports through onAdInitialize, which sets its
 * ready flag. Banners are requested only while the page is showing and a wrapper is ready, and
 * both onShow and onAdInitialize call showAds, so whichever happens second starts the load. Most
 * launcher lifecycle callbacks are left empty.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.allapps.AllAppsSearchBarController;
import com.android.launcher3.util.ComponentKey;
import com.mirino.nimbus.NimbusAdWrapper;

import gg.now.ads.AdWrapperListener;
import gg.now.ads.AdWrapperType;
import gg.now.ads.iron_source.IronSourceAdWrapper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class AdLauncherCallback implements LauncherCallbacks, Launcher.CustomContentCallbacks, AdWrapperListener {
    private static final String TAG = "AdLauncherCallback";
    private int mAdLoadCount = 0;
    /**
     * Ready flags set by onAdInitialize and never cleared; showAds skips a wrapper until its flag
     * is true.
     */
    private boolean isIronSourceInitialized = false;
    private boolean isNimbusInitialized = false;
    private IronSourceAdWrapper mIronSourceAdWrapper;
    private NimbusAdWrapper mNimbusAdWrapper;
    final Launcher launcher;
    /**
     * True between onShow and onHide; read by showAds callers and by handleBackPressed.
     */
    private boolean isShowing = false;

    /**
     * LauncherApp.getInstance() returns null until the application's onCreate has run, so the
     * wrappers receive whatever it returns at construction time.
     */
    AdLauncherCallback(Launcher launcher) {
        this.launcher = launcher;
        mIronSourceAdWrapper = new IronSourceAdWrapper(LauncherApp.getInstance(), this);
        mNimbusAdWrapper = new NimbusAdWrapper(LauncherApp.getInstance(), this);
    }

    @Override
    public void preOnCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void preOnResume() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData) {
        return false;
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {

    }

    @Override
    public void finishBindingItems(boolean upgradePathStarted) {

    }

    @Override
    public boolean hasCustomContentToLeft() {
        // Returning true declares a custom content page on the left, which
        // populateCustomContentContainer fills.
        return true;
    }

    @Override
    public void populateCustomContentContainer() {
        // Inflated with no parent because addToCustomContentPage attaches the view afterwards.
        FrameLayout customContent = (FrameLayout) LayoutInflater.from(launcher).inflate(R.layout.ads_layout, null, false);
        customContent.setBackgroundColor(launcher.getResources().getColor(R.color.ad_container_color));
        // Passing this registers the object as the page's callbacks, so onShow and onHide reach
        // it.
        launcher.addToCustomContentPage(customContent, this, "");
        ((TextView) customContent.findViewById(R.id.android_version)).setText(Build.VERSION.RELEASE);
        ((TextView) customContent.findViewById(R.id.device_name)).setText(String.format("%s%s", Build.MANUFACTURER, Build.PRODUCT));
        // Bytes per MiB (2^20) and per GiB (2^30), used to pick the unit for the storage labels.
        double mb = 1048576.0d;
        double gb = 1.073741824E9d;
        // Free bytes on the filesystem holding the app's files directory.
        double freeSpace = new File(launcher.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        double freeSpaceGb = freeSpace / gb;
        // Below one GiB the value is shown in whole MB, otherwise in whole GB, both truncated. For
        // example, 536870912 bytes gives 0.5 GiB and so "512 MB", while 3.7 GiB gives "3 GB".
        String freeStorage = freeSpaceGb < 1.0d ? String.format("%d MB", (int) (freeSpace / mb)) : String.format("%d GB", (int) freeSpaceGb);
        ((TextView) customContent.findViewById(R.id.available_storage)).setText(freeStorage);
        // Total size of the same filesystem, formatted by the same MB/GB rule.
        double totalSpace = new File(launcher.getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        double totalSpaceGb = totalSpace / gb;
        String totalStorage = totalSpaceGb < 1.0d ? String.format("%d MB", (int) (totalSpace / mb)) : String.format("%d GB", (int) totalSpaceGb);
        ((TextView) customContent.findViewById(R.id.total_storage)).setText(totalStorage);
    }

    @Override
    public boolean shouldShowDiscoveryBounce() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean shouldMoveToDefaultScreenOnHomeIntent() {
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        // Reports the back press as handled exactly while the ad page is showing.
        return isShowing;
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLauncherProviderChange() {

    }

    @Override
    public List<ComponentKey> getPredictedApps() {
        return null;
    }

    @Override
    public void setLauncherSearchCallback(Object callbackObj) {

    }

    @Override
    public void onHomeIntent() {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public Bundle getAdditionalSearchWidgetOptions() {
        return null;
    }

    @Override
    public void onWorkspaceLockedChanged() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onShow(boolean animate) {
        // The flag is set before showAds so that a wrapper initializing later also sees the page
        // as visible.
        isShowing = true;
        showAds();
    }

    @Override
    public void onHide() {
        // Only clears the flag, so banners already loaded stay in their containers.
        isShowing = false;
    }

    @Override
    public void onScrollProgressChanged(float progress) {

    }

    @Override
    public boolean isScrollingAllowed() {
        return true;
    }

    @Override
    public void onInteractionBegin() {

    }

    @Override
    public void onInteractionEnd() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Each ready wrapper loads a banner into its own container looked up in the launcher's views.
     * Because this runs on every onShow, each showing issues a new load request.
     */
    private void showAds() {
        if (isIronSourceInitialized && this.mIronSourceAdWrapper != null) {
            mIronSourceAdWrapper.loadBannerAd((ViewGroup) launcher.findViewById(R.id.unity_ad_container), launcher);
        }

        if (isNimbusInitialized && this.mNimbusAdWrapper != null) {
            mNimbusAdWrapper.loadBannerAd((ViewGroup) launcher.findViewById(R.id.nimbus_ad_container), launcher);
        }
    }

    @Override
    public void onAdLoaded(AdWrapperType adWrapperType) {
        Log.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdInitialize(AdWrapperType adWrapperType) {
        // Any type other than IRON_SOURCE marks the Nimbus wrapper as ready.
        if (adWrapperType == AdWrapperType.IRON_SOURCE) isIronSourceInitialized = true;
        else isNimbusInitialized = true;
        // Loads at once if the page is already visible; otherwise the next onShow does it.
        if (isShowing && (isIronSourceInitialized || isNimbusInitialized)) {
            showAds();
        }
    }

    @Override
    public void onAdLoadFailed(AdWrapperType adWrapperType) {
        Log.d(TAG, "onAdLoadFailed() called");
    }

    @Override
    public Activity getActivity() {
        // Gives the ad wrappers the launcher activity as their host.
        return launcher;
    }

    @Override
    public void onSdkInitialzed(AdWrapperType adWrapperType) {

    }

    @Override
    public View getQsbBar() {
        return null;
    }

    @Override
    public AllAppsSearchBarController getAllAppsSearchBarController() {
        return null;
    }

    @Override
    public int getSearchBarHeight() {
        return 0;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter w, String[] args) {

    }


}
