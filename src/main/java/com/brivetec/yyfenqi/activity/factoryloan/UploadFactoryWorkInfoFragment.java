/*
 * Lets the user build a grid of typed work-proof photos, upload each one, and submit them grouped
 * by type. The grid entries live in one list shared with UploadInfoFragment. In that list, type 1
 * is an untyped slot, type 2 is the trailing add entry, and types 8 to 15 are photo types chosen
 * in the options picker. Tapping a typed slot opens the camera or album choice. takeSuccess then
 * compresses and uploads the photo, and the upload callback writes the returned address into the
 * slot at selectedIndex. On commit, and again after each delete, validateWorkImages rebuilds
 * workVerifyBean from the grid, and FactoryInfoService.submitWorkCertificate sends it.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.ImageUtils;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.ListUtils;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.adapter.WorkImgListAdapter;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkVerifyBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.FactoryInfoService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@LayoutId(value = R.layout.fragment_factory_loan_work_img)
public class UploadFactoryWorkInfoFragment extends TakePhotoFragment {

    /**
     * initGridView replaces this with UploadInfoFragment.uploadedImages without copying it, so every
     * change here goes straight into that shared list.
     */
    public List<PDLImageBean> imageList = new ArrayList<>();
    /**
     * Backs the grid with imageList. Additions and removals are followed by notifyDataSetChanged,
     * while a picker choice updates its row label directly through workTypeView.
     */
    private WorkImgListAdapter adapter;
    /**
     * Grid position the user last acted on, set by a grid tap or by onChooseType. The picker
     * listener, takeSuccess and the upload callback each read it when they run, so it must still
     * name the same slot when the upload response arrives.
     */
    private int selectedIndex;
    /**
     * Label of the row whose type picker is open, kept so pickerListener can show the chosen name
     * there.
     */
    private TextView workTypeView;

    @BindView(value = R.id.gridview)
    private GridView gridView;

    /**
     * Built once in onActivityCreated and reused; onChooseType sets its options every time before
     * showing it.
     */
    private OptionsPickerView<String> pickerView;
    private OptionsPickerView.Builder pickerBuilder;

    /**
     * Picker option names, loaded from R.array.arr_work_img_type on first use. Option index i maps
     * to photo type i + 8.
     */
    private List<String> typeNames = new ArrayList<>();

    /**
     * 工作照片
     */
    private FactoryWorkVerifyBean workVerifyBean = new FactoryWorkVerifyBean();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("上传工作证明");
        initTitleBar();
        // The position is stored before anything else, because addPlaceholderImage and
        // showPhotoChoiceDialog both test selectedIndex against the photo limit.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                int type = imageList.get(position).getType();
                // Type 2 is the trailing add entry, so tapping it inserts a new untyped slot. An
                // untyped slot (type 1) only shows the toast until a type is picked for it.
                if (type == 2) {
                    addPlaceholderImage();//添加一个占位图片
                } else if (type >= 8 && type <= 15) {//图片主题种类从8开始
                    showPhotoChoiceDialog();
                } else {
                    showToast("请选择工作类型");
                }
            }
        });
        // The grid is wired up before the picker is built, which works because onChooseType only
        // runs on a later user action, after pickerView exists.
        initGridView();

        pickerBuilder = new OptionsPickerView.Builder(getActivity(), pickerListener);
        // 设置是否循环滚动
        pickerBuilder.setCyclic(false, false, false);
        pickerBuilder.setTitleText("选择工作照片类型");
        pickerView = pickerBuilder.build();
    }

    @ClickEvent(value = R.id.btn_commit)
    public void onCommitClick(View v) {
        // Rebuilds workVerifyBean from the grid. Nothing is sent if no slot is typed or any typed
        // slot has no photo.
        boolean hasPhoto = false;
        // Commit needs at least one slot with a photo type from 8 to 15; placeholder and add
        // entries do not count.
        for (PDLImageBean bean : imageList) {
            if (bean.getType() >= 8 && bean.getType() <= 15) {
                hasPhoto = true;
            }
        }
        if (!hasPhoto) {
            showToast("请上传图片");
            return;
        }
        // validateWorkImages both rejects typed slots still lacking an address and fills
        // workVerifyBean, so it has to run right before the request is built.
        if (validateWorkImages()) {
            //确认提交上传工作证明
            FactoryInfoService.submitWorkCertificate(this, workVerifyBean, new DataCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Closes the host activity once the server accepts the certificate.
                    getActivity().finish();
                }

                @Override
                public boolean onError(ApiException apiException) {
                    return false;
                }
            });
        }
    }

    /**
     * 验证工作证明的必传图片
     */
    private boolean validateWorkImages() {
        // Cleared first so that repeated calls, one on commit and one after each delete, do not
        // append paths onto values left from an earlier pass.
        workVerifyBean.clearData();
        for (PDLImageBean pdlImageBean : imageList) {
            // A typed slot with no uploaded address stops the build at that point, leaving
            // workVerifyBean only partly filled.
            if (pdlImageBean.getType() >= 8 &&
                    pdlImageBean.getType() <= 15 &&
                    TextUtils.isEmpty(pdlImageBean.getPhotoPath())) {
                showToast("请上传图片");
                return false;
            }

            //按照type去对应上传的模块
            switch (pdlImageBean.getType()) {
                // Each type from 8 to 15 maps to one bean field, and several slots of the same
                // type are joined in grid order. For example, two type 8 slots with addresses a
                // and b give workCard "a,b". Types 1 and 2 match no case and are skipped.
                case 8:
                    if (TextUtils.isEmpty(workVerifyBean.workCard)) {
                        workVerifyBean.workCard = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.workCard += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 9:
                    if (TextUtils.isEmpty(workVerifyBean.internalSystemCertification)) {
                        workVerifyBean.internalSystemCertification = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.internalSystemCertification += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 10:
                    if (TextUtils.isEmpty(workVerifyBean.bankTransactionRecord)) {
                        workVerifyBean.bankTransactionRecord = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.bankTransactionRecord += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 11:
                    if (TextUtils.isEmpty(workVerifyBean.socialSecurityCertificate)) {
                        workVerifyBean.socialSecurityCertificate = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.socialSecurityCertificate += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 12:
                    if (TextUtils.isEmpty(workVerifyBean.providentFundCertificate)) {
                        workVerifyBean.providentFundCertificate = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.providentFundCertificate += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 13:
                    if (TextUtils.isEmpty(workVerifyBean.workshop)) {
                        workVerifyBean.workshop = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.workshop += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 14:
                    if (TextUtils.isEmpty(workVerifyBean.fingerprintPunch)) {
                        workVerifyBean.fingerprintPunch = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.fingerprintPunch += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
                case 15:
                    if (TextUtils.isEmpty(workVerifyBean.laborContract)) {
                        workVerifyBean.laborContract = pdlImageBean.getPhotoPath();
                    } else {//添加","分割
                        workVerifyBean.laborContract += "," + pdlImageBean.getPhotoPath();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Applies the picker choice to the slot stored by onChooseType. Picking the first name sets
     * type 8, and picking the fourth sets type 11 (socialSecurityCertificate). An options1 of -1
     * leaves the slot unchanged.
     */
    private OptionsPickerView.OnOptionsSelectListener pickerListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            //返回的分别是三个级别的选中位置
            if (options1 != -1) {
                // 工作照片类型从8开始
                imageList.get(selectedIndex).setType(options1 + 8);
                workTypeView.setText(typeNames.get(options1));
            }
        }
    };

    @Override
    public String getPageName() {
        return "UploadFactoryWorkInfoFragment";
    }

    @Override
    protected BaseFragment getBaseView() {
        return this;
    }

    /**
     * 初始化grid Item(没有数据添加一张占位图片)
     */
    private void initGridView() {
        // Adopts UploadInfoFragment.uploadedImages, so the grid shows whatever that list already
        // holds. An empty list is seeded with one untyped slot followed by the add entry.
        imageList = UploadInfoFragment.uploadedImages;
        if (ListUtils.isEmpty(imageList)) {
            //占位图片的type为1,添加图片的type为2
            PDLImageBean workCert = new PDLImageBean();
            workCert.setType(1);
            imageList.add(workCert);
            PDLImageBean addImg = new PDLImageBean();
            addImg.setType(2);
            imageList.add(addImg);
        }
        adapter = new WorkImgListAdapter(this);
        adapter.setData(imageList);
        gridView.setAdapter(adapter);
        adapter.setListener(new WorkImgListAdapter.WorkImgActionListener() {
            @Override
            public void onChooseType(TextView workTypeTextView, int position) {
                // Names are read from resources only once. Arrays.asList gives a fixed-size list,
                // which is only read afterwards.
                if (typeNames.size() == 0) {
                    String[] arr = getResources().getStringArray(R.array.arr_work_img_type);
                    typeNames = Arrays.asList(arr);
                }
                pickerView.setPicker(typeNames);
                pickerView.show();
                // Stored for pickerListener, which fires later, when the user confirms a choice.
                workTypeView = workTypeTextView;
                selectedIndex = position;
            }

            @Override
            public void onDelete(int position) {
                //删除图片
                imageList.remove(position);
                // Redraws the grid right away, before the network request below.
                adapter.notifyDataSetChanged();
                //删除图片后，重新验证一遍上传的所有图片，并添加到向后台请求的参数bean中
                if (validateWorkImages()) {
                    FactoryInfoService.submitWorkCertificate(UploadFactoryWorkInfoFragment.this, workVerifyBean, new DataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //图片已删除
                        }

                        @Override
                        public boolean onError(ApiException apiException) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            // The upload type is the selected slot's current type. Only slots typed 8 to 15 open
            // the photo dialog, so this is always one of those types.
            uploadImage(result.getImage().getCompressPath(), imageList.get(selectedIndex).getType());
        }
    }

    /**
     * The image is decoded down to about screen size, re-encoded as JPEG at quality 90, then
     * Base64 encoded on a single line. If any step throws, no request is sent.
     */
    private void uploadImage(String path, int type) {
        // Stays empty only when processing fails, and in that case the method returns before any
        // request is made.
        String imageData = "";
        //进行压缩
        try {
            int height = UiHelper.getScreenHeight();
            int width = UiHelper.getScreenWidth();
            // Decodes with sampling bounded by the screen size, which keeps the bitmap small
            // before the JPEG compression step.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, ImageUtils.getImageType(path), width, height);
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
            showToast("图片处理失败，请重新选择");
            return;
        }
        // The returned string is the stored photo address. It is written to whichever slot
        // selectedIndex names when the response arrives.
        FactoryInfoService.uploadImage(this, imageData, type, "0", new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                //返回的数据是图片地址
                imageList.get(selectedIndex).setPhotoPath(data);
                refreshImageList();
            }

            @Override
            public boolean onError(ApiException apiException) {
                return false;
            }
        });
    }

    /**
     * 更新图片列表
     */
    private void refreshImageList() {
        //若是占位图片，则用上传的图片替换
        if (imageList.size() == 2) {
            // With exactly two entries, one slot plus the add entry, the update goes into entry 0.
            // When entry 0 is still an untyped placeholder, it takes the selected slot's type and
            // address.
            PDLImageBean pdlImageBean = imageList.get(0);
            if (pdlImageBean.getType() == 1) {
                pdlImageBean.setType(imageList.get(selectedIndex).getType());
                pdlImageBean.setPhotoPath(imageList.get(selectedIndex).getPhotoPath());
            } else {
                if (selectedIndex == 0) {
                    pdlImageBean.setType(imageList.get(selectedIndex).getType());
                    pdlImageBean.setPhotoPath(imageList.get(selectedIndex).getPhotoPath());
                } else {
                    // For a selected index other than 0, entry 0 takes the selected slot's type
                    // and address, and a blank bean is inserted at position 1.
                    PDLImageBean newPdlImageBean = new PDLImageBean();
                    pdlImageBean.setType(imageList.get(selectedIndex).getType());
                    pdlImageBean.setPhotoPath(imageList.get(selectedIndex).getPhotoPath());
                    imageList.add(1, newPdlImageBean);
                }
            }
        } else {
            PDLImageBean pdlImageBean = imageList.get(selectedIndex);
            pdlImageBean.setType(imageList.get(selectedIndex).getType());
            pdlImageBean.setPhotoPath(imageList.get(selectedIndex).getPhotoPath());
        }
        // Cleared on the selected slot once its upload has been applied.
        imageList.get(selectedIndex).isWorkClick = false;

        adapter.notifyDataSetChanged();
    }

    /**
     * 添加占位图片
     */
    private void addPlaceholderImage() {
        // Only one untyped slot may exist at a time, so a new one is refused while any entry still
        // has type 1.
        for (PDLImageBean pdlImageBean : imageList) {
            if (pdlImageBean.getType() == 1) {
                showToast("请先上传工作证明");
                return;
            }
        }
        // The limit applies only when more than five entries exist and the tapped position is 5.
        // For example, with six entries, tapping index 5 shows the limit toast.
        if (imageList.size() > 5 && selectedIndex == 5) {
            showToast("达到照片上限");
        } else {
            PDLImageBean pdlImageBean = new PDLImageBean();
            pdlImageBean.setType(1);
            // Inserted at size - 1 so the add entry stays last. For example, [slot, add] becomes
            // [slot, new, add].
            imageList.add(imageList.size() - 1, pdlImageBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示拍照或相册选择的dialog
     */
    public void showPhotoChoiceDialog() {
        // Uses the same limit rule as addPlaceholderImage: the dialog is refused only when more
        // than five entries exist and position 5 was tapped.
        if (imageList.size() > 5 && selectedIndex == 5) {
            showToast("达到照片上限");
        } else {
            final String[] items = new String[]{"拍照", "相册"};
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The first item, 拍照, passes 1 to PhotoPickHelper.pickPhoto, and the second,
                    // 相册, passes 0.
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
    }

}
