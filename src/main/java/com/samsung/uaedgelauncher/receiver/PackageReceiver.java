/*
 * Forwards each package broadcast it receives as an app-wide ACTION_PACKAGE_CHANGED carrying the
 * package name and an install flag, and sends a second broadcast, with the flag only, when the
 * package is SAMSUNG_MEMBERS_PACKAGE.
 */
package com.samsung.uaedgelauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.uaedgelauncher.activity.configuration.ConfigurationActivity;
import com.samsung.uaedgelauncher.provider.SinglePlusSamsungMembers;

/**
 * Passes a package added or removed on the phone on to the screen and both edge panels.
 */
public class PackageReceiver extends BroadcastReceiver {
    /**
     * Extra key for that flag in both outgoing broadcasts.
     */
    public static final String INSTALL_EVENT = "com.samsung.uaedgelauncher.receiver.INSTALL_EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI has the form package:<name>, so the scheme-specific part is the bare name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // Any other action, removal included, gives false.
        boolean isInstallEvent = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());

        Intent packageChanged = new Intent(ConfigurationActivity.ACTION_PACKAGE_CHANGED);
        packageChanged.putExtra("package", packageName);
        packageChanged.putExtra(INSTALL_EVENT, isInstallEvent);
        context.sendBroadcast(packageChanged);

        if (SinglePlusSamsungMembers.SAMSUNG_MEMBERS_PACKAGE.equals(packageName)) {
            Intent membersChanged = new Intent(SinglePlusSamsungMembers.ACTION_PACKAGE_CHANGED_SAMSUNG_MEMBERS);
            membersChanged.putExtra(INSTALL_EVENT, isInstallEvent);
            context.sendBroadcast(membersChanged);
        }
    }
}
