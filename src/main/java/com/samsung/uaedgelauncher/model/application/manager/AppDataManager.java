/*
 * Builds AppData entries from the package manager and the static LocalizedAppInfo tables.
 * createAppInCategory resolves one table entry, using the installed package's icon and label when
 * they can be found and the bundled icon and stored name otherwise. Each category list maps one
 * table through createAppInCategory. createInstalledAppsList covers launcher activities whose
 * packages are not matched in the localized list, and createInitialAppList builds the fixed
 * ten-entry first-launch list. Every icon passes through getBitmap.
 */
package com.samsung.uaedgelauncher.model.application.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.util.LocalizedApp;
import com.samsung.uaedgelauncher.model.application.util.LocalizedAppInfo;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

import java.util.ArrayList;
import java.util.List;

public class AppDataManager implements IAppDataManager {

    /**
     * Used to reach the package manager and resources, and for the Util install checks.
     */
    private Context context;

    public AppDataManager(Context context) {
        this.context = context;
    }

    @Override
    public AppData createAppData(Bitmap appIcon, String appName, String packageName,
                                 int appIconId, boolean isInstalled, CategoryName category) {
        AppData appData = new AppData();

        appData.fillItemGeneralInfo(appName, packageName);
        appData.setIsInstalled(isInstalled);
        appData.setAppIcon(appIcon);
        appData.setAppIconId(appIconId);
        appData.setCategory(category);

        return appData;
    }

    @Override
    public AppData createEmptyAppData() {
        // The placeholder has the add-app icon, a blank name, no package and is marked installed,
        // so no install badge shows.
        return createAppData(getBitmap(context.getDrawable(R.drawable.add_app)), "", null, 0, true, null);
    }

    @Override
    public AppData createAppInCategory(LocalizedApp localizedApp, CategoryName category) {
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        // If the package is missing, the icon falls back to the bundled resource.
        try {
            icon = pm.getApplicationIcon(localizedApp.packageName);
        } catch (PackageManager.NameNotFoundException nnfe) {
            icon = context.getResources().getDrawable(localizedApp.appIconId, null);
        }
        String appName = loadAppLabel(pm, localizedApp.packageName);
        // loadAppLabel returns null when the package is not found, so the stored localized name is
        // used instead.
        if (appName == null) {
            appName = localizedApp.appName;
        }
        // An entry without a package counts as installed, which keeps the install badge hidden.
        boolean installed = true;
        if (localizedApp.packageName != null) {
            installed = Util.isAppInstalled(context, localizedApp.packageName);
        }
        return createAppData(
                getBitmap(icon), appName, localizedApp.packageName, localizedApp.appIconId, installed, category);
    }

    @Override
    public String loadAppLabel(PackageManager pm, String packageName) {
        String appName = null;
        try {
            // Concatenating with an empty string turns the loaded CharSequence label into a
            // String.
            appName = "" + pm.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            //nothing to do
        }
        return appName;
    }

    private List<AppData> createCategoryAppsList(LocalizedApp[] localizedApps, CategoryName category) {
        List<AppData> appsList = new ArrayList<>();

        // Produces one entry per table element, in table order.
        for (LocalizedApp localizedApp : localizedApps) {
            appsList.add(createAppInCategory(localizedApp, category));
        }
        return appsList;
    }

    @Override
    public List<AppData> createTransportAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.transportPackages, CategoryName.TRANSPORT);
    }

    @Override
    public List<AppData> createDeliveryAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.foodPackages, CategoryName.FOOD);
    }

    @Override
    public List<AppData> createFinanceAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.financePackages, CategoryName.FINANCE);
    }

    @Override
    public List<AppData> createEntertainmentAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.entertainmentPackages, CategoryName.ENTERTAINMENT);
    }

    public List<AppData> createSocialAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.socialPackages, CategoryName.SOCIAL);
    }

    public List<AppData> createSportAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.sportPackages, CategoryName.SPORT);
    }

    public List<AppData> createNewsAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.newsPackages, CategoryName.NEWS);
    }

    public List<AppData> createConnectionAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.connectionPackages, CategoryName.CONNECTION);
    }

    public List<AppData> createAutoAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.autoPackages, CategoryName.AUTO);
    }

    public List<AppData> createShoppingAppsList() {
        return createCategoryAppsList(LocalizedAppInfo.shoppingPackages, CategoryName.SHOPPING);
    }

    @SuppressWarnings("deprecation")
    @Override
    public List<AppData> createInstalledAppsList() {
        List<AppData> result = new ArrayList<>();
        List<ResolveInfo> foundActivities = resolveAvailableActivities();
        PackageManager pm = context.getPackageManager();
        // Each launcher activity yields one ResolveInfo, so a package with two launcher activities
        // is processed twice.
        for (ResolveInfo ri : foundActivities) {
            ActivityInfo activity = ri.activityInfo;
            String packageName = activity.packageName;
            // The lookup key is built from the package alone. Whether it matches a localized entry
            // depends on LocalizedApp's equals, and matched packages are skipped here.
            if (LocalizedAppInfo.localizedAppsList.contains(new LocalizedApp(packageName, null, 0))) {
                continue;
            }

            String appName = "" + activity.loadLabel(pm);
            try {
                result.add(
                        createAppData(
                                getBitmap(pm.getApplicationIcon(packageName)),
                                appName,
                                packageName,
                                0,
                                Util.isAppInstalled(context, packageName),
                                CategoryName.OTHER));
            } catch (PackageManager.NameNotFoundException nnfe) {
                // The slot is kept as null, which the list consumers treat as an empty slot.
                result.add(null);
            }
        }
        return result;
    }

    @Override
    public AppData changeAppIcon(AppData appData) {
        String packageName = appData.getPackageName();
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // The fallback uses the stored icon resource id, which is 0 for entries built by
            // createInstalledAppsList.
            icon = context.getResources().getDrawable(appData.getAppIconId(), null);
        }
        appData.setAppIcon(getBitmap(icon));
        return appData;
    }

    @SuppressWarnings("deprecation")
    private List<ResolveInfo> resolveAvailableActivities() {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // MATCH_ALL asks the platform not to filter the query results.
        return pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);
    }

    private Bitmap getBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the first nine entries of initialAppPackages, so that table must hold at least nine.
     * The result has ten entries: index 0 is TRANSPORT, indexes 1 to 4 are FINANCE, then OTHER,
     * TRANSPORT, AUTO and FOOD, and a placeholder comes last.
     */
    public List<AppData> createInitialAppList() {
        List<AppData> list = new ArrayList<>();

        LocalizedApp[] localizedApps = LocalizedAppInfo.initialAppPackages;
        int packIndex = 0;
        list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.TRANSPORT));
        // i runs from 1 to 4, adding four finance entries.
        for (int i = 1; i < 5; i++) {
            list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.FINANCE));
        }
        list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.OTHER));
        list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.TRANSPORT));
        list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.AUTO));
        list.add(createAppInCategory(localizedApps[packIndex++], CategoryName.FOOD));
        list.add(createEmptyAppData());
        return list;
    }
}
