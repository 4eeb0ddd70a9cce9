/*
 * Carries a titled list of hot search words plus the moment that list stops being valid; each
 * WordListBean gives one word, the page it opens and three colour strings. Only getWordList adds
 * logic: it returns a fresh list when ListUtils.isEmpty reports the stored one empty.
 */
package com.brivetec.yyfenqi.bean.common;

import com.renbera.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words; expireTime (epoch milliseconds) is when the cached copy runs out.
 */
public class NewSearchBean {
    private String title;
    /**
     * Compare with System.currentTimeMillis(): with expireTime 1000 and the clock at 1001, the
     * copy has run out; an unset bean holds 0, which is already past.
     */
    private long expireTime;
    private List<WordListBean> wordList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<WordListBean> getWordList() {
        return ListUtils.isEmpty(wordList) ? new ArrayList<WordListBean>() : wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }

    /**
     * One hot word and its colours; url is the page it opens.
     */
    public static class WordListBean {
        private String word;
        private String url;
        /**
         * The three colours are kept as text exactly as received, with no parsing or format check
         * here.
         */
        private String fontColor;
        private String bgColor;
        private String lineColor;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }
    }
}
