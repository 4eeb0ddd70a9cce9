/*
 * Demo screen that fills two image slots with photos handled by the camera base class. Each click
 * on upload1 or upload2 sets photoIndex to 0 or 1 and then calls showPhotoSourceDialog. Both
 * overrides, getPhotoFileName and onImageReady, read that same photoIndex to pick the file name,
 * the target view and the path field, so the index must be set before the dialog is shown.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.InjectView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.CameraBaseActivity;

@ContentView(R.layout.demo_upload_photo)
public class DemoUploadPhotoFragment extends CameraBaseActivity {

	@InjectView(R.id.upload1)
	private ImageView photo1View;
	@InjectView(R.id.upload2)
	private ImageView photo2View;
	/**
	 * Picks the slot for the next photo: 0 fills the first view and any other value fills the
	 * second. Set it before showPhotoSourceDialog.
	 */
	private int photoIndex;
	private String photoPath1 = "";
	private String photoPath2 = "";

	@Override
	public Activity getActivity() {
		return getBaseActivity();
	}

	@Override
	protected String getPhotoFileName() {
		// The slot index prefixes the name. Slot 0 gives 0coolcard.jpg and slot 1 gives
		// 1coolcard.jpg, so the two photos do not overwrite one file.
		return photoIndex + "coolcard.jpg";
	}

	@Override
	protected void onImageReady(Bitmap bitmap, String photoPath) {
		if (photoIndex == 0) {
			photo1View.setImageBitmap(bitmap);
			photoPath1 = photoPath;
			Toast.makeText(this, "pic1SD = " + photoPath1, Toast.LENGTH_LONG).show();
		} else {
			photo2View.setImageBitmap(bitmap);
			photoPath2 = photoPath;
			Toast.makeText(this, "pic2SD = " + photoPath2, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("拍摄身份证");
	}

	@OnClick(R.id.upload1)
	public void upload1(View v) {
		photoIndex = 0;
		showPhotoSourceDialog();
	}

	@OnClick(R.id.upload2)
	public void upload2(View v) {
		photoIndex = 1;
		showPhotoSourceDialog();
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	/**
	 * Finishes the activity, applies the exit-to-bottom transition, and returns true to report the
	 * back navigation as handled here.
	 */
	@Override
	public boolean onNavigateBack() {
		getBaseActivity().finish();
		UiHelper.exitToBottom(getBaseActivity());
		return true;
	}

}
