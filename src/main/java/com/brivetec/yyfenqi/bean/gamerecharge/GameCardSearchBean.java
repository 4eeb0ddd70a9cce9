package com.brivetec.yyfenqi.bean.gamerecharge;

import java.io.Serializable;

/**
 * A game-card entry from search or the game list; also reused for express companies
 * (gameName then holds the company name). Passed between pages, so Serializable.
 */
public class GameCardSearchBean implements Serializable {
    private String gameId;
    private String gameKey;
    private String gameName;
    private String hot;
    private String gemeNum;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getGemeNum() {
        return gemeNum;
    }

    public void setGemeNum(String gemeNum) {
        this.gemeNum = gemeNum;
    }
}
