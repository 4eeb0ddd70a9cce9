/*
 * Collects the logistics details for an after-sale service and submits them: the courier company,
 * the tracking number and the service id. The service id comes from the launch intent. The company
 * comes back from ChooseExpressFragment through onActivityResult with result code 200. The
 * tracking number is typed in, or filled from a barcode scan returned under request code 1001.
 * Confirming checks that all four values are present and then calls
 * AfterSaleService.commitExpress. On success it marks the order list for refresh and closes the
 * activity.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.zxing.activity.CaptureActivity;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;

import java.io.Serializable;
import java.util.HashMap;

@LayoutId(value = R.layout.third_party_logistics_info_input)
public class LogisticsInfoInputFragment extends BaseFragment {

    private String serviceId;
    @BindView(value = R.id.express_number_et)
    private EditText expressNumberEdit;
    private String expressNumber;
    @BindView(value = R.id.express_tv)
    private TextView expressView;
    private String companyName;
    private String companyId;
    @BindView(value = R.id.choose_express_layout)
    private RelativeLayout chooseExpressLayout;
    @BindView(value = R.id.confirm_logistics_info)
    private TextView confirmView;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("上传物流信息");
        initTitleBar();
        Intent intent = getActivity().getIntent();
        if (intent!=null) {
            Bundle extras = intent.getExtras();
            // The service id is read once here; without it, uploadInfo never submits.
            serviceId = extras.getString("serviceId");
        }
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ThirdPartyUploadLogisticsInfo";
    }

    @ClickEvent(value = R.id.scancode)
    public void scan(View view){
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("KEY_FROM_KEY", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1001 is the value onActivityResult matches to recognise the scan result.
        startActivityForResult(intent, 1001);
    }

    @ClickEvent(value = R.id.confirm_logistics_info)
    public void uploadInfo(View view) {
        // The text is read at click time, so both manual edits and a scanned value that was placed
        // in the field are included.
        expressNumber = expressNumberEdit.getText().toString();
        // All four values must be non-empty before anything is sent; the company name and id are
        // only set by the chooser result.
        if (!TextUtils.isEmpty(companyId)&&
                !TextUtils.isEmpty(companyName)&&
                !TextUtils.isEmpty(expressNumber)&&
                !TextUtils.isEmpty(serviceId)){
            AfterSaleService.commitExpress(companyId, companyName, expressNumber, serviceId,
                    this, new DataCallback<String>() {
                @Override
                public void onSuccess(String logisticsBean) {
                    // The order list is flagged for reload before the activity is finished, so it
                    // shows the new state when it is next displayed.
                    RefreshFlagStore.saveRefreshFlag(OrderListFragment.class, true);
                    getActivity().finish();
                    showToast("提交物流信息成功");
                }

                @Override
                public boolean onError(ApiException e) {
                    return false;
                }
            });
        }else if (TextUtils.isEmpty(expressNumber)) {
            showToast("请输入快递单号");
        }else if (TextUtils.isEmpty(companyName)) {
            showToast("请选择快递公司");
        }

    }

    @ClickEvent(value = R.id.choose_express_layout)
    public void chooseExpress(View view) {
        // An empty map is passed because the chooser needs no input; its selection arrives in
        // onActivityResult.
        startFragmentForResult(this, ChooseExpressFragment.class, new HashMap<String, Serializable>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 is checked without looking at the request code. The chooser returns a
        // GameCardSearchBean under "DATA", whose name and id fields carry the courier company name
        // and id.
        if (resultCode == 200) {
            if (data!=null) {
                GameCardSearchBean returnData = (GameCardSearchBean) data.getSerializableExtra("DATA");
                companyName = returnData.getGameName();
                companyId = returnData.getGameId();
                expressView.setText(companyName);
            }
        }else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 1001://扫描返回
                    // The scanned text becomes the tracking number and is also shown as a toast.
                    String webUrl = data.getStringExtra("KEY_URL");
                    showToast(webUrl);
                    expressNumberEdit.setText(webUrl);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard that the tracking-number field may have left open when the
        // screen closes.
        UiHelper.hideKeyboardDelayed(getActivity());
    }
}
