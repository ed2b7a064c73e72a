/*
 * Checks stage navigation by the prev and next buttons and by horizontal flings. Moving before the
 * first stage or past the highest unlocked one shows a toast and stays put. Any unlocked stage can
 * be reached. It also checks that a passed stage does not run out of lives, and that a tap during
 * the scene transition back to the choices is dropped.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.idle;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.pages.MondaiActivity;
import com.transitionseverywhere.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {

    /**
     * Builds a one-finger horizontal swipe of dx pixels at y 200 from three events 10 ms apart. A
     * left swipe starts at x 300 and a right one at x 50, so -250 runs from 300 to 50.
     */
    static void fling(Activity activity, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? 300 : 50;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 200, 0));
        idle();
    }

    @Test
    public void prevNextAndFlingsMoveOnlyAmongUnlockedStages() throws Exception {
        Activity activity = AnswerTest.startFromLaunch();
        tap(activity, R.id.prev);
        assertEquals("已经是第一关o(>﹏<)o", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.next);
        assertEquals("后面的还没有解锁哦<(￣3￣)> !", ShadowToast.getTextOfLatestToast());

        // image_b is stage 0's right choice, and the arrow then opens stage 1.
        tap(activity, R.id.image_b);
        tap(activity, R.id.actionImage);
        assertEquals("Q2.周末去公园野餐，选哪套？", text(activity, R.id.titleView));

        tap(activity, R.id.prev);
        assertEquals("Q1.第一次约会，穿哪一身最合适？", text(activity, R.id.titleView));

        // Stage 0 is passed: it never runs out of lives.
        for (int i = 0; i < 300; i++) AppSettings.INSTANCE.getMondais().get(0).die();
        tap(activity, R.id.image_a);
        assertNotNull(activity.findViewById(R.id.ansComment));
        // A tap while the scene transition back to the choices runs is ignored; after it, taken.
        ((MondaiActivity) activity).getTransitionInner().addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Removed first, so the click below happens for this one transition only.
                transition.removeListener(this);
                activity.findViewById(R.id.image_c).performClick();
            }
        });
        tap(activity, R.id.actionImage);
        assertNull(activity.findViewById(R.id.ansComment));
        // The same tap after the transition has ended opens the answer for C.
        tap(activity, R.id.image_c);
        assertEquals("C", text(activity, R.id.ansText));
        tap(activity, R.id.actionImage);

        // A leftward fling moves forward to stage 1, which is unlocked, and a rightward fling
        // moves back.
        fling(activity, -250);
        assertEquals("Q2.周末去公园野餐，选哪套？", text(activity, R.id.titleView));
        fling(activity, 250);
        assertEquals("Q1.第一次约会，穿哪一身最合适？", text(activity, R.id.titleView));

        // unlock also advances the current stage, as startFromLaunch relies on. After the loop
        // stops the stage is 23, so next finds no later stage and only shows a toast.
        while (AppSettings.INSTANCE.unlock()) { }
        tap(activity, R.id.next);
        assertEquals(23, AppSettings.INSTANCE.currentStage());
        assertEquals("已经最后一关o(>﹏<)o", ShadowToast.getTextOfLatestToast());
    }
}
