/*
 * Checks that CRequest.URLRequest turns the query of a yyfq link into a name-to-value map; each
 * test compares whole maps built by map, so any extra or missing key fails.
 */
package com.renbera.ui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of app links: the launcher turns {@code yyfq://actType=2&url=...} into
 * {@code yyfq://login?actType=2&url=...} and reads actType and url from it.
 */
public class CRequestTest {

    private static Map<String, String> fromLauncher(String link) {
        return CRequest.URLRequest(link.replace("yyfq://", "yyfq://login?"));
    }

    /**
     * Takes names and values alternately; an odd count throws on the last name.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void aLaunchLinkGivesItsActionAndUrl() {
        assertEquals(map("actType", "2", "url", "http://127.0.0.1/p"),
                fromLauncher("yyfq://actType=2&url=http://127.0.0.1/p"));
        assertEquals(map("actType", "14"), fromLauncher("yyfq://actType=14"));
        assertEquals(map("templateId", "12"), CRequest.URLRequest("yyfq://campaigns?templateId=12"));
    }

    @Test
    public void aValueKeepsItsOwnQueryAndIsNotDecoded() {
        // The url value keeps its own ?id=5 rather than being split into another pair.
        assertEquals(map("actType", "7", "url", "http://127.0.0.1/p?id=5"),
                fromLauncher("yyfq://actType=7&url=http://127.0.0.1/p?id=5"));
        assertEquals(map("url", "http%3A%2F%2F127.0.0.1%2Fp"),
                CRequest.URLRequest("yyfq://login?url=http%3A%2F%2F127.0.0.1%2Fp"));
    }

    @Test
    public void namesWithoutAValueAndLinksWithoutAQueryGiveNothing() {
        // flag has no "=" and =x has no name, so both are dropped; url= gives url an empty value.
        assertEquals(map("actType", "3", "url", ""), CRequest.URLRequest("yyfq://login?flag&actType=3&=x&url="));
        // A link without a query, an empty query or a null link each give an empty map, not null
        // or an exception.
        assertTrue(CRequest.URLRequest("yyfq://seckillingList").isEmpty());
        assertTrue(CRequest.URLRequest("yyfq://login?").isEmpty());
        assertTrue(CRequest.URLRequest(null).isEmpty());
    }
}
