/*
 * Creates the ad widget through the app widget manager shadow and checks its four icon slots and
 * its tap target. Each slot's bitmap is as wide as the configured icon size in pixels. Tapping the
 * third slot starts `EnterActivity` with the slot's zero-based number, and that activity in turn
 * starts `HomeActivity`.
 */
package com.solvero.launcher3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.launcher.AppSettings;
import app.launcher.LauncherUtils;

import com.mirino.launcher.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherAdWidgetProviderTest {

    @Test
    public void widgetShowsFourSlotsAndASlotTapStartsTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(LauncherAdWidgetProvider.class, R.layout.ad_layout_cling));

        // The configured icon size is in dp, so it is converted to pixels before comparing bitmap
        // widths.
        int iconSize = LauncherUtils.dpToPx(AppSettings.get().getIconSize());
        for (int id : new int[]{R.id.iv_ad1, R.id.iv_ad2, R.id.iv_ad3, R.id.iv_ad4}) {
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable();
            assertEquals(iconSize, icon.getBitmap().getWidth());
        }

        widget.findViewById(R.id.ad3).performClick();
        Intent slot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), slot.getComponent().getClassName());
        // `ad3` is the third slot, yet `AD_NUMBER` is 2, so slots are numbered from zero.
        assertEquals(2, slot.getIntExtra("AD_NUMBER", -1));

        // The intent from the tap is used to build `EnterActivity`, which only needs to reach
        // `create` to start the home screen.
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, slot).create().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }
}
