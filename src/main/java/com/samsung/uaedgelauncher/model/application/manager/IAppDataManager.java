/*
 * Defines how AppData entries are built: a raw or placeholder entry, a localized app placed in a
 * category, label lookup, per-category and installed-app lists, and an icon reload. AppDataManager
 * also offers lists not declared here.
 */
package com.samsung.uaedgelauncher.model.application.manager;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.util.LocalizedApp;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

import java.util.List;

public interface IAppDataManager {

    AppData createAppData(Bitmap appIcon, String appName, String packageName, int appIconId, boolean isInstalled, CategoryName category);

    AppData createEmptyAppData();

    AppData createAppInCategory(LocalizedApp localizedApp, CategoryName category);

    String loadAppLabel(PackageManager pm, String packageName);

    List<AppData> createTransportAppsList();

    List<AppData> createDeliveryAppsList();

    List<AppData> createFinanceAppsList();

    List<AppData> createEntertainmentAppsList();

    List<AppData> createInstalledAppsList();

    /**
     * In AppDataManager this replaces the icon on the given instance and returns that same
     * instance.
     */
    AppData changeAppIcon(AppData appData);

}
