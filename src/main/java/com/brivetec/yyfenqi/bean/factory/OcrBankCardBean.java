/*
 * Serializable holder of bank card details in public fields, carrying raw image bytes alongside an
 * image URL.
 */
package com.brivetec.yyfenqi.bean.factory;

import java.io.Serializable;

public class OcrBankCardBean implements Serializable{
    public String bankCardNo;
    public String bankName;
    public String bankCardNm;
    public String bankCode;
    public byte[] imageBytes;
    public String bankImageUrl;
}
