/*
 * Describes one fight invitation: who sends it to whom, which game and battle, and the details
 * needed to show and launch the game. An object is built bare, from a few display fields, from a
 * GamePackageDTO, or as a partial copy. hasCompleteGameInfo reports whether enough launch data is
 * present. equals and hashCode compare every field except gamePackageDTO, so two invites that
 * differ only in package compare equal.
 */
package com.selberix.wegame.core.game;

import android.support.annotation.Keep;

import com.selberix.wegame.game.open.dto.GamePackageDTO;

@Keep
public class InviteFightInfo {
    // 挑战类型
    public String type;
    // 战斗id
    public String battleId;

    public int gameId;
    // 游戏名称
    public String gameName;
    // 游戏图标
    public String iconUrl;

    public GamePackageDTO gamePackageDTO;

    /**
     * 地址
     */
    public String playUrl;

    /**
     * 游戏code
     */
    public String gameCode;

    /**
     * 游戏朝向
     */
    public int gameDirection;

    /**
     * 对战类型
     */
    public int fightType;

    /**
     * 挑战发起者
     */
    public long fromUid;

    /**
     * 挑战对象
     */
    public long targetId;

    /**
     * All five references must be non-null and gameDirection must be above 0. An object from the
     * three-argument constructor therefore always fails, since playUrl and gameCode stay null and
     * gameDirection stays 0.
     */
    public boolean hasCompleteGameInfo() {
        return gameName != null && iconUrl != null && playUrl != null && gameCode != null && gameDirection > 0 && gamePackageDTO != null;
    }

    public InviteFightInfo(){}

    public InviteFightInfo(int gameId, String gameName, String iconUrl){
        this.gameId = gameId;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
    }

    public InviteFightInfo(int gameId, String gameName, String iconUrl, GamePackageDTO abstractGamePackage){
        this.gameId = gameId;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
        this.gamePackageDTO = abstractGamePackage;
    }

    /**
     * Takes gameId, gameName and iconUrl from gameInfo; a null package or a null gameInfo throws
     * NullPointerException.
     */
    public InviteFightInfo(GamePackageDTO abstractGamePackage){
        this.gameId = abstractGamePackage.gameInfo.gameId;
        this.gameName = abstractGamePackage.gameInfo.gameName;
        this.iconUrl = abstractGamePackage.gameInfo.iconUrl;
        this.gamePackageDTO = abstractGamePackage;
    }


    /**
     * Copies only type, battleId, gameId, gameName and iconUrl. The package, URLs, code,
     * direction, fight type and both user ids keep their defaults, so the copy equals its source
     * only when those fields were already at their defaults.
     */
    public InviteFightInfo(InviteFightInfo inviteFightInfo) {
        this.type = inviteFightInfo.type;
        this.battleId = inviteFightInfo.battleId;
        this.gameId = inviteFightInfo.gameId;
        this.gameName = inviteFightInfo.gameName;
        this.iconUrl = inviteFightInfo.iconUrl;

    }

    @Override
    public String toString() {
        // Shows only battleId and gameId, so distinct invites can print alike.
        return "InviteFightInfo{" +
                "battleId='" + battleId + '\'' +
                ", gameId=" + gameId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InviteFightInfo that = (InviteFightInfo) o;

        if (gameId != that.gameId) return false;
        if (gameDirection != that.gameDirection) return false;
        if (fightType != that.fightType) return false;
        if (fromUid != that.fromUid) return false;
        if (targetId != that.targetId) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (battleId != null ? !battleId.equals(that.battleId) : that.battleId != null)
            return false;
        if (gameName != null ? !gameName.equals(that.gameName) : that.gameName != null)
            return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (playUrl != null ? !playUrl.equals(that.playUrl) : that.playUrl != null) return false;
        return gameCode != null ? gameCode.equals(that.gameCode) : that.gameCode == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects give equal hashes; each
        // long is folded by XOR of its high and low 32 bits.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (battleId != null ? battleId.hashCode() : 0);
        result = 31 * result + gameId;
        result = 31 * result + (gameName != null ? gameName.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (playUrl != null ? playUrl.hashCode() : 0);
        result = 31 * result + (gameCode != null ? gameCode.hashCode() : 0);
        result = 31 * result + gameDirection;
        result = 31 * result + fightType;
        result = 31 * result + (int) (fromUid ^ (fromUid >>> 32));
        result = 31 * result + (int) (targetId ^ (targetId >>> 32));
        return result;
    }
}
