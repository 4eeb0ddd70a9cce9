/*
 * Runs the mobile recharge screen: the user types or picks a number, the screen fetches the
 * denominations offered for it, and the user orders one. A TextWatcher on the number field is the
 * hub. When the field holds eleven characters that make a valid mobile number different from
 * lastPhone, fetchBills asks the server for the grid, and showBillData refills billEntities in
 * place for BillGridAdapter. Tapping a cell that has an operator calls createOrder, which calls
 * buyNow and then either opens the order detail dialog or first requests the contacts permission.
 * The history list and the contact picker only write into the number field, which sends them back
 * through the same watcher.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.PhoneValidator;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.gamecharge.ChargeCenterOtherFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.charge.ChargeGirdViewBean;
import com.brivetec.yyfenqi.bean.charge.ChargeGirdViewBean.BillEntity;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.ChargeHistoryService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ServiceTasks;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.a.ActivityHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充流量--充值界面
 */
@LayoutId(value = R.layout.fragment_charge_huafei)
@NBSInstrumented
public class ChargeOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Prefix for the package URI that opens this app's system settings page.
     */
    private static final String PACKAGE_PREFIX = "package:";
    @BindView(value = R.id.gridview)
    private GridView gridView;
    private BillGridAdapter billAdapter;
    //面值列表
    List<BillEntity> billEntities = new ArrayList<BillEntity>();
    @BindView(value = R.id.choose_contact)
    private View chooseContactView;
    @BindView(value = R.id.game_pay)
    private LinearLayout gamePayLayout;
    @BindView(value = R.id.huodong_view)
    private View activityView;
    @BindView(value = R.id.huodong_msg)
    private TextView activityMsgView;
    @BindView(value = R.id.label)
    private TextView labelView;
    @BindView(value = R.id.phone_type)
    private TextView phoneTypeView;
    @BindView(value = R.id.inputMobile)
    private EditText inputMobile;
    @BindView(value = R.id.his_phonenum)
    private ListView historyListView;
    /**
     * Copied from ChargeCenterFragment's static fields in onActivityCreated and sent with every
     * grid request.
     */
    private String source;
    private String type;
    /**
     * Set in createOrder and read again in onPermissionsGranted, so the dialog shown after a
     * permission grant belongs to the most recently created order.
     */
    private String lastCampaignId;
    private CreateOderXuniBean createOrderBean;
    /**
     * Backing list of PhoneHistoryAdapter; loadHistory refills this same instance.
     */
    private List<String> historyPhones = new ArrayList<>();
    /**
     * Last eleven-character input the watcher saw. It starts empty so the first valid number
     * always fetches, and retyping the same number does not fetch again.
     */
    private String lastPhone = "";
    /**
     * Requested before the detail dialog whenever the order's pay type is not 2.
     */
    private String[] permissions = {"android.permission.READ_CONTACTS"};

    @ClickEvent(value = R.id.inputMobile)
    private void inputphonenumber(View view) {
        // Tapping the field opens the history list unless it already holds eleven characters; for
        // example "1380013" (7 chars) shows it.
        if (inputMobile.getText().toString().length() != 11) {
            historyListView.setVisibility(View.VISIBLE);
            loadHistory();
        }
    }

    private void loadHistory() {
        historyPhones.clear();
        // Refilled in place because the adapter holds this same list object.
        List<String> list = ChargeHistoryService.getChargeHistory();
        historyPhones.addAll(list);
        ((PhoneHistoryAdapter) historyListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads static fields of ChargeCenterFragment, so those must already be set when this
        // fragment's activity is created.
        source = ChargeCenterFragment.source;
        type = ChargeCenterFragment.type;
        billAdapter = new BillGridAdapter(billEntities, getActivity());
        gridView.setAdapter(billAdapter);
        gridView.setOnItemClickListener(this);
        PhoneHistoryAdapter historyAdapter = new PhoneHistoryAdapter(historyPhones);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Setting the text fires the watcher, which fetches bills if the chosen number is
                // valid and new.
                inputMobile.setText(historyPhones.get(i));
                historyListView.setVisibility(View.INVISIBLE);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        activityView.setVisibility(View.GONE);
        // Runs after both adapters are attached, because the initial setText may fetch bills and
        // the watcher updates both lists.
        initPhoneInput();
    }

    private void initPhoneInput() {
        inputMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the operator label and hides the contact button; the branches
                // below restore what fits the new length.
                boolean phoneLegal = false;
                phoneTypeView.setText("");
                chooseContactView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s)) {
                    historyListView.setVisibility(View.VISIBLE);
                    chooseContactView.setVisibility(View.VISIBLE);
                } else if (s.toString().length() == 11) {
                    if (PhoneValidator.isMobile(s.toString())) {
                        phoneLegal = true;
                        if (!lastPhone.equals(s.toString())) {
                            fetchBills(s.toString());
                        }
                    } else {
                        historyListView.setVisibility(View.VISIBLE);
                    }
                    // Recorded for any eleven-character input, valid or not.
                    lastPhone = s.toString();
                    historyListView.setVisibility(View.INVISIBLE);
                } else {
                    historyListView.setVisibility(View.VISIBLE);
                }
                // Passes validity into every entity so the cells can reflect whether ordering is
                // allowed.
                updatePhoneLegal(phoneLegal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A logged-in user gets the saved login number written into the field, and the watcher
        // then performs the fetch. Otherwise the grid is loaded once with an empty phone.
        String phone = "";
        //登录后默认拉取当前登录用户手机号相应的面值商品
        if (UserApiTasks.isLoggedIn()) {
            phone = PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "");
        } else {
            fetchBills("");
        }
        // The watcher is added above before this call, so this setText goes through it.
        inputMobile.setText(phone);
    }

    private void updatePhoneLegal(boolean legal) {
        if (!ListUtils.isEmpty(billEntities)) {
            for (BillEntity billEntity : billEntities) {
                billEntity.setPhoneLegal(legal);
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    private void fetchBills(String phone) {
        // Results come back through the callback; success and the listed error codes both end in
        // showBillData.
        ServiceTasks.getChargeGrid(this, source, phone, type,
                new DataCallback<ChargeGirdViewBean>() {
                    @Override
                    public void onSuccess(ChargeGirdViewBean result) {
                        showBillData(result);
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        String detail = e.getDetail();
                        int code = e.getCode();
                        // For these codes the error detail is parsed as ChargeGirdViewBean JSON
                        // and shown like a normal result. Returning true marks the error as
                        // handled here, and any other code returns false.
                        if (code == 606
                                || code == 607
                                || code == 612
                                || code == 613
                                || code == 614
                                || code == 615
                                || code == 616) {
                            if (!TextUtils.isEmpty(detail)) {
                                ChargeGirdViewBean viewBean = JsonUtils.fromJson(detail, ChargeGirdViewBean.class);
                                showBillData(viewBean);
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    //显示面额数据
    private void showBillData(ChargeGirdViewBean result) {
        if (result != null) {
            if (result.getFlag() == 1) {
                //该手机号显示游戏充
                gamePayLayout.setVisibility(View.VISIBLE);
            } else {
                gamePayLayout.setVisibility(View.GONE);
            }
            // The document is split on '#' and the trimmed second piece becomes the label. For
            // example, "x#30元话费 " gives "30元话费"; a string with no '#' keeps the grey default
            // prompt.
            String mDocument = result.getDocument();
            String name = "";
            if (!TextUtils.isEmpty(mDocument)) {
                String[] split = mDocument.split("#");
                if (split.length > 1) {
                    name = split[1].trim();
                }
            }
            if (TextUtils.isEmpty(name)) {
                labelView.setText("请选择商品");
                labelView.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                labelView.setText(name);
                labelView.setTextColor(Color.parseColor("#f55e5e"));
            }
            phoneTypeView.setText(result.getMerchant());
            List<BillEntity> billList = result.getFlow();
            // Refilled in place so the adapter sees the new denominations.
            billEntities.clear();
            billEntities.addAll(billList);
            billAdapter.notifyDataSetChanged();
            // Shows the promotion banner with the text of the first campaign entity that has
            // documents; if none has any, the banner keeps its current visibility.
            if (billEntities != null) {
                for (BillEntity billEntity : billEntities) {
                    if (billEntity != null && billEntity.isCampaign() && !TextUtils.isEmpty(billEntity.getDocuments())) {
                        activityMsgView.setText(billEntity.getDocuments());
                        activityView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        BillEntity billEntity = billEntities.get(i);
        // Cells with an empty operator, which the adapter draws greyed, ignore taps entirely.
        if (!TextUtils.isEmpty(billEntity.getOperatorCompany())) {
            AnalyticsHelper.onEvent(getActivity(), "rechargecenter_button_dataplan");
            String documents = billEntity.getDocuments();
            if (TextUtils.isEmpty(documents)) {
                activityView.setVisibility(View.GONE);
            } else {
                activityView.setVisibility(View.VISIBLE);
                activityMsgView.setText(documents);
            }
            // Source values "1", "2" and "3" log different analytics events for campaign items;
            // any other value logs none here.
            if (billEntity.isCampaign() && ChargeCenterFragment.source != null) {
                if (ChargeCenterFragment.source.equals("1")) {
                    AnalyticsHelper.onEvent(getActivity(), "LLHD_SY_30Mtab_DJ");
                } else if (ChargeCenterFragment.source.equals("2")) {
                    AnalyticsHelper.onEvent(getActivity(), "LLHD_JH_30Mtab_DJ");
                } else if (ChargeCenterFragment.source.equals("3")) {
                    AnalyticsHelper.onEvent(getActivity(), "LLHD_CZ_30Mtab_DJ");
                }
            }
            createOrder(i);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void createOrder(int i) {
        String s = inputMobile.getText().toString();
        // The number is checked again at order time because the grid can be tapped whatever the
        // field holds.
        if (!PhoneValidator.isMobile(s)) {
            showToast("手机号不合法");
        } else {
            lastCampaignId = billEntities.get(i).getCampaignid();
            ServiceTasks.buyNow(this, billEntities.get(i).getCampaignid(), s,
                    billEntities.get(i).getCommodityId(), billEntities.get(i).isCampaign(),
                    new DataCallback<CreateOderXuniBean>() {
                        @Override
                        public boolean onError(ApiException e) {
                            return false;
                        }

                        @Override
                        public void onSuccess(CreateOderXuniBean result) {
                            if (result != null) {
                                createOrderBean = result;
                                ConfirmOrderBean orderRespDTO = result.getOrderRespDTO();
                                if (orderRespDTO != null) {
                                    // Pay type 2 opens the detail dialog at once. Any other type
                                    // requests the contacts permission first, and
                                    // onPermissionsGranted then opens the dialog.
                                    if (orderRespDTO.getPayType() != 2) {
                                        requestPermission(permissions);
                                    } else {
                                        VirtualCommodityDialogs.showDetailDialog(getActivity(), createOrderBean,
                                                lastCampaignId);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onPermissionsGranted() {
        // Uses createOrderBean and lastCampaignId left by the last successful buyNow, then calls
        // ActivityHelper after 500 ms.
        VirtualCommodityDialogs.showDetailDialog(getActivity(), createOrderBean, lastCampaignId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.onPermissionGranted(ChargeOrderFragment.this);
            }
        }, 500);
    }

    //点击选择联系人
    @ClickEvent(value = R.id.choose_contact)
    public void choose_contact(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 250 is matched in onActivityResult to handle the picked contact.
        startActivityForResult(intent, 250);
    }

    //获取选择联系人返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 250 with data, a non-empty picked number is written into the field, which sends
        // it through the watcher. For code 250 with null data, the method returns without calling
        // super. Other codes go to super.
        switch (requestCode) {
            case 250:
                if (data != null) {
                    Uri contactData = data.getData();
                    String[] contact = getContactPhone(contactData);
                    if (contact != null) {
                        if (!TextUtils.isEmpty(contact[1])) {
                            inputMobile.setText(contact[1]);
                        }
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String[] getContactPhone(Uri contactData) {
        // Returns null only when the contact query yields no cursor. Otherwise it returns a
        // two-element array of name and phone, either of which may be null if a lookup fails.
        String[] arr = null;
        String[] cols = new String[2];
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(contactData, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                //获取联系人姓名
                cols[0] = cursor.getString(cursor.getColumnIndex("display_name"));
                //获取联系人号码
                String id = cursor.getString(cursor.getColumnIndex("_id")); //_ID
                // Looks up phone rows by the contact's _id and reads only the first row.
                Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                if (phones != null) {
                    try {
                        phones.moveToFirst();
                        cols[1] = phones.getString(phones.getColumnIndex("data1")); //DATA1
                        if (cols[1] != null) {
                            // Strips spaces and hyphens, then a leading "86" or "+86". For
                            // example, "+86 138-0013-8000" becomes "+8613800138000" and then
                            // "13800138000", and "86 13800138000" becomes "13800138000".
                            cols[1] = cols[1].replaceAll(" ", "")
                                    .replaceAll("-", "")
                                    .replaceAll("^86", "")
                                    .replaceAll("^\\+86", "");
                        }
                    } finally {
                        phones.close();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading, such as a missing column or a denied read, shows the
                // contacts prompt; the array keeps whatever was filled before the failure.
                showToast("获取更多权限有助于额度提升，请允许有用折扣获取你的通讯录");
            } finally {
                cursor.close();
            }
            arr = cols;
        }
        return arr;
    }

    private void showPermissionDialog() {
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("获取更多权限有助于额度提升，请允许有用折扣获取你的通讯录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createConfirmDialog().show();
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(PACKAGE_PREFIX + getActivity().getPackageName()));
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ChargeLiuliangFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    //点击充值腾讯业务
    @ClickEvent(value = R.id.recharge_tencent)
    public void recharge_tencent(View view) {
        HashMap<String, Serializable> params = new HashMap<>();
        // Both buttons open ChargeCenterOtherFragment and differ only in this type value: 1 here,
        // 2 for the game button.
        params.put("type", 1);
        openFragment(ChargeCenterOtherFragment.class, params);
    }

    //点击游戏充值
    @ClickEvent(value = R.id.recharge_game)
    public void recharge_game(View view) {
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("type", 2);
        openFragment(ChargeCenterOtherFragment.class, params);
    }
}
