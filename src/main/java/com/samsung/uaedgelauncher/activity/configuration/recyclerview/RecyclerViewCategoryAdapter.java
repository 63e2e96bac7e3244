/*
 * Drives a RecyclerView over one flat list in which each TITLE row is followed by the APP rows of
 * its category. Each title row keeps a count of its apps, and that count is used to find where an
 * app is inserted. Tapping an app asks the PanelPreview to take it, and the row is removed if it
 * accepts. A long press hands off to OnItemLongClickListener for dragging. A registered observer
 * makes every range-change notification update the activity's panel state and edge panel data. The
 * add, remove, icon-restore and package-change methods all reach it.
 */
package com.samsung.uaedgelauncher.activity.configuration.recyclerview;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.activity.configuration.panelpreview.PanelPreview;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;
import com.samsung.uaedgelauncher.model.category.wrapper.CategoryWrapper;
import com.samsung.uaedgelauncher.model.category.wrapper.CategoryWrapper.CategoryDataType;

import java.util.List;

public class RecyclerViewCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ConfigurationActivity context;
    private List<CategoryWrapper> dataSet;
    private PanelPreview panelPreview;

    /**
     * Swaps the list without any notify call, so rows refresh only when the caller notifies.
     */
    public void setDataSet(List<CategoryWrapper> dataSet) {
        this.dataSet = dataSet;
    }

    public RecyclerViewCategoryAdapter(ConfigurationActivity context, List<CategoryWrapper> dataSet) {
        this.context = context;
        this.dataSet = dataSet;
        this.panelPreview = context.getPanelPreview();
        // Only range-change events reach this observer; plain insert or remove events don't. The
        // mutating methods therefore follow their insert or remove with a range change.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                context.updatePanelState();
                context.notifyEdgePanelDataChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is the CategoryDataType id returned by getItemViewType.
        if (viewType == CategoryDataType.TITLE.getId()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.configuration_category_title, parent, false);
            return new CategoryTitleViewHolder(view);
        } else if (viewType == CategoryDataType.APP.getId()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_icon_and_name, parent, false);
            return new CategoryContentViewHolder(view);
        }
        // Any other type yields null.
        return null;

    }

    @Override
    public int getItemViewType(int position) {
        CategoryWrapper categoryWrapper = dataSet.get(position);
        return categoryWrapper.getType().getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position instead of the passed one.
        position = holder.getAdapterPosition();
        CategoryWrapper categoryWrapper = dataSet.get(position);

        if (categoryWrapper.getType() == CategoryDataType.TITLE) {
            ((CategoryTitleViewHolder) holder).textViewCategory.setText(Util.getStringLabel(context, categoryWrapper.getCategory().getStringId()));
        } else if (categoryWrapper.getType() == CategoryDataType.APP) {
            CategoryContentViewHolder contentViewHolder = (CategoryContentViewHolder) holder;
            AppData appData = categoryWrapper.getApp();
            // The install badge shows only for apps that aren't installed.
            contentViewHolder.imageViewInstall.setVisibility(appData.isInstalled() ? View.GONE : View.VISIBLE);
            contentViewHolder.imageViewApp.setImageBitmap(appData.getAppIcon());
            // Listeners read the AppData back from this tag rather than from the list.
            contentViewHolder.imageViewApp.setTag(R.string.key_data, appData);
            contentViewHolder.imageViewApp.setOnClickListener(new View.OnClickListener() {
                private static final int ITEM_ON_CLICK_DELAY = 700;

                @Override
                public void onClick(final View v) {
                    // The view is disabled for 700 ms so that repeated taps during that time are
                    // ignored.
                    v.setEnabled(false);
                    AppData appData = (AppData) v.getTag(R.string.key_data);
                    boolean isAdded = panelPreview.addAppToPreview(appData);
                    if (isAdded) {
                        // Reads the position at click time, because earlier removals may have
                        // shifted this row since binding.
                        removeAppFromCategory(holder.getAdapterPosition());
                    } else {
                        Util.showToast(context, R.string.max_number_reached);
                    }
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, ITEM_ON_CLICK_DELAY);
                }
            });

            // This listener keeps the bind-time position; the range change after each add or
            // remove rebinds the later rows and refreshes it.
            contentViewHolder.imageViewApp.setOnLongClickListener(new OnItemLongClickListener(contentViewHolder, holder.getAdapterPosition()));

            contentViewHolder.textViewAppName.setText(appData.getAppName());
        }
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Updates the first APP row whose package matches: it refreshes the icon through
     * AppDataManager, sets the installed flag and rebinds that row. Later matches are not touched.
     */
    public void appPackageChange(String packageName, boolean isInstalled) {
        for (int i = 0; i < dataSet.size(); i++) {
            CategoryWrapper categoryWrapper = dataSet.get(i);
            if (categoryWrapper.getType() != CategoryDataType.TITLE) {
                AppData appData = categoryWrapper.getApp();
                if (appData.getPackageName().equals(packageName)) {
                    AppDataManager appDataManager = new AppDataManager(context);
                    appData = appDataManager.changeAppIcon(appData);
                    appData.setIsInstalled(isInstalled);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Copies the given app's icon into the row that equals it and rebinds from that row onward.
     * Nothing happens if no APP row matches.
     */
    public void restoreAppIcon(AppData appData) {
        CategoryWrapper categoryWrapper = findItem(appData);
        if (categoryWrapper == null || categoryWrapper.getType() == CategoryDataType.TITLE) {
            return;
        }
        categoryWrapper.getApp().setAppIcon(appData.getAppIcon());
        notifyItemRangeChanged(dataSet.indexOf(categoryWrapper), dataSet.size());
    }

    private CategoryWrapper findItem(AppData appData) {
        for (CategoryWrapper categoryWrapper : dataSet) {
            if (categoryWrapper.getType() != CategoryDataType.TITLE && categoryWrapper.getApp().equals(appData)) {
                return categoryWrapper;
            }
        }
        return null;
    }

    /**
     * Decrements the owning title's count before removing the row. If the title holds 3 apps, it
     * then holds 2.
     */
    public void removeAppFromCategory(int position) {
        CategoryWrapper app = dataSet.get(position);
        CategoryName category = app.getCategory();
        CategoryWrapper title = findItemCategory(category);
        if (title != null) {
            title.setAppsNumberInCategory(title.getAppsNumberInCategory() - 1);
        }
        dataSet.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the gap so their stored positions stay current, and triggers the
        // panel update through the observer.
        notifyItemRangeChanged(position, dataSet.size());
    }

    /**
     * Appends the app at the end of its category block. If the title is at index 4 with 3 apps,
     * the count becomes 4 and the app goes at 4 + 3 + 1 = 8.
     */
    public void addAppToCategory(AppData appData) {
        CategoryWrapper app = new CategoryWrapper(appData, appData.getCategory(), CategoryDataType.APP);

        CategoryName category = appData.getCategory();
        int appPosition = 0;
        CategoryWrapper title = findItemCategory(category);
        if (title != null) {
            appPosition = title.getAppsNumberInCategory();
            title.setAppsNumberInCategory(appPosition + 1);
        }
        // With no matching title, indexOf returns -1 and appPosition is 0, so the app goes to
        // index 0.
        int insertPosition = dataSet.indexOf(title) + appPosition + 1;
        dataSet.add(insertPosition, app);
        notifyItemInserted(insertPosition);
        notifyItemRangeChanged(insertPosition, dataSet.size());
    }

    /**
     * Returns the first non-APP row whose category is the same enum constant, or null.
     */
    private CategoryWrapper findItemCategory(CategoryName category) {
        for (CategoryWrapper categoryWrapper : dataSet) {
            if (categoryWrapper.getType() != CategoryDataType.APP && categoryWrapper.getCategory() == category) {
                return categoryWrapper;
            }
        }
        return null;
    }

    /**
     * Fields are package-visible because OnItemLongClickListener reads the row layout and name
     * view.
     */
    static class CategoryContentViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewApp;
        ImageView imageViewInstall;
        RelativeLayout relativeLayout;
        TextView textViewAppName;

        CategoryContentViewHolder(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.app_icon_and_name);
            imageViewApp = (ImageView) itemView.findViewById(R.id.imageViewAppIcon);
            imageViewInstall = (ImageView) itemView.findViewById(R.id.imageViewInstall);
            textViewAppName = (TextView) itemView.findViewById(R.id.textViewAppName);
        }
    }

    private static class CategoryTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewCategory;

        CategoryTitleViewHolder(View itemView) {
            super(itemView);
            textViewCategory = (TextView) itemView.findViewById(R.id.textViewConfigureCategoryTitle);
        }
    }
}
