/*
 * A base activity that lets a subclass obtain a photo from the camera or the gallery and have it
 * cropped. It then shrinks and recompresses the image and hands the result back through
 * onImageReady. showPhotoSourceDialog starts either path: camera results go through a separate
 * crop step, while gallery picks ask the picker to crop directly. All files live in one image
 * directory on external storage, and the subclass's getPhotoFileName names the cropped file that
 * compression reads.
 */
package com.brivetec.yyfenqi.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能说明：拍照,相册 裁切 压缩图片
 */
@NBSInstrumented
public abstract class CameraBaseActivity extends BaseActivity {
    /**
     * onActivityResult uses these request codes to tell the capture, crop and pick results apart.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_PICK = 3;

    /**
     * This field is static, so a change affects every instance. The first decode keeps one pixel
     * in sampleSize per dimension, so 2 means half width and half height.
     */
    public static int sampleSize = 2;

    /**
     * Holds the raw camera output, which is written before cropping and then read as the crop
     * source.
     */
    private String cacheFileName = "cacheResImg.jpg";
    private Context context;
    private AlertDialog dialog;
    /**
     * Read when the activity is constructed; every file path below starts with this root.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().getPath();


    private String imageDir = "/coolcard51/image/";

    /**
     * 每次compress 之前 被图片存储到cache中的名字
     */
    protected abstract String getPhotoFileName();

    /**
     * 返回压缩后的图片 显示给用户
     * 以及该图片在文件系统中的路径(jpeg格式文件)
     */
    protected abstract void onImageReady(Bitmap compressedBitmap,String fileUri);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set here because showPhotoSourceDialog builds its dialog from it. The directory
        // is created up front so capture and crop have somewhere to write.
        super.onCreate(savedInstanceState);
        this.context = this;
        ensureImageDir();
    }

    private String getImageDirPath() {
        return storageRoot + imageDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the subclass is never told about them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE: {
                    // The camera wrote to cacheFileName. The crop reads that file and writes to
                    // the getPhotoFileName() file, which compressCachedImage then reads.
                    final Uri tmpUri = buildFileUri(cacheFileName);
                    final Uri destUri = buildFileUri(getPhotoFileName());
                    startCrop(tmpUri, destUri, REQUEST_CROP);
                    break;
                }
                case REQUEST_CROP:
                    compressCachedImage();
                    break;
                // The picker has already cropped into the getPhotoFileName file, so no separate
                // crop step is needed.
                case REQUEST_PICK:
                    compressCachedImage();
                    break;
                default:
                    break;
            }
        }
    }

    private void ensureImageDir() {
        File fileDir = new File(getImageDirPath());
        if (!fileDir.exists())
            fileDir.mkdirs();
    }

    private void compressCachedImage() { // 压缩并存取
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage, nothing is decoded and onImageReady is never called.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Log.i("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }

        ensureImageDir();
        // getPhotoFileName() must return the same name on every call, or source, copy and
        // crop output no longer match.
        String srcFileUri = getImageDirPath() + getPhotoFileName();
        String destFileUri = getImageDirPath() + "copy_" + getPhotoFileName();

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;

        // 压缩图片,inSampleSize=2是缩小为原来的1/2
        newOpts.inSampleSize = sampleSize;

        // Decodes the cropped file at reduced size. A null result, for example when the file is
        // missing, ends the method with no callback.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcFileUri, newOpts);

        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                // If the copy cannot be opened, nothing is written and no image is delivered.
                out = new FileOutputStream(destFileUri);
                // The image is written as JPEG at quality 50 to the copy_ file, and the cropped
                // source is left untouched.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    // The first bitmap is recycled in finally, whether the write succeeded or the
                    // copy could not be opened.
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The preview is decoded from the saved copy at a quarter per dimension. For example,
            // a 4000x3000 crop is saved as 2000x1500 with sampleSize 2 and previewed at 500x375.
            newOpts.inSampleSize = 4;

            // 缩小图片
            String fileUri = destFileUri;
            Bitmap compressedBitmap = NBSBitmapFactoryInstrumentation.decodeFile(fileUri, newOpts);

            if (compressedBitmap != null) {
                // The path passed on is a plain file path to the copy, with no file scheme.
                onImageReady(compressedBitmap, fileUri);
            }
        }
    }

    /**
     * 弹出对话框,让用户选择操作类型
     */
    protected void showPhotoSourceDialog() {
        String items[] = new String[]{"拍照", "从相册选取", "取消"};
        dialog = new AlertDialog.Builder(context).setTitle("选择方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 captures to the cache file and item 1 opens the gallery. Any
                        // other item, including cancel, only dismisses the dialog.
                        if (which == 0) {
                            startCapture(buildFileUri(cacheFileName));
                        } else if (which == 1) {
                            startPick();
                        } else {
                            CameraBaseActivity.this.dialog.dismiss();
                        }
                    }
                }).create();
        dialog.show();
    }

    protected void startCapture(Uri destFileUri) {
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to this URI instead of returning a thumbnail, and the
        // result arrives under REQUEST_CAPTURE.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, destFileUri);
        startActivityForResult(captureIntent, REQUEST_CAPTURE);
    }

    private void startCrop(Uri srcPath, Uri destPath, int requestCode) {
        File file = new File(destPath.getPath());
        // The destination file is created before the crop starts. If creation fails, the error is
        // only printed and the crop still starts.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(srcPath, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destPath);

        // With return-data false, the crop result is expected in the EXTRA_OUTPUT file rather than
        // in the returned intent, and that file is where compressCachedImage reads it.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(cropIntent, requestCode);
    }

    /**
     * 由文件名称获取文件路径构造 FILE URI
     */
    private Uri buildFileUri(String fileName) {
        return Uri.parse(buildFileUrl(fileName));
    }

    private String buildFileUrl(String fileName) {
        return "file://" + getImageDirPath() + fileName;
    }

    /**
     * 通过本地相册选择一个图像
     */
    protected void startPick() {
        final Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.putExtra("crop", "true");
        pickIntent.putExtra("scale", true);
        pickIntent.putExtra("return-data", false);
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, buildFileUri(getPhotoFileName()));
        pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        pickIntent.putExtra("noFaceDetection", false);

        startActivityForResult(pickIntent, REQUEST_PICK);
    }

}
