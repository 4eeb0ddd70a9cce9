package com.brivetec.yyfenqi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AppUpdater;
import com.brivetec.yyfenqi.service.SessionManager;

import java.util.List;

@LayoutId(value = R.layout.about)
public class AboutFragment extends BaseFragment {

	@BindView(value = R.id.version)
	private TextView versionText;

	@BindView(value = R.id.score)
	private RelativeLayout scoreLayout;

	@Override
	protected BaseFragment getBaseFragment() {
		return this;
	}

	@Override
	public String[] getRequiredPermissions() {
		return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
	}

	@Override
	public String getTagName() {
		return "AboutFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("关于我们");
		setupTitleBar();
		String version = AppUpdater.getCurrentVersion();
		versionText.setText("版本：" + version);

		final PackageManager packageManager = getActivity().getPackageManager();
		final Uri uri = Uri.parse("market://details?id="
				+ getActivity().getPackageName());
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		// This is the same market URI that score() builds, so checking it first keeps the rating
		// row from starting an intent that no activity can handle.
		final List<ResolveInfo> list = packageManager.queryIntentActivities(
				marketIntent, PackageManager.GET_RESOLVED_FILTER);
		// hide the rating entry when no app store can handle the link
		if (list.size() == 0) {
			scoreLayout.setVisibility(View.GONE);
		}
	}

	@ClickEvent(value = R.id.known_bugs)
	public void feedbackOnClick(View view) {
		startFragment(FeedbackFragment.class);
	}

	@ClickEvent(value = R.id.check_update)
	public void upgrade(View view) {
		SessionManager.checkVersion(this, new AbstractDataCallback<AppVersion>() {

			@Override
			public void onSuccess(AppVersion version) {
				if (version != null) {
					AppUpdater appUpdater = new AppUpdater(getActivity(),
							version);
					appUpdater.checkUpdate(true);
				}
			}
		});
	}

	@ClickEvent(value = R.id.about)
	public void about(View v) {
		UiHelper.openUrl(getActivity(), AppConfig.UrlConfig.getMallWebUrl()
				+ "/#about");
	}

	/**
	 * The count is never reset while the fragment lives, so with the check below a toast appears
	 * at taps 5, 10, 15 and so on, and tap 7 gives 7 % 5 == 2, which does nothing.
	 */
	private int clickCount = 0;

	// every fifth tap shows the channel
	@ClickEvent(value = R.id.theme_bar)
	public void theme_bar(View v) {
		clickCount++;
		if (clickCount > 4 && clickCount % 5 == 0) {
			// Appending "" turns whatever getChannel returns into a String, and a null channel
			// prints as "null".
			showToast(ActivityStack.getChannel() + "");
		}
	}

	/**
	 * 去市场评分
	 */
	@ClickEvent(value = R.id.score)
	private void score(View v) {
		final Uri uri = Uri.parse("market://details?id="
				+ getActivity().getPackageName());
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK launches the store activity in its own task.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(marketIntent);
	}

}
