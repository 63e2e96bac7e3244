/*
 * Immutable value for one panel theme: a drawable, an optional array of pattern drawable ids and a
 * name string id.
 */
package com.samsung.uaedgelauncher.model.theme;

import android.support.annotation.Nullable;

import java.util.Arrays;

public class Theme
{
    private int themeDrawableId;
    /**
     * Null means the theme has no patterns; SinglePlusProvider.changeTheme then returns early and
     * leaves the layout's own images.
     */
    @Nullable
    private int[] themePatterns;

    private int themeNameId;

    public Theme(int themeDrawableId, @Nullable int[] themePatterns, int themeNameId) {
        this.themeDrawableId = themeDrawableId;
        this.themePatterns = themePatterns;
        this.themeNameId = themeNameId;
    }

    public int getThemeDrawableId() {
        return themeDrawableId;
    }

    @Nullable
    public int[] getThemePatterns() {
        return themePatterns;
    }

    @Override
    public String toString() {
        // Leaves out themeNameId.
        return "Theme{" +
                "themeDrawableId=" + themeDrawableId +
                ", themePatterns=" + Arrays.toString(themePatterns) +
                '}';
    }

    public int getThemeNameId() {
        return themeNameId;
    }

}
