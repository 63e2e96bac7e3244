/*
 * Drives SinglePlusProvider as the edge screen would, through EdgeLauncherStart's addPanel and
 * showPanel, and checks the RemoteViews that SlookCocktailManager keeps for the panel id.
 * Broadcasts go out on the application context and arrive only when the main looper is idled. A
 * rebuild shows as the manager returning a different RemoteViews object, and a list reload as a
 * new data-changed request naming the panel and list view. The saved app list and theme are
 * written through Util or the shared preferences, as the configuration screen would write them.
 */
package com.samsung.uaedgelauncher.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;
import com.samsung.uaedgelauncher.EdgeLauncherStart;
import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.TestPhone;
import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.activity.configuration.panelpreview.PanelPreview;
import com.samsung.uaedgelauncher.activity.util.Util;
import com.samsung.uaedgelauncher.model.application.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinglePlusProviderTest {
    /**
     * Any id works; the panel is added and looked up under it.
     */
    private static final int PANEL = 7;
    /**
     * PackageReceiver.INSTALL_EVENT written out.
     */
    private static final String INSTALL_EVENT = "com.samsung.uaedgelauncher.receiver.INSTALL_EVENT";

    private Context context;
    private SlookCocktailManager manager;

    @Before
    public void addPanel() {
        context = TestPhone.context();
        manager = SlookCocktailManager.getInstance(context);
        EdgeLauncherStart.addPanel(context, SinglePlusProvider.class, PANEL);
    }

    @Test
    public void updateShowsSavedAppsInRowsOfTwo() throws Exception {
        // Theme index 0, the default, uses layout 01.
        assertEquals(R.layout.edge_single_plus_01, manager.getCocktailView(PANEL).getLayoutId());
        // First use, before the screen was ever opened: the list is seeded and saved.
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        assertFalse(Util.isAppFirstLaunch(context));
        assertEquals(10, Util.getListOfAppsInPanel(context).size());
        assertEquals(R.drawable.white_pattern_1_blue, resourceOf(panel, R.id.imageViewPattern1));
        assertEquals(R.drawable.white_pattern_2_blue, resourceOf(panel, R.id.imageViewPattern2));
        ListView list = panel.findViewById(R.id.listViewAppList);
        // Ten saved apps in rows of two make five rows.
        assertEquals(5, list.getCount());
        // Left column: the saved list's second half; right: its first half.
        assertEquals("Samsung Members", label(list, 0, R.id.textViewAppName1));
        assertEquals("Tickets.ua Trains", label(list, 0, R.id.textViewAppName2));
        // The app at index 0 is not installed here, so its install badge shows.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageViewInstall2).getVisibility());
        // Row 4's left cell is index 9, the seeded list's empty slot, so it has no name and no
        // badge.
        assertEquals("", label(list, 4, R.id.textViewAppName1));
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.imageViewInstall1).getVisibility());

        // An emptied slot becomes an "add" placeholder too.
        List<AppData> apps = Util.getListOfAppsInPanel(context);
        apps.set(0, null);
        Util.saveAppList(context, apps);
        // The broadcast makes the provider request a reload, and a new showPanel builds the list
        // from the saved data.
        context.sendBroadcast(new Intent(SinglePlusProvider.DATA_SET_CHANGED));
        TestPhone.idle();
        // Index 0 is row 0's right column.
        assertEquals("", label(EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.listViewAppList),
                0, R.id.textViewAppName2));
    }

    @Test
    public void savedThemeSelectsLayoutAndPatterns() throws Exception {
        // Themes 0 and 1 share layout 01; themes 2 and 3 each have their own.
        int[] layouts = {R.layout.edge_single_plus_01, R.layout.edge_single_plus_01,
                R.layout.edge_single_plus_2, R.layout.edge_single_plus_3};
        for (int theme = 0; theme < layouts.length; theme++) {
            switchTheme(theme);
            assertEquals(layouts[theme], manager.getCocktailView(PANEL).getLayoutId());
        }
        // Theme 1 swaps the blue patterns for the flag backgrounds.
        switchTheme(1);
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        assertEquals(R.drawable.flag_bg_0, resourceOf(panel, R.id.imageViewPattern1));
        assertEquals(R.drawable.flag_bg_1, resourceOf(panel, R.id.imageViewPattern2));
    }

    @Test
    public void tapsStartAppStorePageOrScreen() throws Exception {
        TestPhone.install("ua.tickets.gd", "Tickets.ua Trains");
        TestPhone.installBrowser();
        // With checkActivities on, startActivity fails for an intent nothing resolves, so only
        // starts that could happen are recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.listViewAppList);

        // Row 0's right cell is index 0, installed above, so its launcher activity starts.
        list.getChildAt(0).findViewById(R.id.imageViewAppIcon2).performClick();
        assertEquals(new ComponentName("ua.tickets.gd", "ua.tickets.gd.Main"), TestPhone.nextStartedActivity().getComponent());

        // Not installed, and nothing handles market:, so the store's web page.
        list.getChildAt(0).findViewById(R.id.imageViewAppIcon1).performClick();
        // The id parameter is the package of index 5, row 0's left cell.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.samsung.android.voc"),
                TestPhone.nextStartedActivity().getData());

        // Row 4's left cell is the empty index 9, and tapping it opens the configuration screen.
        list.getChildAt(4).findViewById(R.id.imageViewAppIcon1).performClick();
        assertEquals(ConfigurationActivity.class.getName(), TestPhone.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListTapOpensScreen() throws Exception {
        // The first show seeds and saves the list, so that step is done before the empty list is
        // saved.
        EdgeLauncherStart.showPanel(context, PANEL);
        Util.saveAppList(context, new java.util.ArrayList<AppData>());
        context.sendBroadcast(new Intent(SinglePlusProvider.DATA_SET_CHANGED));
        TestPhone.idle();
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        // With no saved apps the panel shows its empty view.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emptyList).getVisibility());

        panel.findViewById(R.id.emptyList).performClick();
        assertEquals(ConfigurationActivity.class.getName(), TestPhone.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastsRebuildPanelAndReloadList() throws Exception {
        EdgeLauncherStart.showPanel(context, PANEL);
        // The locale's label is saved with the list.
        TestPhone.install("ua.tickets.gd", "Поїзди");
        // A locale change both rebuilds the panel and reloads the list.
        assertRebuilt(new Intent(Intent.ACTION_LOCALE_CHANGED), true);
        // The saved name is the label the package manager now reports for ua.tickets.gd.
        assertTrue(savedJson().contains("\"appName\":\"Поїзди\""));

        // With the package now installed, the reload hides index 0's install badge.
        assertRebuilt(new Intent(ConfigurationActivity.ACTION_PACKAGE_CHANGED)
                .putExtra("package", "ua.tickets.gd").putExtra(INSTALL_EVENT, true), true);
        ListView list = EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.listViewAppList);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageViewInstall2).getVisibility());

        assertRebuilt(new Intent(SinglePlusProvider.DATA_SET_CHANGED), true);
        // A theme change rebuilds the panel without asking for a list reload.
        assertRebuilt(new Intent(PanelPreview.CHANGE_THEME), false);
    }

    @Test
    public void enabledPanelHearsPackagesUntilDisabled() {
        TestPhone.install(SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE, "Members");
        RemoteViews before = manager.getCocktailView(PANEL);
        // While the panel is enabled the package broadcast reaches PackageReceiver; for
        // SAMSUNG_MEMBERS_PACKAGE both forwarded broadcasts go out and the panel is rebuilt.
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE));
        TestPhone.idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent changed = find(sent, ConfigurationActivity.ACTION_PACKAGE_CHANGED);
        assertEquals(SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE, changed.getStringExtra("package"));
        assertTrue(changed.getBooleanExtra(INSTALL_EVENT, false));
        assertTrue(find(sent, SinglePlusSamsungMembers.ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS)
                .getBooleanExtra(INSTALL_EVENT, false));
        assertNotSame(before, manager.getCocktailView(PANEL));

        // A removal forwards the flag as false; reading it with default true makes a missing extra
        // fail the check.
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, "ua.wog"));
        TestPhone.idle();
        assertFalse(find(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents(),
                ConfigurationActivity.ACTION_PACKAGE_CHANGED).getBooleanExtra(INSTALL_EVENT, true));

        context.sendBroadcast(new Intent(SlookCocktailProvider.ACTION_DISABLED).setClass(context, SinglePlusProvider.class));
        TestPhone.idle();
        // Counted after disabling: only the two broadcasts sent below may follow, so nothing is
        // forwarded.
        int count = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        RemoteViews disabled = manager.getCocktailView(PANEL);
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "ua.wog"));
        context.sendBroadcast(new Intent(SinglePlusProvider.DATA_SET_CHANGED));
        TestPhone.idle();
        assertEquals(count + 2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        // The same object shows neither broadcast rebuilt the disabled panel.
        assertSame(disabled, manager.getCocktailView(PANEL));
    }

    @Test
    public void visibilityAfterScreenMarkedContextReRegistersAndRefreshes() {
        // Sets the app context status that the visibility change answers; afterwards
        // hasContextBeenDestroyed reports false.
        Util.setAppContextStatus(context, true);
        RemoteViews before = manager.getCocktailView(PANEL);
        context.sendBroadcast(new Intent(SlookCocktailProvider.ACTION_VISIBILITY_CHANGED)
                .setClass(context, SinglePlusProvider.class)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_ID, PANEL)
                .putExtra(SlookCocktailProvider.EXTRA_VISIBILITY, 2));
        TestPhone.idle();
        assertNotSame(before, manager.getCocktailView(PANEL));
        assertFalse(Util.hasContextBeenDestroyed(context));

        // Registered again, once: one package event is passed on once and rebuilds the panel.
        RemoteViews refreshed = manager.getCocktailView(PANEL);
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "ua.wog"));
        TestPhone.idle();
        int passedOn = 0;
        // Counts over every broadcast since the test began; this is its only package event.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            passedOn += ConfigurationActivity.ACTION_PACKAGE_CHANGED.equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, passedOn);
        assertNotSame(refreshed, manager.getCocktailView(PANEL));
    }

    /** As the screen switches theme: saves the index, then broadcasts CHANGE_THEME. */
    private void switchTheme(int theme) {
        // apply writes to disk later but updates the in-memory value at once, so the provider
        // reads the new index when CHANGE_THEME arrives.
        context.getSharedPreferences(ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt(PanelPreview.THEME_INDX, theme).apply();
        context.sendBroadcast(new Intent(PanelPreview.CHANGE_THEME));
        TestPhone.idle();
    }

    private void assertRebuilt(Intent broadcast, boolean reloadsList) {
        RemoteViews before = manager.getCocktailView(PANEL);
        int requests = manager.getDataChangedRequests().size();
        context.sendBroadcast(broadcast);
        TestPhone.idle();
        // The action is the failure message, naming the broadcast that failed.
        assertNotSame(broadcast.getAction(), before, manager.getCocktailView(PANEL));
        // The request count grows by exactly one for a reload, by none otherwise.
        assertEquals(broadcast.getAction(), reloadsList ? requests + 1 : requests, manager.getDataChangedRequests().size());
        if (reloadsList) {
            // Each request is {panel id, view id}; index requests is the one this broadcast added.
            int[] request = manager.getDataChangedRequests().get(requests);
            assertEquals(PANEL, request[0]);
            assertEquals(R.id.listViewAppList, request[1]);
        }
    }

    private String savedJson() {
        return context.getSharedPreferences(ConfigurationActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(ConfigurationActivity.APPLICATIONS, "");
    }

    private static Intent packageIntent(String action, String packageName) {
        // The package:<name> form PackageReceiver reads the name from.
        return new Intent(action, Uri.parse("package:" + packageName));
    }

    private static Intent find(List<Intent> sent, String action) {
        // Searches newest first, so the latest matching broadcast is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("not sent: " + action);
    }

    private static String label(ListView list, int row, int id) {
        // getChildAt counts laid-out children, so row matches the adapter row while the list is
        // unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int resourceOf(View panel, int id) {
        // The id of the resource the drawable was created from.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
