/*
 * Carries a serializable list of LogsBneas entries; the setter stores the list reference and the
 * getter returns that same reference.
 */
package com.brivetec.yyfenqi.bean.logs;

import java.io.Serializable;
import java.util.List;

public class UploadLogsBean implements Serializable {
    private List<LogsBneas> logs;

    public List<LogsBneas> getLogs() {
        return logs;
    }

    public void setLogs(List<LogsBneas> logs) {
        this.logs = logs;
    }
}
