/*
 * Runs the settings screen. It shows the cached user's name, phone, card number, cache size and
 * pay-password label, and sends each item to its page. onActivityCreated fills the fields and
 * records lastPhone and the login flag. onResume sends a logged-out user to MainTabsActivity,
 * reloads the currentUser field and refreshes the masked phone and cache size. password reads that
 * field, and bind_phone_no uses lastPhone and isLoggedIn to get a token before opening a
 * phone-change page. logout clears the session, cart and stored count once the server call
 * succeeds.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.PrefsHelper;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.hyphenate.chat.ChatClient;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.account.RevisePhoneForRealnameFragment;
import com.brivetec.yyfenqi.activity.account.RevisePhoneNumberFragment;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.CacheUtil;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;
import com.brivetec.yyfenqi.util.UnreadMessageManager;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;

@LayoutId(R.layout.fragment_user_edit_index)
public class UserInfoFragment extends BaseFragment {
	/**
	 * Key under which bind_phone_no passes the token from UserService.loadSessionToken to the
	 * phone-change page.
	 */
	public static final String REVISE_PHONE_KEY = "revise_phone";
	@BindView(R.id.setting_username)
	private TextView usernameText;
	@BindView(R.id.cache_size)
	private TextView cacheSizeText;
	@BindView(R.id.setting_cardnum)
	private TextView cardNumText;
	@BindView(R.id.setting_phonenum)
	private TextView phoneText;
	@BindView(R.id.v_label)
	private TextView payPwdLabel;
	@BindView(R.id.bank_cards)
	private View bankCardsView;
	@BindView(R.id.attestation_item)
	private LinearLayout attestationItem;

	/**
	 * Set only in onResume, because onActivityCreated uses a local variable of the same name;
	 * password() depends on a resume having run.
	 */
	private YYUser currentUser;
	private boolean isLoggedIn;
    /**
     * Phone value from getDaMaPhone taken at creation, later passed to
     * UserService.loadSessionToken.
     */
    private String lastPhone;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("设置");
		initViews();
		YYUser currentUser = CacheStore.getYYUser();
		if (currentUser != null) {
			usernameText.setText(currentUser.getRealName());
			// This raw value is replaced by the MaskUtil form in onResume, which runs after this
			// method.
			phoneText.setText(currentUser.getDaMaPhone());
            lastPhone = currentUser.getDaMaPhone();
            currentUser.getDaMaPhone();
			cardNumText.setText(currentUser.getDaMaIdCardNum());
			// Security level 1 hides the bank-card item and overwrites the name and card number
			// with the unverified text; only level 2 shows attestationItem.
			if (currentUser.getSecurityLevel() == 1) {
				bankCardsView.setVisibility(View.GONE);
				usernameText.setText("未认证");
				cardNumText.setText("未认证");

			}
			if (currentUser.getSecurityLevel() == 2 ) {
				attestationItem.setVisibility(View.VISIBLE);
			}else {
				attestationItem.setVisibility(View.GONE);
			}

		}
        Logger.debug(PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "") + "ues");
		// isLoggedIn is set once here, and onResume does not refresh it.
		if (UserApiTasks.isLoggedIn()) {
			isLoggedIn = true;
		} else {
			isLoggedIn = false;
		}
		// If reading the cache size fails, the error is only printed and the text is left as it
		// was.
		try {
			String cacheSize = CacheUtil.getCacheSize(getActivity());
			cacheSizeText.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空缓存
	 *
	 * @param v
	 */
	@ClickEvent(R.id.user_info_clear_cache)
	public void clearCache(View v) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("确定要清空缓存");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					CacheUtil.clearCache(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block dismisses the dialog and shows 0KB even when clearing
					// threw.
					dialog.dismiss();
					cacheSizeText.setText("0KB");
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.createAlertDialog().show();
	}

	/**
	 * 定义-点击支付密码
	 *
	 * @param v
	 */
	@ClickEvent(R.id.user_info_card_item)
	public void password(View v) {
		if (currentUser != null) {
			if (currentUser.getPaypassword() == null) {
				startPage(MessageSafetyFragment.class);
			} else {
				// Security level 1 goes straight to FindPayPwdFragment, skipping the bank-card
				// check that other levels get.
				if (currentUser.getSecurityLevel() == 1) {
					startPage(FindPayPwdFragment.class);
				}
				else {
					// Bank-card status comes from a fresh CacheStore lookup, not from currentUser.
					if (CacheStore.getYYUser().isBindBankCardStatus()) {
						startPage(FindPayPwdFragment.class);
					} else {
						startPage(AddBankCardFragment.class);
					}
				}
			}
		}
	}

	@ClickEvent(R.id.bank_cards)
	public void bankCards(View v) {
		startPage(BankCardsFragment.class);
	}

	@ClickEvent(R.id.address_item)
	public void address(View v) {
		startPage(AddressListFragment.class);
	}

	/**
	 * 退出登录
	 *
	 * @param v
	 */
	@ClickEvent(R.id.user_info_sign_out)
	public void logout(View v) {
		// 点击退出系统
		AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("确定退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {

				// The dialog, session, cart and stored count are handled only in onSuccess of the
				// logout call.
				UserApiTasks.logout(UserInfoFragment.this, new AbstractDataCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						// The red-point event is posted only when ChatClient reports an earlier
						// login.
						if(ChatClient.getInstance().isLoggedInBefore()){
							EventBus.getDefault().post(new RedPoinrMessageEvent(false));
						}
						dialog.dismiss();
						SessionManager.logout2(true);
						CartStorage.clearCart();
						AppPrefs.setStoredCount(1);
						startPage(MainTabsActivity.class);
						UnreadMessageManager.getInstance(((BaseActivity) getActivity())).updateFlags(true, true);
					}
				});

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.createAlertDialog().show();

	}

	/**
	 * 更换绑定手机
	 *
	 * @param v
	 */
	@ClickEvent(R.id.bind_phone)
	public void bind_phone_no(View v) {
		// A non-empty token opens RevisePhoneNumberFragment for security level 2 and
		// RevisePhoneForRealnameFragment for any other level; an empty token or no cached user
		// opens nothing.
		UserService.loadSessionToken(this, lastPhone, isLoggedIn, new DataCallback<String>() {
			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					HashMap<String, Serializable> params = new HashMap<>();
					params.put(REVISE_PHONE_KEY, data);
					YYUser currentUser = CacheStore.getYYUser();
					if (currentUser != null) {
						if (currentUser.getSecurityLevel() == 2 ) {
							startPageWithParams(RevisePhoneNumberFragment.class, params);
						}else {
							startPageWithParams(RevisePhoneForRealnameFragment.class, params);
						}
					}

				}
			}

			@Override
			public boolean onError(ApiException e) {
				// Error code 304 shows the offline dialog, any other code shows its message, and
				// both paths return true.
				if (e.getCode() == 304) {
					OfflineDialogUtil.showOfflineDialog(UserInfoFragment.this, e.getErrorMessage());
				} else {
					showMessage(e.getErrorMessage());
				}
				return true;
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		//增加登录状态监测，如果未登录跳转首页
		if (!UserApiTasks.isLoggedIn()) {
			SessionManager.logout2(true);
			AppPrefs.setStoredCount(1);
			startPage(MainTabsActivity.class);
		}

		currentUser = CacheStore.getYYUser();
		if (currentUser != null) {
			if (currentUser.getPaypassword() == null) {
				payPwdLabel.setText("设置支付密码");
			} else {
				payPwdLabel.setText("找回支付密码");
			}
			// Masking here replaces the raw phone value set in onActivityCreated.
			String phone = MaskUtil.maskPhone(currentUser.getDaMaPhone());
			phoneText.setText(phone);
		}
		// The cache size is read again on each resume so it is current when the screen returns; a
		// failure is only printed.
		try {
			String cacheSize = CacheUtil.getCacheSize(getActivity());
			cacheSizeText.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected BaseFragment getFragment() {
		return this;
	}

	@Override
	public String getFragmentName() {
		return "UserInfoFragment";
	}
}
