/*
 * Pairs a display name with a list of apps; the list is kept as passed, not copied, so changes by
 * its owner show through getApps, and it can be null.
 */
package com.samsung.uaedgelauncher.model.category;

import com.samsung.uaedgelauncher.model.application.AppData;

import java.util.List;

public class Category {
    private String categoryName;
    private List<AppData> apps;

    public List<AppData> getApps() {
        return apps;
    }

    public Category(final String categoryName, final List<AppData> apps) {
        this.categoryName = categoryName;
        this.apps = apps;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
