/*
 * Between starting a pick and onActivityResult, the class keeps the caller's file Uri and, for the
 * camera, a new MediaStore entry. onActivityResult ignores other request codes, copies the image
 * into that file, and removes the camera entry whether or not the copy worked. onSaveInstanceState
 * and onCreate carry both Uris across a recreated host.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here. It starts the system
 * gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE, which writes into a new
 * MediaStore entry that is removed afterwards) from its Activity or support Fragment, copies the
 * chosen image into the caller's file and hands takeSuccess that file's path. The image is kept
 * whole and uncompressed: crop and compression settings are accepted but not applied. A cancelled
 * pick reaches takeCancel; a pick that cannot start or whose image cannot be copied reaches
 * takeFail with an empty result.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_PICK = 0x7A01;
    private static final int REQUEST_CAPTURE = 0x7A02;
    private static final String KEY_OUTPUT_URI = "takephoto.outputUri";
    private static final String KEY_CAPTURE_URI = "takephoto.captureUri";

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outputUri;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            captureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outputUri);
        outState.putParcelable(KEY_CAPTURE_URI, captureUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_PICK, "无法打开相册");
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        try {
            captureUri = getContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri == null) {
            listener.takeFail(emptyResult(), "无法保存照片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE, "无法打开相机");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A gallery pick reports its image in the returned Intent. The camera writes into the
        // EXTRA_OUTPUT entry and may return no Intent at all, so its source is captureUri.
        Uri source = requestCode == REQUEST_PICK ? (data == null ? null : data.getData()) : captureUri;
        try {
            if (resultCode != Activity.RESULT_OK) {
                listener.takeCancel();
            } else if (source == null || outputUri == null) {
                listener.takeFail(emptyResult(), "没有选到图片");
            } else {
                File target = new File(outputUri.getPath());
                copy(source, target);
                listener.takeSuccess(TResult.of(new TImage(target.getPath())));
            }
        } catch (IOException e) {
            listener.takeFail(emptyResult(), "图片保存失败");
        } finally {
            if (requestCode == REQUEST_CAPTURE && captureUri != null) {
                getContext().getContentResolver().delete(captureUri, null, null);
                captureUri = null;
            }
        }
    }

    private void start(Intent intent, int requestCode, String failMessage) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            if (captureUri != null) {
                getContext().getContentResolver().delete(captureUri, null, null);
                captureUri = null;
            }
            listener.takeFail(emptyResult(), failMessage);
        }
    }

    private void copy(Uri source, File target) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private Context getContext() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private static TResult emptyResult() {
        return new TResult(new ArrayList<TImage>());
    }
}
