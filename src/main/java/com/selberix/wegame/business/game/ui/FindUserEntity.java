/*
 * Parcelable view model for a user shown in the game UI, built from either an LBSUserDTO or a
 * LastMatchUserDTO. Both converters copy uid, avatar, nickname, gender and online status, and
 * differ only in des, which takes the DTO's distance text or a fixed label. The list converters
 * map each element through the single-item converter and always return a new list.
 */
package com.selberix.wegame.business.game.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;
import com.selberix.wegame.lbs.open.dto.LBSUserDTO;

import java.util.ArrayList;
import java.util.List;

public class FindUserEntity implements Parcelable {
    public String avatarUrl;
    public String nickName;
    public int online;
    public long uid;
    public int gender;
    public String des;
    /**
     * The converters never set this, so it starts false; it is still written to and read from the
     * parcel.
     */
    public boolean hasShow;
    public FindUserEntity(){

    }

    /**
     * Reads each field directly, so a null dto throws NullPointerException.
     */
    public static FindUserEntity LBSUserToEntity(LBSUserDTO dto){
        FindUserEntity entity = new FindUserEntity();
        entity.uid = dto.uid;
        entity.avatarUrl = dto.avatarUrl;
        entity.nickName = dto.nickName;
        entity.des = dto.distanc;
        entity.gender = dto.gender;
        entity.online = dto.online;
        return entity;
    }

    public static List<FindUserEntity> LBSUserToEntityList(List<LBSUserDTO> list){
        List<FindUserEntity> temp = new ArrayList<>();
        // A null or empty input yields an empty list rather than null; null elements inside the
        // list still reach the converter.
        if(list != null && !list.isEmpty()){
            for(LBSUserDTO dto : list){
                temp.add(LBSUserToEntity(dto));
            }
        }
        return temp;
    }

    public static FindUserEntity lastMatchUserToEntity(LastMatchUserDTO dto){
        FindUserEntity entity = new FindUserEntity();
        entity.uid = dto.uid;
        entity.avatarUrl = dto.avatarUrl;
        entity.nickName = dto.nickName;
        // A fixed label replaces the distance text used for nearby users.
        entity.des = "最近配对";
        entity.gender = dto.gender;
        entity.online = dto.online;
        return entity;
    }

    public static List<FindUserEntity> lastMatchToEntityList(List<LastMatchUserDTO> list){
        List<FindUserEntity> temp = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(LastMatchUserDTO dto : list){
                temp.add(lastMatchUserToEntity(dto));
            }
        }
        return temp;
    }




    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickName);
        dest.writeInt(this.online);
        dest.writeLong(this.uid);
        dest.writeInt(this.gender);
        dest.writeString(this.des);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasShow ? (byte) 1 : (byte) 0);
    }

    protected FindUserEntity(Parcel in) {
        this.avatarUrl = in.readString();
        this.nickName = in.readString();
        this.online = in.readInt();
        this.uid = in.readLong();
        this.gender = in.readInt();
        this.des = in.readString();
        this.hasShow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FindUserEntity> CREATOR = new Parcelable.Creator<FindUserEntity>() {
        @Override
        public FindUserEntity createFromParcel(Parcel source) {
            return new FindUserEntity(source);
        }

        @Override
        public FindUserEntity[] newArray(int size) {
            return new FindUserEntity[size];
        }

    };
}
