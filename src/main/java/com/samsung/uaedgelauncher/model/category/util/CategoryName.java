/*
 * Fixed set of app categories, each carrying the string resource id that supplies its display
 * label; OTHER uses a resource outside the category_ group.
 */
package com.samsung.uaedgelauncher.model.category.util;

import com.samsung.uaedgelauncher.R;

public enum CategoryName
{
    FINANCE(R.string.category_finance),
    TRANSPORT(R.string.category_transport),
    SOCIAL(R.string.category_social),
    SHOPPING(R.string.category_shopping),
    SPORT(R.string.category_sport),
    AUTO(R.string.category_auto),
    NEWS(R.string.category_news),
    CONNECTION(R.string.category_connection),
    ENTERTAINMENT(R.string.category_entertainment),
    FOOD(R.string.category_food),
    OTHER(R.string.other_apps);

    private int stringId;

    public int getStringId() {
        return stringId;
    }

    CategoryName(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public String toString() {
        // Prints only the resource id, not the constant name, so two constants are told apart here
        // only by their ids.
        return "CategoryName{" +
                "stringId=" + stringId +
                '}';
    }
}
