package com.brivetec.yyfenqi.activity.factoryloan;

import android.text.TextUtils;

import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.factory.OcrBankCardBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.squareup.picasso.Picasso;

/**
 * Callback for the bank card OCR request. It copies the result into the fragment's card fields.
 */
class UploadFactoryBankCardInfoFragment$1 implements DataCallback<OcrBankCardBean> {
    final UploadFactoryBankCardInfoFragment fragment;

    UploadFactoryBankCardInfoFragment$1(UploadFactoryBankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OcrBankCardBean bean) {
        // The result is stored first because the lines below read it back through
        // fragment.ocrBankCard.
        this.fragment.ocrBankCard = bean;
        this.fragment.bankNameText.setText(this.fragment.ocrBankCard.bankName);
        this.fragment.cardNumberText.setText(this.fragment.ocrBankCard.bankCardNm);
        // With an empty image URL nothing is loaded, and the logo view keeps its current image.
        if (!TextUtils.isEmpty(this.fragment.ocrBankCard.bankImageUrl)) {
            Picasso.with(ActivityStack.getApplication()).load(this.fragment.ocrBankCard.bankImageUrl).into(this.fragment.bankLogoImage);
        }
    }

    @Override
    public boolean onError(ApiException e) {
        return false;
    }
}
