package com.tencent.wecar.common.audioplayer;

import java.util.Collection;

/**
 * 播放器
 */
public interface IPlayer {

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    void setStatusListener(IPlayModelStatusListener listener);

    /**
     * 添加实体
     *
     * @param model 实体
     */
    void addModel(PlayModel model);

    /**
     * 添加实体集合
     *
     * @param models 实体集合
     */
    void addModels(Collection<PlayModel> models);

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 播放恢复
     */
    void resume();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 播放器是否正在播放
     *
     * @return 是否播放中
     */
    boolean isPlaying();
}
