/*
 * Holds the launch parameters for one game session, such as the game, room, battle, version, path,
 * user ids and role. It flattens them into a Parcel so they can travel inside GameStartEvent.
 * Values come from one of two constructors and from the setters; channelKey, gameCode, forceOnline
 * and season can be set only through setters. writeToParcel and the private Parcel constructor
 * handle twelve fields in the same fixed order, so a new field must be added at the same position
 * on both sides.
 */
package com.selberix.wegame.business.playstation;

import android.os.Parcel;
import android.os.Parcelable;

public class StartGameParams implements Parcelable {

    private int gameId;
    private String roomId;
    private String version;
    private String path;
    private long selfId;
    private long[] userIds;//所有用户id
    private int coreRole; // 当前用户角色
    private String battleId; //当前battleId
    private String channelKey;
    private String gameCode;
    /**
     * 强制在线标记
     */
    private int forceOnline;

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * 当前赛季
     */
    private int season;

    public int getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(int forceOnline) {
        this.forceOnline = forceOnline;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String code) {
        gameCode = code;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String key) {
        this.channelKey = key;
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

    /**
     * Returns the stored array itself, so any change a caller makes to it shows up in this object.
     */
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

    /**
     * Stores the caller's array reference without copying it.
     */
    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    public void setCoreRole(int coreRole) {
        this.coreRole = coreRole;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    /**
     * Full form for when room, battle and player data are known; channelKey, gameCode, forceOnline
     * and season still start at null or 0.
     */
    public StartGameParams(int gameId, String roomId, String version, String path, long selfId, long[] userIds, int coreRole, String battleId) {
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
     * Short form: roomId, version, battleId and userIds stay null, and coreRole stays 0, until the
     * setters fill them.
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
        dest.writeInt(gameId);
        dest.writeString(roomId);
        dest.writeString(version);
        dest.writeString(path);
        dest.writeLong(selfId);
        // Null strings and a null userIds array are written as markers and read back as null, so
        // the optional fields left empty by the short constructor survive the round trip.
        dest.writeLongArray(userIds);
        dest.writeInt(coreRole);
        dest.writeString(battleId);
        dest.writeString(channelKey);
        dest.writeString(gameCode);
        dest.writeInt(forceOnline);
        dest.writeInt(season);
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

    private StartGameParams(Parcel dest) {
        gameId = dest.readInt();
        roomId = dest.readString();
        version = dest.readString();
        path = dest.readString();
        selfId = dest.readLong();
        // createLongArray allocates a new array sized from the parcel, matching writeLongArray
        // above.
        userIds = dest.createLongArray();
        coreRole = dest.readInt();
        battleId = dest.readString();
        channelKey = dest.readString();
        gameCode = dest.readString();
        forceOnline = dest.readInt();
        season = dest.readInt();
    }
}
