package com.selberix.uikit.lottie.adapter;

import android.graphics.Bitmap;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;

/**
 * 接口
 *
 */
public interface LottieAnimationController {
    /**
     * 设置当前需要播放的动画图形
     *
     * @param composition
     */
    void setComposition(@NonNull LottieComposition composition);

    /**
     * 图片资源的根路径文件夹
     *
     * @param assetsFolder
     */
    void setImageAssetsFolder(String assetsFolder);

    /**
     * 设置资源委托
     * @param assetDelegate
     */
    void setImageAssetDelegate(ImageAssetDelegate assetDelegate);

    /**
     * 播放
     */
    void play();

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 停止
     */
    void stop();

    /**
     * 是否处于播放状态
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 获取当前播放进度, [0f, 1f]
     *
     * @return
     */
    @FloatRange(from = 0.0, to = 1.0)
    float getProgress();

    /**
     * 设置当前播放进度, [0f, 1f]
     */
    void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

    /**
     * Controls whether playback starts over after reaching the end. getProgress and setProgress
     * work on the same [0, 1] scale, where 0 is the start and 1 is the end.
     */
    void setLooping(boolean looping);

    /**
     * 资源委托：通过assets/xx/images下图片名称拿到图片(asset)的bitmap
     *
     * @param asset
     * @param oldBitmap
     * @return
     */
    Bitmap fetchImageBitmap(String asset, @Nullable Bitmap oldBitmap);
}
