/*
 * Turns the host's broadcasts into callbacks a panel overrides, storing in SlookCocktailManager
 * the ids each update names for this provider. Here the callbacks have empty bodies, and any other
 * action is ignored.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the edge-screen SDK's panel provider: the phone's edge screen (the host) is not
 * here. It turns the host's broadcasts into the callbacks a panel overrides, and records in
 * SlookCocktailManager the panel ids each update names for this provider.
 */
public class SlookCocktailProvider extends BroadcastReceiver {
    public static final String ACTION_UPDATE = "com.samsung.android.sdk.look.cocktailbar.action.UPDATE";
    public static final String ACTION_ENABLED = "com.samsung.android.sdk.look.cocktailbar.action.ENABLED";
    public static final String ACTION_DISABLED = "com.samsung.android.sdk.look.cocktailbar.action.DISABLED";
    public static final String ACTION_VISIBILITY_CHANGED =
            "com.samsung.android.sdk.look.cocktailbar.action.VISIBILITY_CHANGED";
    public static final String EXTRA_COCKTAIL_IDS = "cocktailIds";
    public static final String EXTRA_COCKTAIL_ID = "cocktailId";
    public static final String EXTRA_VISIBILITY = "visibility";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_UPDATE.equals(action)) {
            int[] cocktailIds = intent.getIntArrayExtra(EXTRA_COCKTAIL_IDS);
            SlookCocktailManager manager = SlookCocktailManager.getInstance(context);
            manager.setCocktailIds(new ComponentName(context, getClass()), cocktailIds);
            onUpdate(context, manager, cocktailIds);
        } else if (ACTION_ENABLED.equals(action)) {
            onEnabled(context);
        } else if (ACTION_DISABLED.equals(action)) {
            onDisabled(context);
        } else if (ACTION_VISIBILITY_CHANGED.equals(action)) {
            onVisibilityChanged(context, intent.getIntExtra(EXTRA_COCKTAIL_ID, 0),
                    intent.getIntExtra(EXTRA_VISIBILITY, 0));
        }
    }

    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
    }

    public void onEnabled(Context context) {
    }

    public void onDisabled(Context context) {
    }

    public void onVisibilityChanged(Context context, int cocktailId, int visibility) {
    }
}
