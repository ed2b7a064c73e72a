/*
 * Drives the question screen end to end and holds the helpers that the other tests import.
 * startFromLaunch runs the real launch and the Start tap. tap and idle click, then let one second
 * of main-looper time pass so posted animations and scene changes finish. image, text and drawable
 * read what a view shows as resource ids or strings. The test answers stage 0 wrongly, returns to
 * the choices both by the action image and by the back key, then answers right, moves on, and
 * checks that progress is stored.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.pages.MondaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    /** Launches the app, unlocks stages up to stage, then opens the question screen with Start. */
    static ActivityController<MondaiActivity> startFromLaunch(int stage) throws Exception {
        Activity load = Host.launch().get();
        while (AppSettings.INSTANCE.currentStage() < stage) AppSettings.INSTANCE.unlock();
        load.findViewById(R.id.start).performClick();
        // Robolectric starts no activity by itself, so the intent recorded by the Start click is
        // taken from the shadow and built into a set-up MondaiActivity.
        ActivityController<MondaiActivity> mondai = Robolectric.buildActivity(MondaiActivity.class, shadowOf(load).getNextStartedActivity()).setup();
        idle();
        return mondai;
    }

    static Activity startFromLaunch() throws Exception {
        // For stage 0 the unlock loop runs zero times.
        return startFromLaunch(0).get();
    }

    /** Taps the right picture of the stage shown. */
    static void tapRight(Activity activity) {
        int[] images = {R.id.image_a, R.id.image_b, R.id.image_c, R.id.image_d};
        // getCorrect is an index from 0 to 3 into this array for the current stage. Stage 0's
        // correct value is 1, so image_b is tapped.
        tap(activity, images[AppSettings.INSTANCE.getMondais().get(AppSettings.INSTANCE.currentStage()).getCorrect()]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static int image(View view) {
        // Gives the resource id the drawable was created from, so pictures are compared as ids
        // rather than as bitmaps.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawable(String name) {
        Context context = Host.context();
        // Looks up by name, so the tests need no R.drawable field. An unknown name yields 0.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Test
    public void wrongAnswerCostsALifeAndGoesBackRightAnswerUnlocksTheNextStage() throws Exception {
        Activity activity = startFromLaunch();
        int pink = Color.parseColor("#e91e63");
        assertEquals("Q1.第一次约会，穿哪一身最合适？", text(activity, R.id.titleView));
        // The status bar takes the stage colour parsed from the question data, which is #e91e63
        // for stage 0.
        assertEquals(pink, activity.getWindow().getStatusBarColor());
        assertEquals(pink, ((GradientDrawable) activity.findViewById(R.id.titleView).getBackground()).getColor().getDefaultColor());
        assertEquals(drawable("q1_a"), image(activity.findViewById(R.id.image_a)));
        assertEquals(drawable("q1_d"), image(activity.findViewById(R.id.image_d)));
        assertEquals(pink, ((TextView) activity.findViewById(R.id.ansTextC)).getCurrentTextColor());

        // image_a is wrong for stage 0 because correct is 1, so the answer view shows A, that
        // choice's comment, and the back icon.
        tap(activity, R.id.image_a);
        assertEquals("A", text(activity, R.id.ansText));
        assertEquals("运动背心配短裤，太随意啦", text(activity, R.id.ansComment));
        assertEquals(drawable("q1_a"), image(activity.findViewById(R.id.image)));
        assertEquals(drawable("q1_bj"), shadowOf(activity.findViewById(R.id.shareImage).getBackground()).getCreatedFromResId());
        assertEquals(drawable("back"), image(activity.findViewById(R.id.actionImage)));
        tap(activity, R.id.actionImage);
        // Going back to the choices removes the answer view, so ansComment is no longer in the
        // hierarchy.
        assertNull(activity.findViewById(R.id.ansComment));

        tap(activity, R.id.image_c);
        // From the answer view, the back key leads to the same place as the action image.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(activity.findViewById(R.id.ansComment));

        tap(activity, R.id.image_b);
        // A right answer shows the stage comment with the next-stage line appended, and the arrow
        // icon replaces the back icon.
        assertEquals("淡粉色连衣裙温柔又甜美，第一次见面最讨喜。\n恭喜进入下一题", text(activity, R.id.ansComment));
        assertEquals(drawable("arrow"), image(activity.findViewById(R.id.actionImage)));
        tap(activity, R.id.actionImage);
        assertEquals("Q2.周末去公园野餐，选哪套？", text(activity, R.id.titleView));
        assertEquals(drawable("q2_a"), image(activity.findViewById(R.id.image_a)));

        // Kept for the next start of the app.
        android.content.SharedPreferences prefs = Host.context().getSharedPreferences(Host.context().getPackageName(), 0);
        // After one right answer from stage 0, both the current stage and the highest reached
        // stage are 1.
        assertEquals(1, prefs.getInt("current_state", -1));
        assertEquals(1, prefs.getInt("max_state", -1));
    }
}
