/*
 * Runs the fragment-based question screen with a shadow that gives back presses Android's own
 * behaviour. It answers wrongly, returns, answers right and moves on. After each fragment swap it
 * checks that the expected views are shown or gone.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.drawable;
import static com.ralrefen.sweetgirl.AnswerTest.image;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import com.ralrefen.sweetgirl.pages.MondaiActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * The Config applies BackPress to every Activity in this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentScreensTest.BackPress.class)
public class FragmentScreensTest {

    /** Robolectric's Activity finishes on back; Android first pops the fragment back stack. */
    @Implements(Activity.class)
    public static class BackPress extends ShadowActivity {
        /**
         * The Activity this shadow is attached to, injected by Robolectric.
         */
        @RealObject Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // @Direct runs Activity's own onBackPressed instead of calling this shadow again,
            // which would recurse.
            reflector(Direct.class, activity).onBackPressed();
        }

        @ForType(Activity.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void onBackPressed();
        }
    }

    @Test
    public void choicesAndAnswerFragmentsAnswerAndMoveOn() throws Exception {
        // The launcher start registers the sounds and runs the loader, so the question data exists
        // before MondaiActivity2 is built; its controller is not kept.
        Host.launch();
        Activity activity = Robolectric.buildActivity(MondaiActivity2.class).setup().get();
        AnswerTest.idle();
        assertEquals("Q1.第一次约会，穿哪一身最合适？", text(activity, R.id.titleView));
        assertEquals(drawable("q1_a"), image(activity.findViewById(R.id.image_a)));

        tap(activity, R.id.image_a);
        assertEquals("运动背心配短裤，太随意啦", text(activity, R.id.ansComment));
        assertEquals(drawable("back"), image(activity.findViewById(R.id.actionImage)));
        tap(activity, R.id.actionImage);
        assertNull(activity.findViewById(R.id.ansComment));

        tap(activity, R.id.image_b);
        // On this screen the next-stage line comes first, whereas MondaiActivity appends it.
        assertEquals("恭喜你进入下一题\n淡粉色连衣裙温柔又甜美，第一次见面最讨喜。", text(activity, R.id.ansComment));
        tap(activity, R.id.actionImage);
        // Another second of looper time lets the swap to stage 2 settle before its views are read.
        AnswerTest.idle();
        assertNull(activity.findViewById(R.id.ansComment));
        assertEquals("Q2.周末去公园野餐，选哪套？", text(activity, R.id.titleView));
        assertEquals(drawable("q2_a"), image(activity.findViewById(R.id.image_a)));
    }
}
