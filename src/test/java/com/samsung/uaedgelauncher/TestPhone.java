/*
 * Fills Robolectric's shadow package manager by hand so tests run against a known phone: this
 * app's icon, extra installed apps with launcher activities, and a browser for web links.
 * openScreen, nextStartedActivity and idle drain the main looper, so broadcasts and posted work
 * have run before a test reads results, and started activities are handed back one at a time.
 */
package com.samsung.uaedgelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part in tests: what its package manager knows, and the launcher.
 */
public final class TestPhone {
    /**
     * Colour of every icon install paints; a pixel equal to it shows an icon came from the package
     * manager.
     */
    public static final int ICON_COLOR = Color.rgb(0, 150, 136);

    private TestPhone() {
    }

    public static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        // A phone knows the icon of each launcher app, this one included; Robolectric only those it is given.
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
                context.getDrawable(context.getApplicationInfo().icon));
        return context;
    }

    public static ConfigurationActivity openScreen() {
        // Registers this app's icon before the activity is created.
        context();
        ConfigurationActivity activity = Robolectric.setupActivity(ConfigurationActivity.class);
        // Runs work that creating, starting and resuming the activity posted to the main looper.
        idle();
        return activity;
    }

    /** Installs an app on the phone: package, label, a one-colour icon and a launcher activity. */
    public static void install(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Makes the package known; its icon and launcher activity are added separately below.
        shadowOf(pm).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(ICON_COLOR);
        shadowOf(pm).setApplicationIcon(packageName, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
        // The launcher activity is <package>.Main, e.g. ua.tickets.gd.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        // MAIN plus LAUNCHER lets the package manager resolve a launch intent for the package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** Installs a browser for http and https pages. */
    public static void installBrowser() {
        // Only http and https VIEW intents match, so market: links still find no handler.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(browser);
        shadowOf(pm).addIntentFilterForActivity(browser, filter);
    }

    /** The activity started since the last call, or null. */
    public static Intent nextStartedActivity() {
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drops any other started activities, so the next call sees only later starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
