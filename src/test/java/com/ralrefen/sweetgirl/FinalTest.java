/*
 * Opens the closing screen from the last stage's arrow and checks the layout built for it: the
 * background picture, the start of the text, and its colour, size and margins. The xxhdpi
 * qualifier gives density 3, so sp and dp values differ from pixels and a unit mix-up fails the
 * size checks.
 */
package com.ralrefen.sweetgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrefen.sweetgirl.pages.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class FinalTest {

    @Test
    public void lastStageArrowOpensTheClosingScreen() throws Exception {
        // startFromLaunch(23) unlocks up to stage 23, the last of 24.
        Activity activity = AnswerTest.startFromLaunch(23).get();
        assertEquals("Q24.终于要和王子约会了，最后一套选什么？", AnswerTest.text(activity, R.id.titleView));
        AnswerTest.tapRight(activity);
        AnswerTest.tap(activity, R.id.actionImage);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The screen's root layout is the content frame's first child, and the text is the
        // layout's first child.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals(AnswerTest.drawable("over"), shadowOf(layout.getBackground()).getCreatedFromResId());
        TextView text = (TextView) layout.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("从此\n你和王子过上了"));
        assertEquals(0xFFB99A7D, text.getCurrentTextColor());
        // 7 sp at scaledDensity 3 with default font scale is 21 px, checked within half a pixel.
        assertEquals(7 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.5f);
        // 20 dp × 3 is 60 px.
        int margin = Math.round(20 * screen.getResources().getDisplayMetrics().density);
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).leftMargin);
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).bottomMargin);
    }
}
