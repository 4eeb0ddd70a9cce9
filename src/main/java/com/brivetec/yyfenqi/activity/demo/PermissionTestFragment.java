/*
 * Checks for the call-phone and fine-location permissions as soon as the activity is created and,
 * if any is missing, starts PermissionsActivity for a result. The result comes back to
 * onActivityResult, which closes the host activity on denial and shows a toast in either case.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.util.permissionsutil.PermissionChecker;
import com.brivetec.yyfenqi.util.permissionsutil.PermissionsActivity;

@LayoutId(value = R.layout.commditycashpay_fragment)
public class PermissionTestFragment extends BaseFragment {

    private static final int REQUEST_PERMISSIONS = 99;
    static final String[] PERMISSIONS = new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public String getTagName() {
        return "CommdityCashPay";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("权限测试");
        initTitleBar();
        checkPermissions();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * Created in checkPermissions and used only there.
     */
    private PermissionChecker permissionHelper;

    private void checkPermissions() {
        permissionHelper = new PermissionChecker(getContext());
        // If every permission is already granted, nothing is requested, and no result or toast
        // follows.
        if (permissionHelper.lacksPermissions(PERMISSIONS)) {
            requestPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 权限获取请求
     */
    private void requestPermissions() {
        PermissionsActivity.startForResult(getActivity(), REQUEST_PERMISSIONS,
            PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (Activity.RESULT_CANCELED) or any other request code is ignored, so
        // neither toast is shown in those cases.
        if (resultCode == 0 || requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // result code 1 means the permissions were refused
        if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            // The host activity is finished before the toast is shown, so a refusal closes the
            // whole screen, not just this fragment.
            getActivity().finish();
            showToast("授权失败");
        }else{
            showToast("授权通过");
        }
    }
}
