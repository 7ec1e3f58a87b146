/*
 * Bundles what is needed to start a game screen: the launch parameters, the orientation, mode
 * flags and a GameStatics timing record, all made Parcelable. The constructor creates a fresh
 * GameStatics, which stamps the start time. The three mode flags default to false and are set
 * directly on the public fields. writeToParcel writes the flags as ints in a fixed order, and the
 * private Parcel constructor reads them back in that order.
 */
package com.selberix.wegame.core.game;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class GameStartEvent implements Parcelable {
    public StartGameParams startGameParams;
    /**
     * Not written to the Parcel, so an event rebuilt from a Parcel has a null context.
     */
    public Context context;
    public boolean isPortrait;

    public boolean isGameQuickMatch;
    public boolean isPreloadGame;
    public boolean isOffline;

    public GameStartEvent(Context context, StartGameParams startGameParams, boolean isPortrait) {
        this.context = context;
        this.startGameParams = startGameParams;
        this.isPortrait = isPortrait;
        startGameStatics = new GameStatics();
    }

    public GameStatics startGameStatics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is params, then the four flags as 1 or 0, then the statistics; the Parcel
        // constructor must read in this same order.
        dest.writeParcelable(this.startGameParams, flags);
        if (isPortrait) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (isGameQuickMatch) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (isPreloadGame) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (isOffline) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeParcelable(this.startGameStatics, flags);
    }

    public static final Creator<GameStartEvent> CREATOR = new Creator<GameStartEvent>() {
        @Override
        public GameStartEvent createFromParcel(Parcel source) {
            return new GameStartEvent(source);
        }

        @Override
        public GameStartEvent[] newArray(int size) {
            return new GameStartEvent[size];
        }
    };

    private GameStartEvent(Parcel in) {
        this.startGameParams = in.readParcelable(StartGameParams.class.getClassLoader());
        // Only an exact 1 counts as true; any other int becomes false.
        if (in.readInt() == 1) {
            this.isPortrait = true;
        } else {
            this.isPortrait = false;
        }
        if (in.readInt() == 1) {
            this.isGameQuickMatch = true;
        } else {
            this.isGameQuickMatch = false;
        }
        if (in.readInt() == 1) {
            this.isPreloadGame = true;
        } else {
            this.isPreloadGame = false;
        }
        if (in.readInt() == 1) {
            this.isOffline = true;
        } else {
            this.isOffline = false;
        }
        // Restores the recorded timings instead of creating a new GameStatics, so the original
        // startTime survives the round trip.
        this.startGameStatics = in.readParcelable(GameStatics.class.getClassLoader());
    }
}
