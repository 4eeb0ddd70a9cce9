/*
 * Carries an error message, an optional numeric code and an optional detail string; HttpHelper
 * raises it with the HTTP status as the code.
 */
package com.renbera.http.error;

public class ApiException extends Exception {

    private static final long serialVersionUID = 3479704122322157476L;

    /**
     * This is held apart from Throwable's own message, so setErrorMessage changes getErrorMessage
     * but not getMessage.
     */
    private String message;
    private String detail;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int code = 0;

    public ApiException(String errorMessage) {
        super(errorMessage);
        message = errorMessage;
    }

    public ApiException(String errorMessage,int code) {
        super(errorMessage);
        message = errorMessage;
        this.code = code;
    }

    public ApiException(String errorMessage,int code,String detail) {
        super(errorMessage);
        message = errorMessage;
        this.code = code;
        this.detail = detail;
    }


    /**
     * A null detail comes back as "", so callers need no null check.
     */
    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getErrorMessage() {
        return message == null ? "" : message;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
