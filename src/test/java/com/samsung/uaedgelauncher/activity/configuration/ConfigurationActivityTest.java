/*
 * Drives the configuration screen opened by TestPhone and checks what a user sees: the category
 * grid, read back as text rows, and the panel preview with its ten slots. Each step is a click,
 * long click or dispatched drag event followed by idling the main looper, since the screen's
 * updates arrive through posted work and broadcasts. The saved list is read through Util, the
 * theme through shared preferences and sent broadcasts through the application shadow, so a change
 * can be checked as both stored and announced. Helpers rebuild the rows on each call because
 * positions shift as apps move between grid and panel.
 */
package com.samsung.uaedgelauncher.activity.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.TestPhone;
import com.samsung.uaedgelauncher.activity.configuration.panelpreview.PanelPreview;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen gives every grid row a bound view holder, which gridRows and appIcon need at
 * each position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h3000dp")
public class ConfigurationActivityTest {
    /**
     * The provider's DATA_SET_CHANGED action, written out; the screen sends it after each change
     * to the saved list.
     */
    private static final String DATA_SET_CHANGED = "com.samsung.uaedgelauncher.provider.DATA_SET_CHANGED";

    @Test
    public void firstLaunchFillsGridAndPreview() {
        ConfigurationActivity activity = TestPhone.openScreen();

        List<String> titles = new ArrayList<>();
        for (String row : gridRows(activity)) {
            // Title rows start with "# ", so dropping two characters leaves the category name.
            if (row.startsWith("# ")) {
                titles.add(row.substring(2));
            }
        }
        assertEquals(Arrays.asList("Finance", "Transport", "Social", "Food", "Shopping", "Sport",
                "Entertainment", "Auto", "News", "Connection", "Other"), titles);
        // Priva 24, Menyala, Nova Poshta and Portmone are in the seeded panel, so left out.
        assertEquals(Arrays.asList("# Finance", "PayPal", "EasyPay", "# Transport"), gridRows(activity).subList(0, 4));

        // An empty slot is null in this list, and its button carries no app tag.
        List<AppData> slots = activity.getPanelPreview().getApplications();
        assertEquals(10, slots.size());
        assertEquals("ua.tickets.gd", slots.get(0).getPackageName());
        assertNull(slots.get(9));
        assertNull(((ImageView) activity.findViewById(R.id.buttonApp9)).getTag(R.string.key_data));
        // A remove button shows only on a filled slot: slot 2 holds an app, slot 9 is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRem2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonRem9).getVisibility());
        // Theme index 0 is the default on first launch.
        assertEquals("Ukrainian blue", ((TextView) activity.findViewById(R.id.textViewThemeName)).getText().toString());
    }

