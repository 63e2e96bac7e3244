/*
 * Declares the single lookup that turns a CategoryName into a built Category, implemented by
 * CategoryManager.
 */
package com.samsung.uaedgelauncher.model.category.manager;

import com.samsung.uaedgelauncher.model.category.Category;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;

public interface ICategoryManager {
    Category getCategory(CategoryName categoryName);
}
