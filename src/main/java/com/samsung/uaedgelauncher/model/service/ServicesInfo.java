/*
 * Holds the fixed service links and their label resources as parallel arrays, so position N in
 * urls belongs with position N in getServiceLabelIds. Both are listed in the same seven-entry
 * order.
 */
package com.samsung.uaedgelauncher.model.service;

import com.samsung.uaedgelauncher.R;

public class ServicesInfo
{
    public static final String[] urls = new String[]{
            "http://club-portal.example/listing-cat/entertainment",
            "http://club-portal.example/listing-cat/events",
            "http://club-portal.example/listing-cat/spa-and-recreation",
            "http://club-portal.example/listing-cat/shops",
            "http://club-portal.example/listing-cat/restaurants",
            "http://club-portal.example/listing-cat/travels",
            "http://club-portal.example/listing-cat/supermarkets"
    };

    /**
     * Computed from urls, so it follows any change to that array's length.
     */
    public static final int SERVICES_NUMBER = urls.length;

    /**
     * Builds a new array on each call, so callers may change it freely; the order must stay
     * aligned with urls.
     */
    public static int[] getServiceLabelIds() {
        return new int[]{
                R.string.entertainment,
                R.string.events,
                R.string.spa,
                R.string.shops,
                R.string.restaurants,
                R.string.trips,
                R.string.supermarkets};
    }
}
