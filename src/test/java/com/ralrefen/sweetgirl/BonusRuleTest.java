/*
 * Walks all 24 stages with right answers. It checks that the bonus icon appears only after stages
 * 5, 11, 17 and 23, counting from 0. It also checks that the bonus screen then shows the matching
 * title and picture.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.drawable;
import static com.ralrefen.sweetgirl.AnswerTest.image;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.pages.BonusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusRuleTest {

    @Test
    public void everySixthStageGivesTheNextBonus() throws Exception {
        String[] titles = {"搭配小平民", "搭配小贵族", "搭配小公举", "搭配女王"};
        Activity activity = AnswerTest.startFromLaunch();
        for (int stage = 0; stage <= 23; stage++) {
            assertEquals(stage, AppSettings.INSTANCE.currentStage());
            AnswerTest.tapRight(activity);
            // For stage 11, 11 % 6 is 5, and 11 / 6 is 1, so the expected values are titles[1] and
            // jiangli_2a.
            boolean bonus = stage % 6 == 5;
            assertEquals("stage " + stage, bonus ? View.VISIBLE : View.GONE, activity.findViewById(R.id.bonus).getVisibility());
            if (bonus) {
                // Built without an intent, so what it shows depends on the current stage, not on
                // intent extras.
                Activity screen = Robolectric.buildActivity(BonusActivity.class).setup().get();
                assertEquals(titles[stage / 6], text(screen, R.id.comment));
                assertEquals(drawable("jiangli_" + (stage / 6 + 1) + "a"), image(screen.findViewById(R.id.image)));
            }
            // Stage 23 is the last, and its arrow opens the closing screen that FinalTest covers.
            if (stage < 23) tap(activity, R.id.actionImage);
        }
    }
}
