/*
 * Captures where an image view sits in its window and how big it is, together with an image URL,
 * so the snapshot can be passed between components as a Parcelable. buildAnimInfo reads the view's
 * window location and measured size. writeToParcel and the Parcel constructor then write and read
 * back the three fields in the same order.
 */
package com.selberix.wegame.core.game;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * 动画场景数据定义
 */
public class AnimInfo implements Parcelable {

    // 图片URL
    private String imgUrl;

    // 实际在屏幕上的位置
    private Point position;

    // 实际在屏幕上的大小
    private Point imgSize;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public Point getImgSize() {
        return imgSize;
    }

    public void setImgSize(Point imgSize) {
        this.imgSize = imgSize;
    }

    /**
     * 创建AnimInfo
     */
    public static AnimInfo buildAnimInfo(String imgUrl, @NonNull View view) {
        AnimInfo info = new AnimInfo();
        int[] location = new int[2];
        // Coordinates are relative to the window, not the screen. The measured width and height
        // stay 0 until the view has been measured, so the snapshot is only meaningful after
        // layout.
        view.getLocationInWindow(location);

        info.imgUrl = imgUrl;
        info.position = new Point(location[0], location[1]);
        info.imgSize = new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (URL, position, size) must match the read order in the Parcel
        // constructor, or the values come back in the wrong fields.
        dest.writeString(this.imgUrl);
        dest.writeParcelable(this.position, flags);
        dest.writeParcelable(this.imgSize, flags);
    }

    public AnimInfo() {
    }

    protected AnimInfo(Parcel in) {
        this.imgUrl = in.readString();
        // Point is a framework Parcelable, so its own class loader is enough to recreate it. A
        // null written by writeParcelable reads back as null.
        this.position = in.readParcelable(Point.class.getClassLoader());
        this.imgSize = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<AnimInfo> CREATOR = new Creator<AnimInfo>() {
        @Override
        public AnimInfo createFromParcel(Parcel source) {
            return new AnimInfo(source);
        }

        @Override
        public AnimInfo[] newArray(int size) {
            return new AnimInfo[size];
        }
    };
}
