/*
 * Parcels an expression's name and imageUrl, both strings, with name first in both writeToParcel
 * and the private constructor reached through CREATOR.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 表情
 * 
 */
@TypeKeepRef
public class ExpressionDTO implements Parcelable {

	public String name;
	public String imageUrl;
	
    private ExpressionDTO(Parcel in) {
    	// A null name or imageUrl is written as a null string and comes back as null.
    	name = in.readString();
    	imageUrl = in.readString();
    }
	
    public ExpressionDTO() {
		
	}
	
	public static final Creator<ExpressionDTO> CREATOR = new Creator<ExpressionDTO>() {

        @Override
        public ExpressionDTO createFromParcel(Parcel source) {
            return new ExpressionDTO(source);
        }

        @Override
        public ExpressionDTO[] newArray(int size) {
            return new ExpressionDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(imageUrl);
	}
	
}
