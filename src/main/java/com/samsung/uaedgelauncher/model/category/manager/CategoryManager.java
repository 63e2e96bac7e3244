/*
 * Turns a CategoryName into a Category by picking the matching list builder on a new
 * AppDataManager and labelling the result with the category's string resource, looked up through
 * the stored context. Apart from that context no state is kept, so every call builds its list and
 * label afresh.
 */
package com.samsung.uaedgelauncher.model.category.manager;

import android.content.Context;

import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.category.Category;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

import java.util.List;

public class CategoryManager implements ICategoryManager {
    private Context context;

    public CategoryManager(final Context context) {
        this.context = context;
    }

    @Override
    public Category getCategory(final CategoryName categoryName) {
        final AppDataManager appDataManager = new AppDataManager(context);
        final List<AppData> appsList;

        // A null categoryName throws a NullPointerException here, as switching on a null enum
        // reference always does.
        switch(categoryName) {
            case FINANCE:
                appsList = appDataManager.createFinanceAppsList();
                break;
            case TRANSPORT:
                appsList = appDataManager.createTransportAppsList();
                break;
            case SOCIAL:
                appsList = appDataManager.createSocialAppsList();
                break;
            case FOOD:
                appsList = appDataManager.createDeliveryAppsList();
                break;
            case SHOPPING:
                appsList = appDataManager.createShoppingAppsList();
                break;
            case SPORT:
                appsList = appDataManager.createSportAppsList();
                break;
            case ENTERTAINMENT:
                appsList = appDataManager.createEntertainmentAppsList();
                break;
            case AUTO:
                appsList = appDataManager.createAutoAppsList();
                break;
            case NEWS:
                appsList = appDataManager.createNewsAppsList();
                break;
            case CONNECTION:
                appsList = appDataManager.createConnectionAppsList();
                break;
            // Each of the ten preceding cases pairs one constant with its own builder; OTHER is
            // the one served by createInstalledAppsList.
            case OTHER:
                appsList = appDataManager.createInstalledAppsList();
                break;
            // Reached only by an enum constant not listed above; the Category is then built with a
            // null apps list instead of failing, so callers must allow for a null from getApps.
            default:
                appsList = null;
                break;
        }

        // getStringId supplies the resource id, and Util turns it into the visible label through
        // the context on every call.
        return new Category(Util.getStringLabel(context, categoryName.getStringId()), appsList);
    }
}
