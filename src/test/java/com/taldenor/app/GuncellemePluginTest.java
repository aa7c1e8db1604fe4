/*
 * Tests the Guncelleme plugin's update flow end to end against a local HTTPS server. A generated
 * keystore supplies both the server certificate and the client's trust. The default
 * HttpsURLConnection socket factory is swapped in for the test and restored afterwards. The server
 * answers a file path, a redirect path and a held-open path. Answers are read through WebPage,
 * polling where the download finishes on another thread.
 */
package com.taldenor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * guncelleme.example is this machine (src/test/resources/hosts); the test serves it over HTTPS on
 * port 443 with a certificate of its own that the test JVM trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuncellemePluginTest {

    private static final String KOK = "https://guncelleme.example/";
    /**
     * Filled in baslat with i*31 cut to a byte, a known pattern whose hash ozet computes.
     */
    private static final byte[] APK = new byte[300000];

    private MainActivity aktivite;
    private HttpsServer sunucu;
    private SSLSocketFactory eskiFabrika;
    /**
     * Holds requests to any unknown path open until counted down, so a test can keep one download
     * in progress. bitir counts it down so the server can stop.
     */
    private final CountDownLatch yavasBitsin = new CountDownLatch(1);

    @Before
    public void baslat() throws Exception {
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31);
        File anahtarlar = new File("target/guncelleme-test.p12");
        // The keystore is generated once with the JDK's keytool and reused by later runs; a
        // nonzero exit fails setup. The certificate's subject alternative name matches the test
        // host, so hostname verification passes.
        if (!anahtarlar.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "sunucu", "-keyalg", "RSA", "-dname", "CN=guncelleme.example",
                "-ext", "SAN=dns:guncelleme.example", "-validity", "30", "-storetype", "PKCS12",
                "-keystore", anahtarlar.getPath(), "-storepass", "deneme", "-keypass", "deneme").inheritIO().start();
            assertEquals(0, keytool.waitFor());
        }
        KeyStore depo = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(anahtarlar)) {
            depo.load(in, "deneme".toCharArray());
        }
        KeyManagerFactory anahtar = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        anahtar.init(depo, "deneme".toCharArray());
        TrustManagerFactory guven = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same keystore that holds the server key lets the client accept the
        // generated certificate.
        guven.init(depo);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(anahtar.getKeyManagers(), guven.getTrustManagers(), null);
        // Saved so bitir can restore it; otherwise later tests in the same JVM would trust only
        // this keystore.
        eskiFabrika = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        sunucu = HttpsServer.create(new InetSocketAddress("guncelleme.example", 443), 0);
        sunucu.setHttpsConfigurator(new HttpsConfigurator(tls));
        sunucu.createContext("/", istek -> {
            String yol = istek.getRequestURI().getPath();
            if (yol.equals("/surum.apk")) {
                istek.sendResponseHeaders(200, APK.length);
                istek.getResponseBody().write(APK);
            } else if (yol.equals("/tasindi.apk")) {
                // A redirect answer, which the refusals test expects the plugin to report as an
                // error rather than follow.
                istek.getResponseHeaders().add("Location", KOK + "surum.apk");
                istek.sendResponseHeaders(302, -1);
            } else {
                // Every other path waits on yavasBitsin and then answers 404.
                try {
                    yavasBitsin.await();
                } catch (InterruptedException ignore) {
                    // Yanıt yine de gönderilir.
                }
                istek.sendResponseHeaders(404, -1);
            }
            istek.close();
        });
        sunucu.start();

        aktivite = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Installs are allowed by default; tests turn this off to reach the izin and play answers.
        shadowOf(aktivite.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void bitir() {
        yavasBitsin.countDown();
        sunucu.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(eskiFabrika);
    }

    /**
     * Lowercase hex SHA-256, two characters per byte. The download test sends it uppercased, so
     * the plugin must accept either case.
     */
    private static String ozet(byte[] veri) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(veri)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private String indirKur(String yol, String sha256) {
        return WebPage.send(aktivite, "Guncelleme", "indirKur",
            "{\"url\":\"" + KOK + yol + "\",\"sha256\":\"" + sha256 + "\"}");
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, because the download answers from a
     * background thread.
     */
    private JSONObject bekle(String cagri) throws Exception {
        for (int i = 0; i < 500; i++) {
            JSONObject yanit = WebPage.answer(aktivite, cagri);
            if (yanit != null) return yanit;
            Thread.sleep(20);
        }
        throw new AssertionError("yanıt gelmedi");
    }

    private static String hata(JSONObject yanit) throws Exception {
        return yanit.getJSONObject("error").getString("message");
    }

    @Test
    public void bilgiReportsTheVersionAndTheInstaller() throws Exception {
        JSONObject bilgi = WebPage.call(aktivite, "Guncelleme", "bilgi", "{}").getJSONObject("data");
        assertEquals(1, bilgi.getLong("versionCode"));
        assertEquals("1.0", bilgi.getString("versionName"));
        assertFalse(bilgi.has("yukleyici"));
        assertFalse(bilgi.getBoolean("play"));
        assertTrue(bilgi.getBoolean("kurabilir"));

        shadowOf(aktivite.getPackageManager()).setInstallSourceInfo("com.taldenor.app", "com.android.vending", "com.android.vending");
        shadowOf(aktivite.getPackageManager()).setCanRequestPackageInstalls(false);
        bilgi = WebPage.call(aktivite, "Guncelleme", "bilgi", "{}").getJSONObject("data");
        assertEquals("com.android.vending", bilgi.getString("yukleyici"));
        assertTrue(bilgi.getBoolean("play"));
        assertFalse(bilgi.getBoolean("kurabilir"));
    }

    @Test
    public void indirKurDownloadsChecksAndHandsTheApkToTheInstaller() throws Exception {
        File dizin = new File(aktivite.getCacheDir(), "guncelleme");
        File eski = new File(dizin, "eski.apk");
        // A leftover file in the update cache directory must be gone once the download answers.
        assertTrue(dizin.mkdirs() && eski.createNewFile());
        // Registers an ilerleme listener so progress events are sent to the page and can be read
        // from toPage.
        WebPage.send(aktivite, "Guncelleme", "addListener", "{\"eventName\":\"ilerleme\"}");
        String cagri = indirKur("surum.apk", ozet(APK).toUpperCase(Locale.ROOT));

        assertEquals("kurulum", bekle(cagri).getJSONObject("data").getString("durum"));
        assertFalse(eski.exists());
        List<Integer> yuzdeler = new ArrayList<>();
        for (JSONObject mesaj : new ArrayList<>(aktivite.getBridge().toPage)) {
            if ("ilerleme".equals(mesaj.optString("eventName"))) yuzdeler.add(mesaj.getJSONObject("data").getInt("yuzde"));
        }
        assertTrue(yuzdeler.toString(), yuzdeler.size() > 1);
        // Progress must rise strictly and end at 100, so a repeated percentage fails the test.
        for (int i = 1; i < yuzdeler.size(); i++) assertTrue(yuzdeler.get(i) > yuzdeler.get(i - 1));
        assertEquals(100, (int) yuzdeler.get(yuzdeler.size() - 1));

        Intent kur = shadowOf(aktivite).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kur.getAction());
        assertEquals("application/vnd.android.package-archive", kur.getType());
        // The APK is exposed through the app's file provider under a fixed name, and the flags
        // grant the installer read access.
        assertEquals("content://com.taldenor.app.fileprovider/guncelleme/Uygulama-guncel.apk", kur.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, kur.getFlags());
        try (InputStream in = aktivite.getContentResolver().openInputStream(kur.getData())) {
            assertArrayEquals(APK, in.readAllBytes());
        }
    }

    @Test
    public void indirKurRefusesInTheCodesOrder() throws Exception {
        String ozet = ozet(APK);
        // A foreign host with a short hash fails on the host, so the host is checked first. A
        // short hash on the right host then fails before any download starts.
        assertEquals("izin verilmeyen adres", hata(WebPage.call(aktivite, "Guncelleme", "indirKur",
            "{\"url\":\"https://guncelleme.example.baska/surum.apk\",\"sha256\":\"kisa\"}")));
        assertEquals("doğrulama bilgisi eksik", hata(WebPage.answer(aktivite, indirKur("surum.apk", "kisa"))));

        // Starts a download the server holds open, so the next call finds one already running.
        String yavas = indirKur("yavas.apk", ozet);
        assertEquals("zaten indiriliyor", hata(WebPage.answer(aktivite, indirKur("surum.apk", ozet))));
        yavasBitsin.countDown();
        assertEquals("sunucu 404", hata(bekle(yavas)));
        assertEquals("sunucu 302", hata(bekle(indirKur("tasindi.apk", ozet))));

        // Replaces every occurrence of the first hex character with another hex digit, giving a
        // well-formed but wrong hash.
        String yanlis = ozet.replace(ozet.charAt(0), ozet.charAt(0) == 'a' ? 'b' : 'a');
        assertEquals("doğrulama başarısız", hata(bekle(indirKur("surum.apk", yanlis))));
        // A failed check leaves no APK behind in the cache.
        assertFalse(new File(aktivite.getCacheDir(), "guncelleme/Uygulama-guncel.apk").exists());

        shadowOf(aktivite.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without install permission the call answers with durum izin instead of rejecting. Once
        // the installer is also set, it rejects with play, so the installer is checked before the
        // permission.
        assertEquals("izin", WebPage.answer(aktivite, indirKur("surum.apk", ozet)).getJSONObject("data").getString("durum"));
        shadowOf(aktivite.getPackageManager()).setInstallSourceInfo("com.taldenor.app", "com.android.vending", "com.android.vending");
        assertEquals("play", hata(WebPage.answer(aktivite, indirKur("surum.apk", ozet))));
    }

    @Test
    public void izinAyariOpensTheUnknownSourcesPageOrRejects() throws Exception {
        assertTrue(WebPage.call(aktivite, "Guncelleme", "izinAyari", "{}").getBoolean("success"));
        Intent ayar = shadowOf(aktivite).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ayar.getAction());
        assertEquals("package:com.taldenor.app", ayar.getDataString());

        // checkActivities makes starting an activity that nothing resolves throw, and the plugin
        // turns that into this error.
        shadowOf(aktivite.getApplication()).checkActivities(true);
        assertEquals("ayar açılamadı", hata(WebPage.call(aktivite, "Guncelleme", "izinAyari", "{}")));
    }
}
