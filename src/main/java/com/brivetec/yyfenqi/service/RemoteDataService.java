/*
 * Wraps InstallmentApi commodity, search, flash sale and payment calls in RequestTask jobs. Each
 * job uses an anonymous TaskCallback that stores the API result in its own field in doInBackground
 * and passes it to the caller's DataCallback in onSuccess. onFailure forwards only the first
 * ApiException to callback.onError and returns its boolean. No state is shared between calls. Most
 * methods take the first RequestTask flag from a showProgress parameter, while
 * getCategoryCommodities, getSearchSuggestions and getBrandCommodities fix it to false and
 * requestPayment fixes it to true.
 */
package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.bean.common.NewSearchBean;
import com.brivetec.yyfenqi.bean.common.RichSearchBean;
import com.brivetec.yyfenqi.bean.common.SeachBean;
import com.brivetec.yyfenqi.bean.common.limitListBean;
import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;

import java.util.List;

public class RemoteDataService {

	/**
	 * 取某个分类下的分期商品
	 *
	 * @param categoryId 分类的id
	 * @param page       页码
	 * @param callback   分期商品列表
	 */
	public static void getCategoryCommodities(Navigator navigator,
											  final String categoryId, final int page,
											  final DataCallback<List<CommodityListBean>> callback) {
		// The flag is fixed to false here, so callers cannot choose it the way searchCommodities
		// allows.
		new RequestTask(false, navigator, new TaskCallback() {
			List<CommodityListBean> result;

			@Override
			public void doInBackground() throws ApiException {
				// The API returns a bare list, which is handed to the callback exactly as
				// received, whether empty or null.
				result = InstallmentApi.getCategoryCommodities(categoryId, page);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * 根据给定字符串搜索分期商品
	 *
	 * @param keyword  给定字符串
	 * @param page     页码
	 * @param callback 分期商品列表
	 */
	public static void searchCommodities(boolean showProgress,
										 Navigator navigator, final String keyword, final int page,
										 final DataCallback<List<CommodityListBean>> callback) {
		new RequestTask(showProgress, navigator, new TaskCallback() {
			List<CommodityListBean> result;

			@Override
			public void doInBackground() throws ApiException {
				// keyword is not trimmed or checked for emptiness here, so an empty search string
				// still reaches the API.
				result = InstallmentApi.searchCommodities(keyword, page);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * 模糊搜索建议词
	 *
	 * @param key      给定字符串
	 * @param callback 建议词列表
	 */
	public static void getSearchSuggestions(Navigator navigator, final String key, final DataCallback<List<String>> callback) {
		// key goes through unchanged. The flag is fixed to false, the same as the other lookups
		// here that take no showProgress parameter.
		new RequestTask(false, navigator, new TaskCallback() {
			List<String> result;

			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getSearchSuggestions(key);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * @param navigator
	 * @param brandId  品牌id
	 * @param page     页码
	 * @param callback 分期商品列表
	 */
	public static void getBrandCommodities(Navigator navigator,
										   final String brandId, final int page,
										   final DataCallback<List<CommodityListBean>> callback) {
		new RequestTask(false, navigator, new TaskCallback() {
			List<CommodityListBean> result;

			@Override
			public void doInBackground() throws ApiException {
				// This is the same request shape as getCategoryCommodities, keyed by brandId
				// instead of categoryId, with the same List of CommodityListBean result.
				result = InstallmentApi.getBrandCommodities(brandId, page);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	public static void richSearch(boolean showProgress,
								  Navigator navigator, final String keyword, final int page,
								  final int sortType, final DataCallback<RichSearchBean> callback) {
		// Unlike searchCommodities, this adds sortType and returns a RichSearchBean instead of a
		// bare list.
		new RequestTask(showProgress, navigator, new TaskCallback() {
			RichSearchBean result;

			@Override
			public void doInBackground() throws ApiException {
				// keyword, page and sortType are forwarded in this order. page and sortType are
				// both ints, so swapping them would still compile.
				result = InstallmentApi.richSearch(keyword, page, sortType);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * 查询所有的sku列表
	 */
	public static void querySkuList(boolean showProgress,
									Navigator navigator, final String brandId,
									final String categoryId, final int page, final int sortId, final DataCallback<RichSearchBean> callback) {
		// This shares the RichSearchBean result with richSearch but takes brand and category ids
		// instead of a keyword.
		new RequestTask(showProgress, navigator, new TaskCallback() {
			RichSearchBean result;

			@Override
			public void doInBackground() throws ApiException {
				// brandId, categoryId, page and sortId are forwarded unchanged and in the same order.
				// page and sortId are both ints and easy to swap.
				result = InstallmentApi.querySkuList(brandId, categoryId, page, sortId);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	public static void getRecommendWords(boolean showProgress,
										 Navigator navigator, final DataCallback<SeachBean> callback) {
		new RequestTask(showProgress, navigator, new TaskCallback() {
			SeachBean result;

			@Override
			public void doInBackground() throws ApiException {
				// The flag and navigator are the only inputs. The result is a SeachBean, while
				// getHotWords yields a NewSearchBean.
				result = InstallmentApi.getRecommendWords();
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	public static void getHotWords(boolean showProgress,
								   Navigator navigator, final DataCallback<NewSearchBean> callback) {
		new RequestTask(showProgress, navigator, new TaskCallback() {
			NewSearchBean result;

			@Override
			public void doInBackground() throws ApiException {
				// No search input is sent, and only the progress flag is set by the caller.
				result = InstallmentApi.getHotWords();
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * page and cursorId come before navigator here, unlike most methods in this file.
	 */
	public static void getFlashSaleList(boolean showProgress, final int page, final String cursorId,
										Navigator navigator, final DataCallback<limitListBean> callback) {
		new RequestTask(showProgress, navigator, new TaskCallback() {
			limitListBean result;

			@Override
			public void doInBackground() throws ApiException {
				// page and cursorId are both forwarded unchanged in that order.
				result = InstallmentApi.getFlashSaleList(page, cursorId);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	public static void requestPayment(final String tid, final String payType, final String areaId,
									  final String mobile, final String name,
									  Navigator navigator, final DataCallback<limitListBean> callback) {
		// The flag is fixed to true rather than taken from a parameter. The result is read as a
		// limitListBean, the same type getFlashSaleList returns.
		new RequestTask(true, navigator, new TaskCallback() {
			limitListBean result;
			@Override
			public void doInBackground() throws ApiException {
				// All five fields are Strings, so a reordered call still compiles. The order tid,
				// payType, areaId, mobile, name must match what InstallmentApi.requestPayment
				// expects.
				result = InstallmentApi.requestPayment(tid, payType, areaId, mobile, name);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}
}
