/*
 * Describes one row of a category listing, which is either a category title or an app within a
 * category, as chosen by CategoryDataType. The constructor keeps the app only for APP rows, and
 * the app count is set separately after construction.
 */
package com.samsung.uaedgelauncher.model.category.wrapper;

import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

public class CategoryWrapper
{
    private CategoryDataType type;
    private CategoryName category;
    /**
     * Stays 0 until setAppsNumberInCategory is called.
     */
    private int appsNumberInCategory;
    private AppData app;

    public int getAppsNumberInCategory() {
        return appsNumberInCategory;
    }

    public void setAppsNumberInCategory(int appsNumberInCategory) {
        this.appsNumberInCategory = appsNumberInCategory;
    }

    public AppData getApp() {
        return app;
    }

    public CategoryName getCategory() {
        return category;
    }

    public CategoryDataType getType() {
        return type;
    }

    public CategoryWrapper(AppData app, CategoryName category, CategoryDataType type)
    {
        this.type = type;
        // For TITLE rows the passed app is dropped and app stays null. A null type makes the enum
        // switch throw NullPointerException.
        switch (type) {
            case APP: {
                this.app = app;
                this.category = category;
                break;
            }
            case TITLE: {
                this.category = category;
                this.app = null;
                break;
            }
        }
    }

    public enum CategoryDataType {
        TITLE(0),
        APP(1);

        /**
         * Holds 0 for TITLE and 1 for APP, a value separate from ordinal().
         */
        private int id;

        public int getId() {
            return id;
        }

        CategoryDataType(int id) {
            this.id = id;
        }
    }
}
