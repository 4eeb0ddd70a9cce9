/*
 * Runs a two-step login screen. The user first enters a mobile number and the server returns a
 * UserType for it. Depending on that answer the screen animates into a password step, hands off to
 * one of two activation screens, or shows a refusal. currentStep records which step the login
 * button is in, and handleLoginBtnClick dispatches on it after validating the number. A visible
 * progressBar acts as a busy flag that blocks a second request, and animating keeps the two layout
 * transitions from overlapping.
 */
package com.brivetec.yyfenqi.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.InjectView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.helper.PhoneValidator;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.ClearEditText;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.dialog.LoginErrorDialog;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.user.UserType;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.AppVersionService;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册界面
 */
@ContentView(R.layout.fragment_v2logreg_index)
public class LoginOrRegisteIndexFragment extends BaseActivity {

	/**
	 * RSA key the customer-service chat account and password from the server are decrypted with
	 * (placeholder, like the keys in AppKeys).
	 */
	public static final String rsaKey = "YOUR_RSA_KEY";

	@InjectView(R.id.inputMobile_content)
	private View mobileContainer;
	@InjectView(R.id.inputPassword_content)
	private View passwordContainer;
	@InjectView(R.id.btnLogin)
	private TextView loginButton;
	@InjectView(R.id.progressbar)
	private ProgressBar progressBar;
	@InjectView(R.id.logo)
	private ImageView logoView;
	@InjectView(R.id.tv_phone)
	private TextView phoneTextView;

	@InjectView(R.id.textFogetPassword)
	private TextView forgetPasswordView;
	@InjectView(R.id.inputMobile)
	private ClearEditText mobileInput;
	@InjectView(R.id.inputPassword)
	private ClearEditText passwordInput;

	/**
	 * These are the steps the login button can be in. currentStep holds one of them, and
	 * handleLoginBtnClick picks its action from it.
	 */
	private final int STEP_INPUT_MOBILE = 1;
	private final int STEP_INPUT_PASSWORD = 2;
	private final int STEP_REGISTER = 3;
	private final int STEP_SOURCE_ONE = 4;
	private final int STEP_SOURCE_TWO = 5;

	private int currentStep = STEP_INPUT_MOBILE;

	@Override
	public Activity getActivity() {
		return getBaseActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppVersionService.setAutoCheck(false);
		setTitleText("进入有用分期");
		initTitleBar();
		mobileInput.autoClear = true;
		mobileInput.formatMode = 1;
		phoneTextView.setVisibility(View.GONE);
		// presetIndex comes from the action-type int extra and defaults to 0. It is used as mobile
		// text only when PhoneValidator accepts its string form as a mobile number.
		presetIndex = getBaseActivity().getIntent().getIntExtra(
				ActionConstants.actionTypeKey, 0);
		String lastLoginMobile = PrefsHelper.getString(getBaseActivity(),
				"LAST_LOGIN_MOBILE", "");

		// 依次以缓存、预设值、传入的手机号填充输入框，后者覆盖前者
		mobileInput.setText(lastLoginMobile);
		if (PhoneValidator.isMobile(presetIndex + "")) {
			mobileInput.setText(presetIndex + "");
		}
		String mobile = getBaseActivity().getIntent().getStringExtra("mobile");
		if (!TextUtils.isEmpty(mobile)) {
			mobileInput.setText(mobile + "");
		}

		// Focus and keyboard go to the mobile field because every screen starts at
		// STEP_INPUT_MOBILE.
		mobileInput.requestFocus();
		UiHelper.showKeyboard(getBaseActivity(), mobileInput);
	}

	private int presetIndex = 0;
	private boolean animating = false;

	@Override
	public String getPageName() {
		return "LoginOrRegisteIndexFragment";
	}

	@Override
	public boolean onNavigateBack() {
		getBaseActivity().finish();
		UiHelper.exitToBottom(getBaseActivity());
		return true;
	};

