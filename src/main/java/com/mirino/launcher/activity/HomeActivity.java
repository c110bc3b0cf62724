/*
 * Runs the launcher home screen: a desktop of shortcuts and folders, a dock of promoted apps
 * fetched from a server, a search box with a results popup, and a side ad panel. onCreate sizes
 * the views from LauncherUtils.getScreenHeightRatio, then starts the dock request (or restores
 * saved dock data), the file observer, topic subscription, ads and the remote-config observer,
 * whose result drives the default home layout, notifications and the store-game list. Dock data
 * moves from sendPromotedAppsRequest through an optional slot rewrite and cacheSuggestedAppIcons
 * to renderDockApps and bindDockApp, whose image callbacks are counted until impressions go out.
 * Desktop edits from installs, removals and the default layout go through the static itemStore and
 * the Desktop view, with cells remapped for the narrow grid. The static weak currentInstance, read
 * through activityHolder, lets other code and worker threads reach the live activity.
 */
package com.mirino.launcher.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mirino.launcher.LauncherApplication;
import com.mirino.launcher.model.App;
import com.mirino.launcher.model.CPMStarModel;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.model.NotificationConfig;
import com.mirino.launcher.model.NotificationDataModel;
import com.mirino.launcher.model.NowggAppSignInConfigEntry;
import com.mirino.launcher.model.PromotionApps;
import com.mirino.launcher.model.SuggestedApp;
import com.mirino.launcher.model.defaulthomelayout.DefaultHomeLayout;
import com.mirino.launcher.model.defaulthomelayout.SubItem;
import com.mirino.launcher.model.defaulthomelayout.PromotionOverlay;
import com.mirino.launcher.model.search.PopularApp;
import com.mirino.launcher.model.search.SearchPopularGamesResponse;
import com.mirino.launcher.model.search.SearchSuggestionItem;
import com.mirino.launcher.model.search.SearchSuggestionResponse;
import com.mirino.launcher.widget.CellContainer;
import com.mirino.launcher.widget.Desktop;
import com.mirino.launcher.widget.GroupPopupView;
import com.mirino.launcher.widget.ItemOptionView;
import com.mirino.launcher.widget.PagerIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirino.launcher.model.ModelGson;
import com.solvero.launcher3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import adapter.SearchResultsAdapter;
import ads.AdViewController;
import ads.flutter.AdConfiguration;
import app.desktop.DragHandler;
import app.desktop.LauncherComponents;
import app.home.ButtonDrawables;
import app.home.HomeDatabase;
import app.home.ItemPlacement;
import app.home.ViewStyler;
import app.launcher.AppListManager;
import app.launcher.AppSettings;
import app.launcher.LauncherUtils;
import app.launcher.PackageConstants;
import app.launcher.PromotionOverlayHelper;
import app.launcher.view.LabelledIconView;
import app.network.AppSignInService;
import app.network.CloudClient;
import app.network.PageService;
import app.network.SearchClient;
import app.network.SearchService;
import app.network.ServiceClient;
import app.norrelia.AppUtils;
import app.norrelia.SystemPropertyReader;
import app.state.AppState;
import listener.StoreGamesListener;
import network.ApiClient;
import network.LauncherService;
import receiver.PackageReceiver;
import remoteconfig.RemoteConfigViewModel;
import remoteconfig.RemoteConfigViewModelFactory;
import result.LauncherConfig;
import result.Result;
import viewmodel.NotificationViewModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

/**
 * Many members read state that onCreate sets up (itemStore, viewModelProvider, homeViewModel, the
 * inflated layout), so the public methods below assume onCreate has completed.
 */
public final class HomeActivity extends AppCompatActivity {

    /**
     * Single shared accessor for the live activity; getActivity reads currentInstance, so it
     * returns null before any instance is set or after the referenced activity has been collected.
     */
    public static final ActivityHolder activityHolder = new ActivityHolder();
    /**
     * Set from the resource configuration in onCreate and compared in onConfigurationChanged,
     * which recreates the activity only when the orientation differs from this recorded value.
     */
    public static boolean isLandscape = true;

    /**
     * Weak so that the static field does not keep a destroyed activity alive; onStart, onResume
     * and ActivityHolder.setActivity each replace it with a reference to the current instance.
     */
    public static WeakReference<HomeActivity> currentInstance = new WeakReference<>(null);
    /**
     * Shared by every instance and filled once in the static block; registerPackageReceiver
     * registers the receiver with it and onDestroy unregisters that receiver.
     */
    private static final IntentFilter packageFilter = new IntentFilter();
    /**
     * Assigned from AppState.getDatabase() in onCreate; every method that reads or writes desktop
     * items goes through it, so they need onCreate to have run first.
     */
    public static HomeDatabase itemStore;
    /**
     * Taken from the system display metrics in onCreate, so they hold the whole screen size rather
     * than this window's size.
     */
    public static int widthPixels;
    public static int heightPixels;
    /**
     * When set, handleBackNavigation swallows exactly one back press and clears the flag instead
     * of closing drawers or changing pages.
     */
    public static boolean skipBackPress;

    static {
        // Package broadcasts carry a package: data URI, and a filter that names no data scheme
        // would not match them, so the scheme must be added along with the three actions.
        packageFilter.addDataScheme("package");
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
    }


    /**
     * The dock's current data: set from a successful promoted-apps response or from the saved
     * dock_data file; the slot click handlers and sendDockImpressions index into its suggested
     * apps by slot position.
     */
    PromotionApps promotionApps = null;
    /**
     * Parsed from the second fetch made when the promoted-apps response names a server URL; its
     * creatives are copied into dock slots one to five.
     */
    CPMStarModel cpmStarModel = null;
    /**
     * The parsed contents of differentImagesPath; read at start, replaced whenever the file
     * observer fires, and passed to AppUtils.handleDeepLink on each dock click.
     */
    JSONArray differentImagesData;
    /**
     * Held in a field so the observer stays reachable while it watches; a FileObserver that is
     * garbage collected stops delivering events.
     */
    FileObserver differentImagesObserver;
    /**
     * Number of dock image callbacks (load or failure) seen since the last reset;
     * onPromotionImageLoaded compares it with the number of bound slots and sets it back to zero
     * once they are all in.
     */
    int promotedAppsCount = 0;
    private PackageReceiver packageReceiver;
    private PromotionOverlayHelper adOverlay = null;
    private Handler handler = null;
    private NotificationViewModel homeViewModel;
    /**
     * onStartApp returns without launching anything while this is false; onResume sets it back to
     * true.
     */
    private boolean canStartApps = true;
    /**
     * Null until the remote config delivers its list; isStoreGame answers false for every package
     * while it is null.
     */
    private List<String> storeGamePackages = null;
    /**
     * Each dock icon that loads adds a listener here; loadStoreGames notifies all of them so icons
     * can gain the store ribbon once the list arrives. Entries are added and never removed.
     */
    private List<StoreGamesListener> storeGameListeners = new ArrayList<>();
    /**
     * Non-null exactly while the search popup is showing; showSearchPopup returns early when it is
     * set, and onSearchDismiss clears it.
     */
    private PopupWindow searchPopup = null;
    /**
     * Set when the dock finishes loading while the activity is paused, so that onResume sends the
     * impressions then instead of while the dock is off screen.
     */
    boolean hasPendingImpressions = false;
    /**
     * True from onCreate and onResume until onPause; decides whether dock impressions are sent at
     * once or deferred.
     */
    boolean isResumed = false;
    String differentImagesPath = "/data/downloads/.different_image_pkgs";
    /**
     * Sign-in settings keyed by each entry's package; filled by loadNowggSignInConfig, where a
     * later entry with the same package replaces an earlier one.
     */
    private HashMap<String, NowggAppSignInConfigEntry> nowggSignInConfigs = new HashMap<>();
    /**
     * Only set after a non-empty list has been stored, so a failed or empty fetch leaves
     * loadNowggSignInConfig free to fetch again.
     */
    private boolean nowggConfigLoaded = false;
    private AdViewController adView;
    /**
     * Created in initAds; observeRemoteConfig reads it too, which is why onCreate calls initAds
     * before observeRemoteConfig.
     */
    private ViewModelProvider viewModelProvider;

    /**
     * Packages the layout asks to show, in layout order: an app item contributes its own package
     * and a folder contributes each sub-item's package; other item types add nothing and
     * duplicates are kept. Example: app A, folder {B, C}, then an item of another type give [A, B,
     * C].
     */
    private Collection<String> getDefaultHomePackages(DefaultHomeLayout defaultHome){

        Timber.tag("HomeActivity").d("default home : " + defaultHome.toString());

        Collection<String> apps = new ArrayList<>();
        for (com.mirino.launcher.model.defaulthomelayout.Item i : defaultHome.getLayout().getItems()){
            if(i.getType().equalsIgnoreCase("app")){
                apps.add(i.getAppPackage());
            }
            else if(i.getType().equalsIgnoreCase("folder")){
                for (SubItem item : i.getItems()){
                    apps.add(item.getAppPackage());
                }
            }
        }
        return apps;
    }

