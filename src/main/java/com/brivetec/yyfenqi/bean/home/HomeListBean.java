/*
 * Holds everything the home page shows in one object: a bgColor string, single-object sections
 * (activityBanner, newUser, cash) and list sections (banner, king, paper, commons), each with its
 * own nested class. Every nested class carries a jumpType int and a jumpUri string, so any tapped
 * element has its target in the same two fields. CommonsEntity is the only nested class that holds
 * a further list of items, its ContentEntity content. Each field is a plain getter/setter pair
 * with no validation, no copying and no defaults beyond Java's zero values.
 */
package com.brivetec.yyfenqi.bean.home;

import java.math.BigDecimal;
import java.util.List;

/**
 * Native home page: banners, king grid, news ticker, promotion images and the commodity
 * sections (commons). Also cached as JSON.
 */
public class HomeListBean {
    /**
     * Kept as a raw string; nothing here parses or checks its colour format.
     */
    private String bgColor;
    /**
     * Null until setBanner runs. The setter keeps the caller's list object itself rather than a
     * copy, so later changes to that list show through getBanner.
     */
    private List<BannerEntity> banner;
    /**
     * A single object, not a list, so at most one campaign image is held at a time.
     */
    private ActivityBannerEntity activityBanner;
    private List<KingEntity> king;
    private List<PaperEntity> paper;
    /**
     * Single optional entries, like cash below; null means nothing was set for them.
     */
    private NewUserEntity newUser;
    private CashEntity cash;
    /**
     * Each entry is one section with its own items in content. The list is stored as given, not
     * copied or sorted.
     */
    private List<CommonsEntity> commons;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerEntity> banner) {
        this.banner = banner;
    }

    public ActivityBannerEntity getActivityBanner() {
        return activityBanner;
    }

    public void setActivityBanner(ActivityBannerEntity activityBanner) {
        this.activityBanner = activityBanner;
    }

    public List<KingEntity> getKing() {
        return king;
    }

    public void setKing(List<KingEntity> king) {
        this.king = king;
    }

    public List<PaperEntity> getPaper() {
        return paper;
    }

    public void setPaper(List<PaperEntity> paper) {
        this.paper = paper;
    }

    public NewUserEntity getNewUser() {
        return newUser;
    }

    public void setNewUser(NewUserEntity newUser) {
        this.newUser = newUser;
    }

    public CashEntity getCash() {
        return cash;
    }

    public void setCash(CashEntity cash) {
        this.cash = cash;
    }

    public List<CommonsEntity> getCommons() {
        return commons;
    }

    public void setCommons(List<CommonsEntity> commons) {
        this.commons = commons;
    }

    /**
     * One banner slide and where it jumps to.
     */
    public static class BannerEntity {
        private String img;
        /**
         * Primitive int, so an unset jump type reads as 0, not null, while jumpUri stays null in
         * the same case. The same holds for the jumpType of every nested class here.
         */
        private int jumpType;
        private String jumpUri;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }

    /**
     * The campaign image under the banner.
     */
    public static class ActivityBannerEntity {
        /**
         * Same three fields as BannerEntity but a separate class, so a change to one does not
         * change the other.
         */
        private String img;
        private int jumpType;
        private String jumpUri;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }

    /**
     * One icon of the king grid menu.
     */
    public static class KingEntity {
        private String img;
        private int jumpType;
        private String jumpUri;
        /**
         * Adds a title to the img, jumpType and jumpUri trio it shares with BannerEntity.
         */
        private String title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One line of the news ticker.
     */
    public static class PaperEntity {
        /**
         * This entity has no img field; the title text is its whole visible content.
         */
        private String title;
        private int jumpType;
        private String jumpUri;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }

    /**
     * The new-user image.
     */
    public static class NewUserEntity {
        /**
         * Same fields as BannerEntity and ActivityBannerEntity.
         */
        private String img;
        private int jumpType;
        private String jumpUri;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }

    /**
     * The cash-loan image.
     */
    public static class CashEntity {
        /**
         * Same fields as NewUserEntity; a separate class, so the two can change independently.
         */
        private String img;
        private int jumpType;
        private String jumpUri;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }

    /**
     * One commodity section of the home list. layout and type choose its row view. rushEnd is the
     * remaining flash-sale time in milliseconds; the countDownTime* texts are filled by the page.
     */
    public static class CommonsEntity {
        private String title;
        private String img;
        private int jumpType;
        private String jumpUri;
        /**
         * Both are primitive ints, so an unset value reads as 0, which is taken as a real value
         * rather than as missing.
         */
        private int layout;
        private int type;
        /**
         * Primitive boolean, false unless the data sets it.
         */
        private boolean connectPre;
        /**
         * Primitive boolean, false unless set, so a section shows no more link by default only if
         * its reader treats false that way.
         */
        private boolean showMore;
        /**
         * Milliseconds held in a long, which covers spans beyond the int limit of 2,147,483,647
         * ms, about 24.8 days. For example, 3,723,000 ms is 1 hour, 2 minutes and 3 seconds,
         * matching the hours, minutes and second strings below.
         */
        private long rushEnd;
        /**
         * Strings, not numbers, so they can hold display text such as a zero-padded "05"; they are
         * null until set.
         */
        private String countDownTimeHours;
        private String countDownTimeMinutes;
        private String countDownTimeSecond;
        /**
         * The items of this section, stored as given and not copied or sorted.
         */
        private List<ContentEntity> content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isConnectPre() {
            return connectPre;
        }

        public void setConnectPre(boolean connectPre) {
            this.connectPre = connectPre;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public long getRushEnd() {
            return rushEnd;
        }

        public void setRushEnd(long rushEnd) {
            this.rushEnd = rushEnd;
        }

        public String getCountDownTimeHours() {
            return countDownTimeHours;
        }

        public void setCountDownTimeHours(String countDownTimeHours) {
            this.countDownTimeHours = countDownTimeHours;
        }

        public String getCountDownTimeMinutes() {
            return countDownTimeMinutes;
        }

        public void setCountDownTimeMinutes(String countDownTimeMinutes) {
            this.countDownTimeMinutes = countDownTimeMinutes;
        }

        public String getCountDownTimeSecond() {
            return countDownTimeSecond;
        }

        public void setCountDownTimeSecond(String countDownTimeSecond) {
            this.countDownTimeSecond = countDownTimeSecond;
        }

        public List<ContentEntity> getContent() {
            return content;
        }

        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        /**
         * One item of a section. isRob 0 means the flash sale is over.
         */
        public static class ContentEntity {
            private String name;
            private String img;
            /**
             * BigDecimal keeps exact decimal amounts. Both prices are null until set, so a missing
             * old price must be checked before any comparison.
             */
            private BigDecimal price;
            private BigDecimal oldPrice;
            /**
             * Held as text, not as a number; nothing here parses it.
             */
            private String saleAmount;
            /**
             * Primitive int, so an unset isRob reads as 0, the same value that marks an ended
             * flash sale.
             */
            private int isRob;
            /**
             * Same 0-when-unset rule as the other jumpType fields.
             */
            private int jumpType;
            private String jumpUri;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public BigDecimal getOldPrice() {
                return oldPrice;
            }

            public void setOldPrice(BigDecimal oldPrice) {
                this.oldPrice = oldPrice;
            }

            public String getSaleAmount() {
                return saleAmount;
            }

            public void setSaleAmount(String saleAmount) {
                this.saleAmount = saleAmount;
            }

            public int getIsRob() {
                return isRob;
            }

            public void setIsRob(int isRob) {
                this.isRob = isRob;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpUri() {
                return jumpUri;
            }

            public void setJumpUri(String jumpUri) {
                this.jumpUri = jumpUri;
            }
        }
    }
}
