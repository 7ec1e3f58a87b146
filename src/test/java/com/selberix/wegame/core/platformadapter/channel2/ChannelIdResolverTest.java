/*
 * Resolves the channel id for the Robolectric application, which has no packaged APK to read, and
 * expects the resolver's unknown-channel constant back.
 */
package com.selberix.wegame.core.platformadapter.channel2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelIdResolverTest {

    @Test
    public void withoutAnApkTheChannelIsUnknown() {
        assertEquals(ChannelIdResolver.UNKNOWN_CHANNEL, ChannelIdResolver.getChannelId(RuntimeEnvironment.getApplication()));
    }
}
