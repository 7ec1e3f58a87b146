/*
 * Parcels a best score as an int bestScoreType, a string scoreUnit and an int bestScore, which the
 * private constructor behind CREATOR reads in the order writeToParcel writes them.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 最好成绩
 * 
 */
@TypeKeepRef
public class BestScoreDTO implements Parcelable {

	public int bestScoreType;
	public String scoreUnit;
	public int bestScore;
	
    private BestScoreDTO(Parcel in) {
    	bestScoreType = in.readInt();
    	scoreUnit = in.readString();
    	bestScore = in.readInt();
    }
	
    public BestScoreDTO() {
		
	}
	
	public static final Creator<BestScoreDTO> CREATOR = new Creator<BestScoreDTO>() {

        @Override
        public BestScoreDTO createFromParcel(Parcel source) {
            return new BestScoreDTO(source);
        }

        @Override
        public BestScoreDTO[] newArray(int size) {
            return new BestScoreDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int, string, int sequence is the format, and reading a value at the wrong step would
		// misread it and every value after it.
		dest.writeInt(bestScoreType);
		dest.writeString(scoreUnit);
		dest.writeInt(bestScore);
	}
	
}
