/*
 * Round-trips a Parcelable through a byte array: convertToBytesArray writes it into a pooled
 * Parcel and marshals the bytes, and createParcelable unmarshals them and lets the given creator
 * rebuild the object. Those two methods recycle the Parcel they obtained, while a caller of
 * bytesToParcel owns the returned Parcel and must recycle it.
 */
package com.samsung.uaedgelauncher.model.application.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUtil {
    public static byte[] convertToBytesArray(final Parcelable parcelable) {
        final Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        final byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static <T extends Parcelable> T createParcelable(final byte[] bytes, final Parcelable.Creator<T> creator) {
        final Parcel createdParcel = bytesToParcel(bytes);
        final T parcelable = creator.createFromParcel(createdParcel);
        createdParcel.recycle();
        return parcelable;
    }

    public static Parcel bytesToParcel(final byte[] bytes) {
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds so the creator reads from the first byte rather than from wherever unmarshall
        // left the position.
        parcel.setDataPosition(0);
        return parcel;
    }
}
