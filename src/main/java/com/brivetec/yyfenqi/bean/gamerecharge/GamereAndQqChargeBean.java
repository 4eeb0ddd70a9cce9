/*
 * Serializable holder for one recharge page: the game id and name, the account label text, a list
 * of area or server strings, and a list of GameListEntity commodities. The nested GameListEntity
 * is Serializable too, which Java serialization needs for every object reached from a written
 * instance. A list implementation that is not Serializable would still make writing fail.
 */
package com.brivetec.yyfenqi.bean.gamerecharge;

import java.io.Serializable;
import java.util.List;

/**
 * Recharge page data for a game or QQ: account label, servers and the commodities on sale.
 */
public class GamereAndQqChargeBean implements Serializable {
    private String gameId;
    private String gameName;
    private String accountText;
    /**
     * Plain strings, one per entry. The setter keeps the caller's list object itself rather than a
     * copy.
     */
    private List<String> areaServer;
    private List<GameListEntity> gameList;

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

    public String getAccountText() {
        return accountText;
    }

    public void setAccountText(String accountText) {
        this.accountText = accountText;
    }

    public List<String> getAreaServer() {
        return areaServer;
    }

    public void setAreaServer(List<String> areaServer) {
        this.areaServer = areaServer;
    }

    public List<GameListEntity> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameListEntity> gameList) {
        this.gameList = gameList;
    }

    /**
     * One commodity on sale; selectable is set by the page.
     */
    public static class GameListEntity implements Serializable {
        private String commodityId;
        private String commodityName;
        /**
         * The price is held as a String, not a number, so any arithmetic on it must parse it
         * first.
         */
        private String salePrice;
        /**
         * Primitive boolean, false until set, so each commodity begins unselected.
         */
        private boolean selectable;

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public boolean isSelectable() {
            return selectable;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }
}
