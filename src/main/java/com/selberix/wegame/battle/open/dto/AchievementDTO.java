/*
 * Holds one player's achievement figures and moves them across an Android Parcel. The private
 * constructor reads the fields in exactly the order writeToParcel writes them (int, string,
 * string, int, string). CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class AchievementDTO implements Parcelable {
    /**
     * 成就点
     */
    public int achievement;
    /**
     * 排行榜描述
     */
    public String rankDesc;
    /**
     * 成就点单位
     */
    public String unit;
    public int todayWin;
    /**
     * 称号描述
     */
    public String tag;

    public static final Creator<AchievementDTO> CREATOR = new Creator<AchievementDTO>() {
        public AchievementDTO createFromParcel(Parcel source) {
            return new AchievementDTO(source);
        }

        public AchievementDTO[] newArray(int size) {
            return new AchievementDTO[size];
        }
    };

    public AchievementDTO() {
    }

    /**
     * The reads must mirror writeToParcel's order. If two string reads were swapped, rankDesc
     * would silently land in unit instead of causing an error.
     */
    private AchievementDTO(Parcel source) {
        achievement = source.readInt();
        rankDesc = source.readString();
        unit = source.readString();
        todayWin = source.readInt();
        tag = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(achievement);
        dest.writeString(rankDesc);
        dest.writeString(unit);
        dest.writeInt(todayWin);
        dest.writeString(tag);
    }
}
