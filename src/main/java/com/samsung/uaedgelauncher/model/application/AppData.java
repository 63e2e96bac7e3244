/*
 * Holds one launcher entry: its name, package, icon bitmap, category, install flag and a fallback
 * icon resource id. Equality and hashing use only the raw package field, so two entries with the
 * same package are equal whatever their names are. The Parcelable form writes only the name, the
 * package and the install flag. After a round trip the icon and category come back null and the
 * icon id comes back 0.
 */
package com.samsung.uaedgelauncher.model.application;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.uaedgelauncher.model.category.util.CategoryName;

public class AppData implements Parcelable {

    private String appName;
    private String packageName;
    private Bitmap appIcon;
    private CategoryName category;
    private boolean isInstalled;
    /**
     * A drawable resource id that serves as the fallback icon when the package's own icon cannot
     * be loaded.
     */
    private int appIconId;

    public AppData() {
    }

    /**
     * The read order must match writeToParcel exactly: name, package, install byte.
     */
    protected AppData(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        isInstalled = in.readByte() != 0;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppData appData = (AppData) o;

        // This is a null-safe comparison in which two null packages count as equal.
        if (packageName != null ? !packageName.equals(appData.packageName) : appData.packageName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        // The literal string "null" is reported as no package. equals and hashCode still see the
        // raw field, so a stored "null" and a stored null are not equal.
        if (packageName == null || packageName.equals("null")) {
            return null;
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public CategoryName getCategory() {
        return category;
    }

    public void setCategory(CategoryName category) {
        this.category = category;
    }

    /**
     * The name comes first here, but the field assignments run in the opposite order.
     */
    public void fillItemGeneralInfo(String appName, String packageName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // Produces JSON-like text. A null package is written as bare null, while a null name still
        // appears inside quotes.
        sb.append("\"appName\":\"")
                .append(appName).append("\", \"packageName\":")
                .append(packageName == null ? null : "\"" + packageName + "\"")
                .append(",\"appIconId\":").append(appIconId)
                .append(", \"isInstalled\":")
                .append(isInstalled).append(", \"category\":\"")
                .append(category).append("\"")
                .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        // The flag is stored as a byte, 1 or 0, and read back as true for any nonzero value.
        dest.writeByte((byte) (isInstalled ? 1 : 0));
    }

    public int getAppIconId() {
        return appIconId;
    }

    public void setAppIconId(int appIconId) {
        this.appIconId = appIconId;
    }

    /**
     * The Parcelable machinery uses this creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
}
