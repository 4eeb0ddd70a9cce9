/*
 * Pairs a game id with its display name as two strings. Both stay null until their setters run,
 * and nothing here checks either value.
 */
package com.brivetec.yyfenqi.bean.gamerecharge;

/**
 * A game (or QQ product) offered for recharge.
 */
public class GameAndQqCommidtyBean {
    private String gameId;
    private String gameName;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
