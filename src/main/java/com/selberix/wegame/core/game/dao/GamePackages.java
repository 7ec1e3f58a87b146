/*
 * Holds one record's ten values, each a boxed type or String, so any of them, the id included, can
 * be null. The no-argument constructor leaves every field null, and the values can then be filled
 * through the setters. The full constructor copies its arguments in field order without checks.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: a battle record (table BATTLE_ENTITY, BattleEntityDao).
 */
public class GamePackages {

    /**
     * Boxed rather than long, so null can mean no id has been set yet.
     */
    private Long id;
    private String battleId;
    private Integer gameId;
    private Integer gameCode;
    private String openId;
    private Long fromUid;
    private Long targetId;
    private Long respUid;
    /**
     * Stored as given, like every field here: no value is checked, ranged or defaulted.
     */
    private Integer status;
    private Long winUid;

    public GamePackages() {
    }

    /**
     * Arguments are taken by position in field order, and several neighbours share a type.
     * Swapping fromUid and targetId, for example, compiles without error but stores each in the
     * other's place.
     */
    public GamePackages(Long id, String battleId, Integer gameId, Integer gameCode, String openId, Long fromUid, Long targetId, Long respUid, Integer status, Long winUid) {
        this.id = id;
        this.battleId = battleId;
        this.gameId = gameId;
        this.gameCode = gameCode;
        this.openId = openId;
        this.fromUid = fromUid;
        this.targetId = targetId;
        this.respUid = respUid;
        this.status = status;
        this.winUid = winUid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBattleId() {
        return battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public Integer getGameCode() {
        return gameCode;
    }

    public void setGameCode(Integer gameCode) {
        this.gameCode = gameCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Long getFromUid() {
        return fromUid;
    }

    public void setFromUid(Long fromUid) {
        this.fromUid = fromUid;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Long getRespUid() {
        return respUid;
    }

    public void setRespUid(Long respUid) {
        this.respUid = respUid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getWinUid() {
        return winUid;
    }

    public void setWinUid(Long winUid) {
        this.winUid = winUid;
    }
}
