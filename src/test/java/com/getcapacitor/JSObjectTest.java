/*
 * Checks JSObject's lenient behaviour on parsed JSON: getJSObject's copy and fallbacks,
 * getString's null handling, and set removing a key when given null.
 */
package com.getcapacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class JSObjectTest {

    @Test
    public void nestedObjectIsADetachedCopyAndOtherValuesGiveTheFallback() throws Exception {
        JSObject kok = new JSObject("{\"ic\":{\"a\":1},\"dizi\":[1],\"metin\":\"m\",\"bos\":null}");
        JSObject yedek = new JSObject();
        JSObject kopya = kok.getJSObject("ic", yedek);
        assertEquals(1, kopya.getInt("a"));
        // Adding to the copy must leave the parsed nested object without the key, which shows the
        // copy is detached.
        kopya.put("b", 2);
        assertFalse(kok.getJSONObject("ic").has("b"));
        // An array, a string, JSON null and a missing key must each return the very same fallback
        // instance, checked by identity.
        assertSame(yedek, kok.getJSObject("dizi", yedek));
        assertSame(yedek, kok.getJSObject("metin", yedek));
        assertSame(yedek, kok.getJSObject("bos", yedek));
        assertSame(yedek, kok.getJSObject("yok", yedek));
    }

    @Test
    public void getStringGivesNullForMissingKeysAndJsonNull() throws Exception {
        JSObject nesne = new JSObject("{\"bos\":null,\"metin\":\"m\"}");
        assertNull(nesne.getString("yok"));
        assertNull(nesne.getString("bos"));
        assertEquals("m", nesne.getString("metin"));
    }

    @Test
    public void settingNullRemovesTheKey() {
        JSObject nesne = new JSObject();
        nesne.set("durum", "izin");
        // A bare null picks the String overload as the most specific one, and that overload
        // removes the key.
        nesne.set("durum", null);
        assertFalse(nesne.has("durum"));
    }
}
