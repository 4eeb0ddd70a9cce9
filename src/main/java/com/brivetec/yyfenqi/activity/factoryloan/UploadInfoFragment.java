/*
 * Collects three proofs — a group photo, work-proof images and a bank card — plus consent to two
 * agreements, before the commit button opens a web credit page. On every onResume, loadPhotos
 * refetches the server's image list, sets the three has-flags from the image type codes, loads
 * thumbnails with Picasso and rebuilds the static uploadedImages list. updateCommitState enables
 * the button only when all three flags are set and the checkbox is ticked. The group photo is
 * taken here: showPickDialog records photoType, the photo library returns through takeSuccess,
 * uploadImage encodes and sends the file, and a successful upload reloads the list. Work info and
 * the bank card are handled in fragments pushed from this screen.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.brivetec.yyfenqi.activity.agreement.UpdateNoticeHelper;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationHelper;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.brivetec.yyfenqi.bean.cashloan.UpImgSucBean;
import com.brivetec.yyfenqi.bean.factory.OcrBankCardBean;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.FactoryInfoService;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.fragment_factory_upload_info)
public class UploadInfoFragment extends TakePhotoFragment {
    /**
     * Shared across instances and rebuilt by every loadPhotos: it holds the work images with types
     * 8 to 15, then a type 1 entry only when there are none, then a type 2 entry at the end. For
     * example, two work images give [work, work, type 2], and none gives [type 1, type 2].
     */
    public static List<PDLImageBean> uploadedImages = new ArrayList<>();

    @BindView(R.id.text_protocol)
    private TextView protocolText;
    @BindView(R.id.agree)
    private CheckBox agreeCheck;
    @BindView(R.id.img_group_photo)
    private ImageView groupPhotoImage;
    @BindView(R.id.img_work_info)
    private ImageView workInfoImage;
    @BindView(R.id.img_bankcard)
    private ImageView bankCardImage;
    @BindView(R.id.btn_commit)
    private Button commitButton;

    private String imagePath;
    /**
     * These flags are only ever set to true, in loadPhotos, so once set they stay true for this
     * fragment instance.
     */
    private boolean hasGroupPhoto = false;
    private boolean hasWorkInfo = false;
    private boolean hasBankCard = false;
    private OcrBankCardBean ocrBankCard;
    private List<PDLImageBean> photoList;
    /**
     * Set by showPickDialog and read in takeSuccess, because the picker result does not carry the
     * image type.
     */
    private int photoType;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("上传图片");
        showBackButton();

        CertificationHelper.addActivity(this);
        // The text must be set before setupProtocolText, because that method computes the link
        // ranges from this string's character offsets.
        protocolText.setText("同意《借款服务合同》及《授权书》");
        setupProtocolText();
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitState();
            }
        });
        updateCommitState();
    }

    private void updateCommitState() {
        if (agreeCheck.isChecked() && hasGroupPhoto && hasWorkInfo && hasBankCard)
            commitButton.setEnabled(true);
        else
            commitButton.setEnabled(false);
    }

    private void setupProtocolText() {
        String protocolString = protocolText.getText().toString();
        SpannableStringBuilder linkProtocolStr = new SpannableStringBuilder(protocolString);

        // Offsets 2 to 10 cover 《借款服务合同》 in the 16-character text and open agreement page 8.
        // Offsets 11 to the end cover 《授权书》 and open page 9. Any change to the wording above needs
        // these offsets updated.
        linkProtocolStr.setSpan(new UpdateNoticeHelper.LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AgreementService.openAgreementPage(getFragment(), 8);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, getActivity()), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        linkProtocolStr.setSpan(new UpdateNoticeHelper.LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AgreementService.openAgreementPage(getFragment(), 9);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, getActivity()), 11, protocolString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(linkProtocolStr);
        // Lets the TextView pass taps to the link spans; without it the spans are not clickable.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up images uploaded in the work-info and bank-card
        // screens when the user returns from them.
        super.onResume();
        loadPhotos();
    }

    private void loadPhotos() {
        FactoryInfoService.getPdlImages(this, new DataCallback<List<PDLImageBean>>() {

            @Override
            public void onSuccess(List<PDLImageBean> result) {
                UploadInfoFragment.this.photoList = result;
                // Cleared before refilling, because the list is static and would otherwise collect
                // duplicates across reloads.
                UploadInfoFragment.uploadedImages.clear();

                if (photoList != null && photoList.size() > 0) {
                    for (PDLImageBean item : photoList) {
                        if (!TextUtils.isEmpty(item.getPhotoPath())) {
                            // Entries with an empty path are skipped. Type 5 counts as the group
                            // photo, type 3 as the bank card, and types 8 to 15 as work proof.
                            if (item.getType() == 5) {
                                hasGroupPhoto = true;
                                Picasso.with(getContext())
                                        .load(item.getPhotoPath())
                                        .into(groupPhotoImage);

                            }
                            if (item.getType() == 3) {
                                hasBankCard = true;
                                Picasso.with(getContext())
                                        .load(item.getPhotoPath())
                                        .into(bankCardImage);

                            }
                            if (item.getType() >= 8 && item.getType() <= 15) {
                                hasWorkInfo = true;
                                item.isWorkClick = false;
                                uploadedImages.add(item);
                            }
                        }
                    }
                }
                // The first work image becomes the thumbnail. With no work images, a type 1 entry
                // is added in its place.
                if (uploadedImages.size() > 0) {
                    if (!(TextUtils.isEmpty(uploadedImages.get(0).getPhotoPath())))
                        Picasso.with(getContext())
                                .load(uploadedImages.get(0).getPhotoPath())
                                .into(workInfoImage);
                } else {
                    PDLImageBean pdlImageBean = new PDLImageBean();
                    pdlImageBean.setType(1);
                    uploadedImages.add(pdlImageBean);
                }
                PDLImageBean pdlImageBean = new PDLImageBean();
                pdlImageBean.setType(2);
                uploadedImages.add(pdlImageBean);

                // Re-evaluated here because the flags may have just changed.
                updateCommitState();
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    @ClickEvent(R.id.btn_commit)
    public void onCommitClick(View v) {
        // Reports the first missing item in this order: group photo, work proof, bank card. Only
        // when all three are present does it open the mall web page at the loan credit route.
        if (!hasGroupPhoto) {
            showToast("请上传与客户经理合照");
        } else if (!hasWorkInfo) {
            showToast("请上传工作证明");
        } else if (!hasBankCard) {
            showToast("请扫描银行卡");
        } else {
            UiHelper.openUrl(getActivity(), AppConfig.UrlConfig.getMallH5Url() + "#loan/credit");
        }
    }

    @ClickEvent(R.id.img_help)
    public void textHelp(View v) {
        AgreementService.openAgreementPage(getFragment(), 7);
    }

    @ClickEvent(R.id.view_work)
    public void onWorkInfoClick(View v) {
        pushFragment(UploadFactoryWorkInfoFragment.class);
    }

    @ClickEvent(R.id.view_bankcard)
    public void onBankCardClick(View v) {
        pushFragment(UploadFactoryBankCardInfoFragment.class);
    }

    @ClickEvent(R.id.view_image_group_photo)
    public void onImaGroupPhoto(View v) {
        showPickDialog(5);
    }

    /**
     * Records the type before the dialog opens, so that takeSuccess uploads with the right type.
     * The first item, "拍照" (take photo), passes 1 to pickPhoto, and the second, "相册" (album),
     * passes 0.
     */
    public void showPickDialog(int type) {
        this.photoType = type;
        final String[] items = new String[]{"拍照", "相册"};
        int selectedItem = 0;
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
        // The button labelled "取消" (cancel) has no listener, so tapping it only dismisses the
        // dialog.
        dlg.setPositiveButton("取消", null);
        dlg.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            // The compressed file is uploaded, not the original capture.
            imagePath = result.getImage().getCompressPath();
            uploadImage(imagePath, photoType);
        }
    }

    /**
     * Decodes the file down to screen size using its orientation, re-encodes it as JPEG at quality
     * 90, and sends it as a base64 string prefixed as a data URI. Any exception during processing,
     * for example a null bitmap reaching compress, shows a toast and returns before anything is
     * uploaded.
     */
    private void uploadImage(String filePath, final int type) {
        String base64 = "";

        try {
            int screenHeight = UiHelper.getScreenHeight();
            int screenWidth = UiHelper.getScreenWidth();
            int orientation = ImageUtils.getImageType(filePath);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, orientation, screenWidth, screenHeight);


            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            byte[] buffer = out.toByteArray();
            base64 = "data:image/png;base64," + Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片处理失败，请重新选择");
            return;
        }
        // On success the whole list is refetched from the server rather than updated locally, so
        // the flags and thumbnails reflect what the server stored.
        CashLoanService.uploadPic(this, base64, type, "", new DataCallback<UpImgSucBean>() {
            @Override
            public void onSuccess(UpImgSucBean result) {
                loadPhotos();
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });

    }

    private void showImage(String filePath) {
        ImageView imageView = null;
        if (photoType == 5) {
            imageView = groupPhotoImage;
        }
        if (TextUtils.isEmpty(filePath)) {
            showToast("路径为空，图片展示失败");
        } else {
            Picasso.with(getContext())
                    .load(new File(filePath))
                    .into(imageView);
        }
    }

}
