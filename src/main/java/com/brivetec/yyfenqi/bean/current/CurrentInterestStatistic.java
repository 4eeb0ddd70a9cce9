/*
 * Holds two series of dated interest amounts, current and fund, each a list of nested Data entries
 * pairing a Date with a BigDecimal interest. Fields start null and are filled only through the
 * setters; toString prints both lists, so each entry shows through Data.toString.
 */
package com.brivetec.yyfenqi.bean.current;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CurrentInterestStatistic implements Serializable {
    private List<Data> current;
    private List<Data> fund;

    public List<Data> getCurrent() {
        return current;
    }

    public void setCurrent(List<Data> current) {
        this.current = current;
    }

    public List<Data> getFund() {
        return fund;
    }

    public void setFund(List<Data> fund) {
        this.fund = fund;
    }

    @Override
    public String toString() {
        return "CurrentInterestStatistic{" +
            "current=" + current +
            ", fund=" + fund +
            '}';
    }

    /**
     * One point in a series; interest is kept as BigDecimal so amounts print and compare without
     * binary rounding, and either field may be null.
     */
    public static class Data {
        private Date date;
        private BigDecimal interest;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public BigDecimal getInterest() {
            return interest;
        }

        public void setInterest(BigDecimal interest) {
            this.interest = interest;
        }

        @Override
        public String toString() {
            return "Data{" +
                "date=" + date +
                ", interest=" + interest +
                '}';
        }
    }
}
