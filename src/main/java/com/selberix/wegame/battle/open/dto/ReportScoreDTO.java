/*
 * Parcels a score report as an int, a string and an int (score, openId, loseScore), which the
 * private constructor called by CREATOR reads back in the same sequence.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ReportScoreDTO implements Parcelable {

    public static final Creator<ReportScoreDTO> CREATOR = new Creator<ReportScoreDTO>() {
        @Override
        public ReportScoreDTO createFromParcel(Parcel source) {
            return new ReportScoreDTO(source);
        }

        @Override
        public ReportScoreDTO[] newArray(int size) {
            return new ReportScoreDTO[size];
        }
    };

    public int score;
    public String openId;
    public int loseScore;

    public ReportScoreDTO() {

    }

    /**
     * The string slot sits between the two int slots. Reordering only one side would make an int
     * read consume string data and put every value after it out of step.
     */
    private ReportScoreDTO(Parcel in) {
        score = in.readInt();
        openId = in.readString();
        loseScore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeString(openId);
        dest.writeInt(loseScore);
    }
}
