package com.ralrefen.sweetgirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wecar.common.audioplayer.PlayModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run in Robolectric: media info for the app's sounds, and the start that
 * the launcher makes from the manifest.
 */
public final class Host {
    public static final int SOUND_MS = 500;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric's MediaPlayer plays only sources that it has media info for. */
    public static void addSounds() {
        for (int id : new int[]{R.raw.bg, R.raw.bonus}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), PlayModel.ofResource(context(), id).getResource()),
                    new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        }
    }

    /** The launcher's start: App, then the manifest's launcher activity, resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        addSounds();
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }
}
