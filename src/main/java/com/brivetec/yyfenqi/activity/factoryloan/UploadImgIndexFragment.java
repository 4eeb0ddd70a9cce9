/*
 * Collects the five images a loan order needs and enables submission once all are present and the
 * agreement box is ticked: ID card front and back, bank card, work proof and group photo.
 * loadPdlInfo shows images already on the server and sets a flag for each slot. Its work-proof
 * entries go into the static workImageList as type 4 entries, followed by a type 2 add entry.
 * Tapping slot 1, 2, 3 or 5 records imgSign and opens the picker; takeSuccess uploads the
 * compressed photo with that slot's type, and the callback shows the local file and sets the flag.
 * Slot 4 instead starts UploadWorkImgFragment, and onResume redraws it from the first
 * workImageList entry.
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
import com.renbera.util.ListUtils;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.UpdateNoticeHelper;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.GridAddImgBean;
import com.brivetec.yyfenqi.bean.cashloan.PDLBean;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.UpImgSucBean;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_factory_loan)
public class UploadImgIndexFragment extends TakePhotoFragment {

    /**
     * Holds the agreement sentence. setupAgreementLinks places its links by character offsets into
     * this exact text.
     */
    @BindView(value = R.id.text_protocol)
    private TextView textHint;

    @BindView(value = R.id.btn_commit)
    private Button btn_commit;

    @BindView(value = R.id.image_upload1)
    private ImageView image_upload1;
    @BindView(value = R.id.image_upload2)
    private ImageView image_upload2;
    @BindView(value = R.id.image_upload3)
    private ImageView image_upload3;
    @BindView(value = R.id.image_upload4)
    private ImageView image_upload4;
    @BindView(value = R.id.image_upload5)
    private ImageView image_upload5;
    @BindView(value = R.id.agree)
    private CheckBox agree;
    /**
     * 标识上传位置，点击图片位置进行相应拍照
     */
    private int imgSign;
    /**
     * Static, so its entries outlive this instance until onDestroy clears them. A type 4 entry
     * holds a server address, type 3 a local file path, and type 2 is the add entry. Only the
     * first entry decides whether work proof exists.
     */
    public static List<GridAddImgBean> workImageList = new ArrayList<>();

    /**
     * Each flag is set once its slot shows an image, either loaded from the server or after a
     * successful upload. hasWorkProve is recomputed from workImageList on every updateCommitButton.
     */
    private boolean hasIdCardFront;
    private boolean hasIdCardBack;
    private boolean hasBankCard;
    private boolean hasWorkProve;
    private boolean hasGroupPhoto;
    /**
     * Local path of the photo being uploaded, kept in a field so the upload callback can show it
     * after the server replies.
     */
    private String photoPath;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("上传资料");
        initTitleBar();
        textHint.setText("同意《借款服务合同》及《授权书》");
        setupAgreementLinks();
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitButton();
            }
        });
        // Run once before any data arrives. All flags start false, so the button starts disabled.
        updateCommitButton();
        loadPdlInfo();
    }

    private void loadPdlInfo() {
        CashLoanService.getLoanPic(this, new DataCallback<PDLBean>() {
            @Override
            public void onSuccess(PDLBean data) {
                // A null result leaves the slots and the button as they are.
                if (data != null) {
                    PDLImageBean group = data.getGROUP();
                    PDLImageBean back = data.getID_CARD_BACK();
                    PDLImageBean front = data.getID_CARD_FRONT();
                    PDLImageBean bank = data.getBANK_CARD();
                    List<PDLImageBean> workProve = data.getWORK_PROVE();
                    if (front != null && !TextUtils.isEmpty(front.getPhotoPath())) {
                        Picasso.with(getContext()).load(front.getPhotoPath()).into(image_upload1);
                        hasIdCardFront = true;
                    }
                    if (back != null && !TextUtils.isEmpty(back.getPhotoPath())) {
                        Picasso.with(getContext()).load(back.getPhotoPath()).into(image_upload2);
                        hasIdCardBack = true;
                    }
                    if (bank != null && !TextUtils.isEmpty(bank.getPhotoPath())) {
                        Picasso.with(getContext()).load(bank.getPhotoPath()).into(image_upload3);
                        hasBankCard = true;
                    }
                    if (group != null && !TextUtils.isEmpty(group.getPhotoPath())) {
                        Picasso.with(getContext()).load(group.getPhotoPath()).into(image_upload5);
                        hasGroupPhoto = true;
                    }
                    // Only the first work-proof image is shown in slot 4. The full set is copied
                    // into workImageList, replacing whatever it held before.
                    if (!ListUtils.isEmpty(workProve)) {
                        hasWorkProve = true;
                        PDLImageBean workPhoto = workProve.get(0);
                        Picasso.with(getContext()).load(workPhoto.getPhotoPath()).into(image_upload4);
                        workImageList.clear();
                        for (PDLImageBean pdlImageBean : workProve) {
                            GridAddImgBean gridAddImgBean = new GridAddImgBean();
                            gridAddImgBean.setImgPath(pdlImageBean.getPhotoPath());
                            // Type 4 marks entries from the server, which onResume loads as URLs
                            // rather than as local files.
                            gridAddImgBean.setType(4);
                            gridAddImgBean.setPicId(pdlImageBean.getId());
                            workImageList.add(gridAddImgBean);
                        }
                        // The add entry goes last, after the loaded photos.
                        GridAddImgBean addEntryBean = new GridAddImgBean();
                        addEntryBean.setType(2);
                        workImageList.add(addEntryBean);
                    }
                    // Re-evaluated here because the flags and workImageList were just filled.
                    updateCommitButton();
                }
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    private void updateCommitButton() {
        boolean agreeCheck = agree.isChecked();
        // Unlike the other flags, hasWorkProve is reset on every call and rebuilt from the first
        // workImageList entry. That entry counts only when it has an address and type 3 or 4.
        hasWorkProve = false;
        if (!ListUtils.isEmpty(workImageList)) {
            GridAddImgBean firstImgBean = workImageList.get(0);
            if (!TextUtils.isEmpty(firstImgBean.getImgPath()) && (firstImgBean.getType() == 3 || firstImgBean.getType() == 4)) {
                hasWorkProve = true;
            }
        }

        // The button needs all five images plus the ticked box. The other four flags are never
        // cleared once set, so only unticking the box or losing the work proof disables the button
        // again.
        if (agreeCheck && hasIdCardFront && hasIdCardBack && hasBankCard && hasGroupPhoto && hasWorkProve) {
            btn_commit.setEnabled(true);
        } else {
            btn_commit.setEnabled(false);
        }
    }

    private void setupAgreementLinks() {
        String string = textHint.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(getBaseView(), 8);
            }
        };
        // The offsets match the text set in onActivityCreated: characters 2 to 9 are 《借款服务合同》 and
        // 11 to the end are 《授权书》. Changing that text means changing these offsets too.
        spannableString.setSpan(new UpdateNoticeHelper.LinkSpan(click, getActivity()), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(getBaseView(), 9);
            }
        };
        spannableString.setSpan(new UpdateNoticeHelper.LinkSpan(click, getActivity()), 11, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textHint.setText(spannableString);
        // LinkMovementMethod is what makes the spans respond to taps.
        textHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ImageView imageView = image_upload1;
        if (result != null) {
            // imgSign values 1, 2, 3 and 5 map to the same upload type, and any other value leaves
            // type at -1.
            int type = -1;
            switch (imgSign) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 5:
                    type = 5;
                    break;
            }
            // Stored in the field because the upload callback shows this path after the server
            // replies.
            photoPath = result.getImage().getCompressPath();
            uploadImage(photoPath, type);
        }
    }

    private void displayPickedImage(String photoPath) {
        ImageView imageView = null;
        switch (imgSign) {
            case 1:
                imageView = image_upload1;
                hasIdCardFront = true;
                break;
            case 2:
                imageView = image_upload2;
                hasIdCardBack = true;
                break;
            case 3:
                imageView = image_upload3;
                hasBankCard = true;
                break;
            case 5:
                imageView = image_upload5;
                hasGroupPhoto = true;
                break;
        }
        if (TextUtils.isEmpty(photoPath)) {
            showToast("路径为空，图片展示失败");
        } else {
            // Shows the local file rather than a server address, because the upload response is
            // not used for display.
            Picasso.with(getContext()).load(new File(photoPath)).into(imageView);
            updateCommitButton();
        }
    }

    public void showPickDialog(int type) {
        // Recorded before the dialog opens so takeSuccess and displayPickedImage know which slot
        // the photo belongs to.
        imgSign = type;
        final String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The first item, 拍照, passes 1 to PhotoPickHelper.pickPhoto, and the second, 相册,
                // passes 0.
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
    public void onResume() {
        super.onResume();
        // Redraws slot 4 from the first workImageList entry each time the fragment resumes. A type
        // 3 entry is loaded as a local file and a type 4 entry as a URL.
        if (!ListUtils.isEmpty(workImageList)) {
            GridAddImgBean firstImgBean = workImageList.get(0);
            String imgPath = firstImgBean.getImgPath();
            if (!TextUtils.isEmpty(imgPath) && (firstImgBean.getType() == 3 || firstImgBean.getType() == 4)) {
                if (firstImgBean.getType() == 3) {
                    Picasso.with(getContext()).load(new File(imgPath)).into(image_upload4);
                    updateCommitButton();
                } else {
                    Picasso.with(getContext()).load(imgPath).into(image_upload4);
                    updateCommitButton();
                }
            }
        }
        updateCommitButton();
        // Without a valid first entry, the slot image is cleared so that removed work proof no
        // longer shows.
        if (!hasWorkProve) {
            image_upload4.setImageDrawable(null);
        }
    }

    @Override
    public String getPageName() {
        return "UploadImgIndexFragment";
    }

    @Override
    protected BaseFragment getBaseView() {
        return this;
    }

    private void uploadImage(String photoPath, int type) {
        // Left empty only on failure, and then no request is sent.
        String imageData = "";
        //进行压缩
        try {
            int height = UiHelper.getScreenHeight();
            int width = UiHelper.getScreenWidth();
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, ImageUtils.getImageType(photoPath), width, height);
            // 压缩质量
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 质量压缩方法，这里90表示90%
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // 把压缩后的数据存入bs
            byte[] bs = out.toByteArray();
            // NO_WRAP keeps line breaks out of the Base64 text inside the data URI.
            imageData = "data:image/png;base64," + Base64.encodeToString(bs, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片处理失败");
            return;
        }
        // The response body is ignored. On success, the slot shows the path held in photoPath,
        // which is the most recently picked photo.
        CashLoanService.uploadPic(this, imageData, type, "", new DataCallback<UpImgSucBean>() {
            @Override
            public void onSuccess(UpImgSucBean upImgSucBean) {
                displayPickedImage(UploadImgIndexFragment.this.photoPath);
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.text_help)
    public void textHelp(View view) {
        AgreementService.openAgreementPage(getBaseView(), 7);
    }

    @ClickEvent(value = R.id.image_upload1)
    public void image_upload1(View view) {
        showPickDialog(1);
    }

    @ClickEvent(value = R.id.image_upload2)
    public void image_upload2(View view) {
        showPickDialog(2);
    }

    @ClickEvent(value = R.id.image_upload3)
    public void image_upload3(View view) {
        showPickDialog(3);
    }

    @ClickEvent(value = R.id.image_upload4)
    public void image_upload4(View view) {
        startFragment(UploadWorkImgFragment.class);
    }

    @ClickEvent(value = R.id.image_upload5)
    public void image_upload5(View view) {
        showPickDialog(5);
    }

    @ClickEvent(value = R.id.btn_commit)
    public void btn_commit(View view) {
        // Sends no image data, since the images were already uploaded slot by slot. The button is
        // enabled only when updateCommitButton found all five images and the ticked box.
        CashLoanService.submitLoanOrder(this, new DataCallback<QueryLoanDetailBean>() {
            @Override
            public void onSuccess(QueryLoanDetailBean bean) {
                getActivity().finish();
                // finish() only schedules the close, so the refresh flag for this class is still
                // saved after it.
                RefreshFlagStore.saveRefreshFlag(UploadImgIndexFragment.class, true);
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list so the next instance does not start with this order's work-proof
        // entries.
        workImageList.clear();
    }
}
