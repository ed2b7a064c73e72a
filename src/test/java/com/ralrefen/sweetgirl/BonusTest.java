/*
 * Follows the bonus from the question screen to its own screen and back. After the right answer at
 * stage 5, tapping the bonus icon starts a sound, grows the icon, and launches the bonus screen
 * with a pair of activity animations. The test then checks that screen's title, pictures,
 * background colour and shimmer, and its share and back buttons. Last, it checks that resuming the
 * question screen puts the icon's position and scale back to rest.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.drawable;
import static com.ralrefen.sweetgirl.AnswerTest.idle;
import static com.ralrefen.sweetgirl.AnswerTest.image;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralrefen.sweetgirl.pages.BonusActivity;
import com.ralrefen.sweetgirl.pages.MondaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    @Test
    public void rightAnswerAtStageFiveFliesTheBonusIconToTheBonusScreen() throws Exception {
        ActivityController<MondaiActivity> controller = AnswerTest.startFromLaunch(5);
        MondaiActivity activity = controller.get();
        AnswerTest.tapRight(activity);
        View bonus = activity.findViewById(R.id.bonus);
        assertEquals(View.VISIBLE, bonus.getVisibility());

        bonus.performClick();
        // The sound starts on the click itself, before any animation time passes.
        assertTrue(activity.getAudioPlayer().isPlaying());
        idle();
        // One second of looper time finishes the icon's animation at five times its size.
        assertEquals(5f, bonus.getScaleX(), 0.01f);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BonusActivity.class.getName(), intent.getComponent().getClassName());
        // The enter and exit animations that the question screen passed for the activity switch.
        assertEquals(R.anim.scale_out, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.still, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        ActivityController<BonusActivity> bonusScreen = Robolectric.buildActivity(BonusActivity.class, intent).setup();
        Activity screen = bonusScreen.get();
        assertEquals("搭配小平民", text(screen, R.id.comment));
        assertEquals(drawable("jiangli_1a"), image(screen.findViewById(R.id.image)));
        assertEquals(drawable("jiangli_1"), shadowOf(screen.findViewById(R.id.shareImage).getBackground()).getCreatedFromResId());
        assertEquals(0xFFFEB6CD, ((GradientDrawable) screen.findViewById(R.id.commentBg).getBackground()).getColor().getDefaultColor());
        ShimmerFrameLayout shimmer = screen.findViewById(R.id.shimmer);
        // The shimmer runs while the screen is resumed, stops on pause, and starts again on
        // resume.
        assertTrue(shimmer.isAnimationStarted());
        tap(screen, R.id.shareButton);
        OutOfLivesTest.assertOneTimelineShare();
        bonusScreen.pause();
        assertFalse(shimmer.isAnimationStarted());
        bonusScreen.resume();
        tap(screen, R.id.backButton);
        // Back finishes the bonus screen instead of opening another one.
        assertTrue(screen.isFinishing());

        // Pausing and resuming the question screen resets the icon; the controller returns itself,
        // so the calls chain.
        controller.pause().resume();
        assertEquals(0f, bonus.getTranslationX(), 0f);
        assertEquals(0f, bonus.getTranslationY(), 0f);
        assertEquals(1f, bonus.getScaleX(), 0f);
        assertEquals(1f, bonus.getScaleY(), 0f);
    }
}
