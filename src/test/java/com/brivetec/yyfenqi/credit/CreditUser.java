package com.brivetec.yyfenqi.credit;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.renbera.http.error.ApiException;
import com.renbera.util.CodecUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * A new user of the stand-in backend, registered and logged in through the app's own API class
 * (the session ticket the answer carries is kept by the app as after a real login).
 */
final class CreditUser {

    private static long seq = System.nanoTime() % 10000000L;

    final StubServer server;
    final String mobile;
    private boolean payPasswordSet;

    private CreditUser(StubServer server, String mobile) {
        this.server = server;
        this.mobile = mobile;
    }

    /** Registers a new number and logs the app in as it. */
    static CreditUser register() throws ApiException {
        StubServer server = StandIn.start();
        String mobile = String.format("139%08d", ++seq % 100000000L);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        return new CreditUser(server, mobile);
    }

    /** Registers, logs in and opens the credit wallet (limit from the stand-in's catalogue). */
    static CreditUser withWallet() throws ApiException {
        CreditUser u = register();
        InstallmentApi.openCardV2("张三", "1234");
        return u;
    }

    /** Binds a bank card of the given bank with the SMS code the stand-in sent. */
    CreditUser bindCard(String bankCode, String cardNo) throws ApiException {
        CreditHomeBean step = InstallmentApi.bindVerifyCode(cardNo, bankCode, mobile);
        InstallmentApi.bindCard(step.getBankCardSeq(), step.getBizId(), step.getChnId(), step.getToken(),
                server.lastSmsCode(mobile));
        return this;
    }

    /** Buys one of the SKU on credit (address and pay password set first): it lands on the wallet bill. */
    CreditUser buy(String skuId) throws ApiException {
        String pay = CodecUtil.encode("123456");
        if (!payPasswordSet) {
            InstallmentApi.sendMobileCode(mobile, "103", "", "");
            InstallmentApi.validatePayPasswordMobileCode(server.lastSmsCode(mobile));
            InstallmentApi.setPayPassword(pay);
            payPasswordSet = true;
        }
        if (InstallmentApi.getAddressList().getList() == null || InstallmentApi.getAddressList().getList().isEmpty()) {
            InstallmentApi.addAddress("1", "101", "10105", "建国路1号", "", "张三", mobile, "北京市", "北京", "朝阳区", 1, "", "");
        }
        String addressId = InstallmentApi.getAddressList().getList().get(0).getId();
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> line = new HashMap<String, Object>();
        line.put("commodityId", skuId);
        line.put("amount", 1);
        items.add(line);
        CreateOrderBean order = InstallmentApi.createOrder(items, "1", "101", "10105");
        InstallmentApi.confirmOrder(order.getOrderId(), addressId, pay, "", "");
        return this;
    }

    /** Takes a cash loan (principal in yuan, number of instalments) with the SMS code the stand-in sent. */
    CreditUser cashLoan(int principal, int installments) throws ApiException {
        InstallmentApi.sendDoWithdrawCode();
        InstallmentApi.doWithdraw3C(String.valueOf(principal), lastCode(), String.valueOf(installments));
        return this;
    }

    /** Takes a PD (factory) loan of the principal with the SMS code the stand-in sent. */
    CreditUser pdLoan(int principal) throws ApiException {
        InstallmentApi.sendDoWithdrawPdLoanCode();
        InstallmentApi.doWithdrawPdLoan(String.valueOf(principal), lastCode());
        return this;
    }

    /** A six-digit code that is not the one last sent. */
    String wrongCode() {
        return "000000".equals(lastCode()) ? "111111" : "000000";
    }

    /** The code the stand-in last "sent" to this user's phone. */
    String lastCode() {
        return server.lastSmsCode(mobile);
    }
}
