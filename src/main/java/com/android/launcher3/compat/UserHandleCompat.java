/*
 * Wraps a platform UserHandle so the launcher can treat users the same way across releases. On
 * KitKat and later, myUserHandle wraps the current process user, and equality, hashing and
 * toString delegate to it. Before KitKat the wrapper holds no user: every instance equals every
 * other, hashes to 0 and prints as an empty string.
 */
package com.android.launcher3.compat;

import android.content.Intent;
import android.os.UserHandle;

import com.android.launcher3.Utilities;

/**
 * Compat library for UserHandle
 */
public class UserHandleCompat {
    private UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    /**
     * Used only before KitKat, leaving mUser null.
     */
    private UserHandleCompat() {
    }

    public static UserHandleCompat myUserHandle() {
        return Utilities.ATLEAST_KITKAT
                ? new UserHandleCompat(android.os.Process.myUserHandle())
                : new UserHandleCompat();
    }

    /**
     * Returns null for a null user rather than wrapping it.
     */
    public static UserHandleCompat fromUser(UserHandle user) {
        if (user == null) {
            return null;
        }
        return new UserHandleCompat(user);
    }

    @Override
    public String toString() {
        if (Utilities.ATLEAST_KITKAT) {
            return mUser.toString();
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserHandleCompat)) {
            return false;
        }
        if (Utilities.ATLEAST_KITKAT) {
            return mUser.equals(((UserHandleCompat) obj).mUser);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return Utilities.ATLEAST_KITKAT ? mUser.hashCode() : 0;
    }

    /**
     * Add to an existing {@link Intent} to package the UserHandle as an extra.
     */
    public void addToIntent(Intent intent, String key) {
        // Adds nothing below Lollipop MR1 or when no user is held, so the receiver must cope with
        // a missing extra.
        if (Utilities.ATLEAST_LOLLIPOP_MR1 && mUser != null) {
            intent.putExtra(key, mUser);
        }
    }

    /**
     * Returns the internal UserHandle object.
     */
    public UserHandle getUser() {
        return mUser;
    }
}
