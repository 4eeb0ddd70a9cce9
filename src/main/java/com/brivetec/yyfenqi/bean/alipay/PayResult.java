package com.brivetec.yyfenqi.bean.alipay;

/**
 * The outcome of an Alipay payment; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult() {
    }

    /**
     * Reads the status and result out of the text the Alipay SDK returns, which has the form
     * key={value};key={value}… (a value may itself hold braces).
     */
    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String entry : rawResult.split(";(?=\\w+=\\{)")) {
            int start = entry.indexOf("={");
            int end = entry.lastIndexOf('}');
            if (start < 0 || end < start + 2) {
                continue;
            }
            String key = entry.substring(0, start);
            String value = entry.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
