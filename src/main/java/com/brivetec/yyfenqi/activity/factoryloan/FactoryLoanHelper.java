package com.brivetec.yyfenqi.activity.factoryloan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * Factory (PD) loan helpers. The registration pages mark the new user's loan account as opened
 * (with the channel and business type it was opened through); the certification pages check,
 * before they go on with a result, that the contacts permission the loan flow reads is held and
 * ask for it when it is not.
 */
public class FactoryLoanHelper {

    /** Channel of an account opened at registration. */
    public static final String registerChannel = "register";

    /** Business type 1: the factory loan. */
    public static final String bizTypeOne = "1";

    /** Order type of the factory loan (payfrom 3; the cash loan is 2). */
    public static final String orderType = "3";

    private static final String OPEN_MARK_KEY = "FACTORY_LOAN_OPEN_";

    /**
     * Keeps, for the signed-in number, "channel,bizType" as the mark that its loan account was
     * opened.
     */
    public static void openFactoryLoan(BaseFragment page, String channel, String bizType) {
        PrefsHelper.putString(page.getActivity(), OPEN_MARK_KEY + AppPrefs.getUserPhone(), channel + "," + bizType);
    }

    /**
     * Returns false when READ_CONTACTS is held, so the caller goes on. Otherwise asks for it
     * through the page and returns true, and the caller stops; the page comes back to its check on
     * its next result. With explain set a toast first says why it is asked for; with askAgain
     * unset a permission the user has already refused once is not asked for again (the caller goes
     * on). Every loan type (loanType) needs the same permission.
     */
    public static boolean checkAndRequestSilent(BaseFragment page, boolean explain, boolean askAgain, String loanType) {
        String permission = Manifest.permission.READ_CONTACTS;
        if (ContextCompat.checkSelfPermission(page.getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (!askAgain && page.shouldShowRequestPermissionRationale(permission)) {
            return false;
        }
        if (explain) {
            page.showToast("借款需要读取通讯录");
        }
        page.requestPermissions(new String[]{permission});
        return true;
    }
}
