/*
 * Partial DataCallback whose onError returns false for every ApiException, leaving only onSuccess
 * to implement.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.error.ApiException;

/**
 * 获取到数据后，回调接口. 错误默认不处理.
 */
public abstract class AbstractDataCallback<T> implements DataCallback<T> {

    @Override
    public boolean onError(ApiException e) {
        return false;
    }

}
