/*
 * Every public method here runs one remote loan request the same way. It builds a RequestTask from
 * the given Navigator and an anonymous TaskCallback, then calls start("") right away. The
 * callback's doInBackground calls the matching InstallmentApi method with the method's own
 * arguments and keeps the returned bean in a field. onSuccess hands that bean to the caller's
 * DataCallback, and onFailure passes only the first ApiException to callback.onError and returns
 * its boolean. Nothing is shared between calls, because each call builds its own callback object
 * and result field. getCreditHomeV2 is the one exception: it passes false as the first RequestTask
 * argument and saves its result to CacheStore before notifying the caller.
 */
package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanListDataBean;
import com.brivetec.yyfenqi.bean.cashloan.CreditHomeBeanV2;
import com.brivetec.yyfenqi.bean.cashloan.DoWithdraw3CSucBean;
import com.brivetec.yyfenqi.bean.cashloan.LimitDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.PDLBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanSimpleList;
import com.brivetec.yyfenqi.bean.cashloan.UpImgSucBean;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanDetailBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListDataBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListHIsBean;

public class CashLoanService {

	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	public static final int VALUE_FOUR = 4;
	public static final int VALUE_FIVE = 5;

	/**
	 * 借款信息查询
	 * @param navigator
	 * @param callback
	 */
	public static void getWithdrawCashLoan(Navigator navigator, final DataCallback<WithdrawCashLoanBean> callback) {
		// The first RequestTask argument is true here, as in every method of this class except
		// getCreditHomeV2. RemoteDataService fills the same argument from a parameter named
		// showProgress.
		new RequestTask(true, navigator, new TaskCallback() {
			// result is written only in doInBackground and read only in onSuccess. It belongs to
			// this anonymous callback, so two calls in flight never overwrite each other's result.
			// If onSuccess ran without doInBackground having assigned it, the Java default of null
			// would be handed on.
			WithdrawCashLoanBean result;
			@Override
			public void doInBackground() throws ApiException {
				// No argument is sent, so the request depends only on state held by InstallmentApi
				// or the server.
				result = InstallmentApi.getWithdrawCashLoan();
			}

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				// Only e[0] reaches the caller, and any further exceptions in the varargs array
				// are dropped. The boolean from callback.onError is returned unchanged to
				// RequestTask, so the caller's handler decides that value.
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * Same flow as doWithdrawPdLoan, except this cash loan variant also sends installment.
	 * Arguments are forwarded in the order loanPrincipal, smsCode, installment.
	 */
	public static void doWithdraw3C(Navigator navigator, final String loanPrincipal, final String smsCode, final String installment, final DataCallback<DoWithdraw3CSucBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			DoWithdraw3CSucBean result;
			@Override
			public void doInBackground() throws ApiException {
				// All three values are Strings and pass through untouched, so an amount or
				// installment count reaches the API exactly as the caller formatted it.
				result = InstallmentApi.doWithdraw3C(loanPrincipal,smsCode,installment);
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
	 * Sends lid with msgCode to InstallmentApi.doWithdrawPdLoan. It reports through the same
	 * DoWithdraw3CSucBean callback type as doWithdraw3C, so one DataCallback implementation type
	 * fits both withdrawal calls.
	 */
	public static void doWithdrawPdLoan(Navigator navigator, final String lid, final String msgCode, final DataCallback<DoWithdraw3CSucBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			DoWithdraw3CSucBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.doWithdrawPdLoan(lid,msgCode);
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
	 * 测试额度，用于在借款提交时
	 * @param navigator
	 * @param callback
	 */
	public static void trialCashLoan(Navigator navigator, final String limit, final String daySpan, final String name, final int payType, final DataCallback<WithdrawCashLoanBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			WithdrawCashLoanBean result;
			@Override
			public void doInBackground() throws ApiException {
				// payType is the only int of the four arguments. limit, daySpan and name are
				// Strings forwarded in that order, and limit and daySpan are easy to swap because
				// they share a type.
				result = InstallmentApi.trialCashLoan(limit, daySpan, name, payType);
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
	 * This mirrors getWithdrawCashLoan but calls InstallmentApi.getWithdrawPdLoan. It still yields
	 * a WithdrawCashLoanBean, so both loan kinds share one result type.
	 */
	public static void getWithdrawPdLoan(Navigator navigator, final DataCallback<WithdrawCashLoanBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			WithdrawCashLoanBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getWithdrawPdLoan();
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
	 * 测试额度，用于在借款提交时
	 * @param navigator
	 * @param callback
	 */
	public static void trialPdLoan(Navigator navigator, final int monPayType, final int useLimit, final int fkMonPayType, final DataCallback<WithdrawCashLoanBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			WithdrawCashLoanBean result;
			@Override
			public void doInBackground() throws ApiException {
				// All three arguments are ints, passed in the order monPayType, useLimit,
				// fkMonPayType. Because the types match, a call with two of them swapped still
				// compiles and sends the wrong values.
				result = InstallmentApi.trialPdLoan(monPayType, useLimit, fkMonPayType);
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
	 * 获取账单列表
	 * @param callback
	 */
	public static void getLoanBillList(Navigator navigator, final String status, final DataCallback<CashLoanListDataBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			CashLoanListDataBean result;
			@Override
			public void doInBackground() throws ApiException {
				// status is the only input and goes through unchanged. This is unlike
				// getPdLoanBillList, which takes no argument at all.
				result = InstallmentApi.getLoanBillList(status);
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
	 * This is the pd counterpart of getLoanBillList, with no status argument. Its result is a
	 * PdLoanListDataBean rather than a CashLoanListDataBean.
	 */
	public static void getPdLoanBillList(Navigator navigator, final DataCallback<PdLoanListDataBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			PdLoanListDataBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getPdLoanBillList();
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
	 * 获取账单详情（还款详情）
	 * @param callback
	 */
	public static void getLoanRepayDetail(Navigator navigator, final String billId, final String installmentNo, final String installmentId, final DataCallback<QueryLoanRepayDetailBean> callback) {
		// billId, installmentNo and installmentId are passed through as strings, so formatting them
		// is up to the caller.
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanRepayDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getLoanRepayDetail(billId, installmentNo, installmentId);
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
	 * pd贷，获取账单详情（还款详情）
	 * @param callback
	 */
	public static void getPdLoanBillDetail(Navigator navigator, final String status, final DataCallback<PdLoanDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			PdLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				// status is the only argument of InstallmentApi.getPdLoanBillDetail and is
				// forwarded unchanged. Its result type, PdLoanDetailBean, differs from the
				// QueryLoanRepayDetailBean that getLoanRepayDetail yields.
				result = InstallmentApi.getPdLoanBillDetail(status);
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
	 * 获取账单详情（还款响应）
	 * @deprecated
	 * @param callback
	 */
	@Deprecated
	public static void getLoanRepay(Navigator navigator, final String year, final DataCallback<QueryLoanRepayBean> callback) {
		// The method is deprecated but still fully working. year is forwarded as a String, and
		// nothing here checks its format.
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanRepayBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getLoanRepay(year);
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
	 * 额度详情
	 * @param navigator
	 * @param callback
	 */
	public static void getQuota(Navigator navigator, final DataCallback<LimitDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			LimitDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getQuota();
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
	 * 新额度首页
	 * @param navigator
	 * @param callback
	 */
	public static void getCreditHomeV2(Navigator navigator, final DataCallback<CreditHomeBeanV2> callback) {
		// This is the only method in this class that passes false as the first RequestTask
		// argument.
		new RequestTask(false, navigator, new TaskCallback() {
			CreditHomeBeanV2 result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getCreditHomeV2();
			}

			@Override
			public void onSuccess() {
				// The result is saved to CacheStore before the caller is notified, so the store
				// already holds this response by the time callback.onSuccess runs. Swapping the
				// two lines would let the callback run before the save.
				CacheStore.saveCreditHome(result);
				callback.onSuccess(result);
			}

			@Override
			public boolean onFailure(ApiException... e) {
				return callback.onError(e[0]);
			}
		}).start("");
	}

	/**
	 * 借款列表页面
	 * @param navigator
	 * @param callback
	 */
	public static void getLoanSimpleList(Navigator navigator, final int page, final DataCallback<QueryLoanSimpleList> callback) {
		// page is forwarded as given; nothing here checks its range.
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanSimpleList result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getLoanSimpleList(page);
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
	 * pd贷，借款列表页面
	 * @param navigator
	 * @param callback
	 */
	public static void getPdLoanSimpleList(Navigator navigator, final int page, final DataCallback<PdLoanListHIsBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			PdLoanListHIsBean result;
			@Override
			public void doInBackground() throws ApiException {
				// page is forwarded as given, the same as in getLoanSimpleList. The result is read
				// as a PdLoanListHIsBean instead of a QueryLoanSimpleList.
				result = InstallmentApi.getPdLoanSimpleList(page);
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
	 * 借款审核接口
	 * @param navigator
	 * @param callback
	 */
	public static void getLoanDetail(Navigator navigator, final String contactId, final DataCallback<QueryLoanDetailBean> callback) {
		// contactId is forwarded as given, including null.
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getLoanDetail(contactId);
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
	 * pd贷 借款审核接口
	 * @param navigator
	 * @param callback
	 */
	public static void getPdLoanDetail(Navigator navigator, final String contactId, final DataCallback<QueryLoanDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				// The request shape and the QueryLoanDetailBean result are the same as in
				// getLoanDetail; only the InstallmentApi method differs.
				result = InstallmentApi.getPdLoanDetail(contactId);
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
	 * 借款信息接口 提交借款申请
	 * @param navigator
	 * @param callback
	 */
	public static void sendDoWithdrawCode(Navigator navigator, final DataCallback<QueryLoanDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				// The navigator is the only input. The response is read as a QueryLoanDetailBean,
				// the same type as the detail lookups.
				result = InstallmentApi.sendDoWithdrawCode();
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
	 * pd贷 提交借款申请接口
	 * @param navigator
	 * @param callback
	 */
	public static void sendDoWithdrawPdLoanCode(Navigator navigator, final DataCallback<QueryLoanDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				// This is the pd counterpart of sendDoWithdrawCode, with the same empty input and
				// the same QueryLoanDetailBean result.
				result = InstallmentApi.sendDoWithdrawPdLoanCode();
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
	 * 上传图片
	 * @param navigator
	 * @param callback
	 */
	public static void uploadPic(Navigator navigator, final String image, final int type, final String picId, final DataCallback<UpImgSucBean> callback) {
		// image, type and picId are passed through as given; nothing here checks them.
		new RequestTask(true, navigator, new TaskCallback() {
			UpImgSucBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.uploadPic(image, type, picId);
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
	 * 提交单
	 * @param navigator
	 * @param callback
	 */
	public static void submitLoanOrder(Navigator navigator, final DataCallback<QueryLoanDetailBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			QueryLoanDetailBean result;
			@Override
			public void doInBackground() throws ApiException {
				// No order data is passed, so whatever is submitted comes from state held by
				// InstallmentApi or the server, not from this call.
				result = InstallmentApi.submitLoanOrder();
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
	 * Fetches a PDLBean through InstallmentApi.getLoanPic with no arguments, following the same
	 * callback pattern and true flag as the rest of the class.
	 */
	public static void getLoanPic(Navigator navigator, final DataCallback<PDLBean> callback) {
		new RequestTask(true, navigator, new TaskCallback() {
			PDLBean result;
			@Override
			public void doInBackground() throws ApiException {
				result = InstallmentApi.getLoanPic();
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
