/*
 * Thin static wrappers around notification-channel, foreground-service start, configuration and
 * WebView renderer calls that exist only on newer API levels, so callers can guard them with a
 * version check and call through here. SesHizmeti uses the channel and service-start helpers
 * behind an API 26 check.
 */
package com.taldenor.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

/**
 * Yeni API seviyelerine ait çağrılar için yardımcılar.
 */
public abstract class ApiCompat {

    public static NotificationChannel getChannel(NotificationManager nm) {
        return nm.getNotificationChannel(SesHizmeti.KANAL);
    }

    public static NotificationChannel createChannel(String ad) {
        // IMPORTANCE_LOW makes the service channel show without sound; the second channel below is
        // created with IMPORTANCE_HIGH instead.
        return new NotificationChannel(SesHizmeti.KANAL, ad, NotificationManager.IMPORTANCE_LOW);
    }

    public static void prepareChannel() {}

    public static void hideBadge(NotificationChannel ch) {
        ch.setShowBadge(false);
    }

    public static void startForegroundServiceCompat(Context baglam, Intent i) {
        baglam.startForegroundService(i);
    }

    public static void setColorMode(Configuration konf, int renkModu) {
        konf.colorMode = renkModu;
    }

    public static void setRendererPolicy(WebView w, boolean offline) {
        // The boolean is the waived-when-not-visible flag, so passing true drops the important
        // priority while the WebView is hidden.
        w.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, offline);
    }

    public static NotificationChannel getGmsChannel(NotificationManager nm) {
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createGmsChannel(String ad) {
        return new NotificationChannel(
            "com.google.android.gms.availability",
            ad,
            NotificationManager.IMPORTANCE_HIGH
        );
    }
}
