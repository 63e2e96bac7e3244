/*
 * Drives a second cocktail panel with fixed service icons and an entry for the app in
 * SAMSUNG_MEMBERS_PACKAGE. Each build inflates main_layout, shows the install badge only when that
 * package is missing, wires click broadcasts back to this provider and pushes the views to every
 * panel id through update. onReceive opens a service page for icon clicks, launches the app or its
 * store page for the app entry, and rebuilds the panel on package-change and locale broadcasts.
 */
package com.samsung.uaedgelauncher.provider;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;
import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.service.ServicesInfo;
import com.samsung.uaedgelauncher.receiver.PackageReceiver;

public class SinglePlusSamsungMembers extends SlookCocktailProvider
{
    public static final String SAMSUNG_MEMBERS_PACKAGE = "com.samsung.android.voc";
    private static final String ACTION_OPEN_SAMSUNG_MEMBERS_APP =
            "com.samsung.samsungmembers.provider.ACTION_OPEN_SAMSUNG_MEMBERS_APP";
    private static final String ACTION_ON_CLICK =
            "com.samsung.samsungmembers.provider.ACTION_ON_CLICK";
    public static final String ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS =
            "com.samsung.samsungmembers.provider.ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS";
    /**
     * Extra key under which each icon's click intent carries its service URL.
     */
    private static final String SERVICE_URL = "com.samsung.samsungmembers.provider.SERVICE_URL";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Icon actions are ACTION_ON_CLICK plus an index, such as ACTION_ON_CLICK + "3", so a
        // prefix match catches all of them before the exact-match switch.
        if (action.startsWith(ACTION_ON_CLICK)) {
            String url = intent.getStringExtra(SERVICE_URL);
            // Only a URL listed in ServicesInfo.urls is opened; an intent with any other URL is
            // ignored.
            if (isServiceUrl(url)) {
                openServicePage(url, context);
            }
        } else {
            switch (action) {
                case ACTION_OPEN_SAMSUNG_MEMBERS_APP: {
                    if (Util.isAppInstalled(context, SAMSUNG_MEMBERS_PACKAGE)) {
                        Util.launchRequest(context, SAMSUNG_MEMBERS_PACKAGE);
                    } else {
                        Util.openAppStoreProductDetail(context, SAMSUNG_MEMBERS_PACKAGE);
                    }
                    break;
                }
                case ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS: {
                    // A missing extra counts as not installed, which shows the install badge.
                    boolean isInstalled = intent.getBooleanExtra(PackageReceiver.INSTALL_EVENT, false);
                    // A new RemoteViews replaces the whole panel, so the click intents must be set
                    // again each time.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.main_layout);
                    remoteViews.setViewVisibility(R.id.imageViewInstall, isInstalled ? View.GONE : View.VISIBLE);
                    setIconsOnClickListeners(remoteViews, context);
                    update(context, null, null, remoteViews);
                    break;
                }
                case Intent.ACTION_LOCALE_CHANGED: {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.main_layout);
                    int[] textViewIds = new int[]{
                            R.id.textViewAppName1,
                            R.id.textViewAppName2,
                            R.id.textViewAppName3,
                            R.id.textViewAppName4,
                            R.id.textViewAppName5,
                            R.id.textViewAppName6,
                            R.id.textViewAppName7};
                    int[] serviceLabelIds = ServicesInfo.getServiceLabelIds();
                    // Walks the seven text views and reads the label at the same position in
                    // serviceLabelIds, which also has seven entries, so the view order must match
                    // the service order.
                    for (int index = 0; index < textViewIds.length; ++index) {
                        remoteViews.setTextViewText(textViewIds[index], Util.getStringLabel(context, serviceLabelIds[index]));
                    }
                    boolean isInstalled = Util.isAppInstalled(context, SAMSUNG_MEMBERS_PACKAGE);
                    remoteViews.setViewVisibility(R.id.imageViewInstall, isInstalled ? View.GONE : View.VISIBLE);
                    setIconsOnClickListeners(remoteViews, context);
                    update(context, null, null, remoteViews);
                    break;
                }
            }
        }
    }

    /**
     * A null manager means the ids are looked up for this provider class; if there are no ids,
     * nothing is pushed.
     */
    private void update(Context context, SlookCocktailManager cocktailManager,
                        int[] cocktailIds, RemoteViews remoteViews) {
        if (cocktailManager == null) {
            cocktailManager = SlookCocktailManager.getInstance(context);
            cocktailIds = cocktailManager.getCocktailIds(new ComponentName(context, SinglePlusSamsungMembers.class));
        }
        if (cocktailIds != null) {
            for (int cocktailId : cocktailIds) {
                cocktailManager.updateCocktail(cocktailId, remoteViews);
            }
        }
    }

    @Override
    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
        updatePanel(context, cocktailManager, cocktailIds);
    }

    /**
     * Sets only the badge and click intents, leaving the text labels as the layout defines them.
     */
    private void updatePanel(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.main_layout);
        boolean isInstalled = Util.isAppInstalled(context, SAMSUNG_MEMBERS_PACKAGE);
        remoteViews.setViewVisibility(R.id.imageViewInstall, isInstalled ? View.GONE : View.VISIBLE);
        setIconsOnClickListeners(remoteViews, context);
        update(context, cocktailManager, cocktailIds, remoteViews);
    }

    private void setIconsOnClickListeners(RemoteViews remoteViews, Context context) {
        int[] imageViewIds = new int[]{
                R.id.imageViewAppIcon1,
                R.id.imageViewAppIcon2,
                R.id.imageViewAppIcon3,
                R.id.imageViewAppIcon4,
                R.id.imageViewAppIcon5,
                R.id.imageViewAppIcon6,
                R.id.imageViewAppIcon7};
        // Bounded by the shorter of the two arrays: with 7 views and 7 URLs all icons are wired,
        // but if urls held 5 entries, icons 6 and 7 would get no click intent.
        for (int index = 0; index < Math.min(imageViewIds.length, ServicesInfo.SERVICES_NUMBER); ++index) {
            Intent intent = new Intent(context, SinglePlusSamsungMembers.class);
            // a distinct action per icon keeps the pending intents from replacing each other
            intent.setAction(ACTION_ON_CLICK + index);
            intent.putExtra(SERVICE_URL, ServicesInfo.urls[index]);
            remoteViews.setOnClickPendingIntent(imageViewIds[index],
                    PendingIntent.getBroadcast(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The app entry uses one fixed action, separate from the indexed icon actions.
        Intent intent = new Intent(context, SinglePlusSamsungMembers.class);
        intent.setAction(ACTION_OPEN_SAMSUNG_MEMBERS_APP);
        remoteViews.setOnClickPendingIntent(R.id.relativeLayoutSamsungApp, PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Requires an exact string match; a null URL is rejected.
     */
    private boolean isServiceUrl(String url) {
        if (url == null) {
            return false;
        }
        for (String serviceUrl : ServicesInfo.urls) {
            if (serviceUrl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    private void openServicePage(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed to start an activity from a receiver; REORDER_TO_FRONT brings an
        // existing matching activity forward instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Starts nothing when no installed app handles the URL, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
