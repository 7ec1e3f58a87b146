/*
 * Adapts one game-list entry to the card model by forwarding several setters into inherited
 * GameInfo fields. The game id becomes the wegame id, and the name, player count and tag become
 * the name, player count and tips. The fight type is also copied into the game type. Values needed
 * only for launching stay in this class's own fields, which the card does not read. getGameId
 * reads back through the same inherited field, so the id that is set and the id that is read are
 * one value.
 */
package com.selberix.wegame.business.game.ui;

import java.util.List;

/**
 * One game of the home game list: the card's GameInfo plus what opening the game needs (play URL,
 * offline package and its dependency slots). The card reads the GameInfo side.
 */
public class GameItem extends GameInfo {

    /** 2 = not a ranking game. */
    public int gameStyle;
    public String playUrl;
    public int fightMode;
    public String gameCode;
    public String gameVersion;

    /**
     * Kept here and also copied into the inherited game type by setFightType.
     */
    private int fightType;
    private int gameDirection;
    private String bottomBeginColor;
    private String bottomEndColor;
    private String backgroundUrl;
    private boolean forceOnline;
    private long packageSize;
    private String offlineAddress;
    private long packageId;
    private int packageType;
    private boolean showDetail;

    /** The icon is also the card's cover. */
    @Override
    public void setIconUrl(String iconUrl) {
        super.setIconUrl(iconUrl);
        // After setIconUrl("a.png"), both the icon and the cover are "a.png".
        setCoverUrl(iconUrl);
    }

    public int getGameId() {
        return getWegameId();
    }

    public void setGameId(int gameId) {
        // There is no separate game-id field: the id lives in the inherited wegame id, so
        // getWegameId and getGameId return the same value.
        setWegameId(gameId);
    }

    public void setGameName(String gameName) {
        setName(gameName);
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getFightType() {
        return fightType;
    }

    /** The card shows the fight type as its game type. */
    public void setFightType(int fightType) {
        this.fightType = fightType;
        // Both copies are written here. A later setGameType call changes only the card's value,
        // and getFightType still returns this one.
        setGameType(fightType);
    }

    public void setGameDirection(int gameDirection) {
        this.gameDirection = gameDirection;
    }

    public void setBottomBeginColor(String bottomBeginColor) {
        this.bottomBeginColor = bottomBeginColor;
    }

    public void setBottomEndColor(String bottomEndColor) {
        this.bottomEndColor = bottomEndColor;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setPlayers(int players) {
        setPlayerCount(players);
    }

    public void setTag(String tag) {
        // The tag is stored as the card's tips text, and no copy is kept in this class.
        setTips(tag);
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public String getOfflineAddress() {
        return offlineAddress;
    }

    public void setOfflineAddress(String offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public int getPackageType() {
        return packageType;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /** The offline packages this game needs besides its own: the card's slot items. */
    public List<GameSlot> getDependencies() {
        return getItems();
    }
}
