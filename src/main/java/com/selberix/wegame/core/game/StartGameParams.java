/*
 * Holds the parameters for launching one game session: game id and code, room, battle, version,
 * path, the local user and the participant ids, role, fight type, season and display options. It
 * carries them across Android component boundaries as a Parcelable. Values come in through the
 * constructors or setters; setShouldShowDetail is the only setter that returns this for chaining.
 * writeToParcel and the private Parcel constructor share one fixed field order, and that order is
 * the only link between them.
 */
package com.selberix.wegame.core.game;

import android.os.Parcel;
import android.os.Parcelable;

public class StartGameParams implements Parcelable {
    private int gameId;
    private String roomId;
    private String version;
    private String path;
    private long selfId;
    /**
     * Stored and returned by reference: getUserIds hands out this same array, so a caller's
     * changes to it show up here.
     */
    private long[] userIds;

    private int coreRole;
    private String battleId;
    private boolean shouldShowDetail;
    private String channelKey;
    private String gameCode;

    /**
     * 是否强制游戏在线
     */
    private int forceOnline;

    private int season;

    /**
     * 对战类型
     */
    private int fightType;


    /**
     * 动图信息
     */
    private AnimInfo animInfo;

    public AnimInfo getAnimInfo() {
        return animInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    public int getFightType() {
        return fightType;
    }

    public void setFightType(int fightType) {
        this.fightType = fightType;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * Kept as an int rather than a boolean; no value range is checked here.
     */
    public int getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(int forceOnline) {
        this.forceOnline = forceOnline;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getGameId() {
        return gameId;
    }

    public int getCoreRole() {
        return coreRole;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public long getSelfId() {
        return selfId;
    }

    public String getBattleId() {
        return battleId;
    }

    public long[] getUserIds() {
        return userIds;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    public void setCoreRole(int coreRole) {
        this.coreRole = coreRole;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public boolean shouldShowDetail() {
        return shouldShowDetail;
    }

    /**
     * Returns this so the call can be chained after construction, unlike the other setters.
     */
    public StartGameParams setShouldShowDetail(boolean shouldShowDetail) {
        this.shouldShowDetail = shouldShowDetail;
        return this;
    }

    /**
     * channelKey, gameCode, forceOnline, season, fightType, shouldShowDetail and animInfo are not
     * taken here; they keep their defaults until their setters run.
     */
    public StartGameParams(int gameId, String roomId, String version,
                           String path, long selfId, long[] userIds, int coreRole, String battleId) {
        this.gameId = gameId;
        this.roomId = roomId;
        this.version = version;
        this.path = path;
        this.selfId = selfId;
        this.userIds = userIds;

        this.coreRole = coreRole;
        this.battleId = battleId;
    }

    /**
     * Short form: roomId, version, userIds, battleId, channelKey, gameCode and animInfo stay null,
     * and coreRole, forceOnline, season and fightType stay 0, until a setter runs.
     */
    public StartGameParams(int gameId, String path, long selfId) {
        this.gameId = gameId;
        this.path = path;
        this.selfId = selfId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeString(this.roomId);
        dest.writeString(this.version);
        dest.writeString(this.path);
        dest.writeLong(this.selfId);
        // writeLongArray records a length before the values, -1 for null, which lets
        // createLongArray rebuild a null array as null.
        dest.writeLongArray(this.userIds);
        dest.writeInt(this.coreRole);
        dest.writeString(this.battleId);
        dest.writeString(this.channelKey);
        dest.writeString(this.gameCode);
        dest.writeInt(this.forceOnline);
        dest.writeInt(this.season);
        dest.writeInt(this.fightType);
        // The boolean goes out as 1 or 0, and the reader treats any value above 0 as true.
        dest.writeInt(shouldShowDetail ? 1 : 0);
        // animInfo is written with writeParcelable, which also accepts null, and is read back with
        // AnimInfo's class loader.
        dest.writeParcelable(this.animInfo, flags);
    }

    public static final Creator<StartGameParams> CREATOR = new Creator<StartGameParams>() {
        @Override
        public StartGameParams createFromParcel(Parcel source) {
            return new StartGameParams(source);
        }

        @Override
        public StartGameParams[] newArray(int size) {
            return new StartGameParams[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position on
     * both sides, or every later value is read from the wrong slot.
     */
    private StartGameParams(Parcel in) {
        this.gameId = in.readInt();
        this.roomId = in.readString();
        this.version = in.readString();
        this.path = in.readString();
        this.selfId = in.readLong();
        this.userIds = in.createLongArray();
        this.coreRole = in.readInt();
        this.battleId = in.readString();
        this.channelKey = in.readString();
        this.gameCode = in.readString();
        this.forceOnline = in.readInt();
        this.season = in.readInt();
        this.fightType = in.readInt();
        this.shouldShowDetail = in.readInt() > 0;
        this.animInfo = in.readParcelable(AnimInfo.class.getClassLoader());
    }
}
