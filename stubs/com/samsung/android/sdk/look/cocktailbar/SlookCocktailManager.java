package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the edge-screen SDK's panel manager: the phone's edge screen (the host) is not
 * here. One instance per application keeps, for the host to show, the panel ids the host gave
 * each provider, the RemoteViews each panel was last handed and the data-changed requests.
 */
public class SlookCocktailManager {
    private static SlookCocktailManager instance;

    private final Context application;
    private final Map<ComponentName, int[]> cocktailIds = new HashMap<>();
    private final Map<Integer, RemoteViews> cocktailViews = new HashMap<>();
    private final List<int[]> dataChangedRequests = new ArrayList<>();

    private SlookCocktailManager(Context application) {
        this.application = application;
    }

    public static synchronized SlookCocktailManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new SlookCocktailManager(context.getApplicationContext());
        }
        return instance;
    }

    void setCocktailIds(ComponentName provider, int[] ids) {
        cocktailIds.put(provider, ids);
    }

    public int[] getCocktailIds(ComponentName provider) {
        return cocktailIds.get(provider);
    }

    public void updateCocktail(int cocktailId, RemoteViews remoteViews) {
        cocktailViews.put(cocktailId, remoteViews);
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
        dataChangedRequests.add(new int[] {cocktailId, viewId});
    }

    /** The host's side: what the panel was last handed. */
    public RemoteViews getCocktailView(int cocktailId) {
        return cocktailViews.get(cocktailId);
    }

    /** The host's side: each {cocktailId, viewId} whose data the panel asked to reload. */
    public List<int[]> getDataChangedRequests() {
        return dataChangedRequests;
    }
}
