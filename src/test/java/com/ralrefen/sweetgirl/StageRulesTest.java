/*
 * Checks the stage rules kept by AppSettings and how many lives a single question has. Moves stay
 * between stage 0 and the furthest unlocked stage, and each successful move or unlock tells the
 * registered listener once. The last stage is 23.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrefen.bean.Mondai;
import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.data.AppSettingsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageRulesTest {

    @Test
    public void stagesUnlockOneAtATimeAndMovesStayWithinTheUnlockedOnes() throws Exception {
        Host.launch();
        AppSettings settings = AppSettings.INSTANCE;
        // A one-element array lets the lambda change the count of stage-change notices.
        int[] changes = {0};
        settings.registerStageChange(() -> changes[0]++);

        // At launch the current and furthest stage are both 0, so neither move is possible.
        assertFalse(settings.prevMondai());
        assertFalse(settings.nextMondai());
        assertTrue(settings.unlock());
        assertEquals(1, settings.maxStage());
        assertTrue(settings.prevMondai());
        assertEquals(0, settings.currentStage());

        // A passed stage is spared: its lives never run out.
        Mondai passed = AppSettingsKt.currentMondai(this);
        assertSame(settings.getMondais().get(0), passed);
        for (int i = 0; i < 1000; i++) passed.die();
        assertTrue(passed.hasLives());

        // Behind the furthest stage, unlock only moves on.
        assertTrue(settings.unlock());
        assertEquals(1, settings.currentStage());
        assertEquals(1, settings.maxStage());
        // Three notices came from the first unlock, the move back and the second unlock. The two
        // failed moves sent none.
        assertEquals(3, changes[0]);

        // Unlocks until refused; from stage 1 this takes 22 more unlocks and stops at stage 23.
        while (settings.unlock()) { }
        assertEquals(23, settings.currentStage());
        assertEquals(23, settings.maxStage());
        assertFalse(settings.nextMondai());
        assertSame(settings.getMondais().get(23), AppSettingsKt.currentMondai(this));
    }

    @Test
    public void aQuestionHasTwoHundredLives() {
        Mondai mondai = new Mondai();
        for (int i = 0; i < 199; i++) mondai.die();
        assertTrue(mondai.hasLives());
        mondai.die();
        assertFalse(mondai.hasLives());
        mondai.spare();
        assertTrue(mondai.hasLives());
    }
}
