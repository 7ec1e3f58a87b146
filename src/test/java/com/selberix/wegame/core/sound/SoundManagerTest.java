/*
 * Checks under Robolectric that a timed sound event plays only its own resource. It also checks
 * that the same event, played again inside its window, is held back. Both are seen by reading the
 * shadowed SoundPool behind the manager's player.
 */
package com.selberix.wegame.core.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.selberix.library.sound.SoundPlayer;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void eventPlaysItsSoundAndATimedRepeatIsHeldBack() {
        SoundManager.init(RuntimeEnvironment.getApplication());
        // Reflection reaches the private player and its SoundPool; the shadow records each
        // resource the pool plays.
        SoundPlayer player = ReflectionHelpers.getStaticField(SoundManager.class, "player");
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));

        SoundManager.playTimed(SoundManager.EVENT_MATCH_SUCCESS, 60000);
        assertTrue(pool.wasResourcePlayed(R.raw.sound_match_success));
        assertFalse(pool.wasResourcePlayed(R.raw.sound_click));

        // Clears the record so that only the second call is checked.
        pool.clearPlayed();
        SoundManager.playTimed(SoundManager.EVENT_MATCH_SUCCESS, 60000);
        assertFalse(pool.wasResourcePlayed(R.raw.sound_match_success));
    }
}
