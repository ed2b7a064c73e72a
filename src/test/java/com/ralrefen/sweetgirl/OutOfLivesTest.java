/*
 * Follows a question whose lives run out. After the last wrong answer, the back arrow becomes a
 * share prompt. A second tap sends one timeline share and closes the prompt. Shares are read back
 * from the WXAPI log tag.
 */
package com.ralrefen.sweetgirl;

import static com.ralrefen.sweetgirl.AnswerTest.drawable;
import static com.ralrefen.sweetgirl.AnswerTest.image;
import static com.ralrefen.sweetgirl.AnswerTest.tap;
import static com.ralrefen.sweetgirl.AnswerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralrefen.sweetgirl.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutOfLivesTest {

    /** What the WeChat stand-in logged for each share sent through App.api. */
    static List<ShadowLog.LogItem> shares() {
        return ShadowLog.getLogsForTag("WXAPI");
    }

    /**
     * Passes only if exactly one share was logged, its scene is 1 (the timeline scene), and its
     * image and thumbnail sizes are numbers. A missing image or thumbnail would log null and fail
     * the match.
     */
    static void assertOneTimelineShare() {
        assertEquals(1, shares().size());
        String share = shares().get(0).msg;
        assertTrue(share, share.matches("sendReq transaction=img\\d+ scene=1 image=\\d+ bytes thumb=\\d+ bytes"));
    }

    @Test
    public void outOfLivesTheBackArrowOffersATimelineShare() throws Exception {
        Activity activity = AnswerTest.startFromLaunch();
        // After 199 deaths the first question has one life left, so the wrong answer on image_a
        // spends it.
        for (int i = 0; i < 199; i++) AppSettings.INSTANCE.getMondais().get(0).die();
        tap(activity, R.id.image_a);
        tap(activity, R.id.actionImage);
        assertEquals("你已经没有机会了TOT\n分享朋友圈获得更多答题机会吧~", text(activity, R.id.ansComment));
        assertEquals(drawable("we"), image(activity.findViewById(R.id.actionImage)));
        // The first tap only swaps in the prompt; nothing is shared yet.
        assertEquals(0, shares().size());

        tap(activity, R.id.actionImage);
        assertNull(activity.findViewById(R.id.ansComment));
        assertOneTimelineShare();
    }
}
