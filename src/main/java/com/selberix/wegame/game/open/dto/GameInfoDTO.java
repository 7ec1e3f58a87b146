/*
 * Holds one game's display and status data as public fields and moves it between Android
 * components through Parcel. writeToParcel appends the twenty-three fields in a fixed sequence,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two lists must stay aligned field for field. Strings may be null because Parcel
 * string writes carry a null marker. Ints and longs stay 0 when an instance is built with the
 * no-argument constructor and not filled in.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 游戏信息DTO
 */
@TypeKeepRef
public class GameInfoDTO implements Parcelable
{
    /**
     * 商品
     */
    public int goods;

    /**
     * 对战类型
     */
    public int fightType;

    /**
     * 游戏底部色值 前色值渐变
     */
    public String bottomBeginColorHex;

    /**
     * 游戏标签
     */
    public String tag;

    /**
     * 运营状态
     */
    public int operateStatus;

    /**
     * 游戏方向
     */
    public int gameDirection;

    /**
     * 详情
     */
    public int detail;

    /**
     * 单位
     */
    public String unit;

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 游戏底部色值 后色值渐变
     */
    public String bottomEndColorHex;

    /**
     * 背景图
     */
    public String backgroundUrl;

    /**
     * 操作人
     */
    public String operater;

    /**
     * 成就规则
     */
    public int archievementRule;

    /**
     * 测试状态
     */
    public int testStatus;

    /**
     * 分享
     */
    public int share;

    /**
     * 游戏id
     */
    public int gameId;

    /**
     * 存储
     */
    public int store;

    /**
     * 游戏code
     */
    public String gameCode;

    /**
     * 创建日期
     */
    public long createTime;

    /**
     * 图标
     */
    public String iconUrl;

    /**
     * 修改时间
     */
    public long modifyTime;

    /**
     * 游戏大图标
     */
    public String bigIconUrl;

    /**
     * 赛季
     */
    public int season;

    /**
     * Leaves every field at its Java default (0 or null) for callers that fill the public fields
     * directly.
     */
    public GameInfoDTO()
    {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; Parcel
     * stores no field names, so reading a String where an int was written, or skipping one value,
     * shifts every later field.
     */
    private GameInfoDTO(Parcel in)
    {
        this.goods = in.readInt();
        this.fightType = in.readInt();
        this.bottomBeginColorHex = in.readString();
        this.tag = in.readString();
        this.operateStatus = in.readInt();
        this.gameDirection = in.readInt();
        this.detail = in.readInt();
        this.unit = in.readString();
        this.gameName = in.readString();
        this.bottomEndColorHex = in.readString();
        this.backgroundUrl = in.readString();
        this.operater = in.readString();
        this.archievementRule = in.readInt();
        this.testStatus = in.readInt();
        this.share = in.readInt();
        this.gameId = in.readInt();
        this.store = in.readInt();
        this.gameCode = in.readString();
        // createTime and modifyTime are read as longs to match writeLong; reading either with
        // readInt would consume only four of its eight bytes and misalign every field after it.
        this.createTime = in.readLong();
        this.iconUrl = in.readString();
        this.modifyTime = in.readLong();
        this.bigIconUrl = in.readString();
        this.season = in.readInt();
    }

    /**
     * Static creator that the Parcel machinery looks up to recreate GameInfoDTO objects and typed
     * arrays of them.
     */
    public static final Creator<GameInfoDTO> CREATOR = new Creator<GameInfoDTO>()
    {
        @Override
        public GameInfoDTO createFromParcel(Parcel source)
        {
            return new GameInfoDTO(source);
        }

        @Override
        public GameInfoDTO[] newArray(int size)
        {
            return new GameInfoDTO[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes each field in declaration order; any field added to the class must be added here and
     * in the Parcel constructor at the same position, or readers will decode shifted values. flags
     * is not used because every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.goods);
        dest.writeInt(this.fightType);
        dest.writeString(this.bottomBeginColorHex);
        dest.writeString(this.tag);
        dest.writeInt(this.operateStatus);
        dest.writeInt(this.gameDirection);
        dest.writeInt(this.detail);
        dest.writeString(this.unit);
        dest.writeString(this.gameName);
        dest.writeString(this.bottomEndColorHex);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.operater);
        dest.writeInt(this.archievementRule);
        dest.writeInt(this.testStatus);
        dest.writeInt(this.share);
        dest.writeInt(this.gameId);
        dest.writeInt(this.store);
        dest.writeString(this.gameCode);
        dest.writeLong(this.createTime);
        dest.writeString(this.iconUrl);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.bigIconUrl);
        dest.writeInt(this.season);
    }
}
