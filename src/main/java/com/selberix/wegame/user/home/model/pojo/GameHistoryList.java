/*
 * Holds a list of game packages plus a tips string, and makes both passable through an Android
 * Parcel. The list is written and read first, then the string; the parcel constructor must keep
 * this order.
 */
package com.selberix.wegame.user.home.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.game.open.dto.GamePackageDTO;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryList implements Parcelable {
    /**
     * Starts as an empty list, but a parcel read can replace it.
     */
    public List<GamePackageDTO> gameList = new ArrayList<>();
    public String emptyTips;

    public GameHistoryList() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any change on one side must be mirrored
     * on the other.
     */
    protected GameHistoryList(Parcel in) {
        // A list written as null comes back as null here, not as an empty list.
        gameList = in.createTypedArrayList(GamePackageDTO.CREATOR);
        emptyTips = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(gameList);
        dest.writeString(emptyTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameHistoryList> CREATOR = new Creator<GameHistoryList>() {
        @Override
        public GameHistoryList createFromParcel(Parcel in) {
            return new GameHistoryList(in);
        }

        @Override
        public GameHistoryList[] newArray(int size) {
            return new GameHistoryList[size];
        }
    };

}
