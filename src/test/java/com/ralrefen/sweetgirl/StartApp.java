package com.ralrefen.sweetgirl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.ralrefen.sweetgirl.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as the launcher does and prints what its first screen shows
 * (README: the start command). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = Host.launch().get();
        Button start = screen.findViewById(R.id.start);
        ToggleButton music = screen.findViewById(R.id.musicOn);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("button: " + start.getText() + (start.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
        System.out.println("music switch: " + music.getText() + (AppSettings.INSTANCE.getPlayer().isPlaying() ? ", music playing" : ", no music"));
        System.out.println("questions loaded: " + AppSettings.INSTANCE.getMondais().size());
    }
}
