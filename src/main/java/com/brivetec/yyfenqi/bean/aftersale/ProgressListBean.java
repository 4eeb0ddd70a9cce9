/*
 * Pairs one after-sale request's time with the list of its progress steps. Each step is an op
 * text, a description and a time. The request time is a long while each step's time is a String,
 * so comparing the two needs parsing first.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.List;

/**
 * The steps of one after-sale request; requestTime is in milliseconds.
 */
public class ProgressListBean {
    private long requestTime;
    /**
     * progress keeps the list given to the setter and its order as given, and it is null until
     * set.
     */
    private List<ProgressBean> progress;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    /**
     * One step.
     */
    public static class ProgressBean {
        private String op;
        private String desc;
        /**
         * time is kept as text, and nothing here parses or checks its format.
         */
        private String time;

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
