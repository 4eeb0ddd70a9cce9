/*
 * Callback that receives either the fetched data of type T or an ApiException.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.error.ApiException;

/**
 * 获取到数据后，回调接口
 */
public interface DataCallback<T> {

    public void onSuccess(T data);

    public boolean onError(ApiException e);

}
