/*
 * Wraps a nearby-player LBSUserDTO with a hasShow flag and makes the pair Parcelable, with helpers
 * that wrap one DTO or a list of them.
 */
package com.selberix.wegame.business.game.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.lbs.open.dto.LBSUserDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能概述: 附近玩家匹配信息
 */
public class LBSUserEntity implements Parcelable{
    public LBSUserDTO lbsUserDTO;
    public boolean hasShow;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the DTO first, then the flag as a byte of 1 or 0; the Parcel constructor must
        // read in this same order.
        dest.writeParcelable(this.lbsUserDTO, flags);
        dest.writeByte(this.hasShow ? (byte) 1 : (byte) 0);
    }

    protected LBSUserEntity(Parcel in) {
        // The DTO's class loader is needed to rebuild the nested Parcelable.
        this.lbsUserDTO = in.readParcelable(LBSUserDTO.class.getClassLoader());
        this.hasShow = in.readByte() != 0;
    }

    public LBSUserEntity() {
    }

    public static final Creator<LBSUserEntity> CREATOR = new Creator<LBSUserEntity>() {
        @Override
        public LBSUserEntity createFromParcel(Parcel source) {
            return new LBSUserEntity(source);
        }

        @Override
        public LBSUserEntity[] newArray(int size) {
            return new LBSUserEntity[size];
        }
    };

    /**
     * LBS 用户转换为扩展列表用户(转换函数)
     */
    public static LBSUserEntity toLBSUserEntity(LBSUserDTO dto) {
        // hasShow starts false on each new wrapper.
        LBSUserEntity entity = new LBSUserEntity();
        entity.lbsUserDTO = dto;
        return entity;
    }

    /**
     * LBS 用户数组转换为扩展用户列表(转换函数)
     */
    public static List<LBSUserEntity> toLBSUserEntityList(List<LBSUserDTO> dtoList) {
        List<LBSUserEntity> entityList = new ArrayList<>();

        // A null or empty input yields a new empty list, never null; null elements in a non-empty
        // list are wrapped as they are.
        if(dtoList == null || dtoList.isEmpty()) {
            return entityList;
        }

        for(LBSUserDTO dto : dtoList) {
            entityList.add(toLBSUserEntity(dto));
        }

        return entityList;
    }
}
