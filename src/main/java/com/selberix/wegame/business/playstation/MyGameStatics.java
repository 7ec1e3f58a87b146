/*
 * Records the timeline of one match-and-enter-game attempt as wall-clock millisecond timestamps
 * plus one result code, and derives phase durations from them. Each event method stamps one
 * timestamp and overwrites retCode, so retCode reflects the last event reported. A timestamp of 0
 * means unset: the two load-progress methods stamp only while their field is still 0, and every
 * duration getter returns 0 unless both of its endpoints are set. reset() returns every field to 0
 * so the record can be reused.
 */
package com.selberix.wegame.business.playstation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的对战部分的统计
 */
public class MyGameStatics implements Parcelable {

    public long startTime;
    /**
     * requestMatchTime has no stamping method here; callers assign it directly.
     */
    public long requestMatchTime;
    public long requestCancelTime;
    public long responseMatchedTime;
    public long gameReadyTime;
    public long pushMatchedTime;

    /**
     * 进入加载页面
     */
    public long gameStartLoadTime;

    /**
     * 游戏内加载开始
     */
    public long gameProgressStartTime;

    /**
     * Codes set by the methods below: 0 cancelled (also the default and the value after reset), 1
     * match request succeeded, -1 request failed, -2 request timed out, 2 match pushed, 3 game
     * entered, -3 entry timed out, -4 entry failed, 4 entry timed out without progress.
     */
    public int retCode;

    public void cancelRequestMatch() {
        requestCancelTime = System.currentTimeMillis();
        retCode = 0;
    }

    public void successRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = 1;
    }

    public void failedRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = -1;
    }

    public void timeoutRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = -2;
    }

    public void successPushMatch() {
        pushMatchedTime = System.currentTimeMillis();
        retCode = 2;
    }

    public void failedEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = -4;
    }

    public void timeoutEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = -3;
    }

    public void timeoutNoProgressEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = 4;
    }

    /**
     * Keeps only the first call's time; later progress callbacks leave the stamp unchanged until
     * reset() clears it.
     */
    public void gameProgressStart() {
        if (gameProgressStartTime == 0) {
            gameProgressStartTime = System.currentTimeMillis();
        }
    }

    public void receiveGameLoadProgress() {
        if (gameStartLoadTime == 0) {
            gameStartLoadTime = System.currentTimeMillis();
        }
    }

    public void successEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = 3;
    }

    /**
     * 获取匹配开始前的占用时长
     */
    public long getMatchPreDuration() {
        // Example: startTime 1000 and requestMatchTime 1500 give 500. If requestMatchTime was
        // never set, the result is 0 rather than a large negative number.
        if (requestMatchTime > 0 && startTime > 0) {
            return requestMatchTime - startTime;
        }
        return 0;
    }

    /**
     * 获取匹配的时长
     */
    public long getMatchDuration() {
        if (responseMatchedTime > 0 && requestMatchTime > 0) {
            return responseMatchedTime - requestMatchTime;
        }
        return 0;
    }

    public long getGamePreLoadDuration() {
        if (gameStartLoadTime > 0 && startTime > 0) {
            return gameStartLoadTime - startTime;
        }
        return 0;
    }

    /**
     * 获取匹配下发的耗时
     */
    public long getGameMatchPointDuration() {
        if (pushMatchedTime > 0 && startTime > 0) {
            return pushMatchedTime - startTime;
        }
        return 0;
    }

    /**
     * 获取游戏加载的时长
     */
    public long getGameLoadDuration() {
        if (gameReadyTime > 0 && gameStartLoadTime > 0) {
            return gameReadyTime - gameStartLoadTime;
        }
        return 0;
    }

    /**
     * 获取游戏开始加载到完成的时长
     */
    public long getGameProgressDuration() {
        if (gameReadyTime > 0 && gameProgressStartTime > 0) {
            return gameReadyTime - gameProgressStartTime;
        }
        return 0;
    }

    /**
     * 获取从匹配下发到进入加载页面的时长
     */
    public long getGamePreloadProgressDuration() {
        if (gameStartLoadTime > 0 && pushMatchedTime > 0) {
            return gameStartLoadTime - pushMatchedTime;
        }
        return 0;
    }

    /**
     * 获取推送匹配的时长
     */
    public long getPushMatchedDuration() {
        if (pushMatchedTime > 0 && requestMatchTime > 0) {
            return pushMatchedTime - requestMatchTime;
        }
        return 0;
    }

    /**
     * Also clears startTime, so every duration measured from the start reads 0 until startTime is
     * assigned again.
     */
    public void reset() {
        startTime = 0;
        pushMatchedTime = 0;
        gameProgressStartTime = 0;
        requestMatchTime = 0;
        requestCancelTime = 0;
        responseMatchedTime = 0;
        gameStartLoadTime = 0;
        gameReadyTime = 0;
        retCode = 0;
    }

    public MyGameStatics() {
        // Only this constructor stamps startTime; the Parcel constructor takes it from the parcel
        // instead.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order that the Parcel constructor below reads back one for
        // one. Changing one side without the other shifts every later field.
        dest.writeLong(startTime);
        dest.writeLong(requestMatchTime);
        dest.writeLong(requestCancelTime);
        dest.writeLong(responseMatchedTime);
        dest.writeLong(gameReadyTime);
        dest.writeLong(pushMatchedTime);
        dest.writeInt(retCode);
    }

    public static final Creator<MyGameStatics> CREATOR = new Creator<MyGameStatics>() {

        @Override
        public MyGameStatics createFromParcel(Parcel source) {
            return new MyGameStatics(source);
        }

        @Override
        public MyGameStatics[] newArray(int size) {
            return new MyGameStatics[size];
        }
    };

    private MyGameStatics(Parcel dest) {
        startTime = dest.readLong();
        requestMatchTime = dest.readLong();
        requestCancelTime = dest.readLong();
        responseMatchedTime = dest.readLong();
        gameReadyTime = dest.readLong();
        pushMatchedTime = dest.readLong();
        retCode = dest.readInt();
    }
}
