/*
 * Checks the core helpers: parameter signing, AES encryption with a key, and the storage helpers
 * for lists, maps and encrypted maps.
 */
package com.brivania.core.utils;

import static org.junit.Assert.*;

import com.brivania.core.base.FYAPP;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    @Test
    public void signIsOverSortedParamsWithoutSignAndNullsThenKey() {
        Map<String, Object> m = new LinkedHashMap<>();
        // b is put before a, with a sign entry and a null value; the result must equal md5 of
        // "a=1&b=2&key=k", so keys are sorted, sign and nulls are dropped, and key comes last.
        m.put("b", "2"); m.put("a", "1"); m.put("sign", "x"); m.put("n", null);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("a", "1"); other.put("b", "2");
        assertEquals(FYMD5Utils.md5("a=1&b=2&key=k"), FYSignUtils.sign(m, "k"));
        // The two-entry map gives the same sign, so neither insertion order nor the dropped
        // entries change it.
        assertEquals(FYSignUtils.sign(other, "k"), FYSignUtils.sign(m, "k"));
        assertNotEquals(FYSignUtils.sign(m, "k"), FYSignUtils.sign(m, "k2"));
    }

    @Test
    public void aesRoundTripsOnlyWithTheSameKey() {
        String c = FYAESUtil.aesCBCEncrypt("张三 13800000000", "appkey");
        // The cipher text is non-empty and does not contain the plaintext digits.
        assertFalse(c.isEmpty() || c.contains("138"));
        assertEquals("张三 13800000000", FYAESUtil.aesCBCEDecrypt(c, "appkey"));
        // Decrypting with another key does not give back the plaintext.
        assertNotEquals("张三 13800000000", FYAESUtil.aesCBCEDecrypt(c, "other"));
    }

    @Test
    public void storageListsMapsAndEncryptedMaps() {
        // The app singleton is initialised first, because storage is read through it.
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        FYStorageUtils s = new FYStorageUtils();
        // The repeated "a" is not added twice, and the list keeps first-insertion order.
        s.setListItem("L", "a"); s.setListItem("L", "b"); s.setListItem("L", "a");
        assertEquals(Arrays.asList("a", "b"), s.getList("L"));
        s.removeListItem("L", "a");
        assertEquals(Arrays.asList("b"), s.getList("L"));
        Map<String, String> m = new HashMap<>();
        m.put("x", "1"); m.put("y", "二");
        s.setMap("M", m);
        assertEquals(m, s.getMap("M"));
        s.setMapItem("M", "z", "3");
        assertEquals("3", s.getMapItem("M", "z"));
        assertEquals("1", s.getMapItem("M", "x"));
        // A missing map item reads as "" rather than null.
        assertEquals("", s.getMapItem("M", "q"));
        s.setEncryptMap("E", m, "key");
        // The encrypted map is stored as a string with no double quotes, so it is not plain JSON.
        assertFalse(s.getString("E").isEmpty() || s.getString("E").contains("\""));
        assertEquals(m, s.getDecryptMap("E", "key"));
        // A wrong key gives an empty map instead of throwing.
        assertTrue(s.getDecryptMap("E", "bad").isEmpty());
    }
}
