/*
 * Reports the installed version and installer, and carries out a verified in-app APK update.
 * indirKur checks the URL prefix, a 64-character hash, that the installer is not the Play Store,
 * that no download is running and that installs are allowed. It then downloads on a background
 * thread, reporting percent progress as "ilerleme" events. It hashes the bytes while writing them
 * and compares the SHA-256 with the given one. On a match it hands the file to the system
 * installer through a FileProvider URI. izinAyari opens the screen where the user grants install
 * permission.
 */
package com.taldenor.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.JSObject;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Uygulama içi APK güncelleme. İndirme ve SHA-256 doğrulaması yerel yapılır;
 * installer com.android.vending ise indirme reddedilir. Kurulum Android'in
 * kendi kurulum ekranıyla başlar.
 */
@CapacitorPlugin(name = "Guncelleme")
public class GuncellemePlugin extends Plugin {

    /**
     * Every download URL must begin with this prefix, or indirKur rejects it before any network
     * work.
     */
    private static final String IZINLI_KOK = "https://guncelleme.example/";

    /**
     * Volatile because indirKur sets it on the plugin thread and the download thread clears it in
     * finally.
     */
    private volatile boolean indiriyor = false;

    /**
     * API 28+ returns the full long version code; older releases only have the int field.
     */
    private long surumKodu(PackageInfo pi) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return pi.getLongVersionCode();
        return pi.versionCode;
    }

    /**
     * Returns null when the lookup throws, and may be null for sideloaded installs, so callers
     * compare with equals on the constant side.
     */
    private String yukleyici() {
        try {
            PackageManager pm = getContext().getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return pm.getInstallSourceInfo(getContext().getPackageName()).getInstallingPackageName();
            }
            return pm.getInstallerPackageName(getContext().getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    @PluginMethod
    public void bilgi(PluginCall call) {
        try {
            PackageInfo pi = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            JSObject sonuc = new JSObject();
            sonuc.set("versionCode", surumKodu(pi));
            sonuc.set("versionName", pi.versionName);
            String kaynak = yukleyici();
            sonuc.set("yukleyici", kaynak);
            sonuc.set("play", "com.android.vending".equals(kaynak));
            sonuc.set("kurabilir", kurabilir());
            call.resolve(sonuc);
        } catch (Exception e) {
            call.reject("bilgi alınamadı");
        }
    }

    private boolean kurabilir() {
        // Before API 26 there is no per-app install permission, so installing is treated as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        return getContext().getPackageManager().canRequestPackageInstalls();
    }

    /**
     * indir → sha256 doğrula → sistem kurulum ekranını aç. Kurulum izni yoksa
     * {durum:"izin"} döner.
     */
    @PluginMethod
    public void indirKur(PluginCall call) {
        final String url = call.getString("url", "");
        // Lowercased so it can be compared directly with the lowercase hex digest built below.
        final String sha256 = call.getString("sha256", "").toLowerCase(Locale.ROOT);
        if (!url.startsWith(IZINLI_KOK)) { call.reject("izin verilmeyen adres"); return; }
        // A SHA-256 digest is 32 bytes, which is 64 hex characters.
        if (sha256.length() != 64) { call.reject("doğrulama bilgisi eksik"); return; }
        if ("com.android.vending".equals(yukleyici())) { call.reject("play"); return; }
        if (indiriyor) { call.reject("zaten indiriliyor"); return; }
        // Missing permission is resolved as {durum:"izin"}, not rejected, so the caller can send
        // the user to izinAyari.
        if (!kurabilir()) {
            JSObject sonuc = new JSObject();
            sonuc.set("durum", "izin");
            call.resolve(sonuc);
            return;
        }
        // Set before the thread starts so a second call arriving meanwhile is rejected.
        indiriyor = true;
        new Thread(() -> {
            File dosya = new File(
                    new File(getContext().getCacheDir(), "guncelleme"), "Uygulama-guncel.apk");
            HttpURLConnection baglanti = null;
            try {
                dosya.getParentFile().mkdirs();
                // Önceki yarım/eski dosyalar temizlenir.
                File dizin = dosya.getParentFile();
                // listFiles returns null when the directory cannot be read, so an empty array is
                // used instead.
                for (File eski : dizin.listFiles() == null ? new File[0] : dizin.listFiles()) {
                    eski.delete();
                }
                baglanti = (HttpURLConnection) new URL(url).openConnection();
                baglanti.setConnectTimeout(15000);
                baglanti.setReadTimeout(30000);
                // With redirects off, a 3xx reply fails the 200 check and rejects the call, so the
                // download stays on the checked prefix.
                baglanti.setInstanceFollowRedirects(false);
                int yanitKodu = baglanti.getResponseCode();
                if (yanitKodu != HttpURLConnection.HTTP_OK) {
                    throw new Exception("sunucu " + yanitKodu);
                }
                long toplam = baglanti.getContentLengthLong();
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                long indi = 0;
                int sonAdim = -1;
                byte[] tampon = new byte[65536];
                try (InputStream in = baglanti.getInputStream();
                     FileOutputStream cikti = new FileOutputStream(dosya)) {
                    int n;
                    while ((n = in.read(tampon)) > 0) {
                        cikti.write(tampon, 0, n);
                        md.update(tampon, 0, n);
                        indi += n;
                        // With a length of 2,000,000 bytes, after 65,536 bytes this gives 3, and
                        // an event fires only when the percent changes. With an unknown length, -1
                        // is sent once.
                        int adim = toplam > 0 ? (int) (indi * 100 / toplam) : -1;
                        if (adim != sonAdim) {
                            sonAdim = adim;
                            JSObject olay = new JSObject();
                            olay.set("yuzde", adim);
                            notifyListeners("ilerleme", olay);
                        }
                    }
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : md.digest()) {
                    // Each byte becomes two lowercase hex digits, giving 64 characters to compare
                    // with sha256.
                    hex.append(String.format(Locale.ROOT, "%02x", b));
                }
                if (!hex.toString().equals(sha256)) {
                    dosya.delete();
                    throw new Exception("doğrulama başarısız");
                }
                Uri uri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider", dosya);
                Intent kur = new Intent(Intent.ACTION_VIEW);
                kur.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a non-activity context. The read
                // grant lets the installer open the cached file through the URI.
                kur.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(kur);
                JSObject sonuc = new JSObject();
                sonuc.set("durum", "kurulum");
                call.resolve(sonuc);
            } catch (Exception hata) {
                // Any failure, including a hash mismatch or startActivity throwing, removes the
                // file and rejects with the exception message or "indirilemedi".
                dosya.delete();
                call.reject(hata.getMessage() == null ? "indirilemedi" : hata.getMessage());
            } finally {
                if (baglanti != null) baglanti.disconnect();
                indiriyor = false;
            }
        }).start();
    }

    @PluginMethod
    public void izinAyari(PluginCall call) {
        try {
            Intent ayar;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ayar = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getContext().getPackageName()));
            } else {
                ayar = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            ayar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(ayar);
            call.resolve();
        } catch (Exception e) {
            call.reject("ayar açılamadı");
        }
    }

}
