/*
 * Robolectric tests drive the SinglePlusSamsungMembers edge panel through EdgeLauncherStart and
 * TestPhone. Each test adds the provider under one panel id, shows the views the host would
 * render, taps them and checks which activity each tap starts. They cover the seven service labels
 * and links, the install badge that hides once the members package is present, and the choice
 * between launching the app and opening its store page. They also cover the package-change and
 * locale broadcasts that rebuild the panel. The tests read null from TestPhone.nextStartedActivity
 * as no activity started.
 */
package com.samsung.uaedgelauncher.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.uaedgelauncher.EdgeLauncherStart;
import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.TestPhone;
import com.samsung.uaedgelauncher.model.service.ServicesInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlusSamsungMembersTest {
    /**
     * Panel id the host hands the provider; every show, reapply and click in these tests goes
     * through it.
     */
    private static final int PANEL = 9;
    /**
     * The seven service name views in panel order; index i pairs with expected[i] and with
     * getServiceLabelIds()[i].
     */
    private static final int[] LABELS = {R.id.textViewAppName1, R.id.textViewAppName2, R.id.textViewAppName3,
            R.id.textViewAppName4, R.id.textViewAppName5, R.id.textViewAppName6, R.id.textViewAppName7};

    private Context context;

    @Before
    public void addPanel() {
        context = TestPhone.context();
        // Every test starts from a panel that the host has already been given.
        EdgeLauncherStart.addPanel(context, SinglePlusSamsungMembers.class, PANEL);
    }

    @Test
    public void updateShowsServicesAndMembersBadge() throws Exception {
        // The views handed to the host, read back through the manager, must be built from
        // main_layout.
        assertEquals(R.layout.main_layout, SlookCocktailManager.getInstance(context).getCocktailView(PANEL).getLayoutId());
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        String[] expected = {"Entertainment", "Events", "Spa", "Shops", "Restaurants", "Trips", "Supermarkets"};
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(expected[i], ((TextView) panel.findViewById(LABELS[i])).getText().toString());
        }
        // The install badge is visible while the members package is missing.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.imageViewInstall).getVisibility());

        TestPhone.install(SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE, "Members");
        // The panel is added again after the install, so the badge is checked on views from an
        // update run with the package present.
        EdgeLauncherStart.addPanel(context, SinglePlusSamsungMembers.class, PANEL);
        assertEquals(View.GONE, EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.imageViewInstall).getVisibility());
    }

    @Test
    public void serviceTapOpensListedUrlWhereBrowserIs() throws Exception {
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        // With no browser installed, tapping a service starts nothing.
        panel.findViewById(R.id.imageViewAppIcon3).performClick();
        assertNull(TestPhone.nextStartedActivity());

        TestPhone.installBrowser();
        // Icon i must open ServicesInfo.urls[i]; the array literal lists the icons in the same
        // order, so a swapped link fails at its index, for example icon 3 against urls[2].
        for (int i = 0; i < ServicesInfo.SERVICES_NUMBER; i++) {
            panel.findViewById(new int[] {R.id.imageViewAppIcon1, R.id.imageViewAppIcon2, R.id.imageViewAppIcon3,
                    R.id.imageViewAppIcon4, R.id.imageViewAppIcon5, R.id.imageViewAppIcon6,
                    R.id.imageViewAppIcon7}[i]).performClick();
            assertEquals(Uri.parse(ServicesInfo.urls[i]), TestPhone.nextStartedActivity().getData());
        }

        // A click broadcast sent straight to the provider with a URL outside the list must start
        // nothing, even with a browser installed.
        context.sendBroadcast(new Intent("com.samsung.samsungmembers.provider.ACTION_ON_CLICK0")
                .setClass(context, SinglePlusSamsungMembers.class)
                .putExtra("com.samsung.samsungmembers.provider.SERVICE_URL", "http://elsewhere.example/"));
        assertNull(TestPhone.nextStartedActivity());
    }

    @Test
    public void membersTapStartsAppOrStorePage() throws Exception {
        EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.relativeLayoutSamsungApp).performClick();
        // Without the members app, the tap opens the store details page for its package.
        assertEquals(Uri.parse("market://details?id=" + SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE),
                TestPhone.nextStartedActivity().getData());

        TestPhone.install(SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE, "Members");
        // The panel is not added again here, yet after the install the same tap launches the app's
        // Main activity.
        EdgeLauncherStart.showPanel(context, PANEL).findViewById(R.id.relativeLayoutSamsungApp).performClick();
        assertEquals(new ComponentName(SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE,
                SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE + ".Main"), TestPhone.nextStartedActivity().getComponent());
    }

    @Test
    public void packageChangeTogglesBadgeAndLocaleRelabels() throws Exception {
        View panel = EdgeLauncherStart.showPanel(context, PANEL);
        for (boolean installed : new boolean[] {true, false}) {
            // The broadcast carries whether the members app was installed: true must hide the
            // badge and false must show it.
            context.sendBroadcast(new Intent(SinglePlusSamsungMembers.ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS)
                    .putExtra("com.samsung.uaedgelauncher.receiver.INSTALL_EVENT", installed));
            // Idle lets the work the broadcast started finish before the host's views are read.
            TestPhone.idle();
            View shown = EdgeLauncherStart.showPanel(context, PANEL);
            assertEquals(installed ? View.GONE : View.VISIBLE, shown.findViewById(R.id.imageViewInstall).getVisibility());
            // The new views replace the panel, so they carry the taps too.
            shown.findViewById(R.id.relativeLayoutSamsungApp).performClick();
            assertNotNull(TestPhone.nextStartedActivity());
        }

        // The host reapplies the relabelling onto the panel it shows.
        for (int label : LABELS) {
            ((TextView) panel.findViewById(label)).setText("");
        }
        // The labels were cleared first, so the check below passes only if the locale broadcast
        // handed the host views that set them again.
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TestPhone.idle();
        // Reapply writes the host's latest views onto the first child of the panel shown at the
        // start, the one whose labels were cleared.
        SlookCocktailManager.getInstance(context).getCocktailView(PANEL).reapply(context, ((android.view.ViewGroup) panel).getChildAt(0));
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(context.getString(ServicesInfo.getServiceLabelIds()[i]),
                    ((TextView) panel.findViewById(LABELS[i])).getText().toString());
        }
        TestPhone.installBrowser();
        View shown = EdgeLauncherStart.showPanel(context, PANEL);
        // The last package event said not installed, so the badge stays visible; installing a
        // browser does not change it.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.imageViewInstall).getVisibility());
        // With a browser present, icon 1 opens the first listed URL.
        shown.findViewById(R.id.imageViewAppIcon1).performClick();
        assertEquals(Uri.parse(ServicesInfo.urls[0]), TestPhone.nextStartedActivity().getData());
    }

}
