/*
 * Plays queued PlayModel items one after another through an Android MediaPlayer and reports each
 * item's lifecycle to a single IPlayModelStatusListener. start() moves the status to PLAYING,
 * playNext() takes the queue head into mPlayModel, and doPlay() builds a fresh MediaPlayer,
 * prepares it synchronously and starts it. The completion callback either replays the current item
 * or advances the queue, and it falls back to IDLE when the queue is empty. Every status change
 * goes to the registered OnPlayerStatusChangeListeners, and the one the constructor installs
 * resets the player and clears the queue whenever IDLE is entered.
 */
package com.tencent.wecar.common.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class AudioPlayer implements IPlayer, PlayerConstants {


    protected MediaPlayer mPlayer;
    protected PlayQueue queue = new PlayQueue();
    protected PlayModel mPlayModel;
    protected IPlayModelStatusListener mListener;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_PLAYING = 2;
    private Context context;


    private int status = STATUS_IDLE;

    /**
     * 错误事件
     */
    protected MediaPlayer.OnErrorListener mMediaErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mListener != null) {
                mListener.onError(mPlayModel, what);
            }
            // Returning false makes MediaPlayer go on to call the completion listener, so a failed
            // item still advances the queue after onError.
            return false;
        }
    };
    /**
     * 播放结束事件
     */
    protected MediaPlayer.OnCompletionListener mMediaCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // shouldLoop decrements the item's count before testing it: with loop 2 the first
            // completion gives 1 and replays, and the second gives 0 and moves on; -1 repeats
            // forever.
            if (mPlayModel.shouldLoop()) {
                doPlay();
            } else {
                if (mListener != null) {
                    mListener.onComplete(mPlayModel);
                }
                mPlayModel = null;
                if (playNext()) {
                    doPlay();
                } else {
                    setStatus(STATUS_IDLE);
                }
            }
        }
    };




    public AudioPlayer(Context context) {
        this.context = context;
        // Entering IDLE from any other status, whether through stop, release, an empty queue or a
        // failure, discards the MediaPlayer's state and the pending queue via reset().
        addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onPlayerStatusChanged(int oldStatus, int newStatus) {
                if (newStatus == STATUS_IDLE) {
                    reset();
                }
            }
        });
    }


    protected void initPlayer() {
        if (mPlayer != null) {
            // Each play gets a fresh MediaPlayer, so the previous one is released first, and
            // onCancel is reported only if it was still sounding.
            if (mPlayer.isPlaying() && mListener != null) {
                mListener.onCancel(mPlayModel);
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        mPlayer.reset();
        mPlayer.setOnErrorListener(mMediaErrorListener);
        mPlayer.setOnCompletionListener(mMediaCompleteListener);
    }

    @Override
    public void setStatusListener(IPlayModelStatusListener listener) {
        this.mListener = listener;
    }

    @Override
    public void addModel(PlayModel model) {
        queue.add(model);
    }

    @Override
    public void addModels(Collection<PlayModel> models) {
        queue.addAll(models);
    }


    /**
     * Returns false without touching mPlayModel when the queue is empty; otherwise it removes the
     * head, makes it current and fires onStart before playback is attempted.
     */
    private boolean playNext() {
        if (!queue.hasNext()) {
            return false;
        }
        mPlayModel = queue.next();
        if (mListener != null) {
            mListener.onStart(mPlayModel);
        }
        return true;
    }

    private void doPlay() {
        try {
            initPlayer();
            mPlayer.setDataSource(context, mPlayModel.getResource());
            mPlayer.setAudioStreamType(mPlayModel.getStreamType());
            // prepare() blocks until the source is ready; an IOException from it or from
            // setDataSource lands in the catch below.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            if (mListener != null) {
                mListener.onError(mPlayModel, ERROR_FILE_NOT_EXIT);
            }
            e.printStackTrace();
            // Skipped like an item that fails while playing: the next one plays, or the player goes
            // IDLE.
            mPlayModel = null;
            if (playNext()) {
                // Each consecutive unreadable item nests one more doPlay call.
                doPlay();
            } else {
                setStatus(STATUS_IDLE);
            }
        }
    }


    @Override
    public void start() {
        // Acts only on a real change into PLAYING. From PAUSED, this starts the next queued item
        // on a new player rather than continuing the paused one. With an empty queue, the status
        // goes to PLAYING and straight back to IDLE.
        if (setStatus(STATUS_PLAYING)) {
            if (playNext()) {
                doPlay();
            } else {
                setStatus(STATUS_IDLE);
            }
        }

    }

    @Override
    public void stop() {
        // Entering IDLE first runs reset() through the constructor's listener and clears the
        // queue, so a later start() has nothing to play until models are added again.
        if (setStatus(STATUS_IDLE)) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        }
    }

    @Override
    public void pause() {
        if (getStatus() == STATUS_IDLE) {
            return;
        }
        // onPause fires only on a real transition, so repeated pause calls notify once.
        if (setStatus(STATUS_PAUSED)) {


            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            if (mListener != null) {
                mListener.onPause(mPlayModel);
            }
        }
    }


    @Override
    public void resume() {
        // Only a PAUSED player continues the current item. From IDLE this acts as start() and
        // plays the queue head, and while PLAYING nothing happens.
        if (getStatus() == STATUS_PAUSED) {
            setStatus(STATUS_PLAYING);
            mPlayer.start();
            if (mListener != null) {
                mListener.onResume(mPlayModel);
            }
        } else if (getStatus() == STATUS_IDLE) {
            start();
        }

    }

    @Override
    public void reset() {
        // When the status was not IDLE, this triggers the listener, which calls reset() again. The
        // inner setStatus finds IDLE already set and returns false, so the recursion stops after
        // one level. The queue is cleared only when a MediaPlayer exists.
        setStatus(STATUS_IDLE);
        if (mPlayer != null) {
            mPlayer.reset();
            queue.clear();
        }
    }

    @Override
    public void release() {
        // As in reset, the IDLE listener clears the queue before the player is released and
        // dropped; the next doPlay creates a new one.
        setStatus(STATUS_IDLE);
        if (mPlayer != null) {
            mPlayer.release();
            queue.clear();
            mPlayer = null;
        }

    }

    @Override
    public boolean isPlaying() {
        // Reports the MediaPlayer's own state rather than status, and gives false before the first
        // play or after release.
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }


    public int getStatus() {
        return status;
    }

    /**
     * Returns true only for an actual transition, which callers use to skip work on repeated
     * calls.
     */
    protected boolean setStatus(int newStatus) {
        if (status == newStatus) {
            return false;
        } else {
            int oldStatus = status;
            status = newStatus;

            notifyPlayerStatusChange(oldStatus, newStatus);
            return true;
        }
    }

    public interface OnPlayerStatusChangeListener {
        void onPlayerStatusChanged(int oldStatus, int newStatus);
    }

    private ArrayList<OnPlayerStatusChangeListener> onPlayerStatusChangeListeners = new ArrayList<>();

    private void notifyPlayerStatusChange(int oldStatus, int newStatus) {
        // Iterates over a copy, so a callback may add or remove listeners without a
        // ConcurrentModificationException.
        ArrayList<OnPlayerStatusChangeListener> temp = (ArrayList<OnPlayerStatusChangeListener>) onPlayerStatusChangeListeners.clone();
        for (OnPlayerStatusChangeListener onPlayerStatusChangeListener : temp) {
            onPlayerStatusChangeListener.onPlayerStatusChanged(oldStatus, newStatus);
        }
    }

    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener onPlayerStatusChangeListener) {
        onPlayerStatusChangeListeners.add(onPlayerStatusChangeListener);
    }

    public void removeOnPlayerStatusChangeListener(OnPlayerStatusChangeListener onPlayerStatusChangeListener) {
        onPlayerStatusChangeListeners.remove(onPlayerStatusChangeListener);
    }

}
