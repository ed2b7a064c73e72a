package com.tencent.wecar.common.audioplayer;

/**
 * 播放器常量基类
 */
public interface PlayerConstants {

    /** Uri 来源标识 */
    int PLAY_TYPE_LOCAL_AUDIO = 0;// 本地音频
    /**
     * Values of PLAY_TYPE_* identify the Uri source kind.
     */
    int PLAY_TYPE_ONLINE_AUDIO = 1;// 网络音频
    int PLAY_TYPE_TEXT = 2;// 文本
    int PLAY_TYPE_ASSETS = 3;// 资源文件

    /** 出错状态码 */
    int ERROR_OK = 0;
    /**
     * Error codes start at 100001 so they stay apart from MediaPlayer's own what codes passed to
     * onError.
     */
    int ERROR_LIST_EMPTY = 100001;// 播放列表为空
    int ERROR_LOSS_AUDIO_FOCUS = 100002;// 失去焦点
    int ERROR_PLARER_1 = 100003;
    int ERROR_PLARER_2 = 100004;
    int ERROR_PLARER_3 = 100005;
    int ERROR_PLARER_4 = 100006;
    /**
     * The only code AudioPlayer itself sends, on any IOException while loading an item.
     */
    int ERROR_FILE_NOT_EXIT = 100007;//文件不存在

    int ERROR_START = 100008;//开始音频异常
    int ERROR_REQUEST_FOCUS = 100009;//申请音频焦点异常

    /** 性别状态码 */
    int MALE = 1;
    int FEMALE = 2;


    int MSG_REMOVE_AUDIO_FOCUS = 1210;


    /**
     * COMMAND_* values are command identifiers, distinct from the error codes.
     */
    int COMMAND_START = 1;//开始播放音频
    int COMMAND_STOP = 2;//停止播放音频
    int COMMAND_SET_LIST = 3;//设置播放列表
    int COMMAND_ADD_LIST = 4;//添加播放列表
    int COMMAND_PLAY_LIST = 5;//播放列表

}
