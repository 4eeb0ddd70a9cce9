/*
 * Declares a single no-argument callback, refresh(), for triggering a data reload.
 */
package com.brivetec.yyfenqi.activity.home;

public interface DataRefreshListener {

    void refresh();
}
