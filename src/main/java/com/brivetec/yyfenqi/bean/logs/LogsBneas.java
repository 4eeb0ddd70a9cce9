/*
 * Carries one log entry as plain string fields plus a free-form extra object. Callers fill it
 * through the setters before it is sent, and nothing here checks, formats or defaults any value.
 */
package com.brivetec.yyfenqi.bean.logs;

import java.io.Serializable;

/**
 * One action-log entry sent to the log server. ext holds extra data, e.g. OrderExtBean.
 */
public class LogsBneas implements Serializable {
    private String action;
    private String actionId;
    private String page;
    private String module;
    /**
     * index and time are Strings, so a numeric position or timestamp has to be turned into text by
     * the caller before it is stored.
     */
    private String index;
    private String time;
    /**
     * Typed as Object so any payload fits. Java serialization of the entry succeeds only if the
     * value stored here is itself Serializable, as OrderExtBean is.
     */
    private Object ext;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }
}
