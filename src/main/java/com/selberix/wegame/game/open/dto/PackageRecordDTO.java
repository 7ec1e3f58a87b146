/*
 * Records one stored package entry with storage and online URLs, a remark, a name, two time values
 * and the owning game id, and moves it through Parcel as nine values in a fixed order.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PackageRecordDTO implements Parcelable
{
    /**
     * 记录id
     */
    public int recordId;

    /**
     * 修改日期
     */
    public long modifyTime;

    /**
     * 存储地址
     */
    public String packageStorageUrl;

    /**
     * 操作人
     */
    public String operater;

    /**
     * 备注
     */
    public String remark;

    /**
     * 包名称
     */
    public String packageName;

    /**
     * 在线地址
     */
    public String packageOnlineUrl;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 游戏id
     */
    public int gameId;

    public PackageRecordDTO()
    {
    }

    /**
     * Reads recordId, then modifyTime as a long, five Strings, createTime as a long and gameId;
     * the two longs must match the writeLong calls, or every later value shifts by four bytes.
     */
    private PackageRecordDTO(Parcel in)
    {
        this.recordId = in.readInt();
        this.modifyTime = in.readLong();
        this.packageStorageUrl = in.readString();
        this.operater = in.readString();
        this.remark = in.readString();
        this.packageName = in.readString();
        this.packageOnlineUrl = in.readString();
        this.createTime = in.readLong();
        this.gameId = in.readInt();
    }

    /**
     * Static creator that Parcel and typed-array reads use to rebuild instances through the
     * private constructor.
     */
    public static final Creator<PackageRecordDTO> CREATOR = new Creator<PackageRecordDTO>()
    {
        @Override
        public PackageRecordDTO createFromParcel(Parcel source)
        {
            return new PackageRecordDTO(source);
        }

        @Override
        public PackageRecordDTO[] newArray(int size)
        {
            return new PackageRecordDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the same nine values in the same sequence the constructor reads; the String fields
     * may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.recordId);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.packageStorageUrl);
        dest.writeString(this.operater);
        dest.writeString(this.remark);
        dest.writeString(this.packageName);
        dest.writeString(this.packageOnlineUrl);
        dest.writeLong(this.createTime);
        dest.writeInt(this.gameId);
    }
}
