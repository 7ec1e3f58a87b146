/*
 * Carries the parameters and flags for launching one game, plus a MyGameStatics timing record, as
 * a Parcelable. The public constructor sets the context, params and orientation, and it starts a
 * fresh timing record. The other flags are public fields that callers set afterwards.
 * writeToParcel and the private Parcel constructor must handle fields in the same order: params,
 * then four flag ints, then statistics. The context is never written, so an instance rebuilt from
 * a parcel has a null context.
 */
package com.selberix.wegame.business.playstation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏启动事件
 *
 */
public class GameStartEvent implements Parcelable {
    public Context context;
    public StartGameParams startGameParams;
    public boolean isPortrait;
    public boolean isGameQuickMatch;

    public GameStartEvent(Context context, StartGameParams startGameParams, boolean isPortrait) {
        this.context = context;
        this.startGameParams = startGameParams;
        this.isPortrait = isPortrait;
        // Creating the record here stamps its startTime with the current clock, so later durations
        // are measured from the moment the event is constructed.
        this.startGameStatics = new MyGameStatics();
    }

    public boolean isPreloadGame;

    public boolean isOffline;

    public MyGameStatics startGameStatics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(startGameParams, flags);
        // Each boolean travels as an int, 1 for true and 0 for false; the reader treats any value
        // other than 1 as false.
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
        dest.writeParcelable(startGameStatics, flags);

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

    private GameStartEvent(Parcel dest) {
        startGameParams = dest.readParcelable(StartGameParams.class.getClassLoader());
        int portrait = dest.readInt();
        if (portrait == 1) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        int qmatch = dest.readInt();
        if (qmatch == 1) {
            isGameQuickMatch = true;
        } else {
            isGameQuickMatch = false;
        }

        int preload = dest.readInt();
        if (preload == 1) {
            isPreloadGame = true;
        } else {
            isPreloadGame = false;
        }

        int offline = dest.readInt();
        if (offline == 1) {
            isOffline = true;
        } else {
            isOffline = false;
        }
        startGameStatics = dest.readParcelable(MyGameStatics.class.getClassLoader());
    }
}
