/*
 * Drives a cocktail panel that lists the apps saved for it. createPanel picks a layout by the
 * theme index stored in shared preferences, applies pattern images, binds the list to
 * ListViewService, attaches click intents and pushes the views to every cocktail id of this
 * provider. onEnabled registers this provider and a PackageReceiver at runtime so it also gets
 * theme, data, package and locale broadcasts, and onVisibilityChanged re-registers them when Util
 * reports the app context was destroyed. onReceive decodes clicks and broadcasts, updates the
 * saved app list through Util where needed, and rebuilds the panel.
 */
package com.samsung.uaedgelauncher.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;
import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.activity.configuration.panelpreview.PanelPreview;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.application.util.ParcelableUtil;
import com.samsung.uaedgelauncher.receiver.PackageReceiver;
import com.samsung.uaedgelauncher.service.ListViewService;

import java.util.List;

public class SinglePlusProvider extends SlookCocktailProvider
{
    public static final String LIST_VIEW_ONCLICK_ACTION = "com.samsung.uaedgelauncher.provider.COCKTAIL_LIST_ADAPTER_ITEM_CLICK";
    public static final String EMPTY_LIST_ON_CLICK = "com.samsung.uaedgelauncher.provider.EMPTY_LIST_ON_CLICK";
    public static final String DATA_SET_CHANGED = "com.samsung.uaedgelauncher.provider.DATA_SET_CHANGED";

    /**
     * Compared with the visibility passed to onVisibilityChanged; only this value triggers a data
     * refresh.
     */
    private static final int VISIBLE = 1;

    /**
     * Pattern image slots used by the layout for theme indices 0 and 1; changeTheme fills them in
     * order from the theme's pattern array.
     */
    private static final int[] imageViewDefaultPatternIds =
            new int[]{R.id.imageViewPattern1, R.id.imageViewPattern2};

    /**
     * Null until registerPackageReceiver runs on this instance; unregisterReceiver skips null.
     */
    private PackageReceiver packageReceiver;

