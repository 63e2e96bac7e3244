/*
 * Captures the name, package, icon id and category of an AppData once, at construction, and
 * exposes them only through getters; since the values are strings, an int and an enum constant,
 * later changes to that AppData do not reach the wrapper.
 */
package com.samsung.uaedgelauncher.model.application.wrapper;

import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

public class AppDataSerializableWrapper {
    private String appName;
    private String packageName;
    private int appIconId;
    private CategoryName category;

    public AppDataSerializableWrapper(final AppData appData) {
        this.appName = appData.getAppName();
        this.packageName = appData.getPackageName();
        this.appIconId = appData.getAppIconId();
        this.category = appData.getCategory();
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAppIconId() {
        return appIconId;
    }

    public CategoryName getCategory() {
        return category;
    }
}
