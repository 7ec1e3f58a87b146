/*
 * Describes one game install package, with versions, online and offline addresses, size, a
 * force-online flag and a list of PackageSourceDTO dependencies, and moves it through Parcel.
 * writeToParcel emits sixteen values in order, and the private constructor, reached via CREATOR,
 * consumes them in the same order. The dependency list is written as a typed list, so each element
 * is parcelled by PackageSourceDTO itself. The boolean is carried as an int because it is written
 * with writeInt.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装包
 */
@TypeKeepRef
public class PackageDTO implements Parcelable
{
    /**
     * 状态
     */
    public int operateStatus;

    /**
     * 是否是常用包
     */
    public int commonUsed;

    /**
     * 修改日期
     */
    public long modifyTime;

    /**
     * 游戏版本名称
     */
    public String gameVersionName;

    /**
     * sappid
     */
    public String sappId;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 包依赖信息
     */
    public List<PackageSourceDTO> packageDepencies = new ArrayList<>();

    /**
     * 最后操作人
     */
    public String operater;

    /**
     * 游戏安装包id
     */
    public int packageId;

    /**
     * 游戏appId（游戏标识）
     */
    public String gameAppId;

    /**
     * 游戏版本号
     */
    public String gameVersion;

    /**
     * 游戏id
     */
    public int gameId;

    /**
     * 在线地址
     */
    public String gameOnlineAddress;

    /**
     * 安装包大小
     */
    public long packageSize;

    /**
     * 离线地址
     */
    public String gameOfflineAddress;

    /**
     * 是否强制使用线上包
     */
    public boolean forceOnline;

    public PackageDTO()
    {
    }

    /**
     * Reads values in writeToParcel's order. The dependency list is filled in place through
     * PackageSourceDTO.CREATOR, which relies on packageDepencies already being non-null from its
     * initializer, and a list written as null arrives here as an empty list.
     */
    private PackageDTO(Parcel in)
    {
        this.operateStatus = in.readInt();
        this.commonUsed = in.readInt();
        this.modifyTime = in.readLong();
        this.gameVersionName = in.readString();
        this.sappId = in.readString();
        this.createTime = in.readLong();
        // matches writeTypedList in writeToParcel
        in.readTypedList(this.packageDepencies, PackageSourceDTO.CREATOR);
        this.operater = in.readString();
        this.packageId = in.readInt();
        this.gameAppId = in.readString();
        this.gameVersion = in.readString();
        this.gameId = in.readInt();
        this.gameOnlineAddress = in.readString();
        this.packageSize = in.readLong();
        this.gameOfflineAddress = in.readString();
        // forceOnline was written as 1 or 0, so any non-zero int maps back to true: true becomes 1
        // and comes back as true.
        this.forceOnline = in.readInt() != 0;
    }

    public static final Creator<PackageDTO> CREATOR = new Creator<PackageDTO>()
    {
        @Override
        public PackageDTO createFromParcel(Parcel source)
        {
            return new PackageDTO(source);
        }

        @Override
        public PackageDTO[] newArray(int size)
        {
            return new PackageDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Any new field must be written here and read in the constructor at the same position; the
     * typed list sits between createTime and operater, so inserting a field around it must move
     * both sides together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.operateStatus);
        dest.writeInt(this.commonUsed);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.gameVersionName);
        dest.writeString(this.sappId);
        dest.writeLong(this.createTime);
        // writeTypedList writes the element count followed by each element without its class name,
        // which is why the reader must supply PackageSourceDTO.CREATOR.
        dest.writeTypedList(this.packageDepencies);
        dest.writeString(this.operater);
        dest.writeInt(this.packageId);
        dest.writeString(this.gameAppId);
        dest.writeString(this.gameVersion);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameOnlineAddress);
        dest.writeLong(this.packageSize);
        dest.writeString(this.gameOfflineAddress);
        dest.writeInt(this.forceOnline ? 1 : 0);
    }
}
