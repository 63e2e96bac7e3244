/*
 * Static helpers for the configuration screen. They load and save the panel's app list as Gson
 * JSON in the activity's private SharedPreferences. They hold two boolean flags there, first
 * launch and context destroyed, and both read true until written. They also launch an app or fall
 * back to its store page, check whether a package is installed, and show strings and toasts.
 */
package com.samsung.uaedgelauncher.activity.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.AppsContainer;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.application.util.LocalizedApp;
import com.samsung.uaedgelauncher.model.application.wrapper.AppDataSerializableWrapper;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Private so the class is never instantiated.
     */
    private Util() {

    }

    public static String getStringLabel(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static void showToast(ConfigurationActivity context, int stringId) {
        Toast.makeText(context, context.getResources().getString(stringId), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Returns an empty list when nothing has been saved. Each saved entry is rebuilt through
     * AppDataManager from its package, name, icon id and category. Null entries stay null, so
     * every slot keeps its index.
     */
    public static List<AppData> getListOfAppsInPanel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = pref.getString(ConfigurationActivity.APPLICATIONS, null);

        List<AppData> list = new ArrayList<>();
        if (json != null) {
            AppDataManager appDataManager = new AppDataManager(context);

            AppsContainer appsContainer = new Gson().fromJson(json, AppsContainer.class);
            for (AppDataSerializableWrapper wrapper : appsContainer.getAppDatas()) {
                list.add(wrapper == null ? null :
                        appDataManager.createAppInCategory(new LocalizedApp(wrapper.getPackageName(),
                                wrapper.getAppName(), wrapper.getAppIconId()), wrapper.getCategory()));
            }
        }
        return list;
    }

    /**
     * Replaces the whole saved list with the Gson form of an AppsContainer. apply() writes
     * asynchronously.
     */
    public static void saveAppList(Context context, List<AppData> appsDataList) {
        SharedPreferences pref = context.getSharedPreferences(
                ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The put below, in this same editor, replaces this key.
        editor.remove(ConfigurationActivity.APPLICATIONS);

        Gson gson = new Gson(); // this is a way that you can convert Objects to JSON string
        String json = gson.toJson(new AppsContainer(appsDataList), AppsContainer.class);
        editor.putString(ConfigurationActivity.APPLICATIONS, json);
        editor.apply();
    }

    /**
     * Reads true until setAppFirstLaunch has stored a value.
     */
    public static boolean isAppFirstLaunch(Context context) {
        return context.getSharedPreferences
                (ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(ConfigurationActivity.IS_FIRST_LAUNCH, true);
    }

    public static void setAppFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences settings = context.getSharedPreferences(ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(ConfigurationActivity.IS_FIRST_LAUNCH);
        editor.putBoolean(ConfigurationActivity.IS_FIRST_LAUNCH, isFirstLaunch);
        editor.apply();
    }

    public static void setAppContextStatus(Context context, boolean isContextDestroyed) {
        SharedPreferences settings = context.getSharedPreferences(ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(ConfigurationActivity.IS_CONTEXT_DESTROYED);
        editor.putBoolean(ConfigurationActivity.IS_CONTEXT_DESTROYED, isContextDestroyed);
        editor.apply();
    }

    /**
     * Reads true when setAppContextStatus has never run.
     */
    public static boolean hasContextBeenDestroyed(Context context) {
        return context.getSharedPreferences
                (ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(ConfigurationActivity.IS_CONTEXT_DESTROYED, true);
    }

    /**
     * Tries the market: URI first. If no activity handles it, the same intent is retried with the
     * https store page. An ActivityNotFoundException from the retry is not caught.
     */
    public static void openAppStoreProductDetail(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is required when starting an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }


    /**
     * A null launch intent means the package isn't installed or has no launcher activity, so the
     * store page is opened instead.
     */
    public static void launchRequest(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openAppStoreProductDetail(context, packageName);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startActivity(intent);
        }

    }

    /**
     * A package counts as installed when the package manager finds it. NameNotFoundException means
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
