/*
 * Keeps the logged-in User in the static field user and mirrors every change to a private
 * SharedPreferences store as Gson JSON. onCreate reads the store once at start. setUser and
 * removeUser update memory and storage together, and getCurrentUser gives callers a User that is
 * never null.
 */
package com.renrora.art;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrora.art.main.login.models.User;
import com.renrora.my.App;

/**
 * The application: keeps the logged-in user, persisted as JSON in SharedPreferences.
 */
public class MyApp extends App {
    private static final String PREFS = "user";
    private static final String KEY = "user";

    /**
     * The logged-in user, or null. Read as the field: a static getUser() cannot sit beside the
     * framework's ContextWrapper.getUser().
     */
    public static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Nothing stored reads as null, and Gson turns that into a null user, so a fresh install
        // starts logged out.
        user = new Gson().fromJson(prefs().getString(KEY, null), User.class);
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Never null: an empty User when nobody is logged in. */
    public static User getCurrentUser() {
        // The empty User is new on each call and never stored, so changes made to it are lost.
        return user != null ? user : new User();
    }

    /** Keeps and stores the user; null clears it. */
    public static void setUser(User u) {
        user = u;
        if (u == null) {
            prefs().edit().remove(KEY).apply();
        } else {
            prefs().edit().putString(KEY, new Gson().toJson(u)).apply();
        }
    }

    public static void removeUser() {
        setUser(null);
    }
}
