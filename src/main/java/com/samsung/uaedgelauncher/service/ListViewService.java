package com.samsung.uaedgelauncher.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.samsung.uaedgelauncher.adapter.ListViewAdapter;

/**
 * Serves the rows of the edge panel's app list.
 */
public class ListViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListViewAdapter(getApplicationContext());
    }
}
