package com.getcapacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class X2Test {

    @Test
    public void nestedObjectIsADetachedCopyAndOtherValuesGiveTheFallback() throws Exception {
        x_2 kok = new x_2("{\"ic\":{\"a\":1},\"dizi\":[1],\"metin\":\"m\",\"bos\":null}");
        x_2 yedek = new x_2();
        x_2 kopya = kok.a("ic", yedek);
        assertEquals(1, kopya.getInt("a"));
        kopya.put("b", 2);
        assertFalse(kok.getJSONObject("ic").has("b"));
        assertSame(yedek, kok.a("dizi", yedek));
        assertSame(yedek, kok.a("metin", yedek));
        assertSame(yedek, kok.a("bos", yedek));
        assertSame(yedek, kok.a("yok", yedek));
    }

    @Test
    public void getStringGivesNullForMissingKeysAndJsonNull() throws Exception {
        x_2 nesne = new x_2("{\"bos\":null,\"metin\":\"m\"}");
        assertNull(nesne.getString("yok"));
        assertNull(nesne.getString("bos"));
        assertEquals("m", nesne.getString("metin"));
    }

    @Test
    public void settingNullRemovesTheKey() {
        x_2 nesne = new x_2();
        nesne.e("durum", "izin");
        nesne.e("durum", null);
        assertFalse(nesne.has("durum"));
    }
}
