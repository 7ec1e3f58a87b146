/*
 * Pairs an install package description with brief game information and parcels them as two nested
 * Parcelable objects, each written with its own class name and read back with that class's loader.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class GamePackageDTO implements Parcelable
{
    /**
     * 游戏安装包信息
     */
    public PackageDTO packageInfo;

    /**
     * 游戏信息
     */
    public GameBriefDTO gameInfo;

    public GamePackageDTO()
    {
    }

    /**
     * Reads packageInfo before gameInfo, mirroring writeToParcel; passing each type's own class
     * loader lets Parcel resolve the concrete class, and a field written as null is read back as
     * null.
     */
    private GamePackageDTO(Parcel in)
    {
        this.packageInfo = in.readParcelable(PackageDTO.class.getClassLoader());
        this.gameInfo = in.readParcelable(GameBriefDTO.class.getClassLoader());
    }

    public static final Creator<GamePackageDTO> CREATOR = new Creator<GamePackageDTO>()
    {
        @Override
        public GamePackageDTO createFromParcel(Parcel source)
        {
            return new GamePackageDTO(source);
        }

        @Override
        public GamePackageDTO[] newArray(int size)
        {
            return new GamePackageDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * flags is forwarded so the nested objects see the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.packageInfo, flags);
        dest.writeParcelable(this.gameInfo, flags);
    }
}
