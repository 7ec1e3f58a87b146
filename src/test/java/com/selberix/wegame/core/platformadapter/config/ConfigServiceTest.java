/*
 * Exercises both config services. The release one serves built-in defaults that JVM system
 * properties under its prefix can override. The debug one tracks an environment label from the
 * host app until a user choice stored in its debug shared preferences takes over. The @After hook
 * clears the two properties the first test sets, because system properties outlive a test and
 * would otherwise leak into later ones.
 */
package com.selberix.wegame.core.platformadapter.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearOverride() {
        System.clearProperty(ReleaseConfigService.PROPERTY_PREFIX + "channelPort");
        System.clearProperty(ReleaseConfigService.PROPERTY_PREFIX + "environment");
    }

    @Test
    public void serverAddressesAreLoopbackAndCanBePointedElsewhere() {
        ConfigService config = new ReleaseConfigService();
        assertEquals("127.0.0.1", config.getConfigValue("channelHost"));
        assertEquals("production", config.getCurrentEnvironment());
        // The override is read at call time, so an instance built before the property was set
        // still picks up 40123.
        System.setProperty(ReleaseConfigService.PROPERTY_PREFIX + "channelPort", "40123");
        assertEquals("40123", config.getConfigValue("channelPort"));
        System.setProperty(ReleaseConfigService.PROPERTY_PREFIX + "environment", "test");
        assertEquals("test", config.getCurrentEnvironment());
    }

    @Test
    public void debugEnvironmentFollowsTheUserChoiceOverTheHostLabel() {
        DebugConfigService config = new DebugConfigService();
        assertFalse(config.hasCustomConfig(context));
        config.syncConfigWithHostApp(context, "daily");
        assertEquals("daily", config.getCurrentEnvironment());
        // An "unknown" label leaves the previously synced "daily" in place instead of replacing
        // it.
        config.syncConfigWithHostApp(context, "unknown");
        assertEquals("daily", config.getCurrentEnvironment());

        // commit() writes synchronously, so hasCustomConfig sees the stored "production" choice on
        // the very next line.
        context.getSharedPreferences("selberix_wegame-debug", Context.MODE_PRIVATE).edit()
                .putString("config_env", "production").commit();
        assertTrue(config.hasCustomConfig(context));
        config.syncConfigWithUserCustom(context);
        assertEquals("production", config.getCurrentEnvironment());
    }
}
