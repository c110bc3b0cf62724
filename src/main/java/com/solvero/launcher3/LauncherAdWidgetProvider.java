/*
 * Drives a home-screen widget with four tappable ad slots. onUpdate builds one RemoteViews with
 * default icons and text sizes, then keeps it, the widget manager and the widget ids in static
 * fields. updateAd later edits one slot in that shared RemoteViews and pushes it to every cached
 * widget id. Each slot's tap opens EnterActivity with the slot number, which is how a tap reaches
 * the launcher. updateAd has no effect until onUpdate has run in the same process.
 */
package com.solvero.launcher3;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.launcher.AppSettings;
import app.launcher.LauncherUtils;

public class LauncherAdWidgetProvider extends AppWidgetProvider
{
    public void onUpdate(Context context , AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // These are cached so updateAd can push changes outside an onUpdate call; a later onUpdate
        // replaces them, including the views, which resets any slot that updateAd had filled.
        LauncherAdWidgetProvider.widgetManager = appWidgetManager;
        LauncherAdWidgetProvider.ids = appWidgetIds;
        LauncherAdWidgetProvider.views = buildUpdate(context);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++)
        {
            int appWidgetId = appWidgetIds[i];
            // Every id gets the same RemoteViews object, so all widget instances show identical
            // content.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    static RemoteViews buildUpdate(Context context)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ad_layout_cling);

        // Slot numbers 0 to 3 map to ad1 through ad4; the same number is later used by updateAd to
        // find the slot.
        views.setOnClickPendingIntent(R.id.ad1, getPendingIntent(context, 0));
        views.setOnClickPendingIntent(R.id.ad2, getPendingIntent(context, 1));
        views.setOnClickPendingIntent(R.id.ad3, getPendingIntent(context, 2));
        views.setOnClickPendingIntent(R.id.ad4, getPendingIntent(context, 3));

        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_home);

        // The size is computed once and reused, including by updateAd, so a change to the icon
        // size setting after the first build is not picked up while the process lives.
        if (size == 0)
        {
            size = getIconSize(context);
        }

        views.setImageViewBitmap(R.id.iv_ad1, Bitmap.createScaledBitmap(defaultIcon, size, size, false));
        views.setImageViewBitmap(R.id.iv_ad2, Bitmap.createScaledBitmap(defaultIcon, size, size, false));
        views.setImageViewBitmap(R.id.iv_ad3, Bitmap.createScaledBitmap(defaultIcon, size, size, false));
        views.setImageViewBitmap(R.id.iv_ad4, Bitmap.createScaledBitmap(defaultIcon, size, size, false));

        // Labels use the launcher's text size setting, interpreted in sp units.
        views.setTextViewTextSize(R.id.tv_ad1, TypedValue.COMPLEX_UNIT_SP, AppSettings.get().getTextSize());
        views.setTextViewTextSize(R.id.tv_ad2, TypedValue.COMPLEX_UNIT_SP, AppSettings.get().getTextSize());
        views.setTextViewTextSize(R.id.tv_ad3, TypedValue.COMPLEX_UNIT_SP, AppSettings.get().getTextSize());
        views.setTextViewTextSize(R.id.tv_ad4, TypedValue.COMPLEX_UNIT_SP, AppSettings.get().getTextSize());

        return views;
    }

    private static PendingIntent getPendingIntent(Context context, int ad_number)
    {
        Intent intent = new Intent(context, EnterActivity.class);
        intent.putExtra("AD_NUMBER", ad_number);
        // a distinct request code per ad keeps each slot's extras apart
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ad_number, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    private static int getIconSize(Context context)
    {
        // the launcher's own icon size, in pixels
        return LauncherUtils.dpToPx(AppSettings.get().getIconSize());
    }

    private static RemoteViews views;
    private static int[] ids;
    private static AppWidgetManager widgetManager;
    private static int size;

    public static void updateAd(Context context, Intent intent)
    {
        intent.getExtras();
        Bitmap icon = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent actualintent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        // Only 0 to 3 map to view ids; any other value, including the MAX_VALUE default for a
        // missing extra, leaves the three ids at MIN_VALUE.
        int ad = intent.getIntExtra("AD_NUMBER", Integer.MAX_VALUE);

        int ad_id = Integer.MIN_VALUE;
        int ad_iv_id = Integer.MIN_VALUE;
        int ad_tv_id = Integer.MIN_VALUE;

        if (ad == 0)
        {
            ad_id = R.id.ad1;
            ad_iv_id = R.id.iv_ad1;
            ad_tv_id = R.id.tv_ad1;
        }
        else if (ad == 1)
        {
            ad_id = R.id.ad2;
            ad_iv_id = R.id.iv_ad2;
            ad_tv_id = R.id.tv_ad2;
        }
        else if (ad == 2)
        {
            ad_id = R.id.ad3;
            ad_iv_id = R.id.iv_ad3;
            ad_tv_id = R.id.tv_ad3;
        }
        else if (ad == 3)
        {
            ad_id = R.id.ad4;
            ad_iv_id = R.id.iv_ad4;
            ad_tv_id = R.id.tv_ad4;
        }

        if(LauncherAdWidgetProvider.views != null)
        {
            // The click is rebuilt with the slot number as request code, just as buildUpdate does,
            // so it resolves to that slot's PendingIntent.
            LauncherAdWidgetProvider.views.setOnClickPendingIntent(ad_id, LauncherAdWidgetProvider.getPendingIntent(context, ad));
            // Scaled to the size cached by buildUpdate, so a new icon matches the size of the
            // defaults.
            LauncherAdWidgetProvider.views.setImageViewBitmap(ad_iv_id, Bitmap.createScaledBitmap(icon, size, size, false));
            LauncherAdWidgetProvider.views.setTextViewText(ad_tv_id, name);

            // ids is set together with views in onUpdate, so it is non-null whenever this block
            // runs.
            final int N = LauncherAdWidgetProvider.ids.length;
            for (int i = 0; i < N; i++)
            {
                int appWidgetId = LauncherAdWidgetProvider.ids[i];
                LauncherAdWidgetProvider.widgetManager.updateAppWidget(appWidgetId, LauncherAdWidgetProvider.views);
            }
        }
    }
}
