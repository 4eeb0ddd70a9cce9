/*
 * Holds eight string fields for work-verification items as public fields. clearData resets all
 * eight to empty strings rather than null, so after clearing, callers can use string methods on
 * them without null checks.
 */
package com.brivetec.yyfenqi.bean.factory;

public class FactoryWorkVerifyBean  {

    public String workCard ;
    public String internalSystemCertification;
    public String bankTransactionRecord;
    public String socialSecurityCertificate;
    public String providentFundCertificate;
    public String workshop;
    public String fingerprintPunch;
    public String laborContract;

    public void clearData() {
        workCard = "";
        internalSystemCertification = "";
        bankTransactionRecord = "";
        socialSecurityCertificate = "";
        providentFundCertificate = "";
        workshop = "";
        fingerprintPunch = "";
        laborContract="";
    }
}
