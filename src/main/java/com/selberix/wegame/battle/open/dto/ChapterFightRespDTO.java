/*
 * Carries a battle id, a configuration string, an openId, an achievement total and a nested
 * UserDTO player through a Parcel. The player is stored with writeParcelable, which records the
 * object's class name before its data, so reading needs a class loader that can find UserDTO. The
 * strings and the int are written around the player in a fixed order, and the private constructor
 * repeats that order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ChapterFightRespDTO implements Parcelable {

    public String configuration;

    public String battleId;

    public int totalAchiviment;

    public UserDTO player;

    public String openId;

    public ChapterFightRespDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.configuration);
        parcel.writeString(this.battleId);
        parcel.writeInt(this.totalAchiviment);
        // player may be null. writeParcelable then records a null marker, and readParcelable
        // returns null. The flags are passed on to the nested object.
        parcel.writeParcelable(this.player, flags);
        parcel.writeString(this.openId);
    }

    private ChapterFightRespDTO(Parcel parcel) {
        this.configuration = parcel.readString();
        this.battleId = parcel.readString();
        this.totalAchiviment = parcel.readInt();
        // The UserDTO class loader is passed so that the class name stored by writeParcelable can
        // be resolved. A loader that cannot see UserDTO makes unparcelling fail.
        this.player=parcel.readParcelable(UserDTO.class.getClassLoader());
        this.openId=parcel.readString();
    }

    public static final Creator<ChapterFightRespDTO> CREATOR = new Creator<ChapterFightRespDTO>() {
        @Override
        public ChapterFightRespDTO createFromParcel(Parcel parcel) {
            return new ChapterFightRespDTO(parcel);
        }

        @Override
        public ChapterFightRespDTO[] newArray(int size) {
            return new ChapterFightRespDTO[size];
        }
    };

}
