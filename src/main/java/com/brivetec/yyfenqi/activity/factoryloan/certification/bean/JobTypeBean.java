package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

/**
 * One job type of the blue-collar job list; status 1 means it is offered.
 */
public class JobTypeBean {
    private String code;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