    /**
     * Applies a server-supplied default layout on a worker thread: default packages the layout
     * leaves out are removed from the desktop and listed in the hiddenappslist file, and layout
     * packages with no desktop item are placed in the first free cell. Desktop changes are posted
     * to the UI thread one by one; the worker does not wait for them.
     */
    private void applyDefaultHomeLayout(DefaultHomeLayout defaultHome){
       new Thread(new Runnable() {
           // Removes the item from the folder holding it, or from the desktop when it is in no folder
           private void removeHiddenItem(Item item, int x, int y) {
               boolean isInGroup = false;
               // A group item's list of members is searched for the same id; when found, the whole
               // folder view at the folder's own cell is removed from its page.
               for (Item groupItem : itemStore.getGroupItems()) {
                   Timber.tag("HomeActivity").d("groupItem : " + groupItem.getGroupItems().size());
                   Timber.tag("HomeActivity").d("item.getId() : " + item.getId());
                   Item itemToRemove = null;
                   for (Item itemInGroup : groupItem.getGroupItems()) {
                       Timber.tag("HomeActivity").d("itemInGroup : " + itemInGroup.getId());
                       if (Objects.equals(item.getId(), itemInGroup.getId())) {
                           Timber.tag("HomeActivity").d("item is present in group with id " + groupItem.getId());
                           Timber.tag("HomeActivity")
                                   .d("groupItem.getX() " + groupItem.getX() + "groupItem.getY() " + groupItem.getY());
                           int groupX = groupItem.getX();
                           int groupY = groupItem.getY();
                           // The folder's page can be missing, in which case a null view is passed
                           // on to removeGroupItem.
                           CellContainer page = getDesktop().getPageOf(groupItem);
                           View view = page == null ? null : page.findViewAt(new Point(groupX, groupY));
                           getDesktop().removeGroupItem(view, false, groupItem, groupX, groupY);
                           isInGroup = true;
                           itemToRemove = itemInGroup;
                       }
                   }
                   // The member is removed after the inner loop ends, because removing it while
                   // the for-each is still iterating that list would throw
                   // ConcurrentModificationException.
                   if (itemToRemove != null) {
                       groupItem.getGroupItems().remove(itemToRemove);
                   }
               }
               // A shortcut that sat in no folder is removed by the view at its remapped cell on
               // the page that shows it.
               if (!isInGroup) {
                   Timber.tag("HomeActivity").d("executing now");
                   CellContainer page = getDesktop().getPageOf(item);
                   View view = page == null ? null : page.findViewAt(new Point(x, y));
                   getDesktop().removeItem(view, false);
               }
               // The database row goes in both cases, whether the item was in a folder or directly
               // on a page.
               itemStore.deleteItem(item, true);
           }

           @Override
           public void run() {
               try {

                   Collection<String> appsListToShow = getDefaultHomePackages(defaultHome);
                   StringBuilder hiddenPackages = new StringBuilder();

                   // Polls every 300 ms until the desktop reports ready, so that item lookups and
                   // removals below run against a built desktop; the wait blocks only this worker
                   // thread.
                   while(getDesktop().ready == false){
                       Thread.sleep(300);
                   }

                   // Hidden means every default package not named in the layout. The list is
                   // copied first so that removeAll leaves PackageConstants.hiddenPackages untouched.
                   Collection<String> hiddenAppsList = new ArrayList<>(PackageConstants.hiddenPackages);

                   Timber.tag("HomeActivity").d("hiddenAppsList " + hiddenAppsList);
                   // removeAll drops every occurrence of each shown package. Example: hidden
                   // defaults [X, Y, Z] and a layout showing [Y] leave [X, Z] to hide.
                   hiddenAppsList.removeAll(appsListToShow);
                   Timber.tag("HomeActivity").d("appsListToShow " + appsListToShow);
                   Timber.tag("HomeActivity").d("hiddenAppsList " + hiddenAppsList);

                   for (String pkgName : hiddenAppsList){

                       Timber.tag("HomeActivity").d("hide pkgName " + pkgName);

                       // Builds a comma list with a trailing comma, so [X, Z] becomes "X,Z,"; with
                       // nothing to hide the file gets an empty string.
                       hiddenPackages.append(pkgName);
                       hiddenPackages.append(",");

                       Item item = itemStore.findItemByData(pkgName);
                       int x;
                       int y;

                       if (item != null) {
                           // On the narrow grid a stored cell is remapped to the on-screen cell.
                           // Example with 4 columns and stored (_x 5, _y 1): x = 5 % 4 = 1 and y =
                           // 1 * 2 + 5 / 4 = 3, so each stored row becomes two screen rows and
                           // columns past the fourth wrap into the second.
                           if (!LauncherUtils.isLandscapeLayout()) {
                               x = item._x % AppSettings.get().getDesktopColumnCount();
                               y = (item._y * 2) + (item._x / AppSettings.get().getDesktopColumnCount());
                           } else {
                               x = item._x;
                               y = item._y;
                           }

                           Timber.tag("HomeActivity").d("removing view now");

                           // x and y are assigned once on each path, so the lambda can capture
                           // them; the removal runs later on the UI thread.
                           runOnUiThread(() -> removeHiddenItem(item, x, y));
                       }
                       else {
                           Timber.tag("HomeActivity").d("item is null");
                       }
                   }

                   // Written once, after every hidden package has been queued for removal.
                   LauncherUtils.writeFile(hiddenPackages.toString(), HomeActivity.this, "hiddenappslist");

                   // Launchable activities are queried once and searched for each package still
                   // missing from the desktop.
                   Intent appsIntent = new Intent(Intent.ACTION_MAIN, null);
                   appsIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                   final List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(appsIntent, 0);


                   for (String appPackage : appsListToShow) {
                       Timber.tag("HomeActivity").d("app to show : " + appPackage);
                       // Packages that already have a desktop item are left where they are.
                       if(itemStore.findItemByData(appPackage) == null) {
                           for (int j = 0; j < infoList.size(); j++) {
                               ResolveInfo info = infoList.get(j);
                               if (appPackage.equals(info.activityInfo.packageName)) {
                                   App app = new App(getApplicationContext(), getPackageManager(), info, LauncherUtils.isSystemApp(info.activityInfo.applicationInfo));

                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           try {
                                               // This lookup throws NameNotFoundException if the
                                               // package disappeared after the query; the catch
                                               // below then skips this app.
                                               getPackageManager().getApplicationInfo(app._packageName, PackageManager.GET_META_DATA);

                                               Drawable icon_drawable = LauncherUtils.getAppIcon(getApplicationContext(), app.getPackageName());


                                               String label = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(app._packageName, PackageManager.GET_META_DATA));


                                               Item item = Item.newShortcutItem(getPackageManager().getLaunchIntentForPackage(app._packageName), icon_drawable, label, app._packageName);

                                               // A non-empty custom label replaces the system
                                               // label.
                                               String rename = LauncherUtils.getCustomLabel(getApplicationContext(), app._packageName);
                                               if (!rename.equals("")) {
                                                   item.setLabel(rename);
                                               }

                                               Point coordinates = null;
                                               int pageNumber = 0;

                                               // The first page with a free cell wins, because
                                               // findFreeSpace is only called while no cell has
                                               // been found. Example: page 0 full and page 1 with
                                               // room place the app on page 1 without asking page
                                               // 2.
                                               for (int j = 0; j < activityHolder.getActivity().getDesktop().getPages().size(); j++) {
                                                   if (coordinates == null) {
                                                       coordinates = activityHolder.getActivity().getDesktop().getPages().get(j).findFreeSpace();
                                                       pageNumber = j;
                                                   }
                                               }

                                               // With every page full, the index one past the last
                                               // page is made current and a page is added on the
                                               // right, so the new page becomes the current one and
                                               // is searched for a cell.
                                               if (coordinates == null) {
                                                   activityHolder.getActivity().getDesktop().setCurrentItem(activityHolder.getActivity().getDesktop().getPages().size());
                                                   activityHolder.getActivity().getDesktop().addPageRight(false);
                                                   coordinates = activityHolder.getActivity().getDesktop().getPages().get(activityHolder.getActivity().getDesktop().getCurrentItem()).findFreeSpace();
                                                   pageNumber = activityHolder.getActivity().getDesktop().getCurrentItem();
                                               }

                                               // If even the new page gives no cell, the app is not
                                               // placed and nothing is saved.
                                               if (coordinates != null) {
                                                   item.setX(coordinates.x);
                                                   item.setY(coordinates.y);

                                                   activityHolder.getActivity().getDesktop().addItemToPage(item, pageNumber);

                                                   // The item is saved with the same page index its
                                                   // view was added to, and the app with its icon is
                                                   // added to the app list.
                                                   itemStore.saveOrUpdateItem(item, pageNumber, ItemPlacement.Desktop);
                                                   app._icon = icon_drawable;
                                                   AppListManager.getInstance(getApplicationContext()).addApp(app);
                                               }
                                           } catch (PackageManager.NameNotFoundException e) {
                                               e.printStackTrace();
                                           }
                                       }
                                   });
                               }
                           }
                       }
                   }

               } catch (Exception e) {
                   // Any exception, an interrupted sleep included, ends the whole pass, leaving
                   // whatever was already posted or written in place.
                   e.printStackTrace();
               }
           }
       }).start();
    }

    /**
     * Sets up the side ad panel: the remote config's height percent resizes the ad container, and
     * the visibility LiveData from AdViewController.init rewires the home view's constraints and
     * loads an ad each time the panel turns visible.
     */
    private void initAds() {

        viewModelProvider = new ViewModelProvider(this, RemoteConfigViewModelFactory.Companion.getInstance(this));
        View adContainerParent = findViewById(R.id.ad_container_parent);
        adView = new AdViewController(this, adContainerParent);

        viewModelProvider.get(RemoteConfigViewModel.class).getAdHeightPercent().observe(this, this::onAdHeightChanged);
        adView.init(getSearchPopupHeight(), viewModelProvider).observe(this, b -> {
            onAdVisibilityChanged(adContainerParent, b);
        });
    }

    /**
     * Ties the six dock slot layouts to handlers for slot indices 0 through 5, in the same order
     * renderDockApps binds the suggested apps.
     */
    private void setDockClickListeners()
    {
        LinearLayout app_one_layout = findViewById(R.id.appOneLinearLayout);
        app_one_layout.setOnClickListener(this::onAppOneClick);
        LinearLayout app_two_layout = findViewById(R.id.appTwoLinearLayout);
        app_two_layout.setOnClickListener(this::onAppTwoClick);
        LinearLayout app_three_layout = findViewById(R.id.appThreeLinearLayout);
        app_three_layout.setOnClickListener(this::onAppThreeClick);
        LinearLayout app_four_layout = findViewById(R.id.appFourLinearLayout);
        app_four_layout.setOnClickListener(this::onAppFourClick);
        LinearLayout app_five_layout = findViewById(R.id.appFiveLinearLayout);
        app_five_layout.setOnClickListener(this::onAppFiveClick);
        LinearLayout app_six_layout = findViewById(R.id.appSixLinearLayout);
        app_six_layout.setOnClickListener(this::onAppSixClick);
    }

    /**
     * Returns the first account of the type named below, or null when the device has none, which
     * onStartApp treats as "not signed in".
     */
    private Account getNowggAccount() {
        AccountManager accountManager = AccountManager.get(getApplicationContext());
        String nowggAccType = "now.gg";

        Account[] nowggAccounts = accountManager.getAccountsByType(nowggAccType);
        if (nowggAccounts.length > 0) {
            return nowggAccounts[0];
        } else {
            return null;
        }
    }

    /**
     * When a sign-in entry exists for the package and it does not allow skipping, a service in
     * another package is asked to show the sign-in popup and nothing is launched here; otherwise
     * the app is launched directly, with a clip-reveal animation when an icon view is given. Since
     * that branch is taken only when skipping is off, show_skip is always false there.
     */
    private void startNowggSignIn(String appPkg, String appLabel, View appIcon) {

        if (!TextUtils.isEmpty(appPkg)) {
            if (nowggSignInConfigs.containsKey(appPkg)) {
                NowggAppSignInConfigEntry nowggAppConf = nowggSignInConfigs.get(appPkg);
                if (nowggAppConf != null && !nowggAppConf.isShowSkipButtonInSignInPopup()) {
                    Intent intent = new Intent();
                    intent.setPackage("com.mirino.home");
                    intent.setAction("com.mirino.home.action.ACTION_SHOW_NOWGG_APP_SIGNIN_POPUP");
                    intent.putExtra("app_pkg", appPkg);
                    intent.putExtra("app_label", "");
                    intent.putExtra("req_from", "android_launcher");
                    intent.putExtra("show_skip", nowggAppConf.isShowSkipButtonInSignInPopup());
                    intent.putExtra("nowgg_action_type", "launch");
                    startService(intent);
                    return;
                }
            }
        }

        Intent appIntent = LauncherUtils.createLauncherIntent(appPkg, appLabel);
        if (appIcon != null) {
            Bundle options = makeActivityOptions(appIcon);
            startActivity(appIntent, options);
        } else {
            startActivity(appIntent);
        }
    }

    private void sendPromotedAppsRequest()
    {
        // Called on a worker thread from onCreate; the network call itself is enqueued, and
        // Retrofit on Android delivers its callbacks on the main thread by default, which lets
        // them touch views.
        LauncherService launcherService = ApiClient.getInstance(getApplicationContext(), "1073", "com.solvero.launcher3").create(LauncherService.class);

        List<ComponentName> componentNames = itemStore.getShortcutComponents();
        JSONArray jsonArray = new JSONArray();
        try {
            // Each desktop shortcut becomes one object, so packages a and b give
            // [{"app_package":"a"},{"app_package":"b"}].
            for (ComponentName componentName : componentNames) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_package", componentName.getPackageName());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            // On a JSON error the array keeps whatever objects were added before it.
            e.printStackTrace();
        }

        // The host user agent comes from a system property and falls back to an empty string.
        Call<String> call = launcherService.getPromotedApps("", "", jsonArray.toString(), 64, 64, 6, SystemPropertyReader.getWithDefault(this, "bst.host_user_agent", ""));
        Timber.tag("HomeActivity").d("URL " + call.request().url().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful() == true) {
                    Timber.tag("HomeActivity").d("success for PromotedApps api call");
                    Gson gson = ModelGson.create();

                    try {
                        // Parse failures and any other exception in this block land in the catch
                        // at the end, which only prints the trace and leaves the dock as it is.
                        PromotionApps data = gson.fromJson(response.body(), PromotionApps.class);

                        promotionApps = data;

                        PageService service = ServiceClient.getInstance(getApplicationContext()).create(PageService.class);

                        // Without a second-fetch block the suggested apps go straight to icon
                        // caching; with one, they are cached after that fetch succeeds, fails or
                        // cannot be parsed.
                        if(promotionApps.getCpmStar() == null)
                        {
                            cacheSuggestedAppIcons(promotionApps);
                        }
                        else {
                            // An empty user agent is replaced with a fixed desktop browser string
                            // before the fetch; sendDockImpressions later sends the same value.
                            if ((promotionApps.getCpmStar().getUserAgent() == null) || (promotionApps.getCpmStar().getUserAgent().equals(""))) {
                                promotionApps.getCpmStar().setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/103.0.0.0 Safari/537.36");
                            }
                            // With no server URL there is nothing to fetch, so the apps are cached
                            // unchanged.
                            if ((promotionApps.getCpmStar().getServerUrl() == null) || (promotionApps.getCpmStar().getServerUrl().equals(""))) {
                                cacheSuggestedAppIcons(promotionApps);
                            } else {
                                // The locale comes from a system property and defaults to en-US.
                                Call<String> cpm_star_call = service.fetchHtml(promotionApps.getCpmStar().getUserAgent(), SystemPropertyReader.getWithDefault(HomeActivity.this, "bst.locale", "en-US"), promotionApps.getCpmStar().getServerUrl());
                                cpm_star_call.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> cpm_call, retrofit2.Response<String> response) {
                                        Timber.tag("HomeActivity").d("onResponse() called with: call = [" + cpm_call + "], response = [" + response + "]");
                                        Gson gson = ModelGson.create();
                                        try {
                                            String data = response.body();
                                            cpmStarModel = gson.fromJson(data, CPMStarModel.class);
                                            if (cpmStarModel != null) {
                                                int index = 0;
                                                ArrayList<Integer> arrayList = new ArrayList<Integer>();
                                                // Slots 1 to 5 are shuffled and creative j goes into
                                                // slot arrayList.get(j), so slot 0 is never
                                                // rewritten and creatives land in random slots.
                                                // Example: a shuffle of [3, 1, 5, 2, 4] with two
                                                // creatives puts creative 0 in slot 3 and creative 1
                                                // in slot 1.
                                                for (int i = 1; i < 6; i++) {
                                                    arrayList.add(i);
                                                }
                                                Collections.shuffle(arrayList);
                                                Uri uri = Uri.parse(promotionApps.getCpmStar().getServerUrl());
                                                // The requiredmacros query parameter of the server
                                                // URL picks which image size is copied; any value
                                                // not matched below uses the 90x90 image.
                                                String macroValue = uri.getQueryParameter("requiredmacros");
                                                Timber.tag("HomeActivity").d("macroValue :" + macroValue);

                                                for (int j = 0; j < cpmStarModel.getCreatives().size(); j++) {
                                                    index = arrayList.get(j);

                                                    SuggestedApp suggestedApp = promotionApps.getSuggestedApps().get(index);

                                                    // The slot's original icon is kept so it can be
                                                    // restored when the creative has no image of the
                                                    // chosen size.
                                                    String appIcon = suggestedApp.getAppIcon();
                                                    if (macroValue.equalsIgnoreCase("IMAGE90X90")) {

                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage90x90());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage90x90() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage90x90());
                                                    } else if (macroValue.equalsIgnoreCase("IMAGE140X140")) {
                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage140x140());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage140x140() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage140x140());
                                                    } else if (macroValue.equalsIgnoreCase("IMAGE200X200")) {
                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage200x200());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage200x200() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage200x200());
                                                    } else if (macroValue.equalsIgnoreCase("IMAGE50X50")) {
                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage50x50());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage50x50() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage50x50());
                                                    } else if (macroValue.equalsIgnoreCase("IMAGE627X627")) {
                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage627x627());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage627x627() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage627x627());
                                                    } else {
                                                        Timber.tag("HomeActivity").d("else mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getImage90x90() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getImage90x90());
                                                        suggestedApp.setAppIcon(cpmStarModel.getCreatives().get(j).getCreativemacros().getImage90x90());
                                                    }
                                                    // A slot is turned into a browser tile only when the
                                                    // creative supplied an image: its package, hashtags
                                                    // and section are cleared, its action becomes
                                                    // UserBrowser with the click URL as value, and the
                                                    // impression URL and title are copied in.
                                                    if ((suggestedApp.getAppIcon() == null) || (suggestedApp.getAppIcon().isEmpty())) {
                                                        suggestedApp.setAppIcon(appIcon);
                                                    } else {
                                                        suggestedApp.setAction("UserBrowser");
                                                        suggestedApp.setCPMStar(true);
                                                        suggestedApp.setHashTags("");
                                                        suggestedApp.setAppPackage("");
                                                        suggestedApp.setSection("");
                                                        suggestedApp.setCpmStarImpressionUrl(cpmStarModel.getCreatives().get(j).getPxCr());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(j).getPxCr()" + cpmStarModel.getCreatives().get(j).getPxCr());
                                                        suggestedApp.setTypeId(promotionApps.getCpmStar().getPromotionId());
                                                        suggestedApp.setAppLabel(cpmStarModel.getCreatives().get(j).getCreativemacros().getTitle());
                                                        Timber.tag("HomeActivity").d("mCPMStarPromotionApps.getCreatives().get(0).getCreativemacros().getTitle() " + cpmStarModel.getCreatives().get(j).getCreativemacros().getTitle());
                                                        suggestedApp.setActionValue(cpmStarModel.getCreatives().get(j).getClick());
                                                    }
                                                }
                                            }
                                            // Runs whether or not any slot was rewritten, so the
                                            // dock still shows the first response's apps when the
                                            // creative list is empty.
                                            cacheSuggestedAppIcons(promotionApps);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            cacheSuggestedAppIcons(promotionApps);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> cpm_call, Throwable t) {
                                        Timber.tag("HomeActivity").d("onFailure() called with: call = [" + cpm_call + "], t = [" + t + "]");
                                        cacheSuggestedAppIcons(promotionApps);
                                        t.printStackTrace();
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Timber.tag("HomeActivity").d("unsuccessful response for offer PromotedApps");
                    // An unsuccessful or failed promoted-apps call hides both the loading bar and
                    // the whole dock.
                    findViewById(R.id.dockLoadingBar).setVisibility(View.GONE);
                    findViewById(R.id.dock).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Timber.tag("HomeActivity").d("failure for PromotedApps");
                findViewById(R.id.dockLoadingBar).setVisibility(View.GONE);
                findViewById(R.id.dock).setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Does nothing until showDockOverlay has created the overlay helper; onResume calls it so the
     * overlay is shown again after returning to the home screen.
     */
    private void refreshAdOverlay() {
        if (adOverlay != null) {
            adOverlay.showOverlay();
        }
    }

    private SearchService getSearchService() {
        return SearchClient.getInstance(this, getPackageName(), "1073").create(SearchService.class);
    }

    /**
     * Opens the results popup under the search box: it swaps the box's background and icon,
     * keeping the previous drawables for onSearchDismiss to restore, shows popular games at once
     * and debounces typed queries. The searchPopup guard keeps a second call from stacking another
     * popup and another text watcher.
     */
    private void showSearchPopup(EditText searchEditText) {
        if (searchPopup != null) return;

        searchEditText.setCursorVisible(true);
        searchEditText.setHint("");

        ViewGroup searchContainer = findViewById(R.id.searchContainer);
        ImageView searchIcon = findViewById(R.id.searchIcon);
        Drawable prevSearchBackground = searchContainer.getBackground();
        Drawable prevSearchIcon = searchIcon.getDrawable();
        if (!LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
            Drawable searchBackground = ButtonDrawables.createTopRoundedDrawable(this);
            searchContainer.setBackground(searchBackground);
        }

        Drawable closeSearchIcon = AppCompatResources.getDrawable(this, R.drawable.ic_close);
        searchIcon.setImageDrawable(closeSearchIcon);

        View searchPopupView = LayoutInflater.from(this).inflate(R.layout.popup_search_results, null);
        if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
            searchPopupView.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac_bottom));
        }
        int width = searchContainer.getWidth();

        searchPopup = new PopupWindow(this);
        searchPopup.setWidth(width);
        // Height is a design value scaled by the screen ratio. Example: ratio 0.5 gives (int) (0.5
        // * 266 * 1.5) = (int) 199.5 = 199 px.
        int p_height= (int) (LauncherUtils.getScreenHeightRatio() * 266 * 1.5);
        searchPopup.setHeight(p_height);

        searchPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        Drawable background = ButtonDrawables.createBottomRoundedDrawable(this);
        searchPopup.setBackgroundDrawable(background);
        searchPopup.setContentView(searchPopupView);
        // The popup dismisses itself on outside touches, except those this interceptor consumes.
        searchPopup.setOutsideTouchable(true);
        searchPopup.showAsDropDown(searchContainer);
        searchPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    int searchHeight = searchContainer.getHeight();
                    int widthX = view.getWidth();
                    // A touch just above the popup and inside the search box's band is consumed,
                    // so tapping the search box does not close the popup. Example: box height 60,
                    // touch at y = -30 and x = 100 within the width is consumed; at y = -70 it
                    // passes through and dismisses.
                    if ((event.getY() < 0.0f) && (event.getY() >= (-searchHeight)) && (event.getX() > 0.0f) && (event.getX() <= widthX)) {
                        return true;
                    }
                    return false;
                }else {
                    return false;
                }
            }
        });

        styleSearchPopup(searchPopupView);
        loadSearchPopularGames(searchPopupView, searchEditText);

        // One second of quiet typing before a suggestion request is made.
        final long DEBOUNCE_TIME_MILLIS = TimeUnit.SECONDS.toMillis(1);

        TextWatcher editTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();

                // Every edit posts its own runnable; when it fires, it searches only if the text
                // still equals the text it captured, so only the last edit of a burst runs.
                // Example: typing "a" then "ab" within a second drops the "a" runnable and
                // searches "ab". The focus check stops a search after onSearchDismiss has cleared
                // focus.
                Runnable updateSearchResults = () -> {
                    // only search when the text has not changed during the delay
                    if (searchEditText.hasFocus() && query.equals(searchEditText.getText().toString())) {
                        loadSearchSuggestions(searchPopupView, searchEditText, s.toString());
                    }
                };

                // Delay searching for a good amount of time
                searchEditText.postDelayed(updateSearchResults, DEBOUNCE_TIME_MILLIS);
            }
        };


        // Enter keys and the IME done action both submit the current text through submitSearch.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> onSearchKey(searchEditText, v, keyCode, event);

        TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onSearchEditorAction(searchEditText, v, actionId, event);

        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setOnKeyListener(onKeyListener);
        searchEditText.addTextChangedListener(editTextWatcher);

        // The dismiss handler removes these three listeners again, so the next showSearchPopup
        // starts with none attached.
        searchPopup.setOnDismissListener(() -> onSearchDismiss(searchEditText, editTextWatcher, searchContainer, prevSearchBackground, searchIcon, prevSearchIcon));
    }

    /**
     * Back handling for the home screen: unless a press is being skipped, drawers are closed and
     * then only the first open state is undone, in this order: item options, the folder popup,
     * edit mode (left by clicking the current page), or a non-first page, which returns to the
     * default page.
     */
    private void handleBackNavigation() {
        if (skipBackPress) {
            skipBackPress = false;
        } else {
            getDrawerLayout().closeDrawers();
            if (getItemOptionView().isOpen()) {
                getItemOptionView().close();
            } else if (getGroupPopupView().isShowing()) {
                getGroupPopupView().hide();
            } else if (getDesktop().getInEditMode()) {
                getDesktop().getCurrentPage().performClick();
            } else if (getDesktop().getCurrentItem() != 0) {
                AppSettings prefs = AppState.getSettings();
                getDesktop().setCurrentItem(prefs.getDefaultPage());
            }
        }
    }


    /**
     * Hands a search to a fixed activity in another package, in a new task; a blank or whitespace
     * query does nothing. The source and package extras are added only when both are non-empty.
     * Dismissing the popup afterwards runs onSearchDismiss.
     */
    private void submitSearch(String query, String searchKeyword, String searchPackage) {
        Timber.tag("HomeActivity").d("Query submitted: %s", query);
        boolean isQueryEmpty = query.trim().isEmpty();
        if (!isQueryEmpty) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.mirino.gamecenter", "com.mirino.gamecenter.AppCenterActivity");
            intent.putExtra("section", "search");
            if (!searchKeyword.isEmpty() && !searchPackage.isEmpty()) {
                intent.putExtra("search_source", searchKeyword);
                intent.putExtra("search_pkg", searchPackage);
            }
            intent.putExtra("query", query);
            startActivity(intent);

            // cleanup
            clearSearchField();
            if (searchPopup != null) searchPopup.dismiss();
        }
    }

    /**
     * Subscribes to the topic only once: a preference keyed by the topic name records the request,
     * and it is set right after the call without waiting for the subscription to finish.
     */
    private void subscribeToConfigTopic(String configTopic) {
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sharedPreferences.getBoolean(configTopic, false)) {
            Timber.tag("HomeActivity").d("subscribeConfigDb inside check");
            FirebaseMessaging.getInstance().subscribeToTopic(configTopic);
            sharedPreferences.edit().putBoolean(configTopic, true).apply();
        }
    }

    /**
     * Resolves each suggested app's icon URL on a worker and then renders the dock on the UI
     * thread. The dock data is saved to dock_data before resolution, so the saved copy keeps the
     * unresolved URLs. Up to six requests run at once, one per app.
     */
    private void cacheSuggestedAppIcons(PromotionApps promotionApps) {
        if (promotionApps == null || promotionApps.getSuggestedApps() == null) {
            return;
        }

        AsyncTask.execute(new Runnable() {
            private void onIconsResolved(PromotionApps promotionApps) {
                renderDockApps(promotionApps);
            }

            @Override
            public void run() {
                Gson gson = ModelGson.create();

                try {
                    String data = gson.toJson(promotionApps);
                    LauncherUtils.writeFile(data, HomeActivity.this, "dock_data");

                    ExecutorService executorService = Executors.newFixedThreadPool(6);

                    List<Future<Void>> iconCacheAsyncTasks = new ArrayList<>();
                    for (SuggestedApp suggestedApp : promotionApps.getSuggestedApps()) {
                        Future<Void> futureUrl = executorService.submit(() -> {
                            Timber.tag("HomeActivity").d("app icon " + suggestedApp.getAppIcon());

                            // Redirects are followed, but OkHttp will not follow a redirect that
                            // switches between HTTP and HTTPS when followSslRedirects is false.
                            OkHttpClient noReferrerOkHttpclient = new OkHttpClient()
                                    .newBuilder()
                                    .followRedirects(true)
                                    .followSslRedirects(false)
                                    .build();

                            Request request = new Request.Builder()
                                    .url(suggestedApp.getAppIcon())
                                    .get()
                                    .build();

                            try {
                                Response response = noReferrerOkHttpclient.newCall(request).execute();
                                // A missing ETag is stored as an empty string; bindDockApp joins
                                // it to the URL as the Glide cache signature, so a new ETag misses
                                // the old disk-cache entry.
                                String eTag = response.header("ETag");
                                if (eTag == null) {
                                    eTag = "";
                                }
                                // The URL of the final request after redirects becomes the app's
                                // icon URL.
                                String redirectedUrl = response.request().url().toString();
                                Timber.tag("HomeActivity").d("redirectedUrl %s", redirectedUrl);

                                Timber.tag("HomeActivity").d("eTag " + eTag);

                                // Only headers are used, so the response is closed without reading
                                // its body, releasing the connection.
                                response.close();

                                suggestedApp.setAppIcon(redirectedUrl);
                                suggestedApp.seteTAG(eTag);
                            } catch (Exception e) {
                                // A failed request leaves that app's icon URL and ETag as they
                                // were; the other apps are unaffected.
                                e.printStackTrace();
                            }
                            return null;
                        });
                        iconCacheAsyncTasks.add(futureUrl);
                    }
                    // Waits for every icon request before the dock is rendered, so the first
                    // render already uses resolved URLs.
                    for (Future<Void> task : iconCacheAsyncTasks) {
                        try {
                            task.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    executorService.shutdown();
                    runOnUiThread(() -> onIconsResolved(promotionApps));
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Connects the app loader's callbacks to the desktop: added apps go to addNewAppShortcuts and
     * removed ones to removeUninstalledItems; reload then starts a load that can fire them.
     */
    private void initAppListListeners() {
        AppState.getAppLoader().setAppListener(this::addNewAppShortcuts);

        AppState.getAppLoader().setItemListener(this::removeUninstalledItems);

        AppListManager.getInstance(this).reload();
    }

    private void initDesktopIndicator() {
        getDesktop().setPageIndicator(getPagerIndicator());

        AppSettings prefs = AppState.getSettings();
        getPagerIndicator().setMode(prefs.getIndicatorMode());

        // The country comes from a system property and defaults to US; only JP shows the ads
        // regulation text.
        String country = SystemPropertyReader.getWithDefault(getApplicationContext(), "bst.country", "US");
        if (country.equalsIgnoreCase("JP")) {
            findViewById(R.id.jpAdsRegulationText).setVisibility(View.VISIBLE);
        }
    }

    private void refreshStoreGames() {
        // Reloads the desktop item of each store-game package so their views are rebuilt.
        storeGamePackages.forEach(this::refreshDesktopItem);
    }

    private void notifyStoreGameListener(StoreGamesListener storeGameListener) {
        storeGameListener.onStoreGamesLoaded(storeGamePackages);
    }

    /**
     * On success each notification is shown, after a stats call when the config enables stats; an
     * error result is only logged.
     */
    private void handleNotificationData(NotificationConfig notificationConfig, Result taskResult) {
        if (taskResult instanceof Result.Success) {
            List<NotificationDataModel> result = ((Result.Success<List<NotificationDataModel>>) taskResult).getData();
            if (result != null && !result.isEmpty()) {
                for (NotificationDataModel notification : result) {
                    if (notificationConfig.isEnableStats()) {
                        homeViewModel.sendStats(notification);
                    }
                    homeViewModel.showNotification(this, notification, notificationConfig.getSource());
                }

            }
        } else if (taskResult instanceof Result.Error) {
            Timber.tag("HomeActivity").e(((Result.Error) taskResult).getError());
        }
    }

    /**
     * Swaps the view of an item already placed on a page for a fresh view built from the item,
     * after refreshDesktopItem has updated its intent, icon and label. Nothing is written to the
     * database, and an item whose page cannot be found is left alone.
     */
    private void addShortcutToDesktop(Item item, String packageName) {
        Desktop desktop = currentInstance.get().getDesktop();

        if (desktop != null) {
            Point coordinates = new Point(item.getX(), item.getY());
            CellContainer page = desktop.getPageOf(item);

            if (page != null) {
                // Same narrow-grid remap as elsewhere. Example with 4 columns: stored (_x 6, _y 0)
                // is shown at x = 2, y = 0 * 2 + 6 / 4 = 1.
                if (!LauncherUtils.isLandscapeLayout()) {
                    coordinates.x = item._x % AppSettings.get().getDesktopColumnCount();
                    coordinates.y = (item._y * 2) + (item._x / AppSettings.get().getDesktopColumnCount());
                }
                // Whatever view sits at the item's cell on the page that shows the item is
                // removed before the item is re-added there.
                View view = page.findViewAt(coordinates);
                desktop.removeItem(view, false);

                try {
                    desktop.addItemView(page, item, coordinates.x, coordinates.y);
                } catch (Exception e) {
                    // Failures are reported with the package name passed in.
                    LauncherUtils.reportException(e, packageName, "", getApplicationContext());
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Adds a desktop shortcut for every app in the list that has none yet and keeps the pager
     * indicator hidden while there is one page; it returns false in every case.
     */
    private boolean addNewAppShortcuts(List<App> data) {

        getDesktop().refresh();
        List<ComponentName> desktopApps = itemStore.getShortcutComponents();

        for (int j = 0; j < data.size(); j++) {

            App app = data.get(j);

            boolean dontAdd = false;

            for (int k = 0; k < desktopApps.size(); k++) {

                // Package and class must both match, ignoring case, so an app with a second
                // launcher activity still gets a shortcut for that activity.
                if ((app.getComponent().getPackageName().equalsIgnoreCase(desktopApps.get(k).getPackageName())) && (app.getComponent().getClassName().equalsIgnoreCase(desktopApps.get(k).getClassName()))) {
                    dontAdd = true;
                }
            }

            if (dontAdd == false) {
                try {
                    Drawable icon_drawable = LauncherUtils.getAppIcon(getApplicationContext(), app.getPackageName());

                    Intent intent = new Intent();
                    intent.setPackage(app.getPackageName());
                    intent.setComponent(app.getComponent());

                    // A missing package makes this throw NameNotFoundException, and the catch
                    // skips that app.
                    String label = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(app._packageName, PackageManager.GET_META_DATA));

                    Item item = Item.newShortcutItem(intent, icon_drawable, label, app._packageName);

                    // New shortcuts go only to the current page. If it is full, a page is added on
                    // the right, made current, and searched.
                    Point coordinates = activityHolder.getActivity().getDesktop().getPages().get(activityHolder.getActivity().getDesktop().getCurrentItem()).findFreeSpace();

                    if (coordinates == null) {
                        activityHolder.getActivity().getDesktop().setCurrentItem(activityHolder.getActivity().getDesktop().getPages().size());
                        activityHolder.getActivity().getDesktop().addPageRight(false);
                        coordinates = activityHolder.getActivity().getDesktop().getPages().get(activityHolder.getActivity().getDesktop().getCurrentItem()).findFreeSpace();
                    }


                    if (coordinates != null) {
                        item.setX(coordinates.x);
                        item.setY(coordinates.y);

                        // The same current page index is used for the view and the saved row, so
                        // the two stay in step.
                        activityHolder.getActivity().getDesktop().addItemToPage(item, activityHolder.getActivity().getDesktop().getCurrentItem());

                        itemStore.saveOrUpdateItem(item, activityHolder.getActivity().getDesktop().getCurrentItem(), ItemPlacement.Desktop);

                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        // With one page the indicator is hidden; it is not shown again here when more pages exist.
        if (activityHolder.getActivity() != null){
        if (activityHolder.getActivity().getDesktop().getPages().size() == 1) {
            getPagerIndicator().setVisibility(View.INVISIBLE);
            getPagerIndicator().invalidate();
        }
        }

        return false;
    }

    /**
     * Removes every desktop shortcut whose package appears in the list: its view at the remapped
     * cell on its own page and its database row. It returns false in every case.
     */
    private boolean removeUninstalledItems(List<App> data) {
        getDesktop().refresh();
        List<Item> desktopApps = itemStore.getShortcutItems();

        for (int j = 0; j < desktopApps.size(); j++) {
            for (int k = 0; k < data.size(); k++) {
                if (desktopApps.get(j)._packageName.equals(data.get(k)._packageName)) {
                    Desktop desktop = getDesktop();
                    int x;
                    int y;
                    if (!LauncherUtils.isLandscapeLayout()) {
                        x = desktopApps.get(j)._x % AppSettings.get().getDesktopColumnCount();
                        y = (desktopApps.get(j)._y * 2) + (desktopApps.get(j)._x / AppSettings.get().getDesktopColumnCount());
                    } else {
                        x = desktopApps.get(j)._x;
                        y = desktopApps.get(j)._y;
                    }
                    CellContainer page = desktop.getPageOf(desktopApps.get(j));
                    View view = page == null ? null : page.findViewAt(new Point(x, y));
                    desktop.removeItem(view, true);
                    itemStore.deleteItem(desktopApps.get(j), false);
                }
            }
        }
        return false;
    }

    /**
     * Opens the popup (a no-op when it is already open) and focuses the field; returning false
     * lets the EditText handle the touch itself, so the cursor and keyboard still appear.
     */
    private boolean onSearchTouch(EditText searchEditText, View v, MotionEvent event) {

        showSearchPopup(searchEditText);

        searchEditText.requestFocus();
        if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
            Drawable placeholderImage = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac_top);
            findViewById(R.id.searchContainer).setBackground(placeholderImage);
        }

        return false;
    }

    /**
     * The search icon toggles on ACTION_DOWN only: it opens the popup when none is showing and
     * dismisses it otherwise. Returning false leaves the event to the view.
     */
    private boolean onSearchIconTouch(EditText searchEditText, View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (searchPopup == null) {

                showSearchPopup(searchEditText);
                searchEditText.requestFocus();
                if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
                    Drawable placeholderImage = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac_top);
                    findViewById(R.id.searchContainer).setBackground(placeholderImage);
                }
            } else {
                if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
                    Drawable placeholderImage = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac);
                    findViewById(R.id.searchContainer).setBackground(placeholderImage);
                }
                searchPopup.dismiss();
            }
        }

        return false;
    }

    /**
     * A successful config is applied in this order: default layout, notifications, store games. A
     * failure result is ignored.
     */
    private void handleRemoteConfig(Result taskResult) {
        if (taskResult instanceof Result.Success) {
            Result.Success<LauncherConfig> result = (Result.Success<LauncherConfig>) taskResult;
            parseDefaultHomeLayout(result);

            handleNotificationConfig(result);

            loadStoreGames(result);
        }
    }

    private void onAdHeightChanged(Float heightPercent) {
        Timber.tag("HomeActivity").d("observe() called with heightPercent = %s", heightPercent);
        setAdHeightPercent(heightPercent);
    }

    /**
     * Height follows a percent of the parent: ConstraintLayout applies
     * matchConstraintPercentHeight only when the height is 0 (match constraint). Example: 0.3
     * makes the ad container 30% of the parent height. Layout params of another type are left
     * unchanged.
     */
    public void setAdHeightPercent(float heightPercent) {
        View adContainerParent = this.findViewById(R.id.ad_container_parent);

        if (adContainerParent != null) {
            ViewGroup.LayoutParams layoutParams = adContainerParent.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).matchConstraintPercentHeight = heightPercent;
                ((ConstraintLayout.LayoutParams) layoutParams).height =0;
                adContainerParent.setLayoutParams(layoutParams);
                Timber.tag("HomeActivity").d("Ad container height percent set to: %f", heightPercent);
            }
        }
    }

    /**
     * Visible: the home view's end is tied to the ad container's start and an ad is loaded.
     * Hidden: the home view's end goes back to the parent's end, so the desktop spans the full
     * width.
     */
    private void onAdVisibilityChanged(View adView, Boolean isVisible) {
        Timber.tag("HomeActivity").d("observe() called with isVisible = %s", isVisible);
        ConstraintLayout constraintLayout = this.findViewById(R.id.constraint_layout);
        if(constraintLayout == null) return;
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        if(isVisible){
            set.connect(R.id.view_home, ConstraintSet.END, R.id.ad_container_parent, ConstraintSet.START, 0);
            showAdContainer();
        }else{
            set.connect(R.id.view_home, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        }

        set.applyTo(constraintLayout);

        adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Slot 0 runs its deep link with the current differentImagesData and the dock source tag, then
     * reports a click with position 0; the other slot handlers do the same with their own index.
     */
    private void onAppOneClick(View v) {
        if (promotionApps != null) {
            SuggestedApp sAppOne = promotionApps.getSuggestedApps().get(0);
            if (sAppOne != null) {
                AppUtils.handleDeepLink(this, sAppOne.getAction(), sAppOne.getActionValue(), sAppOne.getAppPackage(), sAppOne.getSection(),sAppOne.getAppLabel(),differentImagesData,"AndroidLauncherDock");

                sendDockClickStats(sAppOne, 0);
            }
        }
    }

    private void onAppTwoClick(View v) {
        if ((promotionApps != null) && (promotionApps.getSuggestedApps().size() > 1)) {
            SuggestedApp sAppTwo = promotionApps.getSuggestedApps().get(1);
            if (sAppTwo != null) {
                AppUtils.handleDeepLink(this, sAppTwo.getAction(), sAppTwo.getActionValue(), sAppTwo.getAppPackage(), sAppTwo.getSection(),sAppTwo.getAppLabel(),differentImagesData,"AndroidLauncherDock");

                sendDockClickStats(sAppTwo, 1);
            }
        }
    }

    private void onAppThreeClick(View v) {
        if ((promotionApps != null) && (promotionApps.getSuggestedApps().size() > 2)) {
            SuggestedApp sAppThree = promotionApps.getSuggestedApps().get(2);
            if (sAppThree != null) {
                AppUtils.handleDeepLink(this, sAppThree.getAction(), sAppThree.getActionValue(), sAppThree.getAppPackage(), sAppThree.getSection(),sAppThree.getAppLabel(),differentImagesData,"AndroidLauncherDock");
                sendDockClickStats(sAppThree, 2);
            }
        }
    }

    private void onAppFourClick(View v) {


        if ((promotionApps != null) && (promotionApps.getSuggestedApps().size() > 3)) {
            SuggestedApp sAppFour = promotionApps.getSuggestedApps().get(3);
            if (sAppFour != null) {
                AppUtils.handleDeepLink(this, sAppFour.getAction(), sAppFour.getActionValue(), sAppFour.getAppPackage(), sAppFour.getSection(),sAppFour.getAppLabel(),differentImagesData,"AndroidLauncherDock");
                sendDockClickStats(sAppFour, 3);
            }
        }
    }

    private void onAppFiveClick(View v) {
        if ((promotionApps != null) && (promotionApps.getSuggestedApps().size() > 4)) {
            SuggestedApp sAppFive = promotionApps.getSuggestedApps().get(4);
            if (sAppFive != null) {
                AppUtils.handleDeepLink(this, sAppFive.getAction(), sAppFive.getActionValue(), sAppFive.getAppPackage(), sAppFive.getSection(),sAppFive.getAppLabel(),differentImagesData,"AndroidLauncherDock");
                sendDockClickStats(sAppFive, 4);
            }
        }
    }

    private void onAppSixClick(View v) {
        if ((promotionApps != null) && (promotionApps.getSuggestedApps().size() > 5)) {
            SuggestedApp sAppSix = promotionApps.getSuggestedApps().get(5);
            if (sAppSix != null) {
                AppUtils.handleDeepLink(this, sAppSix.getAction(), sAppSix.getActionValue(), sAppSix.getAppPackage(), sAppSix.getSection(),sAppSix.getAppLabel(),differentImagesData,"AndroidLauncherDock");
                sendDockClickStats(sAppSix, 5);
            }
        }
    }

    /**
     * Submits on key-up of Enter or numpad Enter and consumes that event; key-down and other keys
     * are left to the field.
     */
    private boolean onSearchKey(EditText searchEditText, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                submitSearch(searchEditText.getText().toString(), "", "");
                return true;
            }
        }
        return false;
    }

    /**
     * The IME done action submits the current text and is consumed.
     */
    private boolean onSearchEditorAction(EditText searchEditText, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitSearch(searchEditText.getText().toString(), "", "");
            return true;
        }
        return false;
    }

    /**
     * Undoes showSearchPopup. The watcher is removed before the text is cleared, so clearing it
     * does not post another search, and searchPopup is set to null so the popup can be opened
     * again.
     */
    private void onSearchDismiss(EditText searchEditText, TextWatcher editTextWatcher, ViewGroup searchContainer, Drawable prevSearchBackground, ImageView searchIcon, Drawable prevSearchIcon) {
        searchEditText.removeTextChangedListener(editTextWatcher);
        searchEditText.setOnKeyListener(null);
        searchEditText.setOnEditorActionListener(null);
        searchPopup = null;
        searchContainer.setBackground(prevSearchBackground);
        searchIcon.setImageDrawable(prevSearchIcon);
        searchEditText.setHint(getString(R.string.search_for_games_apps));
        searchEditText.setText("");
        searchEditText.clearFocus();
        if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
            Drawable placeholderImage = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac);
            findViewById(R.id.searchContainer).setBackground(placeholderImage);
        }
        // The keyboard is hidden and the input connection restarted, so the cleared field does not
        // keep stale IME state.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        inputMethodManager.restartInput(searchEditText);
    }

    /**
     * Shows the loading state and fetches popular games for an empty search box. A response that
     * arrives after the user has typed is dropped, and a null or empty list leaves the loading
     * view in place; a failure is only logged. Tapping a game submits its name as the query with
     * the suggestion source tag and its package.
     */
    private void loadSearchPopularGames(View searchPopupView, EditText searchEditText) {
        ViewGroup loadingResultsPopup = searchPopupView.findViewById(R.id.search_results_loading_container);
        ViewGroup errorContainer = searchPopupView.findViewById(R.id.search_results_error_container);
        ViewGroup resultsContainer = searchPopupView.findViewById(R.id.search_results_success_container);
        RecyclerView searchPopularGamesRecyclerView = resultsContainer.findViewById(R.id.search_results_recycler_view);
        ViewGroup viewAllGamesContainer = resultsContainer.findViewById(R.id.search_results_all_games_button_container);
        ViewGroup mostPopularGameContainer = resultsContainer.findViewById(R.id.list_tile_most_popular_game_root);

        loadingResultsPopup.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.GONE);

        Call<SearchPopularGamesResponse> popularGamesCall = getSearchService().getSuggestedApps();

        popularGamesCall.enqueue(new Callback<SearchPopularGamesResponse>() {
            @Override
            public void onResponse(Call<SearchPopularGamesResponse> call, retrofit2.Response<SearchPopularGamesResponse> response) {
                if (!searchEditText.getText().toString().trim().isEmpty()) {
                    return;
                }
                if (response.isSuccessful()) {
                    SearchPopularGamesResponse searchPopularGamesResponse = response.body();

                    if ((searchPopularGamesResponse == null) || (searchPopularGamesResponse.getApps() == null)) {
                        return;
                    }

                    List<PopularApp> popularApps = searchPopularGamesResponse.getApps();

                    if ((popularApps == null) || popularApps.isEmpty()) {
                        return;
                    }

                    SearchResultsAdapter<PopularApp> popularGamesAdapter = new SearchResultsAdapter<>(
                            popularApps,
                            this::onPopularAppClick,
                            this::isPopularStoreGame
                    );
                    searchPopularGamesRecyclerView.setAdapter(popularGamesAdapter);

                    loadingResultsPopup.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.GONE);
                    resultsContainer.setVisibility(View.VISIBLE);
                    viewAllGamesContainer.setVisibility(View.GONE);
                    mostPopularGameContainer.setVisibility(View.VISIBLE);

                    ViewStyler.styleHotlineView(mostPopularGameContainer);
                }
            }

            @Override
            public void onFailure(Call<SearchPopularGamesResponse> call, Throwable t) {
                Timber.tag("HomeActivity").d(t, "onFailure: searchsuggestion");
            }

            private void onPopularAppClick(PopularApp popularApp) {
                submitSearch(popularApp.getAppName(), "AndroidLauncherSearchSuggestion", popularApp.getAppPackage());
            }

            private boolean isPopularStoreGame(PopularApp popularApp) {
                return isStoreGame(popularApp.getAppPackage());
            }
        });
    }

    private void styleSearchPopup(View view) {
        ViewGroup loadingResultsPopup = view.findViewById(R.id.search_results_loading_container);
        ViewGroup errorContainer = view.findViewById(R.id.search_results_error_container);
        ViewStyler.styleLoadingView(loadingResultsPopup);
        ViewStyler.styleErrorView(errorContainer);
        ViewStyler.styleAllGamesButton(errorContainer.findViewById(R.id.search_results_all_games_button_container));
        ViewStyler.styleRoot(view.findViewById(R.id.search_results_root_container));
    }

    /**
     * Fetches suggestions for a typed query; a blank query falls back to popular games. A response
     * is used only if the field still holds the same trimmed text, so slow answers to earlier
     * queries are dropped. Empty results and errors show the error view, whose button searches the
     * query anyway.
     */
    private void loadSearchSuggestions(View view, EditText searchEditText, String query) {
        if (query.trim().isEmpty()) {
            loadSearchPopularGames(view, searchEditText);
            return;
        }
        ViewGroup loadingResultsPopup = view.findViewById(R.id.search_results_loading_container);
        ViewGroup errorContainer = view.findViewById(R.id.search_results_error_container);
        ViewGroup resultsContainer = view.findViewById(R.id.search_results_success_container);
        RecyclerView searchResultsRecyclerView = resultsContainer.findViewById(R.id.search_results_recycler_view);
        ViewGroup viewAllGamesContainer = resultsContainer.findViewById(R.id.search_results_all_games_button_container);
        ViewGroup mostPopularGameContainer = resultsContainer.findViewById(R.id.list_tile_most_popular_game_root);

        loadingResultsPopup.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.GONE);

        Call<SearchSuggestionResponse> searchSuggestionCall = getSearchService().searchSuggestions(query, 96);

        searchSuggestionCall.enqueue(new Callback<SearchSuggestionResponse>() {
            // The view-all and error buttons both submit the raw query with no source or package,
            // so submitSearch leaves out those extras.
            private void onViewAllClick(String query, View v) {
                submitSearch(query, "", "");
            }

            private void onErrorViewAllClick(String query, View v) {
                submitSearch(query, "", "");
            }

            private void showError(int stringResId) {
                loadingResultsPopup.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                resultsContainer.setVisibility(View.GONE);
                TextView errorMessageTv = errorContainer.findViewById(R.id.search_results_error_message);
                errorMessageTv.setText(stringResId);
                Button viewAllGamesButton = errorContainer.findViewById(R.id.search_results_all_games_button);
                viewAllGamesButton.setText(HomeActivity.this.getString(R.string.view_all_games_with_query, query));
                viewAllGamesButton.setOnClickListener(v -> onErrorViewAllClick(query, v));
            }

            private boolean isSuggestionStoreGame(SearchSuggestionItem e) {
                return isStoreGame(e.getPackageName());
            }

            private void onSuggestionClick(SearchSuggestionItem searchSuggestionItem) {
                submitSearch(searchSuggestionItem.getAppName(), "AndroidLauncherSearch", searchSuggestionItem.getPackageName());
            }

            @Override
            public void onResponse(Call<SearchSuggestionResponse> call, retrofit2.Response<SearchSuggestionResponse> response) {
                if (!searchEditText.getText().toString().trim().equals(query.trim())) {
                    return;
                }
                if (response.isSuccessful()) {
                    SearchSuggestionResponse searchSuggestionResponse = response.body();

                    if ((searchSuggestionResponse == null) || (searchSuggestionResponse.getResult() == null)) {
                        showError(R.string.error_while_getting_results);
                        return;
                    }

                    List<SearchSuggestionItem> searchResults = searchSuggestionResponse.getResult().getSearchResult();

                    if ((searchResults != null) && !searchResults.isEmpty()) {
                        SearchResultsAdapter<SearchSuggestionItem> adapter = new SearchResultsAdapter<>(
                                searchResults,
                                this::onSuggestionClick,
                                this::isSuggestionStoreGame
                        );
                        searchResultsRecyclerView.setAdapter(adapter);

                        resultsContainer.setVisibility(View.VISIBLE);
                        loadingResultsPopup.setVisibility(View.GONE);
                        errorContainer.setVisibility(View.GONE);
                        mostPopularGameContainer.setVisibility(View.GONE);
                        viewAllGamesContainer.setVisibility(View.VISIBLE);
                        ViewStyler.styleAllGamesButton(viewAllGamesContainer);

                        Button viewAllGamesButton = viewAllGamesContainer.findViewById(R.id.search_results_all_games_button);
                        viewAllGamesButton.setText(HomeActivity.this.getString(R.string.view_all_games_with_query, query));
                        viewAllGamesButton.setOnClickListener(v -> onViewAllClick(query, v));
                    } else {
                        showError(R.string.no_results_found);
                    }
                } else {
                    Timber.tag("HomeActivity").d("onResponse: searchsuggestion %s", response.errorBody());
                    showError(R.string.error_while_getting_results);
                }
            }

            @Override
            public void onFailure(Call<SearchSuggestionResponse> call, Throwable t) {
                Timber.tag("HomeActivity").d(t, "onFailure: searchsuggestion");
                showError(R.string.error_while_getting_results);
            }
        });
    }

    /**
     * Loads an ad into the side panel with the border flags and the side-panel configuration built
     * below.
     */
    private void showAdContainer(){
        Bundle loadBundle = new Bundle();
        loadBundle.putBooleanArray("border_sides", new boolean[]{true, false, true,true});

        loadBundle.putParcelable("ad_configuration", createSidePanelConfig());

        adView.loadAd(loadBundle);
    }

    /**
     * Fetches the per-package sign-in settings unless a non-empty list was already stored. A null
     * or empty body leaves the existing map untouched; a non-empty one replaces the map's
     * contents.
     */
    private void loadNowggSignInConfig() {
        if (!nowggConfigLoaded) {
            CloudClient.getInstance(this).create(AppSignInService.class).getB2bApps().enqueue(new Callback<List<NowggAppSignInConfigEntry>>() {
                @Override
                public void onResponse(Call<List<NowggAppSignInConfigEntry>> call, retrofit2.Response<List<NowggAppSignInConfigEntry>> response) {
                    if (response.isSuccessful()) {
                        try {
                            List<NowggAppSignInConfigEntry> body = response.body();
                            if (body == null || body.isEmpty()) {
                                Timber.tag("HomeActivity").w("loadNowggAppSignInConfig: get empty list");
                                return;
                            }
                            nowggSignInConfigs.clear();
                            for (NowggAppSignInConfigEntry entry : body) {
                                nowggSignInConfigs.put(entry.getPkg(), entry);
                            }
                            nowggConfigLoaded = true;
                        } catch (Exception e) {
                            Timber.tag("HomeActivity").d(e, "onFailure: loadNowggAppSignInConfig");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<NowggAppSignInConfigEntry>> call, Throwable t) {
                    Timber.tag("HomeActivity").d(t, "onFailure: getNowggAppSignInConfig");
                }
            });
        }
    }

    /**
     * A blank layout string is skipped. A parsed layout is applied on a worker thread and its
     * promotion overlay is shown right away.
     */
    private void parseDefaultHomeLayout(Result.Success<LauncherConfig> result) {
        String defaultHomeJson = result.getData().getDefaultHomeLayout();
        if (!defaultHomeJson.trim().isEmpty()) {
            Gson gson = ModelGson.create();
            try {
                DefaultHomeLayout defaultHomeLayout = gson.fromJson(defaultHomeJson, DefaultHomeLayout.class);

                applyDefaultHomeLayout(defaultHomeLayout);

                PromotionOverlay overlay = defaultHomeLayout.getPromotionOverlay();
                showDockOverlay(overlay);
            } catch (JsonParseException e) {
                // A malformed layout is logged and left unapplied.
                Timber.tag("HomeActivity").e(e, "malformed default home layout");
            }
        }
    }

    /**
     * Stores the store-game list, rebuilds those desktop items one second later, and tells every
     * dock icon listener so ribbons can be added; any exception is logged and stops the rest of
     * these steps.
     */
    private void loadStoreGames(Result.Success<LauncherConfig> result) {
        try {
            storeGamePackages = result.getData().getStoreGames();
            getDesktop().postDelayed(this::refreshStoreGames, 1000);
            storeGameListeners.forEach(this::notifyStoreGameListener);
        } catch (Exception e) {
            Timber.tag("HomeActivity").e(e, "Error while checking for BST store games");
        }
    }

    /**
     * When notifications are enabled, observeForever keeps delivering results regardless of the
     * activity's lifecycle state.
     */
    private void handleNotificationConfig(Result.Success<LauncherConfig> result) {
        String notificationsConfigJson = result.getData().getNotificationConfig();
        if (!notificationsConfigJson.trim().isEmpty()) {
            Gson gson = ModelGson.create();
            try {
                NotificationConfig notificationConfig = gson.fromJson(notificationsConfigJson, NotificationConfig.class);
                if (notificationConfig.isEnableNotification()) {
                    homeViewModel.getNotifications(notificationConfig.getListeners())
                            .observeForever(e -> handleNotificationData(notificationConfig, e));
                }
            } catch (JsonParseException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the file as a JSON array, or an empty array when the file is missing or its text is
     * not valid JSON. Lines are joined without separators, so "[", "\"a\"", "]" on three lines
     * read as ["a"].
     */
    private JSONArray readDifferentImagesFile()
    {
        StringBuilder text = new StringBuilder();
        try {
            File file = new File(differentImagesPath);
            if(!file.exists())
            {
                return new JSONArray();
            }
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray;
        try{
             jsonArray =  new JSONArray(text.toString());
        }
        catch (JSONException e){
            e.printStackTrace();
            jsonArray =  new JSONArray();
        }
        return  jsonArray;
    }

    /**
     * The overlay helper is created once, from the first overlay passed in; later calls reuse it
     * and just show the overlay again.
     */
    private void showDockOverlay(PromotionOverlay overlay) {
        if (adOverlay == null) {
            LauncherService launcherService = ApiClient.getInstance(getApplicationContext(), "1073", "com.solvero.launcher3")
                    .create(LauncherService.class);

            adOverlay = new PromotionOverlayHelper(HomeActivity.this, overlay, launcherService);
        }

        adOverlay.showOverlay();
    }

    private void startDifferentImagesObserver()
    {
        differentImagesData = readDifferentImagesFile();
        Timber.tag("HomeActivity").d("mDifferentImagesData : " + differentImagesData.toString());


        // Any create, delete, move or close-after-write event rereads the whole file; FileObserver
        // runs onEvent on its own thread, so the field is replaced from there.
        differentImagesObserver = new FileObserver(differentImagesPath, FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE) {
            @Override
            public void onEvent(int event, String file) {
                Timber.tag("HomeActivity").d("event : "+event  + "  file : "+file);

                differentImagesData = readDifferentImagesFile();
                Timber.tag("HomeActivity").d("mDifferentImagesData : " + differentImagesData.toString());
            }
        };
        differentImagesObserver.startWatching();
    }

    /**
     * Called once per bound dock slot, on image load or failure.
     */
    private void onPromotionImageLoaded(PromotionApps data) {

        promotedAppsCount++;
        Timber.tag("HomeActivity").d("promotionsAppsCount "+promotedAppsCount+"  data.getSuggestedApps().size()"+data.getSuggestedApps().size());

        // Each bound dock slot calls this once, on load or on failure. The wide layout binds up to
        // six slots and waits for one call per suggested app. The narrow layout binds at most
        // three, so it waits for one call per bound slot. Example: six suggested apps finish after
        // 6 calls wide or 3 calls narrow, and two apps after 2 calls on either. Resetting the
        // counter afterwards lets a later renderDockApps count from zero.
        if ((promotedAppsCount == data.getSuggestedApps().size()) && (LauncherUtils.isLandscapeLayout())) {

            findViewById(R.id.allappsLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.dockLoadingBar).setVisibility(View.GONE);
            if (isResumed) {
                sendDockImpressions();
            } else {
                hasPendingImpressions = true;
            }
            promotedAppsCount = 0;
        } else if ((promotedAppsCount == Math.min(data.getSuggestedApps().size(), 3)) && (!LauncherUtils.isLandscapeLayout())) {
            findViewById(R.id.allappsLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.dockLoadingBar).setVisibility(View.GONE);
            if (isResumed) {
                sendDockImpressions();
            } else {
                hasPendingImpressions = true;
            }
            promotedAppsCount = 0;
        }
    }

    /**
     * onDestroy unregisters this same receiver, so each instance registers exactly one.
     */
    private void registerPackageReceiver() {
        packageReceiver = new PackageReceiver();
        registerReceiver(packageReceiver, packageFilter);
    }

    /**
     * Resets the search field to its idle look: no cursor, no text, hint restored.
     */
    private void clearSearchField() {
        EditText searchEditText = findViewById(R.id.searchEditText);

        searchEditText.setCursorVisible(false);
        searchEditText.setText("");
        searchEditText.setHint(R.string.search_for_games_apps);
    }

    /**
     * Reports a dock click unless click stats are switched off app-wide. Timestamps in seconds are
     * kept in an app-wide list of at most five; when five are stored and the first is less than 5
     * s old, stats are switched off and nothing is sent. Example: clicks at 100, 101, 102, 103,
     * 103 and a sixth at 104 give 104 - 100 = 4 and switch stats off; a sixth at 106 drops 100 and
     * appends 106.
     */
    private void sendDockClickStats(SuggestedApp suggestedAppObj, int position) {
        Timber.tag("HomeActivity").d("dock click list sendDockClickStats: " + LauncherApplication.getInstance().timestamps.toString());
        boolean shouldSendDockClickStats = LauncherApplication.getInstance().enabled;
        if (!shouldSendDockClickStats) {
            Timber.tag("HomeActivity").d("not sending dock click stats as mShouldSendDockClickStats is " + LauncherApplication.getInstance().enabled);
        } else {

            long mostRecentClick = !LauncherApplication.getInstance().timestamps.isEmpty() ? LauncherApplication.getInstance().timestamps.get(0) : 0;
            long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            if ((currentTime - mostRecentClick) < 5.0f && LauncherApplication.getInstance().timestamps.size() >= 5) {
                LauncherApplication.getInstance().enabled = false;
                Timber.tag("HomeActivity").d("mShouldSendDockClickStats : " + LauncherApplication.getInstance().enabled);
                return;
            }
            if (LauncherApplication.getInstance().timestamps.size() >= 5) {
                LauncherApplication.getInstance().timestamps.remove(0);
            }
            LauncherApplication.getInstance().timestamps.add(currentTime);
            Timber.tag("HomeActivity").d("dock click list : %s", LauncherApplication.getInstance().timestamps.toString());

            String packageName = suggestedAppObj.getAppPackage();
            String hashTag = suggestedAppObj.getHashTags();
            String dockClientEventId = "bs5_dock_click";

            LauncherService launcherService = ApiClient.getInstance(getApplicationContext(), "1073", "com.solvero.launcher3").create(LauncherService.class);

            Call<String> call = launcherService.sendStats(packageName, hashTag, "bs5_dock", dockClientEventId, suggestedAppObj.getAction(), position, suggestedAppObj.getActionValue(), suggestedAppObj.getTypeId(),suggestedAppObj.getAppIcon(),suggestedAppObj.getAppLabel());
            Timber.tag("HomeActivity").d("URL %s", call.request().url());

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    if (response.isSuccessful() == true) {
                        Timber.tag("HomeActivity").d("success for stats api call %s", response.body());
                    } else {
                        Timber.tag("HomeActivity").d("unsuccessful for stats api call %s", response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Timber.tag("HomeActivity").d("failure for stats");
                }
            });
        }
    }


    /**
     * Wires drag handles, the package receiver and app-list listeners, then applies the desktop
     * style and page indicator; onCreate calls it after setContentView because each step looks up
     * views.
     */
    private void init() {
        new DragHandler().setupDragHandlers(this, findViewById(R.id.leftDragHandle), findViewById(R.id.rightDragHandle), getItemOptionView());
        registerPackageReceiver();
        initAppListListeners();
        applyDesktopStyle();
        initDesktopIndicator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is recorded to Crashlytics and onCreate returns, leaving whatever
        // was set up so far.
        try {
            Timber.tag("HomeActivity").d("onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");


            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The static reference is set before super.onCreate so background code can already
            // find this instance; it is set again after AppState is ready.
            activityHolder.setActivity(this);
            isResumed = true;

            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }
            widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
            Timber.tag("HomeActivity").d("mWidthPixels : " + widthPixels + "  mHeightPixels : " + heightPixels);
            super.onCreate(savedInstanceState);

            // AppState is initialised once per process; later activity instances reuse it.
            if (!AppState.isInitialized()) {
                AppState.init(new LauncherComponents(this));
            }
            activityHolder.setActivity(this);
            itemStore = AppState.getDatabase();
            setContentView(getLayoutInflater().inflate(R.layout.activity_home, null));

            // Either hide setting makes the dock invisible; the stronger one also hides the search
            // box.
            if (LauncherUtils.shouldHideDock(this) || LauncherUtils.shouldHideDockAndSearch(this)) {
                findViewById(R.id.dock).setVisibility(View.INVISIBLE);
            }
            if (LauncherUtils.shouldHideDockAndSearch(this)) {
                findViewById(R.id.dock).setVisibility(View.INVISIBLE);
                findViewById(R.id.searchContainer).setVisibility(View.INVISIBLE);
            }
            if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
                Drawable placeholderImage = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.search_background_mac);
                findViewById(R.id.searchContainer).setBackground(placeholderImage);
            }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                ViewGroup.MarginLayoutParams marginz = (ViewGroup.MarginLayoutParams) getDesktop().getLayoutParams();

            // Low-density screens (160 dpi or less) get the base margins and others get double.
            // Example with ratio 0.5 and an ldpi scale of 1: top 75 and sides 20 px on low
            // density, 150 and 40 px otherwise.
            if (LauncherUtils.getScreenDensity() <= 160.0f ) {
                int topmargin = (int) (150.0f * LauncherUtils.getScreenHeightRatio() * LauncherUtils.getLdpiScale());
                int leftrightmargin = (int) (40.0f * LauncherUtils.getScreenHeightRatio() * LauncherUtils.getLdpiScale());
                marginz.topMargin = topmargin;
                marginz.leftMargin = leftrightmargin;
                marginz.rightMargin = leftrightmargin;
            }
            else {
                int topmargin = (int) ((2*(150.0f)) * LauncherUtils.getScreenHeightRatio() * LauncherUtils.getLdpiScale());
                int leftrightmargin = (int) ((2*(40.0f)) * LauncherUtils.getScreenHeightRatio() * LauncherUtils.getLdpiScale());
                marginz.topMargin = topmargin;
                marginz.leftMargin = leftrightmargin;
                marginz.rightMargin = leftrightmargin;

            }


            init();
            // A fresh start fetches dock data on a new thread when the dock is shown; a restored
            // instance re-renders from the dock_data file without a network call.
            if (savedInstanceState == null) {

                 if ((!LauncherUtils.shouldHideDockAndSearch(this)) && (!LauncherUtils.shouldHideDock(this))) {
                     new Thread() {
                         @Override
                         public void run() {
                             sendPromotedAppsRequest();
                         }
                     }.start();
                 }
            }
            else {
                String savedDockData = LauncherUtils.readFile(this, "dock_data");
                if ((savedDockData != null) && (!savedDockData.equals(""))) {
                    Gson gson = ModelGson.create();

                    PromotionApps data = gson.fromJson(savedDockData, PromotionApps.class);
                    promotionApps = data;
                    renderDockApps(data);
                }
            }
            //layout adjustment for all resolutions
            layoutHomeViews();
            setDockClickListeners();
            startDifferentImagesObserver();
            FirebaseApp.initializeApp(getApplicationContext());
            // Once a non-empty messaging token exists, the config topic subscription is made (at
            // most once, see subscribeToConfigTopic).
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful() && task.getResult() != null) {

                                String token = task.getResult();

                                Timber.tag("HomeActivity").d("FirebaseInstanceId.getInstance().getToken() received");

                                if ((token != null)&&(!token.isEmpty())) {
                                    subscribeToConfigTopic("download-config-db");
                                }
                            }
                        }
                    });

            EditText searchEditText = findViewById(R.id.searchEditText);
            searchEditText.setOnTouchListener((v, event) -> onSearchTouch(searchEditText, v, event));
            findViewById(R.id.searchIcon).setOnTouchListener((v, event) -> onSearchIconTouch(searchEditText, v, event));
            // Created before observeRemoteConfig because handleNotificationConfig uses it when the
            // config arrives.
            homeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(NotificationViewModel.class);

            initAds();

            observeRemoteConfig();
            // A failure loading sign-in settings is recorded on its own so the rest of onCreate
            // has already run.
            try {
                loadNowggSignInConfig();
            } catch (Exception ex) {
                FirebaseCrashlytics cs = FirebaseCrashlytics.getInstance();
                String msg = "error while getting remote nowgg signin conf";
                cs.log(msg);
                cs.setCustomKey("crash reason", "loadRemoteNowggSignInConf exception");
                cs.setCustomKey("guid", SystemPropertyReader.get(getApplicationContext(), "bst.guid"));
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics cs = FirebaseCrashlytics.getInstance();
            String msg = "oncreate exception in launcher";
            cs.log(msg);
            cs.setCustomKey("crash reason", "oncreate exception in launcher");
            cs.setCustomKey("guid", SystemPropertyReader.get(getApplicationContext(), "bst.guid"));
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Makes a square image scaled by f with a scaled bottom margin. Example: 120 at f 0.5 gives a
     * 60 × 60 px image with a 5 px margin.
     */
    void sizeAppImage(int idealDip, View v, float f) {

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
        int dim = (int) (idealDip * f);
        p.height = dim;
        p.width = dim;
        p.bottomMargin = (int)(10.0f * f);
    }



    /**
     * Makes a square corner badge scaled by f. Example: 28 at f 0.5 gives 14 × 14 px with 2 px top
     * and right margins.
     */
    void sizePopupImage(int idealDip, View v, float f) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)v.getLayoutParams();
        int dim = (int)(idealDip * f);

        p.height = dim;
        p.width = dim;
        p.rightMargin = p.topMargin = (int)(4 * f);
    }

    /**
     * Text size is scaled by the ratio and by 240 over the screen density, in sp. Example: wide
     * layout, scale 0.5, density 240 gives 15 * 0.5 * 240 / 240 = 7.5; at density 480 it is 3.75.
     */
    void styleDockText(TextView v, float scale) {
        if (LauncherUtils.isLandscapeLayout()) {
            int padding = (int)(12 * scale);
            v.setPadding(padding, 0, padding, 0);
            v.setTextSize(15 * scale * 240 / LauncherUtils.getScreenDensity());
        } else {
            int padding = (int)(40 * scale);
            v.setPadding(padding, 0, padding, 0);
            v.setTextSize(20 * scale * 240 / LauncherUtils.getScreenDensity());
        }

        if (LauncherUtils.isNxtMac2Oem(getApplicationContext())) {
            v.setTextColor(getColor(R.color.text_color_nxt_mac2));
        }
    }

    /**
     * Every size is a design value multiplied by LauncherUtils.getScreenHeightRatio(); for example, at scale 0.5 the
     * dock is 725 × 140 px. This runs once from onCreate, after setContentView and before the
     * first layout pass.
     */
    private void layoutHomeViews() {
        float scale = LauncherUtils.getScreenHeightRatio();

        LinearLayout dock;
        dock = findViewById(R.id.dock);
        ViewGroup.MarginLayoutParams dockParams = (ConstraintLayout.LayoutParams) dock.getLayoutParams();
        dockParams.width = (int)(1450 * scale);
        dockParams.height = (int)(280 * scale);
        View viewB = findViewById(R.id.viewBackground);
        // Partner devices get a transparent dock background strip.
        if (LauncherUtils.isPartnerOem(this)) {
            viewB.setBackgroundColor(0);
        }
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams)viewB.getLayoutParams();
        viewParams.width = (int)(1450 * scale);
        viewParams.height = (int)(140 * scale);

        int appImageSize;
        // Wide layouts use a 120 design-unit dock image, narrow ones 110.
        if (LauncherUtils.isLandscapeLayout()) {
            appImageSize = 120;
        } else {
            appImageSize = 110;
        }

        //bottom container progress layout param
        ConstraintLayout.LayoutParams mProgressBoxParam = (ConstraintLayout.LayoutParams)findViewById(R.id.install_progress_layout).getLayoutParams();
        mProgressBoxParam.height = (int) (36 * scale);
        mProgressBoxParam.bottomMargin = (int) (38 * scale);

        //progress layout param
        LinearLayout.LayoutParams mProgressParam = (LinearLayout.LayoutParams)findViewById(R.id.loadingBar).getLayoutParams();
        mProgressParam.height = (int) (18 * scale);
        mProgressParam.width = (int) (18 * scale);
        mProgressParam.leftMargin = (int)(12 * scale);

        //dock loading bar param
        FrameLayout.LayoutParams mLoadingBarParam = (FrameLayout.LayoutParams)findViewById(R.id.dockLoadingBar).getLayoutParams();
        mLoadingBarParam.height = (int) (36 * scale);
        mLoadingBarParam.width = (int) (36 * scale);
        mLoadingBarParam.topMargin = mLoadingBarParam.bottomMargin = (int) (40 * scale);

        //install text params
        LinearLayout.LayoutParams mInstallTextParam = (LinearLayout.LayoutParams)findViewById(R.id.installingGame).getLayoutParams();
        mInstallTextParam.height = (int) (26 * scale);
        mInstallTextParam.leftMargin = (int) (12 * scale);
        mInstallTextParam.rightMargin = (int) (12 * scale);
        ((TextView) findViewById(R.id.installingGame))
                .setTextSize((11 * scale * 240) / LauncherUtils.getScreenDensity());


        sizeAppImage(appImageSize, findViewById(R.id.app_image_one), scale);
        sizeAppImage(appImageSize, findViewById(R.id.app_image_two), scale);
        sizeAppImage(appImageSize, findViewById(R.id.app_image_three), scale);
        sizeAppImage(appImageSize, findViewById(R.id.app_image_four), scale);
        sizeAppImage(appImageSize, findViewById(R.id.app_image_five), scale);
        sizeAppImage(appImageSize, findViewById(R.id.app_image_six), scale);

        sizePopupImage(28, findViewById(R.id.popup_image_one), scale);
        sizePopupImage(28, findViewById(R.id.popup_image_two), scale);
        sizePopupImage(28, findViewById(R.id.popup_image_three), scale);
        sizePopupImage(28, findViewById(R.id.popup_image_four), scale);
        sizePopupImage(28, findViewById(R.id.popup_image_five), scale);
        sizePopupImage(28, findViewById(R.id.popup_image_six), scale);

        LinearLayout linearLayout = findViewById(R.id.allappsLinearLayout);
        ViewGroup.MarginLayoutParams paramsLinearLayout = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        paramsLinearLayout.bottomMargin = (int) (20 * scale);
        paramsLinearLayout.rightMargin = (int) (75 * scale);
        paramsLinearLayout.leftMargin= (int) (75 * scale);
        int padding = (int)(80 * scale);
        linearLayout.setPadding(padding, 0, padding, 0);


        styleDockText(findViewById(R.id.app_name_one), scale);
        styleDockText(findViewById(R.id.app_name_two), scale);
        styleDockText(findViewById(R.id.app_name_three), scale);
        styleDockText(findViewById(R.id.app_name_four), scale);
        styleDockText(findViewById(R.id.app_name_five), scale);
        styleDockText(findViewById(R.id.app_name_six), scale);

        TextView popular = findViewById(R.id.popular_gam);
        if (LauncherUtils.isPartnerOem(this)) {
            popular.setTextColor(getColor(R.color.popular_games_color_msi));
        } else if (LauncherUtils.isNxtMac2Oem(this)) {
            popular.setTextColor(getColor(R.color.text_color_nxt_mac2));
        }
        if (LauncherUtils.isLandscapeLayout()) {
            popular.setTextSize((12 * scale * 240) / LauncherUtils.getScreenDensity());
        } else {
            popular.setTextSize((16 * scale * 240) / LauncherUtils.getScreenDensity());
        }

        PagerIndicator pagerIndi;
        pagerIndi = findViewById(R.id.desktopIndicator);
        ViewGroup.MarginLayoutParams indParams = (ConstraintLayout.LayoutParams) pagerIndi.getLayoutParams();
        // The page indicator's height equals the all-apps bottom margin, 20 × scale.
        indParams.height = paramsLinearLayout.bottomMargin;


        ConstraintLayout searchBox;
        searchBox = findViewById(R.id.searchContainer);
        ViewGroup.MarginLayoutParams sParams = (ConstraintLayout.LayoutParams) searchBox.getLayoutParams();
        // The search box is 720 × 60 design units, placed 97.5 units from the top; at scale 0.5
        // that is 360 × 30 px with a 48 px top margin.
        sParams.width = (int)(720.0 * scale);
        sParams.height = (int)(60.0 * scale);
        sParams.topMargin = (int)(97.5 * scale);


        ImageView playIcon = findViewById(R.id.searchPlayIcon);
        ViewGroup.MarginLayoutParams pParams = (ConstraintLayout.LayoutParams) playIcon.getLayoutParams();
        pParams.width = (int)(24.0 * scale);
        pParams.height = (int)(24.0 * scale);
        pParams.leftMargin = (int)(24.0 * scale);

        ImageView searchIcon = findViewById(R.id.searchIcon);
        ViewGroup.MarginLayoutParams spParams = (ConstraintLayout.LayoutParams) searchIcon.getLayoutParams();
        spParams.width = (int)(24.0 * scale);
        spParams.height = (int)(24.0 * scale);
        spParams.rightMargin = (int)(24.0 * scale);

        EditText searchText = findViewById(R.id.searchEditText);
        searchText.setTextSize((14 * scale * 240) / LauncherUtils.getScreenDensity());
        ViewGroup.MarginLayoutParams stParams = (ConstraintLayout.LayoutParams) searchText.getLayoutParams();
        // The text field is 630 wide with 15 on each side, which with the two 24-unit icons and
        // their 24-unit margins fits the 720-unit box.
        stParams.width = (int)(630.0 * scale);
        stParams.height = (int)(60.0 * scale);

        stParams.leftMargin = stParams.rightMargin = (int)(15.0 * scale);

        TextView jpAdsRegText = findViewById(R.id.jpAdsRegulationText);
        jpAdsRegText.setTextSize((17 * scale * 240) / LauncherUtils.getScreenDensity());
        ViewGroup.MarginLayoutParams jpAdsParams = (ConstraintLayout.LayoutParams) jpAdsRegText.getLayoutParams();

        jpAdsParams.leftMargin = (int)(12 * scale);
        jpAdsParams.rightMargin = (int)(26 * scale);
        jpAdsParams.topMargin = (int)(0 * scale);

    }

    /**
     * Sends one impression per suggested app with its slot index, including slots the narrow
     * layout does not show, plus a second impression request for each rewritten browser slot that
     * has an impression URL. It requires promotionApps to be set, which holds when the dock has
     * rendered.
     */
    private void sendDockImpressions() {
        for (int j = 0; j < promotionApps.getSuggestedApps().size(); j++) {

            SuggestedApp suggestedApp = promotionApps.getSuggestedApps().get(j);

            LauncherService launcherService = ApiClient.getInstance(getApplicationContext(), "1073", "com.solvero.launcher3").create(LauncherService.class);

            Call<String> call = launcherService.sendStats(suggestedApp.getAppPackage(), suggestedApp.getHashTags(), "bs5_dock", "bs5_dock_client_impression", suggestedApp.getAction(), j, suggestedApp.getActionValue(), suggestedApp.getTypeId(),suggestedApp.getAppIcon(),suggestedApp.getAppLabel());
            Timber.tag("HomeActivity").d("URL " + call.request().url().toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    if (response.isSuccessful() == true) {
                        Timber.tag("HomeActivity").d("success for impression api call " + response.body());
                    } else {
                        Timber.tag("HomeActivity").d("unsuccessful for impression api call " + response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Timber.tag("HomeActivity").d("failure for stats");

                }
            });

            if (promotionApps.getSuggestedApps().get(j).isCPMStar()) {
                if (suggestedApp.getCpmStarImpressionUrl()!= null) {
                    Call<String> cpm_star_call = ServiceClient.getInstance(getApplicationContext()).create(PageService.class).fetchHtmlAlt(promotionApps.getCpmStar().getUserAgent(), SystemPropertyReader.getWithDefault(HomeActivity.this, "bst.locale", "en-US"), suggestedApp.getCpmStarImpressionUrl());
                    Timber.tag("HomeActivity").d("URL " + cpm_star_call.request().url().toString());
                    cpm_star_call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            if (response.isSuccessful() == true) {
                                Timber.tag("HomeActivity").d("success for cpm star impression api call " + response.body());
                            } else {
                                Timber.tag("HomeActivity").d("unsuccessful for cpm star impression api call " + response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Timber.tag("HomeActivity").d("failure for impression cpm star stats");
                        }
                    });
                }

            }
        }
    }

    /**
     * Builds a clip-reveal launch animation that starts from the view. For an LabelledIconView it
     * starts at the drawn icon, with the width set to the icon size while the height stays the
     * view's measured height. A null view gives null options, which startActivity accepts.
     */
    private Bundle makeActivityOptions(View v) {
        if (v == null) return null;
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        int left = 0;
        int top = 0;

        if (v instanceof LabelledIconView) {
            LabelledIconView r = (LabelledIconView) v;

            width = (int) r.getIconSize();
            left = (int) r.getDrawIconLeft();
            top = (int) r.getDrawIconTop();
        }

        Bundle opts = null;
        ActivityOptions activityOpts = ActivityOptions.makeClipRevealAnimation(v, left, top, width, height);
        if (activityOpts != null) {
            opts = activityOpts.toBundle();
        }

        return opts;
    }

    /**
     * Fills one dock slot: label now, icon through Glide into a custom target. The memory cache is
     * skipped and the decoded result is cached on disk under the URL plus ETag signature. Whether
     * the image loads or fails, onPromotionImageLoaded is called once so the dock can finish
     * loading.
     */
    private void bindDockApp(SuggestedApp suggestedApp, TextView textView, View popupImage, View appImage, View slotLayout, PromotionApps promotionData) {
        textView.setText(suggestedApp.getAppLabel());
        Timber.tag("HomeActivity").d("suggestedApp.getAppIcon() : %s", suggestedApp.getAppIcon());
        Glide.with(HomeActivity.this)
                .asDrawable()
                .load(suggestedApp.getAppIcon())
                .skipMemoryCache(true)
                .signature(new ObjectKey(suggestedApp.getAppIcon() + suggestedApp.geteTAG()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // Browser tiles show the small badge image on top of the icon.
                        if (suggestedApp.getAction() != null && suggestedApp.getAction().equalsIgnoreCase("UserBrowser")) {
                            popupImage.setVisibility(View.VISIBLE);
                        }
                        Bitmap backgroundBitmap = ((BitmapDrawable) drawable).getBitmap();
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), backgroundBitmap);
                        // Corners are rounded by 12 px of the bitmap, not by a density-scaled
                        // value.
                        roundedDrawable.setCornerRadius(12f);

                        applyIcon(roundedDrawable);

                        // The listener reapplies the icon when the store-game list arrives, so a
                        // slot loaded before the config can still gain its ribbon.
                        storeGameListeners.add(list -> refreshIcon(roundedDrawable, list));
                        onPromotionImageLoaded(promotionData);
                    }

                    private void refreshIcon(RoundedBitmapDrawable drawable, List storeGames) {
                        applyIcon(drawable);
                    }

                    // A slot whose package is a store game gets the ribbon version of the icon;
                    // browser tiles have an empty package and never do.
                    private void applyIcon(RoundedBitmapDrawable drawable) {
                        String pkg = suggestedApp.getAppPackage();
                        if (!pkg.isEmpty() && activityHolder.getActivity().isStoreGame(pkg)) {
                            appImage.setBackground(LauncherUtils.addRibbon(drawable));
                        } else {
                            appImage.setBackground(drawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Timber.tag("HomeActivity").d("onLoadFailed() called with: errorDrawable = [" + errorDrawable + "]");
                        // A slot whose image fails is removed from layout but still counts toward
                        // the loaded total.
                        slotLayout.setVisibility(View.GONE);
                        onPromotionImageLoaded(promotionData);
                        super.onLoadFailed(errorDrawable);
                    }
                });

    }

    private AdConfiguration createSidePanelConfig() {

        return new AdConfiguration("YOUR_AD_APP_ID", "YOUR_AD_APP_KEY", "bs5_sidepanel","AndroidLauncherSidepanel",false,"AndroidLauncherSidepanelVideo");
    }

    /**
     * Binds the dock from the data, unless it is null or the activity is going away. Slots one to
     * three are bound in both layouts and slots four to six only in the wide one; slots without
     * data are made invisible. On the narrow layout slots four to six are then set GONE so they
     * take no space.
     */
    private void renderDockApps(PromotionApps data) {

        if (data == null) {
            Timber.tag("HomeActivity").d("not loading dock if data is null");
            return;
        } else if (isDestroyed() || isFinishing()) {
            Timber.tag("HomeActivity").d("not loading dock if app is getting destroyed or is finishing");
            return;
        }

        if (!data.getSuggestedApps().isEmpty()) {

            bindDockApp(data.getSuggestedApps().get(0), findViewById(R.id.app_name_one), findViewById(R.id.popup_image_one), findViewById(R.id.app_image_one), findViewById(R.id.appOneLinearLayout), data);
        } else {
            findViewById(R.id.appOneLinearLayout).setVisibility(View.INVISIBLE);
        }

        if (data.getSuggestedApps().size() > 1) {
            bindDockApp(data.getSuggestedApps().get(1), findViewById(R.id.app_name_two), findViewById(R.id.popup_image_two), findViewById(R.id.app_image_two), findViewById(R.id.appTwoLinearLayout), data);
        } else {
            findViewById(R.id.appTwoLinearLayout).setVisibility(View.INVISIBLE);
        }


        if (data.getSuggestedApps().size() > 2) {
            bindDockApp(data.getSuggestedApps().get(2), findViewById(R.id.app_name_three), findViewById(R.id.popup_image_three), findViewById(R.id.app_image_three), findViewById(R.id.appThreeLinearLayout), data);
        } else {
            findViewById(R.id.appThreeLinearLayout).setVisibility(View.INVISIBLE);
        }


        if ((data.getSuggestedApps().size() > 3) && (LauncherUtils.isLandscapeLayout())) {
            bindDockApp(data.getSuggestedApps().get(3), findViewById(R.id.app_name_four), findViewById(R.id.popup_image_four), findViewById(R.id.app_image_four), findViewById(R.id.appFourLinearLayout), data);
        } else {
            findViewById(R.id.appFourLinearLayout).setVisibility(View.INVISIBLE);
        }

        if ((data.getSuggestedApps().size() > 4) && (LauncherUtils.isLandscapeLayout())) {
            bindDockApp(data.getSuggestedApps().get(4), findViewById(R.id.app_name_five), findViewById(R.id.popup_image_five), findViewById(R.id.app_image_five), findViewById(R.id.appFiveLinearLayout), data);
        } else {
            findViewById(R.id.appFiveLinearLayout).setVisibility(View.INVISIBLE);
        }

        if ((data.getSuggestedApps().size() > 5) && (LauncherUtils.isLandscapeLayout())) {
            bindDockApp(data.getSuggestedApps().get(5), findViewById(R.id.app_name_six), findViewById(R.id.popup_image_six), findViewById(R.id.app_image_six), findViewById(R.id.appSixLinearLayout), data);
        } else {
            findViewById(R.id.appSixLinearLayout).setVisibility(View.INVISIBLE);
        }


        if (!LauncherUtils.isLandscapeLayout()) {
            findViewById(R.id.appFourLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.appFiveLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.appSixLinearLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.appFourLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.appFiveLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.appSixLinearLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: ratio 0.5 gives (int) (0.5 * 375) = 187 px.
     */
    private int getSearchPopupHeight() {
        return (int) (LauncherUtils.getScreenHeightRatio() * 375.0f);
    }

    private void observeRemoteConfig() {

        viewModelProvider.get(RemoteConfigViewModel.class).getConfig(false).observe(this, this::handleRemoteConfig);
    }

    /**
     * Marks the activity paused so dock impressions that finish loading now are deferred to
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    /**
     * Sends any deferred dock impressions, re-enables app launches, points the static reference at
     * this instance and reshows the overlay. Orientation mode 2 locks landscape; every other mode
     * follows the sensor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Timber.tag("HomeActivity").d("onResume() called");
            this.isResumed = true;
            this.canStartApps = true;
            if (this.hasPendingImpressions) {
                sendDockImpressions();
                this.hasPendingImpressions = false;
            }

            currentInstance = new WeakReference<>(this);

            refreshAdOverlay();

            AppSettings prefs = AppState.getSettings();

            if (prefs.getOrientationMode() == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (prefs.getOrientationMode() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics cs = FirebaseCrashlytics.getInstance();
            String msg = "onresume exception";
            cs.log(msg);
            cs.setCustomKey("crash reason", "onresume exception");
            cs.setCustomKey("guid", SystemPropertyReader.get(getApplicationContext(), "bst.guid"));
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected void onStart() {
        // Set before super.onStart so the instance is reachable as soon as it starts.
        currentInstance = new WeakReference<>(this);
        super.onStart();
    }

    /**
     * super is never called, so back never finishes the home activity.
     */
    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    /**
     * Unregisters the receiver registered in init.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(this.packageReceiver);
        super.onDestroy();
    }

    /**
     * Launches an app unless launches are blocked. Two packages are routed to their own helpers.
     * For others, when both feature properties equal 1 and no account of the required type exists,
     * the sign-in path runs instead; errors reading the properties are logged and the launch goes
     * ahead. A failed launch shows the app-uninstalled toast.
     */
    public void onStartApp(Context context, String appPackage, String className, View v) {
        Timber.tag("HomeActivity").d("onStartApp() called with: context = [" + context + "], appPackage = [" + appPackage + "], className = [" + className + "], view = [" + v + "]");

        if (!canStartApps) {
            return;
        }
        try {
            if (appPackage.equals("com.mirino.bsxlauncher")) {
                LauncherUtils.startCompanionAppService(context);
            } else if (appPackage.equals("com.android.chrome")) {
                LauncherUtils.launchChromeService(context, appPackage, className);
            } else {
                Timber.tag("HomeActivity").d("launching app %s", appPackage);
                Intent appIntent = LauncherUtils.createLauncherIntent(appPackage, className);
                try {
                    int showGuestPopup = SystemPropertyReader.getInt(context, "bst.feature.show_guest_signin", -1);
                    android.util.Log.d("HomeActivity", "showGuestPopup : "+showGuestPopup);
                    int showNowggLoginPopup = SystemPropertyReader.getInt(context, "bst.feature.nowgg_login_popup", -1);
                    android.util.Log.d("HomeActivity", "showNowggLoginPopup : "+showNowggLoginPopup);

                    if ((showGuestPopup == 1)&&(showNowggLoginPopup == 1)) {
                        Account nowggAccount = getNowggAccount();
                        if (nowggAccount == null) {
                            startNowggSignIn(appPackage, className, v);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Timber.tag("HomeActivity").e("error onStartApp: " + ex.getMessage());
                }
                if (v != null) {
                    Bundle options = makeActivityOptions(v);
                    context.startActivity(appIntent, options);
                } else {
                    context.startActivity(appIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LauncherUtils.showToast(context, R.string.toast_app_uninstalled);
        }
    }



    /**
     * These getters look up the view on every call, so they return null until setContentView has
     * run.
     */
    public Desktop getDesktop() {
        return findViewById(R.id.desktop);
    }

    public PagerIndicator getPagerIndicator() {
        return findViewById(R.id.desktopIndicator);
    }

    public DrawerLayout getDrawerLayout() {
        return findViewById(R.id.drawer_layout);
    }


    public GroupPopupView getGroupPopupView() {
        return findViewById(R.id.groupPopup);
    }

    /**
     * Install status from elsewhere, applied on the UI thread: 0 shows progress, marks the package
     * pending and removes its shortcut; 1 hides progress, clears pending and then adds the
     * shortcut, an order that matters since addAppToDesktop skips pending packages; -1 hides
     * progress, clears pending and shows an error toast. Other values do nothing.
     */
    public void showHideAppInstall(int show, String pkgName) {
        Timber.tag("HomeActivity").d("showHideAppApp() called with: show = [" + show + "], pkgName = [" + pkgName + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.tag("HomeActivity").d("showHideAppApp run() called : " + show);
                if (show == 0) {

                    findViewById(R.id.install_progress_layout).setVisibility(View.VISIBLE);
                    LauncherApplication.getInstance().pendingNames.add(pkgName);
                    removeAppFromDesktop(pkgName);
                } else if (show == 1) {
                    findViewById(R.id.install_progress_layout).setVisibility(View.INVISIBLE);
                    LauncherApplication.getInstance().pendingNames.remove(pkgName);
                    addAppToDesktop(pkgName);
                } else if (show == -1) {
                    findViewById(R.id.install_progress_layout).setVisibility(View.INVISIBLE);
                    LauncherApplication.getInstance().pendingNames.remove(pkgName);
                    LauncherUtils.showToast(LauncherApplication.getInstance().getApplicationContext(), R.string.error_installing);
                }
            }
        });
    }

    public ItemOptionView getItemOptionView() {
        return findViewById(R.id.item_option);
    }

    /**
     * 0 hides the install progress bar; any other value shows it.
     */
    public void showHideAppInstallLoader(int show) {
        Timber.tag("HomeActivity").d("showHideAppInstallLoader() called with: show = [" + show + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.tag("HomeActivity").d("run() called");
                if (show == 0) {
                    findViewById(R.id.install_progress_layout).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.install_progress_layout).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds a shortcut for an installed package unless it is pending install or already on the
     * desktop. It places the item in the first page with room, adding a page when all are full,
     * and saves it; it touches views, so it must run on the UI thread.
     */
    public void addAppToDesktop(String packageName) {
        if (LauncherApplication.getInstance().pendingNames.contains(packageName)) {
            Timber.tag("HomeActivity").d("dontShowAppList contains  packageName = [" + packageName + "]");
            return;
        }
        List<String> appsOnDesktop = itemStore.getShortcutPackages();
        if (appsOnDesktop.contains(packageName)) {
            Timber.tag("HomeActivity").d("getAppsFromDatabase contains  packageName = [" + packageName + "]");
            return;
        }
        Intent appsIntent = new Intent("android.intent.action.MAIN", null);
        appsIntent.setPackage(packageName);
        appsIntent.addCategory("android.intent.category.LAUNCHER");
        // The query is limited to the package, so only its launcher activities are considered;
        // each one found becomes its own shortcut.
        final List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(appsIntent, 0);


        for (int j = 0; j < infoList.size(); j++) {


            ResolveInfo info = infoList.get(j);
            if (packageName.equals(info.activityInfo.packageName)) {
                App app = new App(getApplicationContext(), getPackageManager(), info, LauncherUtils.isSystemApp(info.activityInfo.applicationInfo));

                try {
                    getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                    Drawable icon_drawable = LauncherUtils.getAppIcon(getApplicationContext(), app.getPackageName());

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

                    String label = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(app._packageName, PackageManager.GET_META_DATA));

                    Item item = Item.newShortcutItem(intent, icon_drawable, label, app._packageName);

                    String rename = LauncherUtils.getCustomLabel(getApplicationContext(), packageName);
                    if (!rename.equals("")) {
                        item.setLabel(rename);
                    }

                    Point coordinates = null;
                    int pageNumber = 0;

                    for (int i = 0; i < getDesktop().getPages().size(); i++) {
                        if (coordinates == null) {
                            coordinates = getDesktop().getPages().get(i).findFreeSpace();
                            pageNumber = i;
                        }
                    }

                    if (coordinates == null) {
                        getDesktop().setCurrentItem(getDesktop().getPages().size());

                        getDesktop().addPageRight(false);

                        coordinates = getDesktop().getPages().get(getDesktop().getCurrentItem()).findFreeSpace();
                        pageNumber = getDesktop().getCurrentItem();
                    }

                    if (coordinates != null) {
                        item.setX(coordinates.x);
                        item.setY(coordinates.y);

                        getDesktop().addItemToPage(item, pageNumber);

                        itemStore.saveOrUpdateItem(item, pageNumber, ItemPlacement.Desktop);
                        app._icon = icon_drawable;
                        AppListManager.getInstance(getApplicationContext()).addApp(app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes every shortcut of the package from the database and its page, and from the app list.
     * Then a folder holding the last removed item's id loses that member: a folder left with one
     * member is dissolved, any other is redrawn. Finally empty pages are removed and the indicator
     * is hidden if one page remains.
     */
    public void removeAppFromDesktop(String packageName) {

        List<Item> desktopApps = itemStore.getShortcutItems();
        List<Item> groupItems = itemStore.getGroupItems();

        // 0 stands for "no shortcut matched", which skips the folder pass below.
        Integer groupItemIdToRemove = 0;

        for (int j = 0; j < desktopApps.size(); j++) {
            if (desktopApps.get(j)._packageName.equals(packageName)) {
                Desktop desktop = activityHolder.getActivity().getDesktop();
                int x;
                int y;
                if (!LauncherUtils.isLandscapeLayout()) {
                    x = desktopApps.get(j)._x % AppSettings.get().getDesktopColumnCount();
                    y = (desktopApps.get(j)._y * 2) + (desktopApps.get(j)._x / AppSettings.get().getDesktopColumnCount());
                } else {
                    x = desktopApps.get(j)._x;
                    y = desktopApps.get(j)._y;
                }
                Item item = desktopApps.get(j);
                groupItemIdToRemove = item.getId();

                itemStore.deleteItem(desktopApps.get(j), true);


                CellContainer page = desktop.getPageOf(item);
                // Group items have no single view of their own to remove here; the folder pass
                // handles them.
                if ((item.getGroupItems() == null) && (page != null)) {
                    View view = page.findViewAt(new Point(x, y));
                    desktop.removeItem(view, false);
                }
                App app;
                app = new App(getApplicationContext(), getApplicationContext().getPackageManager(), item.getIntent().getComponent(), LauncherUtils.isSystemPackage(getApplicationContext(), packageName), "");
                AppListManager.getInstance(getApplicationContext()).removeApp(app);
            }
        }
        if (groupItemIdToRemove != 0) {
            for (Item itemGroup : groupItems) {
                List<Item> folderItems = itemGroup.getGroupItems();
                for (Item folderItem : folderItems) {
                    if (groupItemIdToRemove.intValue() == folderItem.getId().intValue()) {

                        itemGroup.getGroupItems().remove(folderItem);
                        int x;
                        int y;
                        if (!LauncherUtils.isLandscapeLayout()) {
                            x = itemGroup._x % AppSettings.get().getDesktopColumnCount();
                            y = (itemGroup._y * 2) + (itemGroup._x / AppSettings.get().getDesktopColumnCount());
                        } else {
                            x = itemGroup._x;
                            y = itemGroup._y;
                        }

                        CellContainer page = activityHolder.getActivity().getDesktop().getPageOf(itemGroup);
                        int pageIndex = activityHolder.getActivity().getDesktop().getPages().indexOf(page);

                        // A folder left with one item is dissolved: the folder is deleted, and its
                        // last item becomes a plain shortcut in the folder's cell on the folder's
                        // page.
                        if (itemGroup.getGroupItems().size() == 1) {
                            if (page != null) {
                                View view = page.findViewAt(new Point(x, y));
                                activityHolder.getActivity().getDesktop().removeItem(view, false);
                                itemStore.deleteItem(itemGroup, true);

                                Item remainingItem = itemGroup.getGroupItems().get(0);
                                remainingItem.setX(x);
                                remainingItem.setY(y);
                                remainingItem._location = ItemPlacement.Desktop;
                                remainingItem._type = Item.Type.SHORTCUT;
                                // The view goes in first: on the narrow grid, insertItem turns the
                                // item's cell back into its stored cell.
                                activityHolder.getActivity().getDesktop().addItemToPage(remainingItem, pageIndex);
                                itemStore.insertItem(remainingItem, pageIndex, ItemPlacement.Desktop);
                            }
                        } else {
                            // The shrunk folder is saved, its old view removed, and a new view
                            // added at the same cell so it shows the remaining members.
                            if (page != null) {
                                itemStore.updateRecord(itemGroup);
                                View view = page.findViewAt(new Point(x, y));
                                activityHolder.getActivity().getDesktop().removeItem(view, false);

                                itemGroup.setX(x);
                                itemGroup.setY(y);

                                activityHolder.getActivity().getDesktop().addItemToPage(itemGroup, pageIndex);
                            }
                        }
                        // Leaving the loop right after removing the member avoids advancing the
                        // for-each iterator over a list that was just modified.
                        break;
                    }
                }
            }
        }
        // Counted backward, so removing a page does not skip the one after it.
        for (int i = activityHolder.getActivity().getDesktop().getPages().size() - 1; i >= 0; i--) {

            if (activityHolder.getActivity().getDesktop().getPages().get(i).getChildCount() <= 0) {
                activityHolder.getActivity().getDesktop().removePage(i);
            }
        }

        if (activityHolder.getActivity().getDesktop().getPages().size() == 1) {
            activityHolder.getActivity().getPagerIndicator().setVisibility(View.INVISIBLE);
            activityHolder.getActivity().getPagerIndicator().invalidate();
        }
    }

    /**
     * Refreshes each shortcut of the package: new launch intent, icon and label, saved to the
     * database and re-added to the app list. A shortcut that is not inside a folder then gets a
     * new view on the UI thread. A missing launch intent, id or resolved activity returns at once,
     * leaving later shortcuts of the package unrefreshed.
     */
    public void refreshDesktopItem(String packageName) {
        List<Item> groupItems = itemStore.getGroupItems();
        List<Item> items = itemStore.getShortcutItems();

        for (int j = 0; j < items.size(); j++) {
            if ((items.get(j)._packageName != null) && (items.get(j)._packageName.equals(packageName))) {
                Item originalItem = items.get(j);
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null || originalItem.getId() == null) return;

                originalItem.setIntent(intent);
                originalItem.setIcon(LauncherUtils.getAppIcon(getApplicationContext(), packageName));

                // The package compared here always gets the play_store string as its label; others
                // keep theirs unless a non-empty custom label exists.
                if (packageName.equals("com.android.vending")) {
                    originalItem.setLabel(getString(R.string.play_store));
                } else {
                    String rename = LauncherUtils.getCustomLabel(getApplicationContext(), packageName);
                    if (!rename.equals("")) {
                        originalItem.setLabel(rename);
                    }
                }
                AppState.getDatabase().saveItem(originalItem);

                ResolveInfo app = getPackageManager().resolveActivity(originalItem.getIntent(), 0);
                if (app == null) return;

                AppListManager.getInstance(getApplicationContext()).addApp(new App(getApplicationContext(), getPackageManager(), app, LauncherUtils.isSystemApp(app.activityInfo.applicationInfo)));


                boolean isPresentinGrp = false;
                for (int count = 0; count < groupItems.size(); count++) {
                    Item groupItemObj = groupItems.get(count);
                    if (groupItemObj.getGroupItems() != null) {
                        for (int t = 0; t < groupItemObj.getGroupItems().size(); t++) {
                            if (groupItemObj.getGroupItems().get(t).getId() != null) {
                                if (originalItem.getId().equals(groupItemObj.getGroupItems().get(t).getId())) {
                                    Timber.tag("HomeActivity").d("present in group");
                                    isPresentinGrp = true;
                                }
                            }
                        }
                    }
                }
                if (!isPresentinGrp && HomeActivity.currentInstance.get() != null) {
                    HomeActivity.currentInstance.get().runOnUiThread(() -> addShortcutToDesktop(originalItem, packageName));
                }
            }
        }
    }

    /**
     * Applies the full-screen setting and the desktop background colour from the saved settings.
     */
    public void applyDesktopStyle() {
        AppSettings prefs = AppState.getSettings();
        if (prefs.isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDesktop().setBackgroundColor(prefs.getBackgroundColor());
    }

    /**
     * False until the remote config has supplied the list, then a plain contains check.
     */
    public boolean isStoreGame(String packageName) {
        if (storeGamePackages == null) {
            return false;
        } else {
            return storeGamePackages.contains(packageName);
        }
    }

    /**
     * Recreates only when the orientation flips relative to the recorded isLandscape. Example:
     * recorded landscape and a new portrait config set it to false and recreate; a landscape
     * config while recorded landscape does nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLandscape) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
                recreate();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            recreate();
        }
        Timber.tag("HomeActivity").d("onConfigurationChanged called");
    }

    /**
     * Reads and writes the static currentInstance; the private constructor keeps activityHolder
     * the only instance.
     */
    public static final class ActivityHolder {

        private ActivityHolder() {
        }

        public HomeActivity getActivity() {
            return HomeActivity.currentInstance.get();
        }

        public void setActivity(HomeActivity activity) {
            HomeActivity.currentInstance = new WeakReference<>(activity);
        }
    }
}
