/*
 * Takes the question and answer screens through three answers: a wrong one, a right one that moves
 * on to the next question, and a last wrong one with no lives left that ends in a timeline share.
 * The question activity stays alive between questions. The next-question intent goes to that same
 * instance, so its views are checked again after each move.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.drawable;
import static com.ralrefen.sweetgirl.AnswerTest.image;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.pages.AnswerActivity;
import com.ralrefen.sweetgirl.pages.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    /**
     * Taps an answer image and checks that it started the answer screen, with the tapped image
     * named hero for the shared transition. It then builds that screen from the captured intent,
     * since Robolectric only records started activities and does not run them.
     */
    static Activity answer(Activity question, int imageId) {
        tap(question, imageId);
        Intent intent = shadowOf(question).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hero", question.findViewById(imageId).getTransitionName());
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
    }

    @Test
    public void questionAndAnswerActivitiesAnswerMoveOnAndShare() throws Exception {
        Host.launch();
        ActivityController<QuestionActivity> controller = Robolectric.buildActivity(QuestionActivity.class).setup();
        Activity question = controller.get();
        assertEquals("Q1.第一次约会，穿哪一身最合适？", text(question, R.id.titleView));
        assertEquals(Color.parseColor("#e91e63"), question.getWindow().getStatusBarColor());
        assertEquals(drawable("q1_c"), image(question.findViewById(R.id.image_c)));

        Activity wrong = answer(question, R.id.image_a);
        assertEquals("A", text(wrong, R.id.ansText));
        assertEquals("运动背心配短裤，太随意啦", text(wrong, R.id.ansComment));
        tap(wrong, R.id.actionImage);
        // On a wrong answer the arrow just closes the answer screen, which leaves the same
        // question showing.
        assertTrue(wrong.isFinishing());

        Activity right = answer(question, R.id.image_b);
        assertEquals(drawable("q1_b"), image(right.findViewById(R.id.image)));
        assertEquals("恭喜你进入下一题", text(right, R.id.ansComment));
        assertEquals(drawable("arrow"), image(right.findViewById(R.id.actionImage)));
        tap(right, R.id.actionImage);
        Intent next = shadowOf(right).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The intent goes to the running question screen, as CLEAR_TOP does for an activity
        // already in the stack, so the title then moves on to Q2.
        controller.newIntent(next);
        assertEquals("Q2.周末去公园野餐，选哪套？", text(question, R.id.titleView));

        // Index 1 is the second question. After 199 deaths it has one life left, which the next
        // wrong answer spends.
        for (int i = 0; i < 199; i++) AppSettings.INSTANCE.getMondais().get(1).die();
        Activity last = answer(question, R.id.image_a);
        // Back does not close the screen here; with no lives left it shows the out-of-lives prompt
        // instead.
        last.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(last.isFinishing());
        assertEquals("你已经没有机会了TOT\n分享朋友圈获得更多答题机会吧~", text(last, R.id.ansComment));
        assertEquals(drawable("we"), image(last.findViewById(R.id.actionImage)));
        tap(last, R.id.actionImage);
        OutOfLivesTest.assertOneTimelineShare();
        assertTrue(last.isFinishing());
    }
}
