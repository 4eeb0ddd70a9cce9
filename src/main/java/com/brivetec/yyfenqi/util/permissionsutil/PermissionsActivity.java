/*
 * Runs one permission round trip for a caller: startForResult packs the permission names into an
 * extra and opens this screen under the caller's request code. onCreate either finishes at once or
 * asks the system, and onRequestPermissionsResult turns the answers into one result code.
 * REQUEST_CODE is used only between this screen and the system.
 */
package com.brivetec.yyfenqi.util.permissionsutil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * A screen without a view that asks for the permissions it is given and finishes with
 * {@link #PERMISSIONS_GRANTED} when all are held, else {@link #PERMISSIONS_DENIED}.
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra, or permissions that are all held already, ends the screen with
        // PERMISSIONS_GRANTED and shows no prompt.
        if (permissions == null || !new PermissionChecker(this).lacksPermissions(permissions)) {
            finishWith(PERMISSIONS_GRANTED);
            return;
        }
        // A screen recreated while the system dialog is open does not ask a second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied. For example, GRANTED then DENIED leaves granted
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
