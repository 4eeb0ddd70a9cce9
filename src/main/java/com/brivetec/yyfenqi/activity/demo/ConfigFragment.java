/*
 * A developer settings screen with two single-choice dialogs, one for the API environment and one
 * for the H5 environment, each storing the tapped position through AppPrefs and logging the
 * session out. Tapping one particular position in either dialog opens a second dialog that asks
 * for a free-text address and saves it only when non-empty. ShakeDetector.isShakeDisabled is set
 * in onActivityCreated and cleared in onDestroy, so it stays set for the whole life of the
 * fragment. A third button opens DemoIndexFragment.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.util.ShakeDetector;

@LayoutId(value = R.layout.f_config)
public class ConfigFragment extends BaseFragment {

    /**
     * Labels for the API dialog; only the tapped position is stored, so reordering this array
     * changes which saved index maps to which label, and position 2 is the one that opens the
     * address prompt.
     */
    public static String[] ENVIRONMENT_NAMES = new String[]{
        "160", "stg", "本地", "150", "beta",
        "betaB", "betaC","betaD", "新环境", "Online"
    };
    /**
     * Labels for the H5 dialog, stored by position in the same way; position 0 opens the H5
     * address prompt.
     */
    public static String[] ENVIRONMENT_URLS = new String[]{
        "本地", "线上 \n https://mall.example",
        "stg \n http://stg.mall.example",
        "107-8081 \n http://...107...8081",
        "147-8085 \n http://...147...8085",
        "147-8090 \n http://...147...8090",
        "107-8090 \n http://...107...8090",
    };

    @Override
    public String getTagName() {
        return "ConfigFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("环境配置");
        initTitleBar();
        ShakeDetector.isShakeDisabled = true;
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @ClickEvent(value = R.id.btn_environment)
    public void idcardClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("当前环境：");
        // 指定下拉列表的显示数据
        // 设置一个下拉的列表选择项
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            // Runs on every tap of a list item, not on the OK button, so the index is saved and
            // the session logged out at once, even when the tapped item is already the current
            // one.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppPrefs.setVersionCode(i);
                SessionManager.logout2(false);
                setTitle("首页");
                // Only index 2 asks for an address; the prompt is prefilled with the stored value,
                // an empty entry shows a toast and keeps the old value, and Cancel closes without
                // saving.
                if (i == 2) {
                    final EditText editText = new EditText(getActivity());
                    editText.setText(AppPrefs.getLocalApi());
                    new AlertDialog.Builder(getActivity()).setTitle("请输入").setIcon(
                        android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String content = editText.getText().toString();
                                if (TextUtils.isEmpty(content)) {
                                    showToast("请输入本地api地址");
                                } else {
                                    AppPrefs.setLocalApi(content);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                }
            }
        };
        // Preselects the stored index; the OK button has no listener and only closes the dialog,
        // because saving already happened in the item listener.
        builder.setSingleChoiceItems(ENVIRONMENT_NAMES, AppPrefs.getVersionCode(), listener);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    @ClickEvent(value = R.id.btn_h5_service)
    public void h5Service(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("H5环境：");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Same flow as the API dialog, except the index goes to setLaunchCount and index 0
                // opens the prompt for setH5LocalApi.
                AppPrefs.setLaunchCount(i);
                SessionManager.logout2(false);
                if (i == 0) {
                    final EditText editText = new EditText(getActivity());
                    editText.setText(AppPrefs.getH5LocalApi());
                    new AlertDialog.Builder(getActivity()).setTitle("请输入").setIcon(
                        android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String content = editText.getText().toString();
                                if (TextUtils.isEmpty(content)) {
                                    showToast("请输入本地h5地址");
                                } else {
                                    AppPrefs.setH5LocalApi(content);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                }
            }
        };
        builder.setSingleChoiceItems(ENVIRONMENT_URLS, AppPrefs.getLaunchCount(), listener);
        builder.setPositiveButton("确定", null);
        builder.show();
    }


    @ClickEvent(value = R.id.btn_demo_inter)
    public void demoInter(View view) {
        openPage(DemoIndexFragment.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShakeDetector.isShakeDisabled = false;
    }
}
