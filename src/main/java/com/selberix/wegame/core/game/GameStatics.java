/*
 * Collects timestamps and an outcome code for one attempt at matching and entering a game, so each
 * phase can be measured. The constructor stamps startTime. Each marker method stamps one milestone
 * with the current wall-clock time. All of them except the two first-call guards also overwrite
 * retCode, so the last of them called decides the outcome. The duration getters subtract two
 * milestones and return 0 while either one is unset. reset clears everything, including startTime,
 * and the whole record travels inside GameStartEvent as a Parcelable.
 */
package com.selberix.wegame.core.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameStatics implements Parcelable {
    /**
     * Wall-clock millis set at construction; the base for the match-prep, preload and push-match
     * durations.
     */
    public long startTime;

    /**
     * 请求匹配的时间
     */
    public long requestMatchTime;
    /**
     * 请求匹配取消的时间
     */
    public long requestCancelTime;
    /**
     * 请求匹配结束的时间
     */
    public long responseMatchedTime;

    /**
     * 游戏预加载的时间
     */
    public long gameStartLoadTime;
    /**
     * 游戏进入成功的时间
     */
    public long gameReadyTime;

    /**
     * 推送匹配成功的时间
     */
    public long pushMatchedTime;

    /**
     * 游戏加载开始
     */
    public long gameProgressStartTime;
    /**
     * 游戏结果值： 1 匹配成功，2 推送进入，3游戏进度进入成功 0取消 -1请求匹配失败 -2请求匹配接口超时， -3进入游戏超时 -4进入游戏异常 4 从推送进入游戏进度超时
     */
    public int retCode;

    /**
     * 当前用户的游戏进度
     */
    public int myProgress;

    /**
     * 匹配人的游戏进度
     */
    public int matchProgress;

    /**
     * 取消匹配
     */
    public void cancelRequestMatch() {
        // retCode 0 is also the value after reset, so retCode alone cannot tell a cancel apart
        // from an untouched record.
        requestCancelTime = System.currentTimeMillis();
        retCode = 0;
    }

    /**
     * 请求匹配成功
     */
    public void successRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = 1;
    }

    /**
     * 请求匹配失败
     */
    public void failedRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = -1;
    }

    /**
     * 请求匹配超时
     */
    public void timeoutRequestMatch() {
        responseMatchedTime = System.currentTimeMillis();
        retCode = -2;
    }

    /**
     * 成功推送消息匹配
     */
    public void successPushMatch() {
        pushMatchedTime = System.currentTimeMillis();
        retCode = 2;
    }

    /**
     * 进入游戏失败
     */
    public void failedEntryGame() {
        // This marker, timeoutEntryGame, timeoutNoProgressEntryGame and successEntryGame all write
        // gameReadyTime, so the load and progress durations run until whichever of them was called
        // last.
        gameReadyTime = System.currentTimeMillis();
        retCode = -4;
    }

    /**
     * 加载游戏超时
     */
    public void timeoutEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = -3;
    }

    /**
     * 加载游戏针对推送进入游戏超时
     */
    public void timeoutNoProgressEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = 4;
    }

    /**
     * 加载游戏开始
     */
    public void gameProgressStart() {
        // Only the first call records; later calls keep the earliest start until reset puts the
        // field back to 0.
        if (gameProgressStartTime == 0) {
            gameProgressStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 接收游戏开始预加载事件
     */
    public void receiveGameLoadProgress() {
        if (gameStartLoadTime == 0) {
            gameStartLoadTime = System.currentTimeMillis();
        }
    }

    /**
     * 进入游戏成功，开始跑
     */
    public void successEntryGame() {
        gameReadyTime = System.currentTimeMillis();
        retCode = 3;
    }

    public long getMatchPreDuration() {
        // Example: startTime 1000 and requestMatchTime 1500 give 500; if requestMatchTime is still
        // 0 the result is 0, not -1000. No method here assigns requestMatchTime except reset and
        // the Parcel constructor, so it must be set on the field from outside.
        if (requestMatchTime > 0 && startTime > 0) {
            return requestMatchTime - startTime;
        }
        return 0;
    }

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

    public long getGameMatchPointDuration() {
        if (pushMatchedTime > 0 && startTime > 0) {
            return pushMatchedTime - startTime;
        }
        return 0;
    }

    public long getGameLoadDuration() {
        if (gameReadyTime > 0 && gameStartLoadTime > 0) {
            return gameReadyTime - gameStartLoadTime;
        }
        return 0;
    }

    public long getGameProgressDuration() {
        if (gameReadyTime > 0 && gameProgressStartTime > 0) {
            return gameReadyTime - gameProgressStartTime;
        }
        return 0;
    }

    /**
     * Subtracts pushMatchedTime from gameStartLoadTime, so the result is negative when loading was
     * recorded before the push match.
     */
    public long getGamePreloadProgressDuration() {
        if (gameStartLoadTime > 0 && pushMatchedTime > 0) {
            return gameStartLoadTime - pushMatchedTime;
        }
        return 0;
    }

    /**
     * Stores both values as given, with no range check.
     */
    public void updateProgress(int myProgress, int matchProgress) {
        this.myProgress = myProgress;
        this.matchProgress = matchProgress;
    }

    public long getPushMatchedDuration() {
        if (pushMatchedTime > 0 && requestMatchTime > 0) {
            return pushMatchedTime - requestMatchTime;
        }
        return 0;
    }

    /**
     * startTime is cleared too, so every start-based duration returns 0 until startTime is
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
        myProgress = 0;
        matchProgress = 0;
    }

    public GameStatics() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; gameReadyTime comes
        // before pushMatchedTime and gameStartLoadTime on both sides, which is not declaration
        // order.
        dest.writeLong(this.startTime);
        dest.writeLong(this.requestMatchTime);
        dest.writeLong(this.requestCancelTime);
        dest.writeLong(this.responseMatchedTime);
        dest.writeLong(this.gameReadyTime);
        dest.writeLong(this.pushMatchedTime);
        dest.writeLong(this.gameStartLoadTime);
        dest.writeLong(this.gameProgressStartTime);
        dest.writeInt(this.retCode);
        dest.writeInt(this.myProgress);
        dest.writeInt(this.matchProgress);
    }

    public static final Creator<GameStatics> CREATOR = new Creator<GameStatics>() {
        @Override
        public GameStatics createFromParcel(Parcel source) {
            return new GameStatics(source);
        }

        @Override
        public GameStatics[] newArray(int size) {
            return new GameStatics[size];
        }
    };

    private GameStatics(Parcel in) {
        this.startTime = in.readLong();
        this.requestMatchTime = in.readLong();
        this.requestCancelTime = in.readLong();
        this.responseMatchedTime = in.readLong();
        this.gameReadyTime = in.readLong();
        this.pushMatchedTime = in.readLong();
        this.gameStartLoadTime = in.readLong();
        this.gameProgressStartTime = in.readLong();
        this.retCode = in.readInt();
        this.myProgress = in.readInt();
        this.matchProgress = in.readInt();
    }
}
