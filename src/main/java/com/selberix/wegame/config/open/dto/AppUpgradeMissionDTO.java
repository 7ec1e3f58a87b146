package com.selberix.wegame.config.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 升级任务：服务端下发的新版本信息
 */
@TypeKeepRef
public class AppUpgradeMissionDTO implements Parcelable {

    /**
     * 更新说明
     */
    public String changeLog;

    /**
     * 目标版本号
     */
    public String targetVersion;

    /**
     * 安装包下载地址
     */
    public String downloadUrl;

    /**
     * 发布者昵称与头像
     */
    public String nickName;
    public String avatarUrl;

    /**
     * 1 为强制升级
     */
    public int upgradeForceStatus;

    /**
     * 发布时间
     */
    public long publishTime;

    public AppUpgradeMissionDTO() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    private AppUpgradeMissionDTO(Parcel in) {
        this.changeLog = in.readString();
        this.targetVersion = in.readString();
        this.downloadUrl = in.readString();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.upgradeForceStatus = in.readInt();
        this.publishTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.changeLog);
        dest.writeString(this.targetVersion);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.upgradeForceStatus);
        dest.writeLong(this.publishTime);
    }

    public static final Parcelable.Creator<AppUpgradeMissionDTO> CREATOR = new Parcelable.Creator<AppUpgradeMissionDTO>() {
        @Override
        public AppUpgradeMissionDTO createFromParcel(Parcel source) {
            return new AppUpgradeMissionDTO(source);
        }

        @Override
        public AppUpgradeMissionDTO[] newArray(int size) {
            return new AppUpgradeMissionDTO[size];
        }
    };
}
