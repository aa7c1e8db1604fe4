/*
 * Hosts the Capacitor web app, covers the window with a splash veil until the web side or a timer
 * removes it, and keeps the system bars hidden. onCreate installs a splash step, registers
 * plugins, lays the veil over the decor view and listens for page loads and renderer crashes.
 * Every delayed UI job goes through MainActivityRunnable with an action code: 2 calls
 * acilisiGizle, which posts code 1 to fade the veil, and 0 recreates the activity.
 */
package com.taldenor.app;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;

import insets.BarsController;
import insets.KeyboardController;
import insets.WindowBarsController;
import insets.WindowBarsController26;
import insets.WindowBarsController35;

import splash.SplashScreenStep;
import splash.SplashScreenStep31;

/**
 * TaldeNor'in ana Activity'si.
 */
public class MainActivity extends BridgeActivity {

    // Açılış perdesinin en uzun görünme süresi (ms).
    private static final long ACILIS_EN_UZUN_MS = 12000;
    // Fade-out süresi.
    private static final long ACILIS_SOLMA_MS = 320;

    /**
     * Main-looper handler that runs the veil timeout, the offline-page delay and the post-crash
     * recreation.
     */
    private final Handler ana = new Handler(Looper.getMainLooper());
    private FrameLayout acilis;
    /**
     * Set once fading starts, so a second hide request from the timer or the page does not start
     * another animation.
     */
    private boolean acilisGizleniyor = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash step is installed before super.onCreate; on API 31 and up a separate variant
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new SplashScreenStep31(this).install();
        } else {
            new SplashScreenStep(7, this).install();
        }

        // Plugins are registered before super.onCreate because BridgeActivity builds the bridge
        // there with the plugins known at that moment.
        registerPlugin(KonumAyariPlugin.class);
        registerPlugin(AcilisEkraniPlugin.class);
        registerPlugin(ArkaPlanSesPlugin.class);
        registerPlugin(GuncellemePlugin.class);
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the veil is added to the decor view after the web content
        // and is drawn on top of it.
        acilisiGoster();

        tamEkran();

        // Çevrimdışı sayfa yüklenince açılış perdesi kısa süre sonra kaldırılır;
        // çizim süreci çökerse aktivite yeniden oluşturulur.
        final Bridge bridge = this.bridge;
        if (bridge != null) {
            bridge.webViewListeners.add(new WebViewListener() {
                @Override
                public void onPageLoaded(WebView view) {
                    String url = view.getUrl();
                    // Only the offline fallback page hides the veil early, 1200 ms after it loads;
                    // other pages rely on acilisiGizle or on the 12000 ms timeout.
                    if (url != null && url.endsWith("/offline.html")) {
                        ana.postDelayed(new MainActivityRunnable(
                            MainActivity.this,
                            2
                        ), 1200);
                    }
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    cizimSureciGitti();
                    // Returning true reports the renderer crash as handled, so the app process is
                    // not ended with it; the dead WebView is replaced by recreating the activity.
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tamEkran();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Odak geri gelince tam ekran yeniden uygulanır.
        if (hasFocus) tamEkran(); 
    }

    /**
     * Pencerenin en üstüne ortasında işaret bulunan açılış perdesini ekler;
     * perde en geç {@link #ACILIS_EN_UZUN_MS} sonra gizlenir.
     */
    private void acilisiGoster() {
        final ViewGroup kok = (ViewGroup) getWindow().getDecorView();
        acilis = new FrameLayout(this);
        acilis.setBackground(new AcilisZemini());
        // Clickable so touches land on the veil and not on the web content underneath while it is
        // shown.
        acilis.setClickable(true);
        // Ekran okuyucular perdeyi ve içindekileri atlar.
        acilis.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        ImageView isaret = new ImageView(this);
        isaret.setImageResource(R.drawable.acilis_isaret);
        isaret.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams isp = new FrameLayout.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.acilis_isaret_genislik),
            getResources().getDimensionPixelSize(R.dimen.acilis_isaret_yukseklik),
            Gravity.CENTER
        );
        // Moves the mark up or down from the centre by a dimension resource, in pixels.
        isaret.setTranslationY(getResources().getDimension(R.dimen.acilis_isaret_kayma));
        acilis.addView(isaret, isp);

        // The veil covers the whole window.
        kok.addView(acilis, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Code 2 goes through acilisiGizle, so after 12000 ms the veil fades even if nothing else
        // asks for it.
        ana.postDelayed(new MainActivityRunnable(this, 2), ACILIS_EN_UZUN_MS);
    }

    /** Aktivite kapanmıyorsa yeniden oluşturur. */
    void recreateIfAlive() {
        // The posted job can run after the activity has begun closing, so recreate is skipped in
        // that case.
        if (isFinishing() || isDestroyed()) return;
        recreate();
    }

    private void cizimSureciGitti() {
        // Posted instead of run directly, so recreation happens only after the crash callback has
        // returned.
        ana.post(new MainActivityRunnable(this, 0));
    }

    private void removeAcilisView(View view) {
        ViewGroup ebeveyn = (ViewGroup) view.getParent();
        if (ebeveyn != null) ebeveyn.removeView(view);
        // Clearing the field makes any later fadeOutAcilis call return at once.
        acilis = null;
    }

    void fadeOutAcilis() {
        // The view is captured in a local so the end action removes exactly the view that was
        // faded.
        final View ekran = acilis;
        if (ekran == null || acilisGizleniyor) return;
        acilisGizleniyor = true;
        ekran
            .animate()
            .alpha(0f)
            .setDuration(ACILIS_SOLMA_MS)
            .withEndAction(() -> removeAcilisView(ekran))
            .start();
    }

    /**
     * Sistem çubuklarını API seviyesine uygun pencere denetleyicisiyle ayarlar.
     */
    private void tamEkran() {
        Window pencere = getWindow();
        // Called from onCreate, onResume and on regained focus; each call builds a fresh
        // controller, so the bar state is reapplied whenever the system may have shown the bars.
        View kok = getWindow().getDecorView();
        BarsController denetleyici;
        // Checked from the newest level down: API 35+, 30–34 and 26–29 each get their own
        // controller, and anything older gets the base one; the last argument is 1 from API 30 up
        // and 0 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            denetleyici = new WindowBarsController35(pencere, new KeyboardController(kok), 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            denetleyici = new WindowBarsController(pencere, new KeyboardController(kok), 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            denetleyici = new WindowBarsController26(pencere, new KeyboardController(kok), 0);
        } else {
            denetleyici = new WindowBarsController(pencere, new KeyboardController(kok), 0);
        }
        denetleyici.showBarsBySwipe();
        denetleyici.hide(1);
    }

    public void acilisiGizle() {
        // Can be called off the main thread, since the fade is handed to runOnUiThread, which runs
        // it at once when already on the UI thread.
        runOnUiThread(new MainActivityRunnable(
            this,
            1
        ));
    }
}
