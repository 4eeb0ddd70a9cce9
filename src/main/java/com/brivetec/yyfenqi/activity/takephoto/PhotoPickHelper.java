/*
 * Starts a TakePhoto pick-and-crop flow: pickPhoto makes a timestamped JPEG path under a temp
 * folder on external storage, applies compression and option settings to the given TakePhoto
 * instance, then launches either camera capture or document picking with a 1200 x 1200 crop.
 * Compression and options are set on the instance before the capture or pick call starts the flow.
 */
package com.brivetec.yyfenqi.activity.takephoto;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class PhotoPickHelper {

    /**
     * type: 0 从文档选取并裁剪，1 拍照并裁剪
     */
    public static void pickPhoto(int type, TakePhoto takePhoto) {
        // The millisecond timestamp gives each call its own file name, and the parent folder is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        Uri imageUri = Uri.fromFile(file);

        enableCompress(takePhoto);

        configureOptions(takePhoto);

        // Type 1 captures with the camera and type 0 picks from documents; any other value returns
        // after only preparing the file and settings.
        switch (type) {
            case 1:
                takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
                break;
            case 0:
                takePhoto.onPickFromDocumentsWithCrop(imageUri, buildCropOptions());
                break;
        }

    }


    private static void configureOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //设置使用自己的相册
        builder.setWithOwnGallery(true);

        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 启用图片压缩
     */
    private static void enableCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // Caps output at 50 * 1024 = 51200 in size and 1200 pixels, matching the 1200 crop size
        // set in buildCropOptions.
        config = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(1200)
                .enableReserveRaw(true) //设置压缩后的图片是否保留原文件。enable是保留，disableReserveRaw是不保存
                .create();
        takePhoto.onEnableCompress(config, true);
    }


    private static CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(1200).setOutputY(1200);
        builder.setWithOwnCrop(true);
        return builder.create();
    }
}
