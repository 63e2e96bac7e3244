/*
 * Hosts the screen where the user chooses which apps go into the edge panel: a three-column grid
 * lists apps by category, and a PanelPreview beside it shows the panel slots. On the first launch,
 * onCreate stores an initial app list, then builds the preview and the grid. onStart rebuilds the
 * category rows each time the screen becomes visible, leaving out apps already in the panel, and
 * refills the preview from the saved list. Receivers registered in onResume and removed in onPause
 * keep the grid in step with package changes and let an ACTION_FINISH broadcast close the screen.
 * PanelPreview reaches back into this activity through its getters.
 */
package com.samsung.uaedgelauncher.activity.configuration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.configuration.panelpreview.PanelPreview;
import com.samsung.uaedgelauncher.activity.configuration.recyclerview.RecyclerViewCategoryAdapter;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.application.manager.AppDataManager;
import com.samsung.uaedgelauncher.model.category.manager.CategoryManager;
import com.samsung.uaedgelauncher.model.category.util.CategoryName;
import com.samsung.uaedgelauncher.model.category.wrapper.CategoryWrapper;
import com.samsung.uaedgelauncher.provider.SinglePlusProvider;
import com.samsung.uaedgelauncher.receiver.PackageReceiver;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationActivity extends Activity {
   public static final String ACTION_PACKAGE_CHANGED = "com.samsung.uaedgelauncher.ACTION_PACKAGE_CHANGED";
   public static final String SHARED_PREFERENCES_NAME = "com.samsung.uaedgelauncher.SHARED_PREFERENCES_NAME";
   public static final String IS_FIRST_LAUNCH =  "com.samsung.uaedgelauncher.IS_FIRST_LAUNCH";
   public static final String APPLICATIONS = "com.samsung.uaedgelauncher.APPLICATIONS";
   public static final String IS_CONTEXT_DESTROYED = "com.samsung.uaedgelauncher.IS_CONTEXT_DESTROYED";
   public static final String ACTION_FINISH = "com.samsung.uaedgelauncher.activity.configuration.ACTION_FINISH";
   /**
    * Column count of the grid: a category title fills a whole row, so apps wrap three per row.
    */
   public static final int HEAD_SPAN_SIZE_3 = 3;

   public SharedPreferences getSharedPreferences() {
      return sharedPreferences;
   }

   public RecyclerViewCategoryAdapter getAdapter() {
      return adapter;
   }

   private SharedPreferences sharedPreferences;
   private RecyclerViewCategoryAdapter adapter;
   private GridLayoutManager layoutManager;
   public  PanelPreview panelPreview;

   private RelativeLayout relativeLayoutRecyclerView;

   /**
    * Handles ACTION_PACKAGE_CHANGED. It refills the preview from the saved list first, then tells
    * the adapter which package changed and whether it was an install, taking the INSTALL_EVENT
    * extra and defaulting to false when it is absent.
    */
   private final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent data) {
         restorePreviewPanel();

         boolean isInstallEvent = data.getBooleanExtra(PackageReceiver.INSTALL_EVENT, false);
         String packageName = data.getStringExtra("package");
         adapter.appPackageChange(packageName, isInstallEvent);
      }
   };

   private BroadcastReceiver receiverClose = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent data) {
         finish();
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.configure);

      relativeLayoutRecyclerView = (RelativeLayout) findViewById(R.id.relativeLayoutCategories);
      // Must be opened before PanelPreview is built at the end of onCreate, because PanelPreview's
      // constructor reads it through getSharedPreferences().
      sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);

      // On the first launch no panel list is saved yet, so one is created and stored before the
      // preview and onStart read it.
      boolean isAppFirstLaunch= Util.isAppFirstLaunch(this);
      if (isAppFirstLaunch) {
         List<AppData> initialAppList = new AppDataManager(this).createInitialAppList();

         Util.saveAppList(this, initialAppList);
         Util.setAppFirstLaunch(this, false);
      }

      panelPreview = new PanelPreview(this);
      getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.default_bg_1, null));

      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvCategories);
      recyclerView.setItemAnimator(null);
      adapter = new RecyclerViewCategoryAdapter(this, null);
      recyclerView.setAdapter(adapter);
      layoutManager = new GridLayoutManager(this, HEAD_SPAN_SIZE_3);
      recyclerView.setLayoutManager(layoutManager);
   }

   private void setDefaultWidthForRecyclerViewLayout() {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayoutRecyclerView.getLayoutParams();
      layoutParams.width = getResources().getDisplayMetrics().widthPixels - PanelPreview.PANEL_PREVIEW_WIDTH;
      relativeLayoutRecyclerView.setLayoutParams(layoutParams);
   }

   @Override
   protected void onStart() {
      super.onStart();

      // Rebuilt on every start, so the grid reflects panel changes made while the screen was away.
      List<CategoryWrapper> dataSet = initializeCategories();
      adapter.setDataSet(dataSet);
      adapter.notifyDataSetChanged();
      restorePreviewPanel();
      panelPreview.setUpTheme();
      setRecyclerViewItemWidth(HEAD_SPAN_SIZE_3);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Registered here and unregistered in onPause, so broadcasts are handled only while the
      // activity is in the foreground.
      IntentFilter packageFilter = new IntentFilter(ACTION_PACKAGE_CHANGED);
      registerReceiver(receiver, packageFilter);

      IntentFilter finishFilter = new IntentFilter(ACTION_FINISH);
      registerReceiver(receiverClose, finishFilter);

      Util.setAppContextStatus(getApplicationContext(), true);
   }

   @Override
   protected void onPause() {
      super.onPause();
      unregisterReceiver(receiver);

      if (receiverClose != null) {
         unregisterReceiver(receiverClose);
      }

      Util.setAppContextStatus(getApplicationContext(), true);
   }

   /**
    * View type 0 (a title) spans headSpanSize columns and sits alone on its row. Type 1 (an app)
    * takes one column, so with 3 columns the apps under a title wrap three per row.
    */
   public void setRecyclerViewItemWidth(final int headSpanSize) {
      layoutManager.setSpanCount(headSpanSize);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            // view type 0 is a category title, 1 is an app item
            switch (adapter.getItemViewType(position)) {
               case 0:
                  return headSpanSize;
               case 1:
                  return 1;
               default:
                  return 0;
            }
         }
      });
   }

   /**
    * Shows the panel list saved by Util. When nothing is saved (null), the preview keeps what it
    * already shows.
    */
   public void restorePreviewPanel() {
      List<AppData> appDatas = Util.getListOfAppsInPanel(this);

      if (appDatas != null) {
         panelPreview.fillPreviewPanel(appDatas);
      }
   }

   /**
    * Sends SinglePlusProvider's DATA_SET_CHANGED action with no extras.
    */
   public void notifyEdgePanelDataChanged() {
      Intent intent = new Intent();
      intent.setAction(SinglePlusProvider.DATA_SET_CHANGED);
      sendBroadcast(intent);
   }

   /**
    * Saves one entry per preview slot, in the preview's fixed slot order, with null for an empty
    * slot, so restorePreviewPanel later puts each app back into the same slot.
    */
   public void updatePanelState() {
      Util.saveAppList(this, panelPreview.getApplications());
   }

   /**
    * The order of these calls is the order of the categories in the grid.
    */
   private List<CategoryWrapper> initializeCategories() {
      List<CategoryWrapper> dataSet = new ArrayList<>();

      addCategory(dataSet, CategoryName.FINANCE);
      addCategory(dataSet, CategoryName.TRANSPORT);
      addCategory(dataSet, CategoryName.SOCIAL);
      addCategory(dataSet, CategoryName.FOOD);
      addCategory(dataSet, CategoryName.SHOPPING);
      addCategory(dataSet, CategoryName.SPORT);
      addCategory(dataSet, CategoryName.ENTERTAINMENT);
      addCategory(dataSet, CategoryName.AUTO);
      addCategory(dataSet, CategoryName.NEWS);
      addCategory(dataSet, CategoryName.CONNECTION);
      addCategory(dataSet, CategoryName.OTHER);

      return dataSet;
   }

   /**
    * Appends a TITLE wrapper, then an APP wrapper for each app of the category that is not already
    * in the panel (matched by List.contains, so by AppData.equals). The count is set on the title
    * after the loop and still reaches the grid, because the list holds that same object. Example:
    * 5 apps with 2 of them in the panel gives 1 title with count 3, followed by 3 app rows.
    */
   private void addCategory(List<CategoryWrapper> dataSet, CategoryName name) {
      CategoryManager categoryManager = new CategoryManager(this);

      List<AppData> appDataList = categoryManager.getCategory(name).getApps();
      CategoryWrapper category = new CategoryWrapper(null, name, CategoryWrapper.CategoryDataType.TITLE);
      int appsNumberInCategory = 0;
      dataSet.add(category);
      // Reread for each category. A null result means nothing is saved, and then no app is
      // filtered out.
      List<AppData> appsInPanel = Util.getListOfAppsInPanel(this);

      for (int i = 0; i < appDataList.size(); i++) {
         if ((appsInPanel != null) && (appsInPanel.contains(appDataList.get(i)))) {
            continue;
         }
         appsNumberInCategory++;
         dataSet.add(new CategoryWrapper(appDataList.get(i), name, CategoryWrapper.CategoryDataType.APP));
      }

      category.setAppsNumberInCategory(appsNumberInCategory);
   }

   public PanelPreview getPanelPreview() {
      return panelPreview;
   }
}
