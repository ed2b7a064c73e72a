package com.tencent.wecar.common.audioplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 播放实体
 */
public class PlayModel {

    /**
     * Every factory produces one Uri here, whatever the source.
     */
    private Uri resource; // 负责所有 Uri 的接收

    private String playId = "12345"; // 播放ID
    /**
     * Number of plays; -1 loops forever, and 0 or 1 both play once.
     */
    private int loop = 1;// 循环次数
    private int streamType = 0; // 播放音源ID

    /**
     * Instances are made only through the static factories.
     */
    private PlayModel(Uri resource) {
        this.resource = resource;
    }

    public int getLoop() {
        return loop;
    }

    public PlayModel loop(int loop) {
        this.loop = loop;
        return this;
    }

    public Uri getResource() {
        return resource;
    }

    public int getStreamType() {
        return streamType;
    }

    public PlayModel streamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    /**
     * 是否还需要循环或者应该终止播放
     *
     * @return ture 继续循环  false 终止播放
     */
    boolean shouldLoop() {
        // Mutates loop, so a model can be played through only once; -1 is never decremented.
        return loop == -1 || (--loop) > 0;
    }

    @Override
    public String toString() {
        return "PlayModel{" +
                "resource=" + resource +
                '}';
    }

    /**
     * ofFilePath 生成一个 PlayModel 实例
     *
     * @param path
     */
    public static PlayModel ofFilePath(String path) {
        return ofFile(new File(path));
    }

    /**
     * ofFile 生成一个 PlayModel 实例
     *
     * @param file
     */
    public static PlayModel ofFile(File file) {
        return new PlayModel(Uri.fromFile(file));
    }

    /**
     * ofResource 生成一个 PlayModel 实例
     *
     * @param resId
     */
    public static PlayModel ofResource(Context context, int resId) {
        return new PlayModel(resourceToUri(context, resId));
    }

    /**
     * ofAssets 生成一个 PlayModel 实例
     *
     * @param path
     */
    public static PlayModel ofAssets(String path) {
        return new PlayModel(Uri.parse("assets://" + path));
    }


    /**
     * resourceToUri 将资源文件转成 Uri
     *
     * @param resID
     * @return Uri
     */
    private static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(resID)
                + '/' + context.getResources().getResourceTypeName(resID)
                + '/' + context.getResources().getResourceEntryName(resID));
    }

}
