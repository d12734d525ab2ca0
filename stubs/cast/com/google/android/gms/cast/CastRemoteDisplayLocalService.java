/*
 * Stand-in for Play services' com.google.android.gms.cast.CastRemoteDisplayLocalService, so that
 * SettingsRunnable compiles: the real library's access$2300 is a synthetic accessor that javac
 * cannot call. It holds only what SettingsRunnable uses.
 */
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {

    private NotificationSettings mNotificationSettings;

    public static class NotificationSettings {
    }

    /**
     * Hands the notification settings to the service.
     */
    static void access$2300(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.mNotificationSettings = settings;
    }
}
