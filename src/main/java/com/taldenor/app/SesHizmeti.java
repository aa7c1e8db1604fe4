/*
 * Foreground service that stays up while an audio session of a given type runs. baslat passes the
 * type and a title as extras; onStartCommand ensures the channel, builds the notification,
 * promotes the service with a foreground type chosen from the session type, then takes a partial
 * wake lock and a Wi-Fi lock once per instance. onDestroy, reached for example through durdur or
 * task removal, releases both locks and removes the notification.
 */
package com.taldenor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import notification.ForegroundHelper;
import notification.NotificationBuilder;

/**
 * Ön plan hizmeti — canlı/kayıt/görüşme/dinleme sırasında bildirim gösterir,
 * süreci ön planda tutar, CPU uyanıklık ve Wi-Fi kilitlerini tutar.
 */
public class SesHizmeti extends Service {

    /**
     * Channel id that ApiCompat uses to both look up and create the channel.
     */
    static final String KANAL = "vm_ses_etkin";
    static final String EK_TUR = "tur";
    static final String EK_BASLIK = "baslik";
    /**
     * Notification id, passed to startForeground only below API 29.
     */
    static final int BILDIRIM_NO = 4107;

    private WifiManager.WifiLock wifiKilidi;
    private PowerManager.WakeLock uyanik;

    /** Servisi başlatır; API 26+ için ön plan servisi olarak. */
    public static void baslat(Context baglam, String tur, String baslik) {
        Intent i = new Intent(baglam, SesHizmeti.class);
        i.putExtra(EK_TUR, tur);
        i.putExtra(EK_BASLIK, baslik);
        // From API 26 the service is started with startForegroundService, which requires it to
        // call startForeground soon after; onStartCommand does so on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.startForegroundServiceCompat(baglam, i);
        } else {
            baglam.startService(i);
        }
    }

    public static void durdur(Context baglam) {
        baglam.stopService(new Intent(baglam, SesHizmeti.class));
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public int onStartCommand(Intent i, int bayraklari, int no) {
        // A null intent yields a null type and title, which fall back to the microphone type and
        // the bildirim_kayit text.
        String tur = i != null ? i.getStringExtra(EK_TUR) : null;
        String baslik = i != null ? i.getStringExtra(EK_BASLIK) : null;

        kanalOlustur();
        Notification bildirim = bildirim(tur, baslik);

        // "dinleme" gets media playback from API 29; any other value, null included, gets
        // microphone from API 30; otherwise 0. Example: "canli" on API 29 gives 0, on API 30 gives
        // MICROPHONE.
        int hizmetTipi = 0;
        if ("dinleme".equals(tur)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hizmetTipi = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                hizmetTipi = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
            }
        }
        try {
            // A typed startForeground needs API 29; the helpers are split at API 34 and 29, while
            // older levels use the untyped call with BILDIRIM_NO.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundHelper.startForeground34(this, bildirim, hizmetTipi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundHelper.startForeground29(this, bildirim, hizmetTipi);
            } else {
                startForeground(BILDIRIM_NO, bildirim);
            }
        } catch (Exception e) {
            // Ön plana geçilemezse servis durdurulur.
            stopSelf();
            // START_NOT_STICKY here and at the end keeps the system from restarting the service
            // with a null intent after killing it.
            return START_NOT_STICKY;
        }

        // CPU uyanık tutulur.
        if (uyanik == null) {
            // Created only once per service instance, so repeat starts reuse the lock already
            // held.
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm != null) {
                uyanik = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "TaldeNor:ses"
                );
                // Not reference counted, so the single release in onDestroy frees it however many
                // times acquire ran.
                uyanik.setReferenceCounted(false);
                // 4 × 60 × 60 × 1000 = 14,400,000 ms; after that the lock is released even if the
                // service is still running.
                uyanik.acquire(4 * 60 * 60 * 1000L); // en fazla 4 saat
            }
        }
        // API 29+ için WIFI_MODE_FULL_LOW_LATENCY, öncesinde WIFI_MODE_FULL_HIGH_PERF.
        if (wifiKilidi == null) {
            try {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wm != null) {
                    int mod = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                        : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                    wifiKilidi = wm.createWifiLock(mod, "TaldeNor:ses");
                    wifiKilidi.setReferenceCounted(false);
                    wifiKilidi.acquire();
                }
            } catch (Exception ignore) {
                // A failure while creating or acquiring leaves the field null, so the next start
                // tries again.
                wifiKilidi = null;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent baslangicNiyeti) {
        // Stops the service when the app's task is swiped away, so the notification and locks do
        // not outlive the UI.
        stopSelf();
        super.onTaskRemoved(baslangicNiyeti);
    }

    @Override
    public void onDestroy() {
        // isHeld is checked so a lock already freed by its timeout is not released again.
        if (uyanik != null && uyanik.isHeld()) uyanik.release();
        uyanik = null;
        try {
            if (wifiKilidi != null && wifiKilidi.isHeld()) wifiKilidi.release();
        } catch (Exception ignore) {}
        wifiKilidi = null;
        // STOP_FOREGROUND_REMOVE also takes the ongoing notification away.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    private void kanalOlustur() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // An existing channel is left as it is, so settings the user changed on it are kept.
        if (nm == null || ApiCompat.getChannel(nm) != null) return;
        ApiCompat.prepareChannel();
        NotificationChannel ch = ApiCompat.createChannel(getString(R.string.bildirim_kanal_ses));
        ch.setDescription(getString(R.string.bildirim_kanal_ses_aciklama));
        ApiCompat.hideBadge(ch);
        nm.createNotificationChannel(ch);
    }

    /**
     * Ön plan bildirimini kurar: türe göre metin, varsa başlık, dokununca
     * uygulamayı açar.
     */
    private Notification bildirim(String tur, String baslik) {
        Intent acma = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        acma.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; UPDATE_CURRENT refreshes the
        // existing intent with request code 0.
        PendingIntent bekleyen = PendingIntent.getActivity(
            this,
            0,
            acma,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        int icerik;
        // Any type other than the three named ones, null included, gets the bildirim_kayit text.
        if ("canli".equals(tur)) icerik = R.string.bildirim_canli;
        else if ("gorusme".equals(tur)) icerik = R.string.bildirim_gorusme;
        else if ("dinleme".equals(tur)) icerik = R.string.bildirim_dinleme;
        else icerik = R.string.bildirim_kayit;

        NotificationBuilder b = new NotificationBuilder(this, KANAL);
        b.notification.icon = R.drawable.ic_bildirim_mikrofon;
        b.color = 0xFF5B12B8;
        b.title = NotificationBuilder.limitText(getString(icerik));
        b.contentIntent = bekleyen;
        b.setFlag(Notification.FLAG_ONGOING_EVENT);
        // ONLY_ALERT_ONCE with silent keeps repeated starts from alerting again when the same
        // notification is posted.
        b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        b.silent = true;
        b.category = Notification.CATEGORY_SERVICE;
        b.visibility = Notification.VISIBILITY_PUBLIC;
        b.priority = Notification.PRIORITY_HIGH;
        // A blank title falls back to bildirim_donmek_icin; for example "  " trims to empty and
        // takes the fallback.
        if (baslik != null && !baslik.trim().isEmpty()) {
            b.text = NotificationBuilder.limitText(baslik.trim());
        } else {
            b.text = NotificationBuilder.limitText(getString(R.string.bildirim_donmek_icin));
        }
        return b.build();
    }
}
