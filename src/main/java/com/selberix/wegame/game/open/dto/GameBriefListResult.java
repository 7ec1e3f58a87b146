/*
 * Parcels one page of game summaries as a Pagination, a State and a list of GameBriefDTO items, in
 * that order. Both constructors create the list, so it is never null after construction.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 游戏简介列表Result
 */
@TypeKeepRef
public class GameBriefListResult implements Parcelable {
	
	public Pagination page;
	public State state;
	public List<GameBriefDTO> list;
	
    private GameBriefListResult(Parcel in) {
    	// readTypedList fills the list created here, rebuilding each item with
    	// GameBriefDTO.CREATOR, so the list must exist before that call.
    	list = new ArrayList<GameBriefDTO>();
    	page = in.readParcelable(Pagination.class.getClassLoader());
    	state = in.readParcelable(State.class.getClassLoader());
    	in.readTypedList(list, GameBriefDTO.CREATOR);
    }

    public GameBriefListResult() {
        list = new ArrayList<GameBriefDTO>();
    }

    public static final Creator<GameBriefListResult> CREATOR = new Creator<GameBriefListResult>() {
        @Override
        public GameBriefListResult createFromParcel(Parcel source) {
            return new GameBriefListResult(source);
        }

        @Override
        public GameBriefListResult[] newArray(int size) {
            return new GameBriefListResult[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(page, flags);
        dest.writeParcelable(state, flags);
        // writeTypedList writes the item count and then each GameBriefDTO through its own
        // writeToParcel, which matches the readTypedList call in the private constructor.
        dest.writeTypedList(list);
	}
	
}
