/*
 * Round-trips text with non-ASCII characters through gzip compression and back. It also checks
 * that UrlUtils.appendParams adds JSON params to a URL without decoding the query that is already
 * there.
 */
package com.selberix.library.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GzipUtilsTest {

    @Test
    public void compressedTextComesBack() {
        String text = "channel packet \u4e2d\u6587";
        assertEquals(text, GzipUtils.decompressToString(GzipUtils.compressString(text)));
    }

    @Test
    public void appendedParamsKeepAnEscapedSeparatorInItsValue() throws Exception {
        JSONObject extra = new JSONObject().put("b", "2");
        // The existing value x%26y%3Dz stays encoded, so its & and = are not taken as separators,
        // and b=2 is appended after an &.
        assertEquals("http://h/p?a=x%26y%3Dz&b=2", UrlUtils.appendParams(extra, "http://h/p?a=x%26y%3Dz", false, true));
    }
}
