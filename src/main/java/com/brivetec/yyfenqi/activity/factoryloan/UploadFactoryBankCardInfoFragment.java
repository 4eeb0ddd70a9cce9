package com.brivetec.yyfenqi.activity.factoryloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.ImageUtils;
import com.renbera.ui.helper.UiHelper;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.factory.OcrBankCardBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.FactoryInfoService;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

/**
 * Screen for the bank card of the PD (factory) loan. It shows the card the server read (bank
 * name, card number, bank logo); a photo of the card is uploaded as image type 3, after which the
 * card is read again. Commit saves the card and closes the screen.
 */
@LayoutId(value = R.layout.fragment_factory_loan_bank_card)
public class UploadFactoryBankCardInfoFragment extends TakePhotoFragment {

    /** Image type of a bank card photo. */
    private static final int TYPE_BANK_CARD = 3;

    OcrBankCardBean ocrBankCard;

    @BindView(value = R.id.bank_name)
    TextView bankNameText;
    @BindView(value = R.id.band_number)
    TextView cardNumberText;
    @BindView(value = R.id.bank_logo)
    ImageView bankLogoImage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("上传银行卡");
        initTitleBar();
        loadBankCard();
    }

    /**
     * Reads the card back from the server.
     */
    private void loadBankCard() {
        // Callback for the bank card OCR request. It copies the result into the fragment's card
        // fields.
        FactoryInfoService.getOcrBankCard(this, new DataCallback<OcrBankCardBean>() {
            @Override
            public void onSuccess(OcrBankCardBean bean) {
                // The result is stored first because the lines below read it back through
                // ocrBankCard.
                ocrBankCard = bean;
                bankNameText.setText(ocrBankCard.bankName);
                cardNumberText.setText(ocrBankCard.bankCardNm);
                // With an empty image URL nothing is loaded, and the logo view keeps its current
                // image.
                if (!TextUtils.isEmpty(ocrBankCard.bankImageUrl)) {
                    Picasso.with(ActivityStack.getApplication()).load(ocrBankCard.bankImageUrl).into(bankLogoImage);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.img_bankcard)
    public void onScanClick(View v) {
        final String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The camera entry is at index 0 and passes 1 to pickPhoto; the album passes 0.
                switch (which) {
                    case 0:
                        PhotoPickHelper.pickPhoto(1, getTakePhoto());
                        break;
                    case 1:
                        PhotoPickHelper.pickPhoto(0, getTakePhoto());
                        break;
                }
            }
        });
        dialog.setPositiveButton("取消", null);
        dialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            uploadImage(result.getImage().getCompressPath());
        }
    }

    /**
     * The image is decoded down to about screen size, re-encoded as JPEG at quality 90 and sent
     * Base64 encoded on a single line; the card is read again once the server has it.
     */
    private void uploadImage(String path) {
        String imageData = "";
        try {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, ImageUtils.getImageType(path),
                    UiHelper.getScreenWidth(), UiHelper.getScreenHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            imageData = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片处理失败，请重新选择");
            return;
        }
        FactoryInfoService.uploadImage(this, imageData, TYPE_BANK_CARD, "0", new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadBankCard();
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.btn_commit)
    public void onCommitClick(View v) {
        if (ocrBankCard == null) {
            showToast("请扫描银行卡");
            return;
        }
        FactoryInfoService.updateBankInfo(this, ocrBankCard, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                getActivity().finish();
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    @Override
    public String getPageName() {
        return "UploadFactoryBankCardInfoFragment";
    }
}
