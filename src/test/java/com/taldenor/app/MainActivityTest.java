/*
 * Tests MainActivity's startup under Robolectric. It registers four plugins, lays a veil view with
 * a centred icon over the decor view, and hides the status bar with swipe-to-show behaviour. The
 * main looper's clock is advanced by hand to check when the veil goes: after the fixed timeout, on
 * gizle, or after the offline page loads. Other tests check that a lost renderer recreates the
 * activity and that resume and regained focus reapply full screen.
 */
package com.taldenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> kontrol;
    private MainActivity aktivite;
    // The veil's timer is posted between these two clock readings.
    private long kurulumBasi;
    private long kurulumSonu;

    @Before
    public void baslat() {
        kurulumBasi = SystemClock.uptimeMillis();
        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        aktivite = kontrol.get();
        kurulumSonu = SystemClock.uptimeMillis();
    }

    /**
     * The veil is the decor view's last child when its background is an AcilisZemini; any other
     * last child gives null.
     */
    private View perde() {
        ViewGroup kok = (ViewGroup) aktivite.getWindow().getDecorView();
        View son = kok.getChildAt(kok.getChildCount() - 1);
        return son.getBackground() instanceof AcilisZemini ? son : null;
    }

    /**
     * Runs the main looper's due tasks while advancing Robolectric's paused clock by the given
     * time.
     */
    private void bekle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int cubukDavranisi() {
        return aktivite.getWindow().getInsetsController().getSystemBarsBehavior();
    }

    @Test
    public void startLoadsThePluginsCoversTheWindowAndLiftsTheVeilAfterTwelveSeconds() {
        assertTrue(aktivite.getBridge().getPlugin("KonumAyari") instanceof KonumAyariPlugin);
        assertTrue(aktivite.getBridge().getPlugin("AcilisEkrani") instanceof AcilisEkraniPlugin);
        assertTrue(aktivite.getBridge().getPlugin("ArkaPlanSes") instanceof ArkaPlanSesPlugin);
        assertTrue(aktivite.getBridge().getPlugin("Guncelleme") instanceof GuncellemePlugin);
        // The plugin must hold this exact activity instance.
        assertSame(aktivite, aktivite.getBridge().getPlugin("Guncelleme").getActivity());

        View perde = perde();
        assertNotNull(perde);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, perde.getLayoutParams().width);
        ImageView isaret = (ImageView) ((FrameLayout) perde).getChildAt(0);
        assertNotNull(isaret.getDrawable());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) isaret.getLayoutParams()).gravity);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, cubukDavranisi());
        // A zero status bar bit means the status bar is not requested visible.
        assertEquals(0, aktivite.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars());

        // Counts from the earliest moment the timer could have been posted. For example, with
        // kurulumBasi 100 and the clock at 105, it idles 11994 ms to reach 12099. That is under
        // 12000 ms after any post time, so the veil must still be fully opaque.
        bekle(kurulumBasi + 11999 - SystemClock.uptimeMillis());
        assertSame(perde, perde());
        assertEquals(1f, perde.getAlpha(), 0f);
        // Counts from the latest possible post time plus 12000 ms and 320 ms more, so by then the
        // veil is gone whenever setup posted the timer.
        bekle(kurulumSonu + 12000 + 320 - SystemClock.uptimeMillis());
        assertNull(perde());
        assertNull(perde.getParent());
    }

    @Test
    public void gizleFromThePageLiftsTheVeil() throws Exception {
        assertTrue(WebPage.call(aktivite, "AcilisEkrani", "gizle", "{}").getBoolean("success"));
        // 400 ms after gizle the veil must be removed.
        bekle(400);
        assertNull(perde());
    }

    @Test
    public void offlinePageLiftsTheVeilAfterItLoads() {
        WebView web = aktivite.getBridge().webView;
        // Makes later loadUrl calls fire the page-load callbacks, so the app's WebViewClient sees
        // each load.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://localhost/offline.html");
        // After the offline page loads, the veil is still opaque at 1199 ms and gone 400 ms later.
        bekle(1199);
        assertEquals(1f, perde().getAlpha(), 0f);
        bekle(400);
        assertNull(perde());
    }

    @Test
    public void otherPagesKeepTheVeil() {
        WebView web = aktivite.getBridge().webView;
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://localhost/index.html");
        // Two seconds after a normal page loads the veil is still there; only the timer or gizle
        // removes it.
        bekle(2000);
        assertNotNull(perde());
    }

    @Test
    public void lostRendererRecreatesTheActivity() {
        WebView web = aktivite.getBridge().webView;
        // Returning true means the renderer loss is handled. The recreate it posts runs on the
        // next looper idle.
        assertTrue(shadowOf(web).getWebViewClient().onRenderProcessGone(web, null));
        bekle(0);
        // The controller now holds a new, live activity instance.
        assertNotSame(aktivite, kontrol.get());
        assertFalse(kontrol.get().isDestroyed());
    }

    @Test
    public void resumeAndRegainedFocusApplyFullScreenAgain() {
        aktivite.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        kontrol.pause().resume();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, cubukDavranisi());

        aktivite.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        // Losing focus leaves the behaviour as set; only regaining focus reapplies it.
        aktivite.onWindowFocusChanged(false);
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, cubukDavranisi());
        aktivite.onWindowFocusChanged(true);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, cubukDavranisi());
    }
}
