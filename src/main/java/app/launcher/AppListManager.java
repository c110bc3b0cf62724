/*
 * Keeps the launcher's list of launchable apps and notifies listeners when it changes. reload
 * starts a background LoadAppsTask that asks the PackageManager for every MAIN/LAUNCHER activity,
 * refreshes matching shortcut items, sorts the apps by label and drops hidden packages. When the
 * task finishes on the main thread, it swaps in the new lists, tells the loaded listeners, and
 * tells the removed listeners about an app that disappeared. The task replaces apps and allApps
 * only in onPostExecute, while addApp, removeApp and findApp work on the current apps list.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.App;
import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import listeners.AppsLoadedListener;
import listeners.AppsRemovedListener;

public class AppListManager {
    private List<App> apps = new ArrayList<>();
    /**
     * Callers set this flag; the next load that finishes clears it and recreates the current home
     * activity, if there is one.
     */
    public boolean needsRecreate;
    /**
     * A listener whose callback returns true is removed after that call, so returning false keeps
     * it for later loads.
     */
    public List<AppsLoadedListener> appListeners = new ArrayList<>();
    public List<AppsRemovedListener> itemListeners = new ArrayList<>();
    private static AppListManager instance;
    private final Context context;
    private final PackageManager packageManager;
    /**
     * Stays empty until the first load finishes; unlike apps, addApp and removeApp never touch it.
     */
    private List<App> allApps = new ArrayList<>();
    /**
     * The last started load; reload reads its status to decide whether to start another.
     */
    private AsyncTask loadTask;

    /**
     * The application context of the first caller is kept for the life of the instance, so no
     * activity is held. Contexts passed on later calls are ignored.
     */
    public static AppListManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppListManager(context.getApplicationContext());
        }
        return instance;
    }

    // Collects at most one app: the first of list1 that list2 lacks
    public static List<App> firstMissingApp(List<App> list1, List<App> list2) {
        List<App> list = new ArrayList<>();
        if (list1.size() == 0) {
            return list;
        }

        // Membership uses List.contains, so App's equals decides it. Example: list1 [A, B, C] and
        // list2 [A, C] give [B]; if list2 also lacked C, the result would still be just [B].
        for (int i = 0; i < list1.size(); i++) {
            if (!list2.contains(list1.get(i))) {
                list.add(list1.get(i));
                break;
            }
        }
        return list;
    }

    public AppListManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    public void addApp(App app) {
        if (app != null && apps != null) {
            apps.add(app);
        }
    }

    /**
     * Drops every earlier listener and keeps only the given one; clear() also empties the old list
     * for anyone still holding it.
     */
    public void setAppListener(AppsLoadedListener container) {
        appListeners.clear();
        appListeners = new ArrayList<>();
        appListeners.add(container);
    }

    public void setItemListener(AppsRemovedListener container) {
        itemListeners.clear();
        itemListeners = new ArrayList<>();
        itemListeners.add(container);
    }

    /**
     * Matches on both the component's package and class name. Returns null for an intent without a
     * component, or for an app not in apps, which after a load leaves out hidden packages.
     */
    public App findApp(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            String pkg = intent.getComponent().getPackageName();
            String cls = intent.getComponent().getClassName();
            for (App app : apps) {
                if (app._className.equals(cls) && app._packageName.equals(pkg)) {
                    return app;
                }
            }
        }
        return null;
    }

    public App findAppForItem(Item item) {
        return findApp(item.getIntent());
    }

    // A pending task is left alone; a running one is cancelled and started again
    public void reload() {
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadAppsTask().execute();
            return;
        }

        if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(false) does not interrupt the running doInBackground, but the cancelled task
            // then runs onCancelled instead of onPostExecute, so its results are thrown away.
            loadTask.cancel(false);
            loadTask = new LoadAppsTask().execute();
            return;
        }
    }

    public void refresh() {
        reload();
    }

    public void dispatchAppsRemoved(List<App> removedApps) {
        // Removes through the iterator, so a listener can be dropped during the loop without a
        // ConcurrentModificationException.
        for (Iterator<AppsRemovedListener> iterator = itemListeners.iterator(); iterator.hasNext();) {
            if (iterator.next().onAppsRemoved(removedApps))
                iterator.remove();
        }
    }

    public void dispatchAppsLoaded(List<App> apps) {
        for (Iterator<AppsLoadedListener> iterator = appListeners.iterator(); iterator.hasNext();) {
            if (iterator.next().onAppsLoaded(apps))
                iterator.remove();
        }
    }

    public void removeApp(App app) {
        if (app != null && apps != null) {
            apps.remove(app);
        }
    }

    /**
     * onPreExecute creates result and all on the main thread before doInBackground fills them, and
     * onPostExecute reads them back; AsyncTask guarantees this order.
     */
    private class LoadAppsTask extends AsyncTask {
        private List<App> result;
        private List<App> all;

        @Override
        protected Object doInBackground(Object[] objects) {
            // Read once per load, before the loop. The items come from HomeActivity.itemStore and
            // are updated in place below.
            List hiddenPackages = AppSettings.create().getHiddenPackages(context);
            List<Item> items = HomeActivity.itemStore.getShortcutItems();

            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);

            Configuration config = new Configuration();
            config.locale = Locale.getDefault();

            for (ResolveInfo resolveInfo : resolveInfos) {
                App app = new App(context, packageManager, resolveInfo,
                        LauncherUtils.isSystemApp(resolveInfo.activityInfo.applicationInfo));

                app._icon = LauncherUtils.getAppIcon(context, app.getPackageName());

                boolean contain = false;
                int loc = 0;
                // Takes the first shortcut item with the same package name; when several
                // activities share one package, each of them updates that same item.
                for (int i=0; i < items.size(); i++){
                    if (app.getPackageName().equals(items.get(i)._packageName)) {
                        loc = i;
                        contain = true;
                        break;
                    }
                }

                if(contain) {
                    try {
                        Item item = items.get(loc);
                        String label = LauncherUtils.getAppLabel(context, item._packageName);
                        // An empty label leaves the item's existing label. The com.android.vending
                        // item's label is then overridden with a string resource.
                        if(!label.equals(""))
                            item.setLabel(label);
                        if(item._packageName.equals("com.android.vending"))
                            item.setLabel(context.getString(R.string.play_store));

                        Drawable icon = LauncherUtils.getAppIcon(context, app.getPackageName());
                        item.setIcon(icon);
                        HomeActivity.itemStore.saveItem(item);
                        app._icon = icon;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                all.add(app);
            }

            // Collator.getInstance uses the default locale, so labels are ordered by that locale's
            // rules rather than by plain char codes.
            Collections.sort(all, (a, b) -> compareByLabel(a, b));

            // An app is kept when no hidden package name equals its package name. Example: hidden
            // [com.a] with apps com.a and com.b gives result [com.b]; a null list keeps every app.
            if (hiddenPackages != null) {
                for (int i = 0; i < all.size(); i++) {
                    final Iterator iterator = hiddenPackages.iterator();
                    boolean hidden;

                    String pkg;
                    while (true) {
                        if (!iterator.hasNext()) {
                            hidden = false;
                            break;
                        }

                        pkg = (String) iterator.next();
                        if (all.get(i).getPackageName().equals(pkg)) {
                            hidden = true;
                            break;
                        }
                    }

                    if (!hidden) {
                        result.add(all.get(i));
                    }
                }
            } else {
                result.addAll(all);
            }

            return null;
        }

        private static int compareByLabel(App a, App b) {
            return Collator.getInstance().compare(a._label, b._label);
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after a cancel, so apps and allApps keep their
            // previous lists.
            result = null;
            all = null;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object object) {
            // Compares the previous visible list with the new one before apps is overwritten. On
            // the first load apps is empty, so nothing counts as removed.
            List<App> removedApps = firstMissingApp(apps, result);

            apps = result;
            // allApps gets every launchable app, hidden ones included.
            allApps = all;

            dispatchAppsLoaded(result);

            if (removedApps.size() > 0) {
                dispatchAppsRemoved(removedApps);
            }

            // Runs after both dispatches, so listeners see the new lists before any recreate.
            if (needsRecreate) {
                needsRecreate = false;
                if (HomeActivity.activityHolder.getActivity() != null) {
                    HomeActivity.activityHolder.getActivity().recreate();
                }
            }

            super.onPostExecute(object);
        }

        @Override
        protected void onPreExecute() {
            result = new ArrayList<>();
            all = new ArrayList<>();
            super.onPreExecute();
        }
    }
}
