package com.brivetec.yyfenqi.activity.factoryloan;

import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * Factory-loan helpers named by the registration and certification pages, as far as their calls
 * show them. The registration pages call openFactoryLoan once an account is made (their note:
 * "贷款开户标记", the loan account-opening mark) and use no result; the certification pages go on
 * with their own work only when checkAndRequestSilent answers false. Nothing in the app reads such
 * a mark back, calls a backend method for it, or shows what is to be checked or asked for, so the
 * mark is not kept and the check finds nothing to wait for.
 */
public class FactoryLoanHelper {

    /** The channel argument of the registration pages. */
    public static final String registerChannel = "registerChannel";

    /** The business-type argument of the registration pages. */
    public static final String bizTypeOne = "bizTypeOne";

    /** The loan-type argument of the certification pages. */
    public static final String orderType = "orderType";

    /** The loan account-opening mark of a new account: nothing reads it, so nothing is kept. */
    public static void openFactoryLoan(BaseFragment page, String channel, String bizType) {
    }

    /**
     * True when the page must wait for something asked for here before it goes on; false lets it
     * go on. Nothing is asked for, so the answer is false.
     */
    public static boolean checkAndRequestSilent(BaseFragment page, boolean option1, boolean option2, String loanType) {
        return false;
    }
}
