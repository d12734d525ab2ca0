/*
 * Keeps a CastRemoteDisplayLocalService and its NotificationSettings from construction, and when
 * run passes both unchanged to a static method of that service class.
 */
package com.google.android.gms.cast;

final class SettingsRunnable implements Runnable {
    private CastRemoteDisplayLocalService service;
    private CastRemoteDisplayLocalService.NotificationSettings settings;

    SettingsRunnable(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.service = castRemoteDisplayLocalService;
        this.settings = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2300(this.service, this.settings);
    }
}
