/*
 * Drives the panel preview: ten app slots, each an ImageView paired with a remove Button, plus a
 * button that cycles the theme. A slot is filled when an app is dropped on it from the category
 * grid, or through addAppToPreview or fillPreviewPanel. It is emptied by a click on the slot or
 * its remove button. Drops and removals are mirrored into the activity's adapter, so the grid
 * stops or resumes offering that app. A placed app is held as the slot view's R.string.key_data
 * tag, and that tag is what the code checks to tell whether a slot is empty.
 */
package com.samsung.uaedgelauncher.activity.configuration.panelpreview;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;
import com.samsung.uaedgelauncher.model.theme.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager class for Edges Preview in configuration activity.
 * Provides drag, drop and click interactions with components, also updates Theme.
 *
 * Has predefined static components, packaged in static array and Map data structure.
 */
public class PanelPreview implements View.OnClickListener, View.OnDragListener {
   public static final int PANEL_PREVIEW_WIDTH = 552;

   public static final String THEME_INDX = "com.samsung.uaedgelauncher.THEME_INDX";
   public static final String CHANGE_THEME = "com.samsung.uaedgelauncher.CHANGE_THEME";

   private static final int PREVIEW_COMPONENT_MAX_SIZE = 10;

   /**
    * Number of filled slots; on a refused drop it decides whether the "max reached" toast is
    * shown.
    */
   private int previewComponentsFillingNumber;
   // defines static components to give user abilities to drop,
   // remove and drag items in preview panel
   private final int[] leftAppsIds = {
      R.id.buttonApp1, R.id.buttonApp3, R.id.buttonApp5, R.id.buttonApp7, R.id.buttonApp9
   };
   private final int[] leftRemoveIds = {
      R.id.buttonRem1, R.id.buttonRem3, R.id.buttonRem5, R.id.buttonRem7, R.id.buttonRem9
   };
   // defines static components to give user abilities to drop,
   // remove and drag items in preview panel
   private final int[] rightAppsIds = {
      R.id.buttonApp2, R.id.buttonApp4, R.id.buttonApp6, R.id.buttonApp8, R.id.buttonApp10
   };
   private final int[] rightRemoveIds = {
      R.id.buttonRem2, R.id.buttonRem4, R.id.buttonRem6, R.id.buttonRem8, R.id.buttonRem10
   };

   /**
    * The switch button cycles through themes in this order, and the stored THEME_INDX is an index
    * into this list.
    */
   public static ArrayList<Theme> themes = new ArrayList<Theme>(Arrays.asList(
         new Theme(R.drawable.white_pattern_blue_preview,
                  new int[] {R.drawable.white_pattern_1_blue, R.drawable.white_pattern_2_blue},
                  R.string.theme_ukrainian_blue),

         new Theme(R.drawable.flag_preview,
             new int[] {R.drawable.flag_bg_0, R.drawable.flag_bg_1},
             R.string.theme_flag),

         new Theme(R.drawable.blue_pattern_preview,
                  null,
                  R.string.theme_petrikivka),

         new Theme(R.drawable.flowers_pattern_preview,
                  null,
                  R.string.theme_flowers)
   ));

   /**
    * Static so that the static getThemeId can read it. The constructor sets it, so getThemeId
    * returns 0 until a PanelPreview exists.
    */
   private static SharedPreferences sharedPreferences;

   /**
    * Keyed by remove button. Insertion order is the right column (buttonApp2 to buttonApp10)
    * before the left column (buttonApp1 to buttonApp9), and getApplications, fillPreviewPanel and
    * addAppToPreview use this order to map list positions to slots.
    */
   private LinkedHashMap<Button, ImageView> previewComponents;
   private final ConfigurationActivity context;

   private ImageView imageViewTheme;
   private TextView  textViewThemeName;

   /**
    * One flag shared by all ten slots, because this instance is the drag listener of each slot.
    */
   private boolean isDragStarted;

   public PanelPreview(ConfigurationActivity context) {
      this.context = context;
      sharedPreferences = this.context.getSharedPreferences();
      imageViewTheme = (ImageView) context.findViewById(R.id.imageViewTheme);
      textViewThemeName = (TextView) context.findViewById(R.id.textViewThemeName);

      Button switchThemeButton = (Button) context.findViewById(R.id.buttonSwitchTheme);
      switchThemeButton.setOnClickListener(this);

      setUpPreviewComponent();
   }

   private void setUpPreviewComponent() {
      previewComponents = new LinkedHashMap<Button, ImageView>();

      addComponents(rightAppsIds, rightRemoveIds);
      addComponents(leftAppsIds, leftRemoveIds);
   }

