package com.selberix.library.util;

import static org.junit.Assert.assertEquals;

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
}
