/*
 * Collects a company name and address and returns them to the launching activity as its result.
 * Both fields must be non-empty before anything is returned. The request code read from the
 * launching intent is used twice: as the result code and as the "code" extra.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * 填写单位信息
 */
@LayoutId(value = R.layout.fragment_fillin_company_info)
public class CompanyInfoFragment extends BaseFragment {

  @BindView(value = R.id.company_name) private ClearEditText companyNameInput;
  @BindView(value = R.id.company_address) private ClearEditText companyAddressInput;
  @BindView(value = R.id.submit_btn) private TextView submitButton;

  private int requestCode;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Falls back to 10001 when the launching intent has no "requestCode" extra. The value is read
    // here rather than in a field initializer because the host activity is only guaranteed to
    // exist once this callback runs.
    requestCode = getActivity().getIntent().getIntExtra("requestCode", 10001);

    setTitleText("填写单位信息");
    initTitleBar();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override protected BaseFragment getBaseFragment() {
    return this;
  }

  @Override public String getFragmentTag() {
    return CompanyInfoFragment.class.getSimpleName();
  }

  @ClickEvent(value = R.id.submit_btn)
  public void sumbitCompanInfo(View v) {
    // The name is checked before the address, so if both are empty only the name message is shown.
    // Only zero-length text is rejected, so a value made of spaces passes.
    if (TextUtils.isEmpty(companyNameInput.getText().toString())) {
      showToast("单位名称不能为空");
    } else if (TextUtils.isEmpty(companyAddressInput.getText().toString())) {
      showToast("单位地址不能为空");
    } else {
      Intent intent = new Intent();
      intent.putExtra("code",requestCode);
      intent.putExtra("companyName", companyNameInput.getText().toString());
      intent.putExtra("companyAddress", companyAddressInput.getText().toString());
      // The result code is the request code value itself, not a standard result constant. The
      // caller therefore has to match on that number. finish() must follow setResult so the result
      // is delivered.
      getActivity().setResult(requestCode, intent);
      getActivity().finish();
    }
  }

}
