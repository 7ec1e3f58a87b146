/*
 * Parcels a game item as an int price and then the name, id and goodsPlatformId strings, in the
 * order used by both writeToParcel and the private constructor behind CREATOR.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 游戏道具
 * 
 */
@TypeKeepRef
public class GameGoodsDTO implements Parcelable {

	public int price;
	public String name;
	public String id;
	public String goodsPlatformId;
	
    private GameGoodsDTO(Parcel in) {
    	// The three strings can be swapped with no error, so keeping this order equal to
    	// writeToParcel is all that stops id and goodsPlatformId from trading values.
    	price = in.readInt();
    	name = in.readString();
    	id = in.readString();
    	goodsPlatformId = in.readString();
    }
	
    public GameGoodsDTO() {
		
	}
	
	public static final Creator<GameGoodsDTO> CREATOR = new Creator<GameGoodsDTO>() {

        @Override
        public GameGoodsDTO createFromParcel(Parcel source) {
            return new GameGoodsDTO(source);
        }

        @Override
        public GameGoodsDTO[] newArray(int size) {
            return new GameGoodsDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(price);
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(goodsPlatformId);
	}
	
}
