/*
 * Runs the launcher start and checks what it leaves behind: the loader activity with its loading
 * view hidden, a first log line under the App tag, and 24 parsed questions whose first and last
 * fields match the bundled data. A Start click then requests the question screen at stage 0.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrefen.bean.Mondai;
import com.ralrefen.sweetgirl.data.AppSettings;
import com.ralrefen.sweetgirl.pages.LoadActivity;
import com.ralrefen.sweetgirl.pages.MondaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLoadsTheQuestionsAndStartOpensTheFirstStage() throws Exception {
        Activity load = Host.launch().get();
        assertEquals(LoadActivity.class, load.getClass());
        // ShadowLog keeps log calls by tag, so index 0 is the first line logged under App.
        assertEquals("注册成功", ShadowLog.getLogsForTag("App").get(0).msg);
        assertEquals(View.GONE, load.findViewById(R.id.loading).getVisibility());

        assertEquals(24, AppSettings.INSTANCE.getMondais().size());
        Mondai first = AppSettings.INSTANCE.getMondais().get(0);
        assertEquals(1, first.getIndex());
        assertEquals("Q1.第一次约会，穿哪一身最合适？", first.getTitle());
        // A choice index counted from 0, so 1 is the second picture, image_b.
        assertEquals(1, first.getCorrect());
        assertEquals("淡粉色连衣裙温柔又甜美，第一次见面最讨喜。", first.getComment());
        assertEquals("#e91e63", first.getColor());
        Mondai last = AppSettings.INSTANCE.getMondais().get(23);
        assertEquals(24, last.getIndex());
        assertEquals("Q24.终于要和王子约会了，最后一套选什么？", last.getTitle());
        assertEquals(2, last.getCorrect());
        assertEquals("#7b1fa2", last.getColor());
        // Answers are indexed from 0, so 3 is the fourth choice's text.
        assertEquals("运动鞋配礼服太奇怪", last.getAns().get(3));

        load.findViewById(R.id.start).performClick();
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(MondaiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, AppSettings.INSTANCE.currentStage());
    }
}
