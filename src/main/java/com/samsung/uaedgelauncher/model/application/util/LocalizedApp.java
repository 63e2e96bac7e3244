/*
 * Describes one launchable app by package name, display name and icon resource id; equality rests
 * on the package name alone, so equals and hashCode agree and hash-based collections treat two
 * entries with the same package as one.
 */
package com.samsung.uaedgelauncher.model.application.util;

import com.samsung.uaedgelauncher.R;

public class LocalizedApp {
    public String packageName;
    public String appName;
    public int appIconId;

    public LocalizedApp(final String packageName, final String appName, final int appIconId) {
        this.packageName = packageName;
        this.appName = appName;
        // A zero id falls back to the add_app drawable, so appIconId is never zero once
        // construction finishes.
        this.appIconId = (appIconId == 0) ? R.drawable.add_app : appIconId;
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        LocalizedApp that = (LocalizedApp)o;
        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