	@OnClick(R.id.btnLogin)
	private void handleLoginBtnClick(View btnLogin) {
		AnalyticsHelper.onEvent(getBaseActivity(), "login_button_nextstep");
		// All spaces are stripped before validation. A number entered as 138 0013 8000 is checked
		// and sent as 13800138000.
		String mobile = mobileInput.getText().toString().replaceAll(" ", "");
		String password = passwordInput.getText().toString();
		// Every step first requires a non-empty, valid mobile number. The password step therefore
		// re-checks the number still held in the faded-out mobile field.
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (!PhoneValidator.isMobile(mobile)) {
			showToast("请输入正确的手机号");
		} else {
			switch (currentStep) {
			case STEP_INPUT_MOBILE:
				checkMobile(mobile);
				break;
			case STEP_INPUT_PASSWORD:

				validateAndLogin(mobile, password);
				break;
			case STEP_REGISTER:
				prepareRegister(mobile);
				break;
			case STEP_SOURCE_ONE:
				openSourceOneScreen(mobile);
				break;
			case STEP_SOURCE_TWO:
				openSourceTwoScreen(mobile);
				break;

			}
		}
	}

	/**
	 * Passes the number as the mobile extra and then finishes this activity, so going back from
	 * the activation screen does not return to this login screen.
	 */
	private void openSourceOneScreen(String mobile) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("mobile", mobile);
		openPageWithExtras(ActiveAccountFragment.class, params);
		getBaseActivity().finish();
	}

	private void openSourceTwoScreen(String mobile) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("mobile", mobile);
		openPageWithExtras(ActiveAccountStaffFragment.class, params);
		getBaseActivity().finish();

	}

	private void prepareRegister(String mobile) {
	}

	// 登录
	private void validateAndLogin(final String mobile, final String password) {
		// A visible progress bar means a request is already running, so a repeated click does
		// nothing. Passwords must be 6 to 16 characters long. A 5- or 17-character password only
		// shows a toast and sends no request.
		if (progressBar.getVisibility() != View.VISIBLE) {
			AnalyticsHelper.onEvent(getBaseActivity(), "LOGIN_login");
			if (TextUtils.isEmpty(password)) {
				showToast("请输入登录密码");
			} else if (password.length() < 6 || password.length() > 16) {
				showToast("请输入6-16位密码");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				doLogin(mobile, password);
			}
		}
	}

	private void doLogin(final String mobile, final String password) {
		UserApiTasks.loginByMobile(getBaseActivity(), mobile, password,
				new AbstractDataCallback<YYUser>() {
					@Override
					public void onSuccess(final YYUser user) {
						// The number is saved on every success callback, even when user is null.
						// onCreate reads it back from LAST_LOGIN_MOBILE to prefill the field.
						PrefsHelper.putString(getBaseActivity(),
								"LAST_LOGIN_MOBILE", mobile);
						if (user != null) {
							showToast("登录成功");
							Map<String, Serializable> params = new HashMap<String, Serializable>();
							params.put("index", 0);
							// 关闭当前页面
							getBaseActivity().finish();
						}
						// The progress bar is hidden last, after finish on success, which reopens
						// the busy check in validateAndLogin.
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public boolean onError(final ApiException em) {
						progressBar.setVisibility(View.GONE);
						// Error code -120 opens LoginErrorDialog with the server message. Its
						// retry calls doLogin again with the same number and password, skipping
						// the length checks in validateAndLogin and without showing the progress
						// bar.
						if (em.getCode() == -120) {
							LoginErrorDialog.show(getBaseActivity(), em.getMessage(), mobile,
									new LoginErrorDialog.OnRetryListener() {
										@Override
										public void onRetry() {
											doLogin(mobile, password);
										}
									});
						} else {
							showToast(em.getMessage());
						}
						return true;
					}
				});
	}

	private void checkMobile(final String mobile) {

		// Uses the same busy check as validateAndLogin. The number is copied into tv_phone first
		// because that view replaces the mobile field once animateToLogin runs.
		if (progressBar.getVisibility() != View.VISIBLE) {
			phoneTextView.setText(mobile);
			progressBar.setVisibility(View.VISIBLE);
			requestUserType(mobile);
		}
	}

	private void requestUserType(final String mobile) {
		UserApiTasks.fetchUserType(this, mobile,
				new AbstractDataCallback<UserType>() {
					@Override
					public void onSuccess(UserType object) {
						progressBar.setVisibility(View.GONE);
						if (object != null) {
							// When openFlag is true the button moves to STEP_INPUT_PASSWORD.
							// Otherwise source decides: 1 and 2 open the matching activation
							// screen, and any other value shows the no-eligibility alert while
							// staying at the mobile step.
							boolean registerFlag = object.getOpenFlag();
							int source = object.getSource();
							if (registerFlag) {
								currentStep = STEP_INPUT_PASSWORD;
								progressBar.setVisibility(View.GONE);
								loginButton.setText("登录");
								animateToLogin();
								passwordInput.requestFocus();
								UiHelper.showKeyboard(getBaseActivity(),
										passwordInput);
							} else {
								switch (source) {
								case 1:
									// currentStep is set before the hand-off, so a later button
									// click goes straight to the same activation screen instead of
									// repeating the lookup.
									currentStep = STEP_SOURCE_ONE;
									openSourceOneScreen(mobile);
									progressBar.setVisibility(View.GONE);
									loginButton.setText("登录");
									animateToLogin();
									passwordInput.requestFocus();
									UiHelper.showKeyboard(getBaseActivity(),
											passwordInput);
									break;
								case 2:
									currentStep = STEP_SOURCE_TWO;
									openSourceTwoScreen(mobile);
									progressBar.setVisibility(View.GONE);
									loginButton.setText("登录");
									animateToLogin();
									passwordInput.requestFocus();
									UiHelper.showKeyboard(getBaseActivity(),
											passwordInput);
									break;
								default:
									showAlert("抱歉，你暂无注册资格，等会儿再来试试吧！", "我知道了");
									break;
								}
							}
						} else {
							currentStep = STEP_REGISTER;
							prepareRegister(mobile);
						}
					}

					@Override
					public boolean onError(ApiException em) {
						// Only the progress bar is reset on error. currentStep stays at
						// STEP_INPUT_MOBILE, so the next click repeats the lookup.
						progressBar.setVisibility(View.GONE);
						return false;
					}
				}, false);
	}

	/**
	 * The animating flag blocks a second transition until the main set's end listener clears it.
	 */
	private void animateToLogin() {
		if (!animating) {
			// The dimension resources set how far each view moves up. Both containers move to
			// -v2_login_height, the logo moves to -v2_login_height_logo while shrinking to 0.627
			// scale, and tv_phone moves to -enter_ding_phone.
			float f = getResources().getDimension(R.dimen.v2_login_height);
			float f_logo = getResources().getDimension(
					R.dimen.v2_login_height_logo);
			float f_phone = getResources().getDimension(
					R.dimen.enter_ding_phone);

			ObjectAnimator alphaShowPhone = ObjectAnimator.ofFloat(
					phoneTextView, "alpha", 0f, 1f);

			ObjectAnimator alphaHideMobileContainer = ObjectAnimator.ofFloat(
					mobileContainer, "alpha", 1f, 0f);
			alphaHideMobileContainer.setInterpolator(new DecelerateInterpolator());
			ObjectAnimator alphaShowPasswordContainer = ObjectAnimator
					.ofFloat(passwordContainer, "alpha", 0f, 1f);
			alphaShowPasswordContainer
					.setInterpolator(new DecelerateInterpolator());


			// Each translation starts from the view's current translationY rather than 0, so a
			// transition continues from wherever the view currently sits.
			float tymobile = mobileContainer.getTranslationY();

			ObjectAnimator translationYmobileContainer = ObjectAnimator
					.ofFloat(mobileContainer, "translationY", tymobile, -f);

			float typhone = phoneTextView.getTranslationY();

			ObjectAnimator translationYPhone = ObjectAnimator
					.ofFloat(phoneTextView, "translationY", typhone, -f_phone);

			ObjectAnimator alphaShowForgetPassword = ObjectAnimator.ofFloat(
					forgetPasswordView, "alpha", 0f, 1f);

			float passwordContainerTranslationY = passwordContainer
					.getTranslationY();
			float ty = passwordContainerTranslationY;

			ObjectAnimator translationYPasswordContainer = ObjectAnimator
					.ofFloat(passwordContainer, "translationY", ty,
							-f);

			// logo的缩小
			ObjectAnimator scaleYlogo = ObjectAnimator.ofFloat(logoView,
					"scaleY", 1f, 0.627f);
			ObjectAnimator scalaXlogo = ObjectAnimator.ofFloat(logoView,
					"scaleX", 1f, 0.627f);

			float logoVal = logoView.getTranslationY();
			ObjectAnimator translationYlogo = ObjectAnimator.ofFloat(logoView,
					"translationY", logoVal, -f_logo);

			// All eight animators in this set run together for 330 ms.
			AnimatorSet set = new AnimatorSet();
			set.play(alphaShowForgetPassword).with(translationYmobileContainer)
					.with(translationYPasswordContainer)
					.with(translationYlogo).with(scaleYlogo)
					.with(scalaXlogo).with(alphaHideMobileContainer)
					.with(alphaShowPasswordContainer);

			set.setDuration(330);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
				}
			});

			// The tv_phone fade and slide start 100 ms after the main set and last 250 ms, so they
			// end at 350 ms, just after the 330 ms set. tv_phone is made visible only here because
			// onCreate hid it with GONE.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					phoneTextView.setVisibility(View.VISIBLE);
					AnimatorSet set1 = new AnimatorSet();
					set1.play(alphaShowPhone).with(translationYPhone);
					set1.setDuration(250);
					set1.start();
				}
			}, 100);
			// animating is set just before the start. Only the main set's listener clears it, not
			// set1.
			animating = true;
			set.start();
		}
	}

	private void animateToMobile() {
		// Runs only while tv_phone is not GONE, that is, while the password layout is showing.
		// Otherwise clicks on the logo or tv_phone do nothing.
		if (!animating && phoneTextView.getVisibility() != View.GONE) {

			ObjectAnimator alphaHidePone = ObjectAnimator.ofFloat(phoneTextView, "alpha", 1f, 0f);

			ObjectAnimator alphaShowMobileContainer = ObjectAnimator
					.ofFloat(mobileContainer, "alpha", 0f, 1f);
			alphaShowMobileContainer
					.setInterpolator(new DecelerateInterpolator());

			ObjectAnimator alphaHidePasswordContainer = ObjectAnimator
					.ofFloat(passwordContainer, "alpha", 1f, 0f);
			alphaHidePasswordContainer
					.setInterpolator(new DecelerateInterpolator());

			float f_mobile = mobileContainer.getTranslationY();

			ObjectAnimator translationYMobileContainer = ObjectAnimator
					.ofFloat(mobileContainer, "translationY", f_mobile, 0f);

			float f_phone = phoneTextView.getTranslationY();

			ObjectAnimator translationYPhone = ObjectAnimator
					.ofFloat(phoneTextView, "translationY", f_phone, 0);

			ObjectAnimator alphaForgetPassword = ObjectAnimator.ofFloat(
					forgetPasswordView, "alpha", 1f, 0f);

			float f = passwordContainer.getTranslationY();

			ObjectAnimator translationYPasswordContainer = ObjectAnimator
					.ofFloat(passwordContainer, "translationY", f, 0f);


			// logo的放大
			ObjectAnimator scaleYlogo = ObjectAnimator.ofFloat(logoView,
					"scaleY", 0.627f, 1f);
			ObjectAnimator scalaXlogo = ObjectAnimator.ofFloat(logoView,
					"scaleX", 0.627f, 1f);

			float logo = logoView.getTranslationY();

			ObjectAnimator translationYlogo = ObjectAnimator.ofFloat(logoView,
					"translationY", logo, 0);

			// The order is the reverse of animateToLogin. tv_phone fades and slides back first for
			// 250 ms, and 100 ms later the rest runs for 330 ms, returning every view to
			// translation 0 and the logo to full scale.
			AnimatorSet set = new AnimatorSet();
			set.play(alphaHidePone).with(translationYPhone);
			set.setDuration(250);
			// This listener fires at 250 ms. It clears animating, hides tv_phone and returns the
			// button to the mobile step while set1 is still running, until about 430 ms.
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
					phoneTextView.setVisibility(View.GONE);
					currentStep = STEP_INPUT_MOBILE;
					loginButton.setText("下一步");
				}
			});

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					phoneTextView.setVisibility(View.VISIBLE);
					AnimatorSet set1 = new AnimatorSet();
					set1.play(alphaForgetPassword).with(translationYMobileContainer)
							.with(translationYPasswordContainer)

							.with(translationYlogo)
							.with(scaleYlogo).with(scalaXlogo)
							.with(alphaShowMobileContainer)
							.with(alphaHidePasswordContainer);
					set1.setDuration(330);
					set1.start();
				}
			}, 100);
			phoneTextView.setVisibility(View.VISIBLE);
			animating = true;
			set.start();
		}
	}

	@OnClick(R.id.textFogetPassword)
	private void fogetPassword(View v) {
		openPage(FindLoginPwdFragment.class);
	}

	@OnClick(R.id.tv_phone)
	private void tvPhoneClicked(View v) {
		animateToMobile();
	}

	@OnClick(R.id.logo)
	private void logoClicked(View v) {
		animateToMobile();
	}

	@OnClick(R.id.title_bar)
	private void theme_bar(View title_bar) {
		if (!UserApiTasks.isLoggedIn() && !AppConfig.debug) {
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

}
