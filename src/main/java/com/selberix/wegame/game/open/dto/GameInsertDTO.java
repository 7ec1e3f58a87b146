/*
 * Carries a game's identity, fight type, direction, bottom colours, icon and run URL, and moves
 * them across Android components via Parcel. writeToParcel and the private Parcel constructor
 * handle the nine fields in the same order, and CREATOR connects the two for the framework.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 游戏Model对象
 */
@TypeKeepRef
public class GameInsertDTO implements Parcelable
{
    /**
     * 对战类型
     */
    public int fightType;

    /**
     * 游戏方向
     */
    public int gameDirection;

    /**
     * 底部色值后端
     */
    public String bottomEndColorHex;

    /**
     * 游戏名
     */
    public String gameName;

    /**
     * 图标地址
     */
    public String iconUrl;

    /**
     * Id
     */
    public int gameId;

    /**
     * 运行地址
     */
    public String gameRunUrl;

    /**
     * 底部色值前端
     */
    public String bottomBeginColorHex;

    /**
     * app gameCode
     */
    public String gameCode;

    /**
     * Fields start at 0 or null; callers assign the public fields before writing.
     */
    public GameInsertDTO()
    {
    }

    /**
     * Reads values back in the exact order writeToParcel emits them: int, int, then three Strings,
     * an int, then three Strings; changing one side alone corrupts every later field.
     */
    private GameInsertDTO(Parcel in)
    {
        this.fightType = in.readInt();
        this.gameDirection = in.readInt();
        this.bottomEndColorHex = in.readString();
        this.gameName = in.readString();
        this.iconUrl = in.readString();
        this.gameId = in.readInt();
        this.gameRunUrl = in.readString();
        this.bottomBeginColorHex = in.readString();
        this.gameCode = in.readString();
    }

    public static final Creator<GameInsertDTO> CREATOR = new Creator<GameInsertDTO>()
    {
        @Override
        public GameInsertDTO createFromParcel(Parcel source)
        {
            return new GameInsertDTO(source);
        }

        @Override
        public GameInsertDTO[] newArray(int size)
        {
            return new GameInsertDTO[size];
        }
    };

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Serializes in the order the Parcel constructor expects; null Strings are allowed and come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.fightType);
        dest.writeInt(this.gameDirection);
        dest.writeString(this.bottomEndColorHex);
        dest.writeString(this.gameName);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameRunUrl);
        dest.writeString(this.bottomBeginColorHex);
        dest.writeString(this.gameCode);
    }
}
