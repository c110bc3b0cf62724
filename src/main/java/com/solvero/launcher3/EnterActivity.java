/*
 * Entry screen opened from a widget ad slot: it stores which slot was tapped in two static fields
 * and then starts HomeActivity, which can read them.
 */
package com.solvero.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirino.launcher.activity.HomeActivity;

public class EnterActivity extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout);

        Intent intent = getIntent();
        // MIN_VALUE marks a launch without a slot number, which leaves both static fields
        // untouched.
        int listItem = intent.getIntExtra("AD_NUMBER", Integer.MIN_VALUE);

        if (listItem != Integer.MIN_VALUE)
        {
            isAd = true;
            EnterActivity.listItem = listItem;
            Intent in = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(in);
        }

    }

    public static boolean isAd = false;
    public static int listItem = Integer.MIN_VALUE;
}
