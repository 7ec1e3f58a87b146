/*
 * Holds a lighter package summary of addresses, version, status, ids and app identifiers, with no
 * size, flag or dependency list. Its ten fields are parcelled in a fixed order through
 * writeToParcel and the CREATOR-driven constructor.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PackageInfoDTO implements Parcelable
{
    /**
     * 在线地址
     */
    public String gameOnlineAddress;

    /**
     * 版本号
     */
    public String gameVersion;

    /**
     * 状态
     */
    public int operateStatus;

    /**
     * 安装包id
     */
    public int packageId;

    /**
     * 操作人
     */
    public String operater;

    /**
     * 离线地址
     */
    public String gameOfflineAddress;

    /**
     * 游戏id
     */
    public int gameId;

    /**
     * 版本名称
     */
    public String gameVersionName;

    /**
     * 游戏标识
     */
    public String gameAppId;

    /**
     * sappId
     */
    public String sappId;

    public PackageInfoDTO()
    {
    }

    /**
     * Reads in writeToParcel's order: String, String, int, int, String, String, int, String,
     * String, String. Because this layout differs from PackageDTO's, a parcel written by one of
     * the two classes cannot be read by the other's CREATOR.
     */
    private PackageInfoDTO(Parcel in)
    {
        this.gameOnlineAddress = in.readString();
        this.gameVersion = in.readString();
        this.operateStatus = in.readInt();
        this.packageId = in.readInt();
        this.operater = in.readString();
        this.gameOfflineAddress = in.readString();
        this.gameId = in.readInt();
        this.gameVersionName = in.readString();
        this.gameAppId = in.readString();
        this.sappId = in.readString();
    }

    public static final Creator<PackageInfoDTO> CREATOR = new Creator<PackageInfoDTO>()
    {
        @Override
        public PackageInfoDTO createFromParcel(Parcel source)
        {
            return new PackageInfoDTO(source);
        }

        @Override
        public PackageInfoDTO[] newArray(int size)
        {
            return new PackageInfoDTO[size];
        }
    };

    /**
     * 0 because only primitives and Strings are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Mirror of the constructor; gameId sits between gameOfflineAddress and gameVersionName here,
     * so keep any reordering in step with the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.gameOnlineAddress);
        dest.writeString(this.gameVersion);
        dest.writeInt(this.operateStatus);
        dest.writeInt(this.packageId);
        dest.writeString(this.operater);
        dest.writeString(this.gameOfflineAddress);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameVersionName);
        dest.writeString(this.gameAppId);
        dest.writeString(this.sappId);
    }
}
