package com.renbera.http;

import com.renbera.http.error.ApiException;

/**
 * The three steps of a RequestTask: the request on a worker thread, then success or error on the
 * main thread. RequestTask calls run(), onSuccess() and onError(...); the services name the same
 * steps in other ways, so each step also answers to its other names, one passing on to the next,
 * and a caller overrides the name it uses.
 */
public abstract class TaskCallback {

    /** The request itself, off the main thread. */
    public void run() throws ApiException {
        doInBackground();
    }

    public void doInBackground() throws ApiException {
        execute();
    }

    public void execute() throws ApiException {
        doRequest();
    }

    public void doRequest() throws ApiException {
        doTask();
    }

    public void doTask() throws ApiException {
    }

    /** The request went through. */
    public void onSuccess() {
        onComplete();
    }

    public void onComplete() {
        onPostExecute();
    }

    public void onPostExecute() {
    }

    /**
     * The request failed. true = handled here; false = RequestTask shows the error itself.
     */
    public boolean onError(ApiException... errors) {
        return onFailure(errors);
    }

    public boolean onFailure(ApiException... errors) {
        return onException(errors);
    }

    public boolean onException(ApiException... errors) {
        return false;
    }
}
