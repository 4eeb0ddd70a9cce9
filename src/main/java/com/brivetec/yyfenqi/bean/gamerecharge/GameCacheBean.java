/*
 * Holds a game's name, number and id as three strings. The fields are public and also have getters
 * and setters, so either access path reads and writes the same values.
 */
package com.brivetec.yyfenqi.bean.gamerecharge;

public class GameCacheBean {
    public String gameName;
    public String gameNum;
    public String gameId;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameNum() {
        return gameNum;
    }

    public void setGameNum(String gameNum) {
        this.gameNum = gameNum;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
