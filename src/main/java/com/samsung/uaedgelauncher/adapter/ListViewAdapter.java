/*
 * Supplies the rows of a RemoteViews collection in which each row shows two app cells. On each
 * data-set change it loads the app list, pairs item i with item i + n/2, and stores each pair as
 * one row. For example, 10 items give 5 rows, and row 0 holds items 5 and 0. getViewAt fills each
 * cell with an icon, an install badge, a label and a fill-in click intent carrying the serialized
 * AppData. onCreate must run before onDataSetChanged, because it creates the row list.
 */
package com.samsung.uaedgelauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.application.util.ParcelableUtil;
import com.samsung.uaedgelauncher.provider.SinglePlusProvider;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private List<AppData[]> data;
    /**
     * Every row uses the same layout, so getViewTypeCount reports a single type.
     */
    private static final int VIEWS_NUMBER = 1;
    /**
     * Index i in each array is the view for cell i of a row, so a row can hold at most two
     * entries.
     */
    private int[] imageViewIds, imageViewInstallIds, textViewIds;

    public ListViewAdapter(Context context) {
        this.context = context;
        this.imageViewIds = new int[] {
                R.id.imageViewAppIcon1, R.id.imageViewAppIcon2 };
        this.imageViewInstallIds = new int[] {
                R.id.imageViewInstall1, R.id.imageViewInstall2 };
        this.textViewIds = new int[]{R.id.textViewAppName1, R.id.textViewAppName2};
    }

    @Override
    public void onCreate() {
        data = new ArrayList<>();
    }

    private void composeDataSet() {
        List<AppData> dataSet = null;
        // On first launch the initial list is built, persisted and the flag cleared, so every
        // later refresh reads the saved list instead.
        if (Util.isAppFirstLaunch(context)) {
            dataSet = new AppDataManager(context).createInitialAppList();
            Util.saveAppList(context, dataSet);
            Util.setAppFirstLaunch(context, false);
        }
        else {
            dataSet = Util.getListOfAppsInPanel(context);
        }

        // With no list, the row list stays empty and getCount returns 0.
        if (dataSet == null) {
            return;
        }

        for(int i = 0; i < dataSet.size() / 2; i++) {
            AppDataManager manager = new AppDataManager(context);
            AppData first = dataSet.get(i);
            // Null slots become the add-app placeholder, so every cell has an AppData to render.
            if (first == null) {
                first = manager.createEmptyAppData();
            }
            AppData second = dataSet.get(i + dataSet.size() / 2);
            if (second == null) {
                second = manager.createEmptyAppData();
            }
            // The item from the second half goes into cell 0 and the item from the first half into
            // cell 1.
            data.add(new AppData[] { second, first });
        }
    }

    @Override
    public void onDestroy() {}

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.edge_single_plus_list_item);
        // This local array shadows the field, so this.data is needed to reach the row list.
        AppData[] data = this.data.get(position);
        for(int i = 0; i < data.length; i++) {
            setApplicationIcon(data[i], rv, i);
            setApplicationLabel(data[i], rv, i);
            // The click intent is attached to the icon view only, not to the label.
            setOnClickIntent(rv, imageViewIds[i], data[i]);
        }
        return rv;
    }

    private void setApplicationLabel(AppData data, RemoteViews views, int viewNumber) {
        String appName = data.getAppName();
        // A null name leaves the label view's existing text untouched.
        if (appName != null) {
            views.setTextViewText(textViewIds[viewNumber], appName);
        }
    }

    private void setApplicationIcon(AppData data, RemoteViews rv, int viewNumber) {
        Bitmap appIcon = data.getAppIcon();

        // Without an icon, neither the bitmap nor the badge visibility is set for that cell.
        if (appIcon != null) {
            rv.setImageViewBitmap(imageViewIds[viewNumber], appIcon);
            // The install badge shows only for entries whose app is not installed.
            if (!data.isInstalled()) {
                rv.setViewVisibility(imageViewInstallIds[viewNumber], View.VISIBLE);
            } else {
                rv.setViewVisibility(imageViewInstallIds[viewNumber], View.GONE);
            }
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return VIEWS_NUMBER;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, and hasStableIds reports them as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // The list is cleared first so that a refresh replaces the rows instead of appending to
        // them.
        data.clear();
        composeDataSet();
    }

    private void setOnClickIntent(RemoteViews rv, int imageViewId, AppData data) {
        Intent intent = new Intent();

        byte[] dataSerialized = ParcelableUtil.convertToBytesArray(data);
        // The receiver must read the extra under this class-name key; the fill-in intent is merged
        // into the collection's pending-intent template when the cell is clicked.
        intent.putExtra(AppData.class.getCanonicalName(), dataSerialized);
        intent.setAction(SinglePlusProvider.LIST_VIEW_ONCLICK_ACTION);
        rv.setOnClickFillInIntent(imageViewId, intent);
    }
}
