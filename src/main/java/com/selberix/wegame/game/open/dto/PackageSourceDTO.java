/*
 * Describes one dependency package of a PackageDTO (version, addresses, size, id, code and a
 * force-online flag) and is parcelled element by element when PackageDTO writes its dependency
 * list.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 安装包依赖关系 DTO
 */
@TypeKeepRef
public class PackageSourceDTO implements Parcelable
{
    /**
     * 版本号
     */
    public String packageVersion;

    /**
     * 是否强制使用线上包
     */
    public boolean forceOnline;

    /**
     * 离线下载地址
     */
    public String packageOfflineAddress;

    /**
     * 包大小
     */
    public long packageSize;

    /**
     * 包id
     */
    public int packageId;

    /**
     * 包编码
     */
    public String packageCode;

    /**
     * 版本名称
     */
    public String packageVersionName;

    /**
     * 在线下载地址
     */
    public String packageOnlineAddress;

    public PackageSourceDTO()
    {
    }

    /**
     * Reads the eight values in writeToParcel's order; PackageDTO reaches this constructor through
     * CREATOR while reading its typed list.
     */
    private PackageSourceDTO(Parcel in)
    {
        this.packageVersion = in.readString();
        // The flag was written as 1 for true and 0 for false, so comparing against zero restores
        // it.
        this.forceOnline = in.readInt() != 0;
        this.packageOfflineAddress = in.readString();
        this.packageSize = in.readLong();
        this.packageId = in.readInt();
        this.packageCode = in.readString();
        this.packageVersionName = in.readString();
        this.packageOnlineAddress = in.readString();
    }

    public static final Creator<PackageSourceDTO> CREATOR = new Creator<PackageSourceDTO>()
    {
        @Override
        public PackageSourceDTO createFromParcel(Parcel source)
        {
            return new PackageSourceDTO(source);
        }

        @Override
        public PackageSourceDTO[] newArray(int size)
        {
            return new PackageSourceDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Field order here must match the constructor, and changing it also changes the layout of
     * every PackageDTO parcel that contains this dependency.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.packageVersion);
        dest.writeInt(this.forceOnline ? 1 : 0);
        dest.writeString(this.packageOfflineAddress);
        dest.writeLong(this.packageSize);
        dest.writeInt(this.packageId);
        dest.writeString(this.packageCode);
        dest.writeString(this.packageVersionName);
        dest.writeString(this.packageOnlineAddress);
    }
}
