package com.samsung.uaedgelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part in tests: what its package manager knows, and the launcher.
 */
public final class TestPhone {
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
        context();
        ConfigurationActivity activity = Robolectric.setupActivity(ConfigurationActivity.class);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
