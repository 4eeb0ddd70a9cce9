/*
 * Lets the user collect work-proof photos in a grid and upload each one as it is picked. Tapping a
 * cell records its position and opens a camera-or-album dialog. The photo library calls
 * takeSuccess, which encodes the compressed image and sends it through CashLoanService.uploadPic.
 * On success, updateImageItem edits the list and refreshes WorkImgAdapter. The list object is
 * shared through the static UploadImgIndexFragment.workImageList: it is taken from there when the
 * grid is built and assigned back in onDestroy.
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

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.ImageUtils;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.ListUtils;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.adapter.WorkImgAdapter;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.GridAddImgBean;
import com.brivetec.yyfenqi.bean.cashloan.UpImgSucBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_factory_loan_work_img)
public class UploadWorkImgFragment extends TakePhotoFragment {
    @BindView(value = R.id.gridview)
    private GridView gridView;
    private WorkImgAdapter adapter;
    /**
     * Set on each tap but read only later, after the asynchronous upload, by uploadImage and
     * updateImageItem. A second tap before the upload callback arrives moves the target cell.
     */
    private int selectedPosition; //当前点击的gridview item的位置
    /**
     * The success callback reads this field rather than the path passed to uploadImage, so it
     * holds the path of the most recently taken photo.
     */
    private String currentImagePath; //当前选中图片路径
    /**
     * Replaced in initGridView by the shared static list, so this initial empty list is used only
     * before that call.
     */
    private List<GridAddImgBean> imageList = new ArrayList<>(); //初始化时 默认产生两个
    // （其中一个是type＝1默认背景图，一个是type＝2[添加图片的入口])

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("上传资料");
        initViews();
        initGridView();
        initItemClick();
    }

    private void initItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // 记录当前点击位置
                selectedPosition = position;
                showPhotoChoice();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void initGridView() {
        // Adopts the shared list object itself, so adds and edits made here are visible through
        // UploadImgIndexFragment.workImageList.
        imageList = UploadImgIndexFragment.workImageList;
        // A first visit seeds a type 1 placeholder and a type 2 add cell. Two items is the
        // starting state that updateImageItem tests for.
        if (ListUtils.isEmpty(imageList)) {
            GridAddImgBean placeholderBean = new GridAddImgBean();
            placeholderBean.setType(1);
            imageList.add(placeholderBean);

            GridAddImgBean addCellBean = new GridAddImgBean();
            addCellBean.setType(2);
            imageList.add(addCellBean);
        }
        adapter = new WorkImgAdapter(this);
        adapter.setData(imageList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            // 记录当前图片路径
            currentImagePath = result.getImage().getCompressPath();
            // 上传图片然后显示
            uploadImage(currentImagePath, 4);
        }
    }

    /**
     * Scales the photo to about screen size and applies its rotation degree. It then encodes it as
     * JPEG at quality 90 and Base64 with no line breaks, behind a data-URI prefix. If any step
     * throws, no request is sent.
     */
    private void uploadImage(String imagePath, int photoType) {
        String base64 = "";
        try {
            int reqHeight = UiHelper.getScreenHeight();
            int reqWidth = UiHelper.getScreenWidth();
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath,
                    ImageUtils.getImageType(imagePath), reqWidth, reqHeight);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            byte[] bitmapBytes = bos.toByteArray();
            base64 = "data:image/png;base64," + Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // When the tapped cell already holds a picture (type 3 or 4) with a non-empty picId, that
        // id is sent. Tapping the placeholder or the add cell sends "0".
        GridAddImgBean selectedBean = imageList.get(selectedPosition);
        CashLoanService.uploadPic(this, base64, photoType,
                ((selectedBean.getType() == 3 || selectedBean.getType() == 4) && !TextUtils.isEmpty(selectedBean.getPicId())) ? selectedBean.getPicId() : "0",
                new DataCallback<UpImgSucBean>() {
                    @Override
                    public void onSuccess(UpImgSucBean data) {
                        updateImageItem(currentImagePath, data.getPicId());
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        return false;
                    }
                });

    }

    /**
     * 更新当前的位置的gridview item
     *
     * @param imgPath 图片路径
     */
    private void updateImageItem(String imgPath, String picId) {
        // With two items, if cell 0 is still the placeholder the photo fills it in place, giving
        // [photo, add]. If cell 0 already holds a photo, tapping it replaces it, and tapping cell
        // 1 (the add cell) inserts the new photo at index 1, giving [photo, photo, add].
        if (imageList.size() == 2) {
            GridAddImgBean bean = imageList.get(0);
            if (bean.getType() == 1) {
                bean.setType(3);
                bean.setImgPath(imgPath);
                bean.setPicId(picId);
            } else {
                if (selectedPosition == 0) {
                    bean.setType(3);
                    bean.setImgPath(imgPath);
                    bean.setPicId(picId);
                } else {
                    GridAddImgBean itemBean = new GridAddImgBean();
                    itemBean.setType(3);
                    itemBean.setImgPath(imgPath);
                    itemBean.setPicId(picId);
                    imageList.add(1, itemBean);
                }
            }
        } else {
            // The add cell stays last. For example, with [photo, photo, add] a tap at 2 inserts at
            // index 2 and the add cell moves to 3. A tap on any photo overwrites it in place.
            if (selectedPosition == imageList.size() - 1) {
                // 当前为加号位置，插入到加号之前
                GridAddImgBean itemBean = new GridAddImgBean();
                itemBean.setType(3);
                itemBean.setImgPath(imgPath);
                itemBean.setPicId(picId);
                imageList.add(imageList.size() - 1, itemBean);
            } else {
                // 当前为选中的某张图片位置，只更改相应位置的条目
                GridAddImgBean itemBean = imageList.get(selectedPosition);
                itemBean.setType(3);
                itemBean.setImgPath(imgPath);
                itemBean.setPicId(picId);
            }
        }
        // Needed so the grid redraws. The list is edited in place and the adapter holds the same
        // list object.
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择照片 调用相册还是相机
     */
    public void showPhotoChoice() { // 弹框选择拍照或相册
        // With six items (five photos and the add cell at 5), a tap on the add cell only shows the
        // limit toast. Taps on cells 0 to 4 still open the chooser to replace a photo.
        if (imageList.size() > 5 && selectedPosition == 5) { //最大6张图片
            showToast("达到照片上限");
        } else {
            final String[] data = new String[]{"拍照", "相册"};
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setSingleChoiceItems(data, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0:
                            // The first entry ("拍照") passes 1 to PhotoPickHelper and the second
                            // ("相册") passes 0, so the flag is not the list index.
                            PhotoPickHelper.pickPhoto(1, getTakePhoto());
                            break;
                        case 1:
                            PhotoPickHelper.pickPhoto(0, getTakePhoto());
                            break;
                    }
                }
            });
            // Its listener is null, so this button only closes the dialog.
            alertDialog.setPositiveButton("取消", null);
            alertDialog.show();
        }
    }

    @ClickEvent(value = R.id.btn_commit)
    public void btn_commit(View view) { //next step
        // Photos were already uploaded one by one, so committing just closes the activity. The
        // list is handed back in onDestroy.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Points the static field back at this list, so the next visit rebuilds the grid from it.
        UploadImgIndexFragment.workImageList = imageList;
    }

    @Override
    public String getPageName() {
        return "UploadImgWorkFragment";
    }

    @Override
    protected BaseFragment getBaseView() {
        return this;
    }
}
