/*
 * Callbacks a player uses to report each PlayModel's start, pause, resume, completion and
 * cancellation, and its errors with either a PlayerConstants code or a MediaPlayer error code.
 */
package com.tencent.wecar.common.audioplayer;

/**
 * +\"Wp9PBSFN1NDSENLMSNlBSFJ9Wp9nBS07BUN9l8XPqWz7JQ1saOShJegpSB74WpQDJRiDOSAnhWpQFSEvLJl70PqQERyuHOSAqJp70J8XcKWF3LwyM8vE/D5+e74m
 */
public interface IPlayModelStatusListener {
    void onCancel(PlayModel model);

    /**
     * 媒体播放报错调用的方法
     *
     * @param what      表示错误的类型，所有错误都定义在 {@link PlayerConstants}
     */
    void onError(PlayModel model, int what);

    void onPause(PlayModel model);

    void onResume(PlayModel model);

    void onStart(PlayModel model);

    void onComplete(PlayModel model);
}