    @Override
    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
        // Uses the manager and ids the framework supplies and passes false, so views are replaced
        // without asking the list to reload its data.
        createPanel(context, cocktailManager, cocktailIds, false);
    }

    @Override
    public void onVisibilityChanged(Context context, int cocktailId, int visibility)
    {
        // After a destroyed app context, the panel is rebuilt, the flag is reset, and both
        // receivers are unregistered (errors ignored) and then registered again so the runtime
        // broadcasts keep arriving. If the panel is also visible, the block below rebuilds it a
        // second time.
        if (Util.hasContextBeenDestroyed(context.getApplicationContext())) {
            createPanel(context, null, null, true);
            Util.setAppContextStatus(context.getApplicationContext(), false);
            unregisterReceiver(context.getApplicationContext(), this);
            unregisterReceiver(context.getApplicationContext(), packageReceiver);
            registerPackageReceiver(context.getApplicationContext());
            registerSinglePlusProvider(context.getApplicationContext());
        }
        if (visibility == VISIBLE) {
            createPanel(context, null, null, true);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Registers on the application context because a receiver's own context cannot register
        // receivers, and the registration must outlive this call.
        registerPackageReceiver(context.getApplicationContext());
        registerSinglePlusProvider(context.getApplicationContext());
    }

    @Override
    public void onDisabled(Context context) {
        // A receiver that was never registered makes unregisterReceiver throw internally, and that
        // error is swallowed there.
        unregisterReceiver(context, this);
        unregisterReceiver(context, packageReceiver);
    }

    private void registerPackageReceiver(Context context) {
        // Creates a new instance each time and overwrites the field, so any earlier instance must
        // be unregistered first, as onVisibilityChanged does.
        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry a package: data URI, so the filter matches them
        // only with this scheme.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    private void registerSinglePlusProvider(Context context) {
        // These actions reach onReceive only through this runtime registration on the application
        // context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PanelPreview.CHANGE_THEME);
        filter.addAction(SinglePlusProvider.DATA_SET_CHANGED);
        filter.addAction(ConfigurationActivity.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(this, filter);
    }

    private void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver)
    {
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The base provider sees every intent first; the switch below then handles only its listed
        // actions and ignores all others.
        super.onReceive(context, intent);

        String action = intent.getAction();
        // AppData travels as marshalled bytes keyed by its canonical class name and is rebuilt
        // through its CREATOR; without the extra, appData stays null.
        byte[] packedAppData = intent.getByteArrayExtra(AppData.class.getCanonicalName());
        AppData appData = null;
        if (packedAppData != null) {
            appData = ParcelableUtil.createParcelable(packedAppData, AppData.CREATOR);
        }

        if (action != null) {
            switch (action) {
                // Row clicks use the template from setItemOnClickListener, so appData is expected
                // to come from the row's fill-in extras. A row without a package name opens
                // configuration, an installed app is launched, and any other app opens its store
                // page.
                case LIST_VIEW_ONCLICK_ACTION: {
                    String packageName = appData.getPackageName();
                    if (packageName != null) {
                        if(appData.isInstalled()) {
                            Util.launchRequest(context, packageName);
                        } else {
                            Util.openAppStoreProductDetail(context, packageName);
                        }
                    } else {
                        startConfigurationActivity(context, ConfigurationActivity.class);
                    }
                    break;
                }
                case EMPTY_LIST_ON_CLICK: {
                    startConfigurationActivity(context, ConfigurationActivity.class);
                    break;
                }
                case DATA_SET_CHANGED: {
                    createPanel(context, null, null, true);
                    break;
                }

                // Updates only the first saved app whose package equals the "package" extra,
                // keeping its old value when INSTALL_EVENT is absent. The list is saved and the
                // panel refreshed even when nothing matched.
                case ConfigurationActivity.ACTION_PACKAGE_CHANGED: {
                    List<AppData> appList = Util.getListOfAppsInPanel(context);
                    String packageName = intent.getStringExtra("package");
                    for (int index = 0; index < appList.size(); ++index) {
                        AppData oldAppData = appList.get(index);
                        if (oldAppData != null && oldAppData.getPackageName() != null &&
                                oldAppData.getPackageName().equals(packageName)) {
                            oldAppData.setIsInstalled(intent.getBooleanExtra(
                                    PackageReceiver.INSTALL_EVENT, oldAppData.isInstalled()));
                            break;
                        }
                    }
                    Util.saveAppList(context, appList);
                    createPanel(context, null, null, true);
                    break;
                }

                case PanelPreview.CHANGE_THEME: {
                    // Only the layout and patterns change here, so the list is not told to reload
                    // its data.
                    createPanel(context, null, null, false);
                    break;
                }
                // Reloads each saved app's label for the new locale; a null label keeps the old
                // name. The list is saved before the refresh so the rows read the new names.
                case Intent.ACTION_LOCALE_CHANGED: {
                    AppDataManager appDataManager = new AppDataManager(context);
                    List<AppData> appList = Util.getListOfAppsInPanel(context);
                    PackageManager pm = context.getPackageManager();
                    for (int index = 0; index < appList.size(); ++index)
                    {
                        AppData oldAppData = appList.get(index);
                        if (oldAppData != null)
                        {
                            String label = appDataManager.loadAppLabel(pm, oldAppData.getPackageName());
                            if ( label != null) {
                                oldAppData.setAppName(label);
                            }
                        }
                    }
                    Util.saveAppList(context, appList);
                    createPanel(context, null, null, true);
                    break;
                }
            }
        }
    }

    private RemoteViews getCurrentModeRemoteViews(Context context) {

        RemoteViews rv = null;

        // Theme indices 0 and 1 share one layout, while 2 and 3 each have their own; any other
        // index leaves rv null.
        switch (readThemeId(context)) {
            case 0:
            case 1:
                rv = new RemoteViews(context.getPackageName(), R.layout.edge_single_plus_01);
                break;
            case 2:
                rv = new RemoteViews(context.getPackageName(), R.layout.edge_single_plus_2);
                break;
            case 3:
                rv = new RemoteViews(context.getPackageName(), R.layout.edge_single_plus_3);
                break;
        }
        return rv;
    }

    private int readThemeId(Context context) {
        SharedPreferences sharedPreference =
                context.getApplicationContext().getSharedPreferences(
                        ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Falls back to theme 0 when no index has been saved.
        return sharedPreference.getInt(PanelPreview.THEME_INDX, 0);
    }

    /**
     * Looks up the stored index in PanelPreview.themes, so it must be a valid position there. Only
     * themes 0 and 1 get pattern images set.
     */
    private void changeTheme(RemoteViews rv, Context context) {
        int indxOfTheme = readThemeId(context);
        int[] currentThemePatterns = PanelPreview.themes.get(indxOfTheme).getThemePatterns();
        if (currentThemePatterns == null) {
            return;
        }
        switch (indxOfTheme) {
            case 0:
            case 1: {
                int indx = 0;
                for (int imageViewId : imageViewDefaultPatternIds) {
                    // Stops at the shorter array: a theme with one pattern sets only
                    // imageViewPattern1, and with three patterns only the first two are used.
                    if (indx >= currentThemePatterns.length ||
                        indx >= imageViewDefaultPatternIds.length) {
                        break;
                    }
                    rv.setImageViewResource(imageViewId, currentThemePatterns[indx++]);
                }
                break;
            }
        }
    }

    /**
     * With a null manager it looks up the manager and this provider's ids itself, which lets
     * broadcast handlers pass nulls. One RemoteViews is built and shared by all ids. When
     * isRefreshData is true, each panel's list is also told to reload.
     */
    public void createPanel(Context context, SlookCocktailManager cocktailManager,
                            int[] cocktailIds, boolean isRefreshData)
    {
        if (cocktailManager == null) {
            cocktailManager = SlookCocktailManager.getInstance(context);
            cocktailIds = cocktailManager.getCocktailIds(new ComponentName(context, SinglePlusProvider.class));
        }
        RemoteViews rv = getCurrentModeRemoteViews(context);
        changeTheme(rv, context);
        // Only the first id goes into the adapter intent; with no ids it is null and the extra is
        // left out.
        Integer firstCocktailId = cocktailIds != null && cocktailIds.length > 0 ? cocktailIds[0] : null;
        setListViewAdapter(rv, context, firstCocktailId);
        setItemOnClickListener(rv, context);

        if (cocktailIds != null) {
            for (int cocktailId : cocktailIds) {
                if (isRefreshData) {
                    // The data-change notice is sent before the new views are applied, for each
                    // id.
                    cocktailManager.notifyCocktailViewDataChanged(cocktailId, R.id.listViewAppList);
                }
                cocktailManager.updateCocktail(cocktailId, rv);
            }
        }
    }

    private void setItemOnClickListener(RemoteViews rv, Context context) {
        // The empty view shows while the list has no items, and tapping it opens configuration.
        rv.setEmptyView(R.id.listViewAppList, R.id.emptyList);
        rv.setOnClickPendingIntent(R.id.emptyList,
                getPendingIntent(context, EMPTY_LIST_ON_CLICK, null));
        // The template carries no AppData; each row's fill-in intent adds its own extras before
        // the broadcast is sent.
        rv.setPendingIntentTemplate(R.id.listViewAppList,
                getPendingIntent(context, LIST_VIEW_ONCLICK_ACTION, null));
    }

    private void setListViewAdapter(RemoteViews rv, Context context, Integer cocktailId) {
        rv.setRemoteAdapter(R.id.listViewAppList, getListAdapterIntent(context, cocktailId));
    }

    private Intent getListAdapterIntent(Context context, Integer cocktailId) {
        Intent intent = new Intent(context, ListViewService.class);
        if (cocktailId != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, cocktailId);
        }
        // Uses the intent's own URI as its data so that intents differing only in extras compare
        // unequal; filterEquals ignores extras, so adapters for different cocktail ids could
        // otherwise be treated as one.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    private PendingIntent getPendingIntent(Context context, String itemOnClickAction, AppData appData)
    {
        Intent intent = new Intent(context, SinglePlusProvider.class);
        intent.setAction(itemOnClickAction);
        if (appData != null) {
            intent.putExtra(AppData.class.getCanonicalName(), appData);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents with the same action share one
        // PendingIntent whose extras are replaced by the latest call; the two actions used here
        // keep two separate ones.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void startConfigurationActivity(Context context, Class<?> cls) {
        Intent intent = prepareStartedIntent(context, cls);
        context.startActivity(intent);
    }

    private Intent prepareStartedIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP brings
        // an existing configuration instance to the top instead of stacking a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }
}