   private void addComponents(int[] appsIds, int[] removeButtonsIds) {
      for (int i = 0; i < appsIds.length; i++) {
         ImageView appContainer = (ImageView) context.findViewById(appsIds[i]);
         appContainer.setOnClickListener(this);
         appContainer.setOnDragListener(this);
         Button  removeButton = (Button) context.findViewById(removeButtonsIds[i]);
         removeButton.setOnClickListener(this);

         previewComponents.put(removeButton, appContainer);
      }
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.buttonSwitchTheme: {
            // Guards the modulo in switchTheme, which would divide by zero on an empty list.
            if (themes.size() > 0) {
               switchTheme(themes);
            }
            break;
         }
         default: {
            removeAppFromPreview(view);
            break;
         }
      }
   }

   @Override
   public boolean onDrag(View v, DragEvent event) {
      switch (event.getAction()) {
         case DragEvent.ACTION_DRAG_STARTED: {
            isDragStarted = true;
            break;
         }
         case DragEvent.ACTION_DROP: {
               AppData applicationData = (AppData) event.getLocalState();
               ImageView previewAppView = (ImageView) v;
               Button removeButton = findRemoveButton(previewAppView);
               // Only an empty slot takes a drop; a drop on an occupied slot is refused.
               if (previewAppView.getTag(R.string.key_data) == null) {
                  configurePreviewComponent(previewAppView, removeButton, applicationData);

                  // app icon was moved successfully, remove it from list of available apps
                  ClipData clipData = event.getClipData();
                  removeAppFromRecyclerView(clipData);
               } else {
                  // The toast appears only when all ten slots are full. A drop on an occupied slot
                  // while other slots are free is refused silently.
                  if (previewComponentsFillingNumber == PREVIEW_COMPONENT_MAX_SIZE) {
                     Util.showToast(context, R.string.max_number_reached);
                  }
                  // A refused drop ends the drag unplaced, so ACTION_DRAG_ENDED restores the icon.
                  return false;
               }
            break;
         }
         case DragEvent.ACTION_DRAG_ENDED: {
            // ACTION_DRAG_ENDED reaches every slot. Clearing the shared flag on the first one
            // restores the grid icon once, and only when no view accepted the drop.
            if (!event.getResult() && isDragStarted) {
               isDragStarted = false;
               AppData applicationData = (AppData) event.getLocalState();
               restoreAppDrawingState(applicationData);
            }
            break;
         }

         default:
            break;
      }
      // Returning true keeps this listener receiving later drag events, including
      // ACTION_DRAG_ENDED.
      return true;
   }

   private void restoreAppDrawingState(AppData applicationData) {
      context.getAdapter().restoreAppIcon(applicationData);
   }

   /**
    * The clip's first item holds, as text, the dragged app's position in the adapter. That text is
    * parsed and handed to the adapter, and text that is not a whole number makes parseInt throw
    * NumberFormatException.
    */
   private void removeAppFromRecyclerView(ClipData clipData) {
      String indexText = clipData.getItemAt(0).coerceToText(context) + "";
      Integer index = Integer.parseInt(indexText);
      context.getAdapter().removeAppFromCategory(index);
   }

   /**
    * Accepts either half of a slot and finds the other half through the map. A click on an empty
    * slot does nothing. Otherwise the app goes back to its category, the slot shows the empty
    * drawable, and the remove button hides.
    */
   private void removeAppFromPreview(View view) {
      ImageView previewImageView = null;
      Button removeButton = null;
      if (view instanceof Button) {
         removeButton = (Button) view;
         previewImageView = previewComponents.get(removeButton);
      } else if (view instanceof ImageView) {
         previewImageView = (ImageView) view;
         removeButton = getKey(previewImageView);
      }
      if (previewImageView == null || removeButton == null) {
         return;
      }
      final AppData appData = (AppData) previewImageView.getTag(R.string.key_data);
      if (appData != null) {
         previewImageView.setTag(R.string.key_data, null);
         context.getAdapter().addAppToCategory(appData);
         removeButton.setVisibility(View.GONE);

         final Drawable configurationEmptyAppDrawable  = context.getResources().
            getDrawable(R.drawable.configuration_empty_app, null);
         previewImageView.setImageDrawable(configurationEmptyAppDrawable);
         previewComponentsFillingNumber--;
      }
   }

   private Button getKey(ImageView previewImageView) {
      for (Map.Entry<Button, ImageView> e : previewComponents.entrySet()) {
         if (e.getValue().equals(previewImageView)) {
            return e.getKey();
         }
      }
      return null;
   }

   /**
    * Always returns ten entries in map order, with null for an empty slot.
    */
   public List<AppData> getApplications() {
      List<AppData> applications = new ArrayList<>();
      for (Map.Entry<Button, ImageView> entry : previewComponents.entrySet()) {
         AppData appData = (AppData) entry.getValue().getTag(R.string.key_data);
         applications.add(appData);
      }
      return applications;
   }

   /**
    * Expects at least one entry per slot, in getApplications' order, because a shorter list makes
    * get throw IndexOutOfBoundsException. The count is reset first because
    * configurePreviewComponent adds one for each non-empty entry.
    */
   public void fillPreviewPanel(List<AppData> appDatas) {
      int index = 0;
      previewComponentsFillingNumber = 0;
      for (Map.Entry<Button, ImageView> entry : previewComponents.entrySet()) {
         AppData appData = appDatas.get(index);
         configurePreviewComponent(entry.getValue(), entry.getKey(), appData);
         index++;
      }
   }

   /**
    * Fills the first empty slot in map order, so the right column comes first. Returns false and
    * changes nothing when all ten slots are full.
    */
   public boolean addAppToPreview(AppData appData) {
      for (Map.Entry<Button, ImageView> entry : previewComponents.entrySet()) {
         ImageView previewComponent = entry.getValue();
         Button removeButton = entry.getKey();
         if (previewComponent.getTag(R.string.key_data) == null) {
            configurePreviewComponent(previewComponent, removeButton, appData);
            return true;
         }
      }
      return false;
   }

   /**
    * A null app, or one with no package name, empties the slot and leaves the fill count
    * unchanged. Otherwise the slot gets the icon and tag, the remove button shows, and the count
    * rises by one.
    */
   private void configurePreviewComponent(ImageView previewComponent, Button removeButton, AppData appData) {
      if (appData == null || appData.getPackageName() == null) {
         previewComponent.setTag(R.string.key_data, null);
         previewComponent.setImageResource(R.drawable.configuration_empty_app);
         removeButton.setVisibility(View.GONE);
      } else {
         previewComponent.setImageBitmap(appData.getAppIcon());
         previewComponent.setTag(R.string.key_data, appData);
         removeButton.setVisibility(View.VISIBLE);
         previewComponentsFillingNumber++;
      }
   }

   private Button findRemoveButton (ImageView previewAppView) {
      for (Map.Entry<Button, ImageView> e : previewComponents.entrySet()) {
         if (previewAppView == e.getValue()) {
            return e.getKey();
         }
      }
      return null;
   }

   /**
    * Wraps around the list: with 4 themes and stored index 3, (3 + 1) % 4 = 0 selects the first
    * theme. The new theme is shown, then its index is saved and broadcast.
    */
   private void switchTheme(List<Theme> themes) {
      int themeId = getThemeId();
      themeId++;

      themeId = themeId % themes.size();
      applyTheme(themeId, themes);
      updateThemeId(themeId);
   }

   /**
    * apply() writes asynchronously, and the CHANGE_THEME broadcast then tells receivers that the
    * index changed.
    */
   private void updateThemeId(int themeId) {
      SharedPreferences sharedPreferences = context.getSharedPreferences();
      SharedPreferences.Editor editor = sharedPreferences.edit();

      editor.putInt(THEME_INDX, themeId);
      editor.apply();
      sendChangeThemeBroadcast();
   }

   private void sendChangeThemeBroadcast() {
      Intent intent = new Intent();
      intent.setAction(CHANGE_THEME);
      context.sendBroadcast(intent);
   }

   /**
    * Returns 0 when no index is stored or when no instance has set the preferences yet.
    */
   public static int getThemeId() {
      if (sharedPreferences != null) {
         return sharedPreferences.getInt(THEME_INDX, 0);
      }
      return 0;
   }

   /**
    * A stored index past the end of the list (for example 5 with 4 themes) leaves the current
    * image and name unchanged.
    */
   public void setUpTheme() {
      int themeId = getThemeId();
      if (themeId < themes.size()) {
         applyTheme(themeId, themes);
      }
   }

   private void applyTheme(int themeId, List<Theme> themes) {
      Theme theme = themes.get(themeId);
      imageViewTheme.setImageResource(theme.getThemeDrawableId());
      textViewThemeName.setText(Util.getStringLabel(context, theme.getThemeNameId()));
   }
}
