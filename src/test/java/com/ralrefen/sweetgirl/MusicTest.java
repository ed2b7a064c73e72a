/*
 * Checks that the launch screen's music switch mirrors the saved music_state, turns the shared
 * player on and off, and keeps the choice across a relaunch. The same player object from
 * AppSettings serves both launches, and destroying the launch screen stops it.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ToggleButton;

import com.ralrefen.sweetgirl.data.AppSettings;
import com.tencent.wecar.common.audioplayer.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void musicSwitchShowsTheSavedStateAndKeepsTheChoice() throws Exception {
        ActivityController<Activity> launch = Host.launch();
        ToggleButton music = launch.get().findViewById(R.id.musicOn);
        AudioPlayer player = AppSettings.INSTANCE.getPlayer();
        assertTrue(music.isChecked());
        // The player is still playing after 1500 ms, three sound lengths, so the music outlasts a
        // single sound.
        AudioPlayerTest.playFor(3);
        assertTrue(player.isPlaying());

        music.performClick();
        assertFalse(player.isPlaying());
        assertEquals(AudioPlayer.STATUS_IDLE, player.getStatus());
        // A missing key would read as true here, so false shows that the choice was written.
        assertFalse(Host.context().getSharedPreferences(Host.context().getPackageName(), 0).getBoolean("music_state", true));
        launch.pause().stop().destroy();

        launch = Host.launch();
        music = launch.get().findViewById(R.id.musicOn);
        assertFalse(music.isChecked());
        assertFalse(player.isPlaying());
        music.performClick();
        assertTrue(player.isPlaying());
        launch.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }
}
