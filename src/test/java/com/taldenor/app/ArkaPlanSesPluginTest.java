/*
 * Drives the ArkaPlanSes plugin through the page bridge and the SesHizmeti service under
 * Robolectric. baslat calls are sent as the page would send them. The service intent they queue is
 * read back from the shadow application and built into a running instance. The test then inspects
 * the notification channel, the foreground notification and its type, and the wake and Wi-Fi
 * locks. It also checks that durdur, destroying the activity or removing the task ends the service
 * and releases what it held.
 */
package com.taldenor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ArkaPlanSesPluginTest {

    private ActivityController<MainActivity> kontrol;
    private MainActivity aktivite;
    private Application uygulama;

    @Before
    public void baslat() {
        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        aktivite = kontrol.get();
        uygulama = aktivite.getApplication();
    }

    /**
     * Asserts that the answer to a sent call carries data.etkin true. If no answer has come yet,
     * answer returns null and the chained call fails.
     */
    private void etkin(String cagri) throws Exception {
        assertTrue(WebPage.answer(aktivite, cagri).getJSONObject("data").getBoolean("etkin"));
    }

    /**
     * Robolectric only records a start request, so the queued intent is taken and create and
     * startCommand are run on a real instance.
     */
    private ServiceController<SesHizmeti> hizmet(String tur, String baslik) {
        SesHizmeti.baslat(uygulama, tur, baslik);
        Intent niyet = shadowOf(uygulama).getNextStartedService();
        return Robolectric.buildService(SesHizmeti.class, niyet).create().startCommand(0, 1);
    }

    /**
     * Number of Wi-Fi locks currently held according to the shadow manager: 1 while the service
     * runs, 0 after destroy.
     */
    private int wifiKilitleri() {
        return shadowOf((WifiManager) uygulama.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount();
    }

    @Test
    public void baslatAsksForTheNotificationPermissionOnceAndStartsTheServiceAnyway() throws Exception {
        // With izinSorma true the call answers at once, asks for no permission, and still starts
        // the service.
        etkin(WebPage.send(aktivite, "ArkaPlanSes", "baslat", "{\"izinSorma\":true}"));
        assertNull(shadowOf(aktivite).getLastRequestedPermission());
        assertEquals(SesHizmeti.class.getName(), shadowOf(uygulama).getNextStartedService().getComponent().getClassName());

        String cagri = WebPage.send(aktivite, "ArkaPlanSes", "baslat", "{\"tur\":\"dinleme\"}");
        // Without izinSorma the answer is held back (null) until the permission result arrives.
        assertNull(WebPage.answer(aktivite, cagri));
        ShadowActivity.PermissionsRequest istek = shadowOf(aktivite).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS }, istek.requestedPermissions);
        // A denied permission still completes the call with etkin true and starts the service with
        // the requested tur extra.
        aktivite.onRequestPermissionsResult(istek.requestCode, istek.requestedPermissions,
            new int[] { PackageManager.PERMISSION_DENIED });
        etkin(cagri);
        assertEquals("dinleme", shadowOf(uygulama).getNextStartedService().getStringExtra("tur"));

        // Asked and refused: not asked again.
        etkin(WebPage.send(aktivite, "ArkaPlanSes", "baslat", "{}"));
        assertEquals(istek, shadowOf(aktivite).getLastRequestedPermission());
    }

    @Test
    public void startedServiceShowsItsNotificationInTheForegroundAndHoldsBothLocks() {
        // The title is passed with surrounding spaces; the notification text checked below is
        // trimmed.
        ServiceController<SesHizmeti> kontrolHizmet = hizmet("canli", "  Akşam yayını  ");
        SesHizmeti sh = kontrolHizmet.get();

        NotificationChannel kanal = ((NotificationManager) uygulama.getSystemService(Context.NOTIFICATION_SERVICE))
            .getNotificationChannel("vm_ses_etkin");
        assertEquals(NotificationManager.IMPORTANCE_LOW, kanal.getImportance());
        assertEquals(uygulama.getString(R.string.bildirim_kanal_ses), kanal.getName().toString());
        assertEquals(uygulama.getString(R.string.bildirim_kanal_ses_aciklama), kanal.getDescription());
        assertFalse(kanal.canShowBadge());

        Notification bildirim = shadowOf(sh).getLastForegroundNotification();
        assertEquals(4107, shadowOf(sh).getLastForegroundNotificationId());
        assertEquals("vm_ses_etkin", bildirim.getChannelId());
        assertEquals(uygulama.getString(R.string.bildirim_canli), bildirim.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Akşam yayını", bildirim.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((bildirim.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
            shadowOf(bildirim.contentIntent).getSavedIntent().getComponent().getClassName());
        // tur canli makes the service a microphone foreground service; dinleme, checked at the
        // end, makes it a media playback one.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, sh.getForegroundServiceType());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, wifiKilitleri());

        // Each pair maps a tur value to the string resource expected as the title; an unknown
        // value falls back to the kayit title. A blank text argument gives bildirim_donmek_icin as
        // the text.
        String[][] turler = {
            { "gorusme", "bildirim_gorusme" }, { "dinleme", "bildirim_dinleme" }, { "baska", "bildirim_kayit" } };
        for (String[] tur : turler) {
            Notification diger = shadowOf(hizmet(tur[0], " ").get()).getLastForegroundNotification();
            // getIdentifier looks up the resource by name at run time, so each pair can name its
            // resource as plain text.
            int metin = uygulama.getResources().getIdentifier(tur[1], "string", uygulama.getPackageName());
            assertEquals(uygulama.getString(metin), diger.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(uygulama.getString(R.string.bildirim_donmek_icin),
                diger.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // A null title is also accepted.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            hizmet("dinleme", null).get().getForegroundServiceType());
    }

    @Test
    public void durdurStopsTheServiceWhichReleasesItsLocksAndNotification() throws Exception {
        ServiceController<SesHizmeti> kontrolHizmet = hizmet("kayit", "");
        // durdur only issues a stop request, which Robolectric records. The test then destroys the
        // controller itself to run onDestroy and check that the locks and notification are
        // released.
        assertTrue(WebPage.call(aktivite, "ArkaPlanSes", "durdur", "{}").getBoolean("success"));
        assertEquals(SesHizmeti.class.getName(), shadowOf(uygulama).getNextStoppedService().getComponent().getClassName());
        kontrolHizmet.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, wifiKilitleri());
        assertTrue(shadowOf(kontrolHizmet.get()).isForegroundStopped());
        assertFalse(shadowOf(kontrolHizmet.get()).isLastForegroundNotificationAttached());
    }

    @Test
    public void endingTheActivityOrTheTaskStopsARunningService() throws Exception {
        // Destroying the activity before any baslat must not issue a stop request.
        kontrol.pause().stop().destroy();
        assertNull(shadowOf(uygulama).getNextStoppedService());

        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        aktivite = kontrol.get();
        etkin(WebPage.send(aktivite, "ArkaPlanSes", "baslat", "{\"izinSorma\":true}"));
        // After a baslat that started the service, destroying the activity does issue one.
        kontrol.pause().stop().destroy();
        assertNotNull(shadowOf(uygulama).getNextStoppedService());

        ServiceController<SesHizmeti> kontrolHizmet = hizmet("kayit", "");
        // onTaskRemoved with a null intent must make the service stop itself.
        kontrolHizmet.get().onTaskRemoved(null);
        assertTrue(shadowOf(kontrolHizmet.get()).isStoppedBySelf());
    }
}
