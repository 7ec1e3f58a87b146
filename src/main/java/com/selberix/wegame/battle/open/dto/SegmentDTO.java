/*
 * Flattens three strings and four ints into a Parcel in the order dan, danIdx, danMaxStar, star,
 * needStar, backgroundIcon, danIcon, and CREATOR rebuilds the object through the private
 * constructor in that same order. The ints are copied as they are, with no range or consistency
 * checks between star, needStar and danMaxStar.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SegmentDTO implements Parcelable {

    public static final Creator<SegmentDTO> CREATOR = new Creator<SegmentDTO>() {
        @Override
        public SegmentDTO createFromParcel(Parcel source) {
            return new SegmentDTO(source);
        }

        @Override
        public SegmentDTO[] newArray(int size) {
            return new SegmentDTO[size];
        }
    };

    public String dan;
    public int danIdx;
    public int danMaxStar;
    public int star;
    public int needStar;
    public String backgroundIcon;
    public String danIcon;

    public SegmentDTO() {

    }

    /**
     * One string, then four ints, then two strings; this must mirror writeToParcel exactly, since
     * a mismatch between string and int slots corrupts every later field.
     */
    private SegmentDTO(Parcel in) {
        dan = in.readString();
        danIdx = in.readInt();
        danMaxStar = in.readInt();
        star = in.readInt();
        needStar = in.readInt();
        backgroundIcon = in.readString();
        danIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because every field is an int or a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dan);
        dest.writeInt(danIdx);
        dest.writeInt(danMaxStar);
        dest.writeInt(star);
        dest.writeInt(needStar);
        dest.writeString(backgroundIcon);
        dest.writeString(danIcon);
    }
}
