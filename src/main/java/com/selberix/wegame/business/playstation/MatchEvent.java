/*
 * Match parameters that can be placed in a Bundle or Intent as a Parcelable. writeToParcel and the
 * private Parcel constructor must use the same order: isGameMatch as an int, then uid, matchedUid,
 * gameId, gender, ageFrom, ageTo and season. Adding or reordering a field means changing both, or
 * every later value is read from the wrong position.
 */
package com.selberix.wegame.business.playstation;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchEvent implements Parcelable {
    public long uid;
    public boolean isGameMatch;
    public long matchedUid;
    public int gameId;
    public int gender;
    public int ageFrom;
    public int ageTo;
    public int season;

    public MatchEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as an int, 1 for true and 0 for false.
        if (isGameMatch) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeLong(uid);
        dest.writeLong(matchedUid);
        dest.writeInt(gameId);
        dest.writeInt(gender);
        dest.writeInt(ageFrom);
        dest.writeInt(ageTo);
        dest.writeInt(season);
    }

    public static final Parcelable.Creator<MatchEvent> CREATOR
            = new Parcelable.Creator<MatchEvent>() {
        @Override
        public MatchEvent createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public MatchEvent[] newArray(int size) {
            return newMatchEventArray(size);
        }

        // createFromParcel delegates here, and the private constructor reads the fields back.
        public MatchEvent readFromParcel(Parcel in) {
            return new MatchEvent(in);
        }

        public MatchEvent[] newMatchEventArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new MatchEvent[size];
        }
    };

    private MatchEvent(Parcel in) {
        // Any value other than 1 reads as false.
        if (in.readInt() == 1) {
            isGameMatch = true;
        } else {
            isGameMatch = false;
        }
        uid = in.readLong();
        matchedUid = in.readLong();
        gameId = in.readInt();
        gender = in.readInt();
        ageFrom = in.readInt();
        ageTo = in.readInt();
        season = in.readInt();
    }
}
