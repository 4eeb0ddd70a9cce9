/*
 * Wraps a list of CheckProgressBean entries. getAfoutlines stores an empty ArrayList when the
 * field is null, so additions persist and callers need no null check.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.ArrayList;
import java.util.List;

public class CheckProgress {
    private List<CheckProgressBean> afoutlines;

    public List<CheckProgressBean> getAfoutlines() {
        if (afoutlines == null) {
            afoutlines = new ArrayList<>();
        }
        return afoutlines;
    }

    public void setAfoutlines(List<CheckProgressBean> afoutlines) {
        this.afoutlines = afoutlines;
    }
}
