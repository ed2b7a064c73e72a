/*
 * Checks the queueing audio player against Robolectric's MediaPlayer, where each registered sound
 * lasts Host.SOUND_MS and can play only because setUp registered its media info. Every status
 * change and model callback is logged as a string in events, so each test asserts the exact order
 * of what happened. The status checks show 0 as idle, 1 as paused and 2 as playing.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.wecar.common.audioplayer.AudioPlayer;
import com.tencent.wecar.common.audioplayer.IPlayModelStatusListener;
import com.tencent.wecar.common.audioplayer.PlayModel;
import com.tencent.wecar.common.audioplayer.PlayerConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    final AudioPlayer player = new AudioPlayer(Host.context());
    final List<String> events = new ArrayList<>();
    PlayModel bg, bonus;

    @Before
    public void setUp() {
        Host.addSounds();
        bg = PlayModel.ofResource(Host.context(), R.raw.bg);
        bonus = PlayModel.ofResource(Host.context(), R.raw.bonus);
        // Logs each status change as old->new status numbers.
        player.addOnPlayerStatusChangeListener((oldStatus, newStatus) -> events.add(oldStatus + "->" + newStatus));
        player.setStatusListener(new IPlayModelStatusListener() {
            public void onCancel(PlayModel model) { events.add("cancel " + name(model)); }
            public void onError(PlayModel model, int what) { events.add("error " + name(model) + " " + what); }
            public void onPause(PlayModel model) { events.add("pause " + name(model)); }
            public void onResume(PlayModel model) { events.add("resume " + name(model)); }
            public void onStart(PlayModel model) { events.add("start " + name(model)); }
            public void onComplete(PlayModel model) { events.add("complete " + name(model)); }
        });
    }

    String name(PlayModel model) {
        // Compares by identity, so any other model, such as the missing file, is logged as other.
        return model == bg ? "bg" : model == bonus ? "bonus" : "other";
    }

    static void playFor(double sounds) {
        // Advances the main looper by a number of sound lengths. For example, 2.5 × 500 ms is 1250
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Host.SOUND_MS * sounds)));
    }

    @Test
    public void queuedModelsPlayInOrder() {
        player.addModels(Arrays.asList(bg, bonus));
        player.start();
        assertTrue(player.isPlaying());
        // 1250 ms covers both 500 ms sounds played back to back.
        playFor(2.5);
        assertEquals(Arrays.asList("0->2", "start bg", "complete bg", "start bonus", "complete bonus", "2->0"), events);
        assertEquals(AudioPlayer.STATUS_IDLE, player.getStatus());
    }

    @Test
    public void loopsPlayAModelAgain() {
        // loop(3) plays bg for 1500 ms. At 1250 ms it is still running and only one start is
        // logged, so repeats report nothing. The single complete arrives by 1750 ms.
        player.addModel(bg.loop(3));
        player.start();
        playFor(2.5);
        assertEquals(Arrays.asList("0->2", "start bg"), events);
        playFor(1);
        assertEquals(Arrays.asList("0->2", "start bg", "complete bg", "2->0"), events);

        events.clear();
        // loop(-1) keeps repeating: after 20.5 lengths bonus still plays and no complete has been
        // logged.
        player.addModel(bonus.loop(-1));
        player.start();
        playFor(20.5);
        assertEquals(Arrays.asList("0->2", "start bonus"), events);
        assertTrue(player.isPlaying());
    }

    @Test
    public void pauseResumeStopAndResetMoveTheStatus() {
        player.addModels(Arrays.asList(bg, bonus));
        player.start();
        player.pause();
        assertEquals(AudioPlayer.STATUS_PAUSED, player.getStatus());
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());
        // Pause and resume are reported against the model that was playing, and the status moves
        // between 2 and 1.
        assertEquals(Arrays.asList("0->2", "start bg", "2->1", "pause bg", "1->2", "resume bg"), events);

        player.stop();
        assertEquals(AudioPlayer.STATUS_IDLE, player.getStatus());
        assertFalse(player.isPlaying());
        events.clear();
        player.start();  // the queue was cleared with the stop
        // Starting an empty queue still reports playing, then idle at once.
        assertEquals(Arrays.asList("0->2", "2->0"), events);

        player.addModel(bg);
        player.start();
        player.reset();
        assertEquals(AudioPlayer.STATUS_IDLE, player.getStatus());
        assertFalse(player.isPlaying());
        events.clear();
        player.resume();  // from IDLE, a start of the now empty queue
        assertEquals(Arrays.asList("0->2", "2->0"), events);
        player.release();
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnreadableSourceIsReportedAndSkipped() {
        PlayModel missing = PlayModel.ofFilePath("/sdcard/missing.mp3");
        // Setting this data source now throws. The player reports ERROR_FILE_NOT_EXIT for the
        // model and starts the next one without leaving the playing status.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Host.context(), missing.getResource()), new IOException("missing"));
        player.addModels(Arrays.asList(missing, bg));
        player.start();
        assertEquals(Arrays.asList("0->2", "start other", "error other " + PlayerConstants.ERROR_FILE_NOT_EXIT, "start bg"), events);
        assertTrue(player.isPlaying());

        events.clear();
        // bg started right after the failure, so 750 ms is enough for it to complete and for the
        // player to go idle.
        playFor(1.5);
        player.addModel(missing);
        player.start();
        // A queue holding only the broken model goes idle right after its error.
        assertEquals(Arrays.asList("complete bg", "2->0", "0->2", "start other", "error other " + PlayerConstants.ERROR_FILE_NOT_EXIT, "2->0"), events);
        assertEquals(AudioPlayer.STATUS_IDLE, player.getStatus());
    }
}
