/*
 * Wrapper holding a single OpenScreenAdvertBean, which stores separate Android and iOS URLs, a
 * sign string, an expiry value and a jump URL. Neither class has any logic; each getter returns
 * what its setter stored.
 */
package com.brivetec.yyfenqi.bean;

public class OpenScreenBean {

    private OpenScreenAdvertBean openScreenAdvert;

    public OpenScreenAdvertBean getOpenScreenAdvert() {
        return openScreenAdvert;
    }

    public void setOpenScreenAdvert(OpenScreenAdvertBean openScreenAdvert) {
        this.openScreenAdvert = openScreenAdvert;
    }

    /**
     * Static nested class, so it can be created without an OpenScreenBean instance.
     */
    public static class OpenScreenAdvertBean {

        private String androidUrl;
        private String sign;
        private String iosUrl;
        /**
         * A primitive long, so it reads 0 when never set; this class does not define its unit.
         */
        private long expireTime;
        private String jumpUrl;

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
