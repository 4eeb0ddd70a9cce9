/*
 * Holds express companies in groups. Each group has a title, a head character and its own list of
 * companies, and each company has a code and a name. The lists keep the order they are given;
 * nothing here sorts them or checks that a group's companies share its headChar.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.List;

/**
 * The express companies, grouped by initial.
 */
public class ThirdServiceExpressBean {
    /**
     * expressRecordList is null until set.
     */
    private List<ExpressRecordListBean> expressRecordList;

    public List<ExpressRecordListBean> getExpressRecordList() {
        return expressRecordList;
    }

    public void setExpressRecordList(List<ExpressRecordListBean> expressRecordList) {
        this.expressRecordList = expressRecordList;
    }

    /**
     * One group.
     */
    public static class ExpressRecordListBean {
        private String title;
        /**
         * headChar is a String, not a char, so it may be empty or longer than one character.
         */
        private String headChar;
        /**
         * Each group's company list is separate from the others and may be null.
         */
        private List<ExpressDicDTOListBean> expressDicDTOList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadChar() {
            return headChar;
        }

        public void setHeadChar(String headChar) {
            this.headChar = headChar;
        }

        public List<ExpressDicDTOListBean> getExpressDicDTOList() {
            return expressDicDTOList;
        }

        public void setExpressDicDTOList(List<ExpressDicDTOListBean> expressDicDTOList) {
            this.expressDicDTOList = expressDicDTOList;
        }

        /**
         * One express company.
         */
        public static class ExpressDicDTOListBean {
            /**
             * expressCode and expressName are stored as a pair. Nothing keeps codes unique across
             * groups.
             */
            private String expressCode;
            private String expressName;

            public String getExpressCode() {
                return expressCode;
            }

            public void setExpressCode(String expressCode) {
                this.expressCode = expressCode;
            }

            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }
        }
    }
}
