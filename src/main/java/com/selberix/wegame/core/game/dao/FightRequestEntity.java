/*
 * Holds one fight-request row as plain boxed fields with getters and setters and no logic, so
 * every value may be null; the full constructor assigns them in declaration order, from id to
 * matchedUserInfo.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: a fight request (table FIGHT_REQUEST_ENTITY).
 */
public class FightRequestEntity {

    private Long id;
    private Integer responseId;
    private Integer gameId;
    /**
     * gameCode is an Integer here, unlike the String gameCode of BattleEntity and GameList.
     */
    private Integer gameCode;
    private String battleId;
    private Integer status;
    /**
     * Stored as a single String; this class does not parse it.
     */
    private String matchedUserInfo;

    public FightRequestEntity() {
    }

    /**
     * responseId, gameId, gameCode and status are all Integers, so swapping any two of them still
     * compiles but stores the values in the wrong fields.
     */
    public FightRequestEntity(Long id, Integer responseId, Integer gameId, Integer gameCode, String battleId, Integer status, String matchedUserInfo) {
        this.id = id;
        this.responseId = responseId;
        this.gameId = gameId;
        this.gameCode = gameCode;
        this.battleId = battleId;
        this.status = status;
        this.matchedUserInfo = matchedUserInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getResponseId() {
        return responseId;
    }

    public void setResponseId(Integer responseId) {
        this.responseId = responseId;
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

    public String getBattleId() {
        return battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    /**
     * Null when unset; a switch on the unboxed value throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMatchedUserInfo() {
        return matchedUserInfo;
    }

    public void setMatchedUserInfo(String matchedUserInfo) {
        this.matchedUserInfo = matchedUserInfo;
    }
}
