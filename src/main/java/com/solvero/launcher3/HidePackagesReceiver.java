/*
 * Keeps a process-wide set of package names to hide and lets broadcasts edit it. The set starts
 * from a built-in array. loadBstData may replace it with a set serialized to a private file, and
 * every add or remove from a broadcast rewrites that file. isBstHiddenPkg answers lookups against
 * whichever set is current. loadBstData has to run before a broadcast arrives, since it sets the
 * file the writes go to.
 */
package com.solvero.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HidePackagesReceiver extends BroadcastReceiver {
    private final static String TAG =                               "HidePacakgesReceiver--" + "IntentReceiver";
    private static final String ACTION_BST_ADD_HIDE_PACKAGE =       "com.android.server.action.BST_ADD_HIDE_PACKAGE";
    private static final String ACTION_BST_REMOVE_HIDE_PACKAGE =    "com.android.server.action.BST_REMOVE_HIDE_PACKAGE";
    private static final boolean DBG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkgName = intent.getStringExtra("pkgName");

        // A blank or missing pkgName drops the broadcast before the action is checked, so neither
        // add nor remove runs.
        if(pkgName == null || pkgName.trim().length() == 0) {
            Log.w(TAG, "in BstIntentReceiver, data is not valid");
            return;
        }

        if(action.equals(ACTION_BST_ADD_HIDE_PACKAGE)) {
            addEntryInBstHiddenList(pkgName);
        }
        else if(action.equals(ACTION_BST_REMOVE_HIDE_PACKAGE)) {
            // Removing a name that is not in the set skips the write, so the file is rewritten
            // only when the set actually changes.
            if(mBstHiddenAppList != null && mBstHiddenAppList.contains(pkgName)) {
                mBstHiddenAppList.remove(pkgName);
                writeBstHiddenData();
            }
        }
    }

    /**
     * Adding a name already present leaves the set as it is, but the file is still rewritten.
     */
    private void addEntryInBstHiddenList(String pkgName) {
        mBstHiddenAppList.add(pkgName);
        writeBstHiddenData();
    }

    public static boolean isBstHiddenPkg(String pkgName) {
        // Null, empty or whitespace-only names count as not hidden; other names are matched
        // exactly and case-sensitively against the set.
        if(pkgName == null || pkgName.trim().length() <= 0) {
            return false;
        }

        if(mBstHiddenAppList.contains(pkgName)) {
            return true;
        }

        return false;
    }

    /**
     * Get hidden packages list
     */
    public static Set<String> mBstHiddenAppList = null;
    public static String[] dontShowPackagesBluestacks = new String[] {
            "tv.gamepop.home",
            "mpi.v23",
            "com.mirino.gamepophome",
            "com.android.vending",
            "com.google.android.gms",
            "com.google.android.gsf.login",
            "com.android.deskclock",
            "me.onemobile.android",
            "me.onemobile.lite.android",
            "android.rk.RockVideoPlayer.RockVideoPlayer",
            "com.mirino.chartapp",
            "com.mirino.setupapp",
            "com.android.gallery3d",
            "com.mirino.keymappingtool",
            "com.baidu.appsearch",
            "com.mirino.s2p"
    };

    static {
        // Runs once when the class loads, so lookups use the built-in list even if loadBstData
        // never runs.
        mBstHiddenAppList = new HashSet<String>(Arrays.asList(dontShowPackagesBluestacks));
    }

    private static File mBstSystemsFile = null;
    public static void loadBstData(Context context) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // The file field is set before the existence check, so later writes go to this path
            // even when no file existed yet and the built-in set stays in use.
            mBstSystemsFile = new File(context.getFilesDir(), ".bstdata.bin");
            if (!mBstSystemsFile.isFile()) {
                Log.d(TAG, "Bst System file is not present");
                return;
            }
            fis = new FileInputStream(mBstSystemsFile);
            ois = new ObjectInputStream(fis);
            // A successful read replaces the whole set, built-in names included; if the read or
            // cast fails, the previous set is kept.
            mBstHiddenAppList = (HashSet<String>) ois.readObject();
        } catch (Exception ex) {
            Log.w(TAG, "error in loading bst special package filename");
            ex.printStackTrace();
        } finally {
            try {
                if(ois != null) {
                    ois.close();
                }
                if(fis != null) {
                    fis.close();
                }
            }catch(Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    private static void writeBstHiddenData() {
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            // Opening a FileOutputStream truncates the file, so each call stores the full current
            // set.
            fos = new FileOutputStream(mBstSystemsFile);
            os = new ObjectOutputStream(fos);
            os.writeObject(mBstHiddenAppList);
        }
        catch(Exception ex) {
            Log.e(TAG, "Exception while trying to write in " + "BstData" + " file, data: " + mBstHiddenAppList);
            ex.printStackTrace();
        }
        finally {
            try {
                // Flushing before close pushes buffered serialized bytes to the file; fos is
                // closed here only when the object stream was created.
                if(os != null) {
                    os.flush();
                    os.close();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