    @Test
    public void tapInGridFillsFirstEmptySlotUntilPanelIsFull() {
        ConfigurationActivity activity = TestPhone.openScreen();

        // The tap fills slot 9, the only empty one, so the app leaves the grid, lands at saved
        // index 9 and the change is announced.
        appIcon(activity, "PayPal").performClick();
        TestPhone.idle();

        assertFalse(gridRows(activity).contains("PayPal"));
        assertEquals("com.paypal.android.p2pmobile", Util.getListOfAppsInPanel(activity).get(9).getPackageName());
        assertEquals(DATA_SET_CHANGED, lastBroadcast(activity));

        // With all ten slots filled, a further tap only shows the max_number_reached toast and the
        // app keeps its grid row.
        appIcon(activity, "EasyPay").performClick();
        TestPhone.idle();

        assertEquals(activity.getString(R.string.max_number_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(gridRows(activity).contains("EasyPay"));
    }

    @Test
    public void dragOntoSlotPlacesAppOrRestoresIt() {
        ConfigurationActivity activity = TestPhone.openScreen();
        ImageView emptySlot = activity.findViewById(R.id.buttonApp9);
        ImageView fullSlot = activity.findViewById(R.id.buttonApp2);

        ImageView payPal = appIcon(activity, "PayPal");
        // The long click starts a drag and blanks the cell's name label while it lasts.
        payPal.performLongClick();
        assertEquals("", ((TextView) ((View) payPal.getParent()).findViewById(R.id.textViewAppName)).getText().toString());
        AppData dragged = (AppData) payPal.getTag(R.string.key_data);
        // A drag that ends with result false, with no drop, puts the label back.
        drag(emptySlot, DragEvent.ACTION_DRAG_STARTED, dragged, false);
        drag(emptySlot, DragEvent.ACTION_DRAG_ENDED, dragged, false);
        TestPhone.idle();
        assertEquals("PayPal", ((TextView) ((View) appIcon(activity, "PayPal").getParent())
                .findViewById(R.id.textViewAppName)).getText().toString());

        // A drop on the empty slot tags it with the dragged app and removes the app from the grid.
        drop(activity, emptySlot, "PayPal");
        assertEquals(dragged, emptySlot.getTag(R.string.key_data));
        assertFalse(gridRows(activity).contains("PayPal"));

        // Now the panel is full, so a drop on filled slot 2 gets the same toast as a tap and the
        // app stays in the grid.
        drop(activity, fullSlot, "EasyPay");
        assertEquals(activity.getString(R.string.max_number_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(gridRows(activity).contains("EasyPay"));
    }

    @Test
    public void removedAppReturnsToEndOfItsCategory() {
        ConfigurationActivity activity = TestPhone.openScreen();
        ImageView slot = activity.findViewById(R.id.buttonApp2);

        // Slot 2's button holds the saved list's first entry, so removing it nulls index 0 and
        // shows the empty-slot drawable.
        activity.findViewById(R.id.buttonRem2).performClick();
        TestPhone.idle();

        assertNull(slot.getTag(R.string.key_data));
        assertEquals(R.drawable.configuration_empty_app, shadowOf(slot.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonRem2).getVisibility());
        assertNull(Util.getListOfAppsInPanel(activity).get(0));
        assertEquals(DATA_SET_CHANGED, lastBroadcast(activity));
        List<String> rows = gridRows(activity);
        // The row just above # Social ends the Transport block, where the returned app is placed.
        assertEquals("Tickets.ua Trains", rows.get(rows.indexOf("# Social") - 1));

        // An empty slot's tap changes nothing.
        int broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        slot.performClick();
        TestPhone.idle();
        assertEquals(rows, gridRows(activity));
        assertEquals(broadcasts, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void categoryBlocksStayWholeAfterRemoveAndReAdd() {
        ConfigurationActivity activity = TestPhone.openScreen();

        // Back into Finance, out again by a tap, then in once more: each time the app lands at
        // the end of its own block.
        activity.findViewById(R.id.buttonRem4).performClick();
        TestPhone.idle();
        assertEquals(Arrays.asList("# Finance", "PayPal", "EasyPay", "Приват 24", "# Transport"),
                gridRows(activity).subList(0, 5));
        // The tap refills the slot just emptied, slot 4, so removing slot 6 and then slot 4
        // returns two apps, each after the last Finance app so far.
        appIcon(activity, "Приват 24").performClick();
        TestPhone.idle();
        activity.findViewById(R.id.buttonRem6).performClick();
        TestPhone.idle();
        activity.findViewById(R.id.buttonRem4).performClick();
        TestPhone.idle();
        assertEquals(Arrays.asList("# Finance", "PayPal", "EasyPay", "Меняла", "Приват 24", "# Transport"),
                gridRows(activity).subList(0, 6));
    }

    @Test
    public void switchThemeCyclesSavesAndBroadcasts() {
        ConfigurationActivity activity = TestPhone.openScreen();
        TextView name = activity.findViewById(R.id.textViewThemeName);
        ImageView picture = activity.findViewById(R.id.imageViewTheme);
        View button = activity.findViewById(R.id.buttonSwitchTheme);

        // From default index 0, click i saves (i + 1) % 4; with four themes the fifth click, i =
        // 4, is back at Flag, index 1.
        String[] expected = {"Flag", "Petrikivka", "Flowers", "Ukrainian blue", "Flag"};
        for (int i = 0; i < expected.length; i++) {
            button.performClick();
            TestPhone.idle();
            assertEquals(expected[i], name.getText().toString());
            assertEquals((i + 1) % 4, activity.getSharedPreferences().getInt(PanelPreview.THEME_INDX, -1));
            assertEquals(PanelPreview.CHANGE_THEME, lastBroadcast(activity));
        }
        // The last theme shown is Flag, drawn from flag_preview.
        assertEquals(R.drawable.flag_preview, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // A new activity reads the saved index 1 and opens on Flag.
        ConfigurationActivity reopened = TestPhone.openScreen();
        assertEquals("Flag", ((TextView) reopened.findViewById(R.id.textViewThemeName)).getText().toString());
    }

    @Test
    public void packageChangeUpdatesGridIconAndBadge() {
        ConfigurationActivity activity = TestPhone.openScreen();
        // The app is not installed on the phone yet, so its cell shows the install badge.
        View badge = ((View) appIcon(activity, "PayPal").getParent()).findViewById(R.id.imageViewInstall);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Only the first app is named in the broadcast; the app in slot 2 is installed too, so its
        // new icon shows only if the preview reads every app again.
        TestPhone.install("com.paypal.android.p2pmobile", "PayPal");
        TestPhone.install("ua.tickets.gd", "Tickets.ua Trains");
        // As PackageReceiver sends it, with its INSTALL_EVENT key written out.
        activity.sendBroadcast(new Intent(ConfigurationActivity.ACTION_PACKAGE_CHANGED)
                .putExtra("package", "com.paypal.android.p2pmobile")
                .putExtra("com.samsung.uaedgelauncher.receiver.INSTALL_EVENT", true));
        TestPhone.idle();

        ImageView icon = appIcon(activity, "PayPal");
        assertEquals(View.GONE, ((View) icon.getParent()).findViewById(R.id.imageViewInstall).getVisibility());
        // Pixel (1, 1) of the 8x8 icon has TestPhone's colour only if the icon came from the
        // package manager.
        assertEquals(TestPhone.ICON_COLOR, ((AppData) icon.getTag(R.string.key_data)).getAppIcon().getPixel(1, 1));
        // The preview was reloaded too.
        ImageView slot = activity.findViewById(R.id.buttonApp2);
        assertEquals(TestPhone.ICON_COLOR, ((AppData) slot.getTag(R.string.key_data)).getAppIcon().getPixel(1, 1));
    }

    @Test
    public void finishBroadcastClosesScreen() {
        ConfigurationActivity activity = TestPhone.openScreen();

        activity.sendBroadcast(new Intent(ConfigurationActivity.ACTION_FINISH));
        TestPhone.idle();

        assertTrue(activity.isFinishing());
    }

    /** Each grid row as the user reads it: "# " and a category title, or an app's name. */
    private static List<String> gridRows(ConfigurationActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvCategories);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView title = item.findViewById(R.id.textViewConfigureCategoryTitle);
            // Only category rows have the title view, so its presence tells a title from an app.
            rows.add(title != null ? "# " + title.getText()
                    : ((TextView) item.findViewById(R.id.textViewAppName)).getText().toString());
        }
        return rows;
    }

    private static ImageView appIcon(ConfigurationActivity activity, String name) {
        RecyclerView grid = activity.findViewById(R.id.rvCategories);
        // indexOf gives -1 for a name not in the grid, so the name must be shown there.
        int position = gridRows(activity).indexOf(name);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageViewAppIcon);
    }

    /** A drop as Android delivers it: the app's data as local state, its grid position as clip text. */
    private static void drop(ConfigurationActivity activity, ImageView slot, String name) {
        // The position is read before the long click blanks the app's label, after which indexOf
        // could no longer find it.
        int position = gridRows(activity).indexOf(name);
        ImageView icon = appIcon(activity, name);
        icon.performLongClick();
        AppData app = (AppData) icon.getTag(R.string.key_data);
        drag(slot, DragEvent.ACTION_DRAG_STARTED, app, false);
        // Android ends the drag with the drop target's answer as its result.
        boolean dropped = slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(app).setClipData(ClipData.newPlainText(name, "" + position)).build());
        // ENDED carries the drop's answer, which tells the grid whether to put the app back.
        drag(slot, DragEvent.ACTION_DRAG_ENDED, app, dropped);
        TestPhone.idle();
    }

    private static void drag(View slot, int action, AppData app, boolean result) {
        slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(app).setResult(result).build());
    }

    private static String lastBroadcast(ConfigurationActivity activity) {
        // Broadcasts are recorded in send order, so the last is the newest; the list must not be
        // empty.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
