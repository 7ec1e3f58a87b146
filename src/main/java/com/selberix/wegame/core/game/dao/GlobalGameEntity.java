/*
 * Holds six values of types Long, Integer or String, with a no-argument constructor and a full
 * positional one. Nothing is validated or defaulted, so any field read before it is set returns
 * null.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: the game being played (table GLOBAL_GAME_ENTITY).
 */
public class GlobalGameEntity {

    private Long id;
    private Integer gameId;
    private Integer gameCode;
    private String battleId;
    private String openId;
    private String channelId;

    public GlobalGameEntity() {
    }

    /**
     * Arguments follow field order. gameId and gameCode are both Integer, and battleId, openId and
     * channelId are all String, so a swap between them compiles and goes unnoticed.
     */
    public GlobalGameEntity(Long id, Integer gameId, Integer gameCode, String battleId, String openId, String channelId) {
        this.id = id;
        this.gameId = gameId;
        this.gameCode = gameCode;
        this.battleId = battleId;
        this.openId = openId;
        this.channelId = channelId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
