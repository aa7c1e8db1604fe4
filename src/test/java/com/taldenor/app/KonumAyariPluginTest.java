/*
 * Tests the KonumAyari plugin under Robolectric by toggling the shadow location switch and reading
 * answers through WebPage. servisiAc answers at once when location is on. Otherwise it waits on a
 * system resolution dialog, refuses a second call while one waits, and answers from the activity
 * result. ayarlariAc opens this app's details page, or rejects when no activity can handle it.
 */
package com.taldenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KonumAyariPluginTest {

    private MainActivity aktivite;

    @Before
    public void baslat() {
        aktivite = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void konum(boolean acik) {
        shadowOf((LocationManager) aktivite.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(acik);
    }

    /**
     * Fails with the whole answer as the message unless the call succeeded, then returns its data.
     */
    private JSONObject veri(JSONObject yanit) throws Exception {
        assertTrue(yanit.toString(), yanit.getBoolean("success"));
        return yanit.getJSONObject("data");
    }

    /**
     * Every servisiAc answer in these tests reports ayarlar false.
     */
    private void acikVeAyarlar(JSONObject yanit, boolean acik) throws Exception {
        assertEquals(acik, veri(yanit).getBoolean("acik"));
        assertFalse(veri(yanit).getBoolean("ayarlar"));
    }

    @Test
    public void durumReportsTheLocationSwitch() throws Exception {
        konum(true);
        assertTrue(veri(WebPage.call(aktivite, "KonumAyari", "durum", "{}")).getBoolean("servis"));
        konum(false);
        assertFalse(veri(WebPage.call(aktivite, "KonumAyari", "durum", "{}")).getBoolean("servis"));
    }

    @Test
    public void servisiAcWithLocationOnResolvesAtOnce() throws Exception {
        konum(true);
        acikVeAyarlar(WebPage.call(aktivite, "KonumAyari", "servisiAc", "{}"), true);
        // With location on, no resolution dialog is launched.
        assertNull(shadowOf(aktivite).getLastIntentSenderRequest());
    }

    @Test
    public void servisiAcWithLocationOffWaitsForTheSystemDialog() throws Exception {
        konum(false);
        String ilk = WebPage.send(aktivite, "KonumAyari", "servisiAc", "{}");
        assertNull(WebPage.answer(aktivite, ilk));
        ShadowActivity.IntentSenderRequest pencere = shadowOf(aktivite).getLastIntentSenderRequest();
        assertNotNull(pencere);

        JSONObject ikinci = WebPage.call(aktivite, "KonumAyari", "servisiAc", "{}");
        assertEquals("Konum penceresi zaten acik", ikinci.getJSONObject("error").getString("message"));

        // Cancelling the dialog while location is still off answers acik false.
        shadowOf(aktivite).callOnActivityResult(pencere.requestCode, Activity.RESULT_CANCELED, null);
        acikVeAyarlar(WebPage.answer(aktivite, ilk), false);

        String ucuncu = WebPage.send(aktivite, "KonumAyari", "servisiAc", "{}");
        // The same request code is reused. RESULT_OK answers acik true even though the shadow
        // switch is still off.
        shadowOf(aktivite).callOnActivityResult(pencere.requestCode, Activity.RESULT_OK, null);
        acikVeAyarlar(WebPage.answer(aktivite, ucuncu), true);

        // Two calls before the settings check returns: the second is refused, the first still waits.
        aktivite.getBridge().postMessage(
            "{\"callbackId\":\"once\",\"pluginId\":\"KonumAyari\",\"methodName\":\"servisiAc\",\"options\":{}}");
        ikinci = WebPage.call(aktivite, "KonumAyari", "servisiAc", "{}");
        assertEquals("Konum penceresi zaten acik", ikinci.getJSONObject("error").getString("message"));
        shadowOf(aktivite).callOnActivityResult(pencere.requestCode, Activity.RESULT_OK, null);
        acikVeAyarlar(WebPage.answer(aktivite, "once"), true);

        String dorduncu = WebPage.send(aktivite, "KonumAyari", "servisiAc", "{}");
        // Turning location on before a cancel still gives acik true, so a cancelled result also
        // reads the current switch state.
        konum(true);
        shadowOf(aktivite).callOnActivityResult(pencere.requestCode, Activity.RESULT_CANCELED, null);
        acikVeAyarlar(WebPage.answer(aktivite, dorduncu), true);
    }

    @Test
    public void ayarlariAcOpensThisAppsDetailsOrRejects() throws Exception {
        assertTrue(WebPage.call(aktivite, "KonumAyari", "ayarlariAc", "{}").getBoolean("success"));
        Intent ayar = shadowOf(aktivite).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ayar.getAction());
        assertEquals("package:com.taldenor.app", ayar.getDataString());

        // Starting an activity that nothing resolves now throws, and the plugin rejects with this
        // message.
        shadowOf(aktivite.getApplication()).checkActivities(true);
        JSONObject yanit = WebPage.call(aktivite, "KonumAyari", "ayarlariAc", "{}");
        assertEquals("Ayarlar acilamadi", yanit.getJSONObject("error").getString("message"));
    }
}
