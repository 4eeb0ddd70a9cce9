/*
 * Lets the user enter or pick a mobile number, loads the recharge options for that number into a
 * grid, and places an order when an option is tapped. onActivityCreated wires the adapters and
 * then initPhoneInput, whose text watcher calls queryCharges once a valid 11-character number
 * appears. The result goes through showChargeInfo, which refills the bills list in place; that
 * list is shared with the grid adapter. A grid tap runs createOrder, which either shows the detail
 * dialog at once or first requests the contacts permission, after which onPermissionsGranted shows
 * it using the order result and campaign id stored earlier.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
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
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.charge.JumpDTOCharge;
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
 * 分期充话费
 */

@LayoutId(value = R.layout.fragment_charge_huafei)
@NBSInstrumented
public class ChargeHuafeiFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Shows the first '#'-separated segment of the server document, or a grey placeholder when
     * that segment is empty.
     */
    @BindView(value = R.id.label)
    private TextView labelText;
    @BindView(value = R.id.phone_type)
    private TextView phoneTypeText;
    @BindView(value = R.id.inputMobile)
    private EditText mobileInput;
    @BindView(value = R.id.gridview)
    private GridView gridView;
    /**
     * Built in onActivityCreated over the same bills list, so the list must be changed in place
     * and then notified; assigning a new list would leave the adapter showing the old one.
     */
    private BillGridAdapter billAdapter;
    List<ChargeGirdViewBean.BillEntity> bills = new ArrayList<>();
    @BindView(value = R.id.game_pay)
    private LinearLayout gamePayLayout;
    @BindView(value = R.id.choose_contact)
    private View chooseContactView;
    @BindView(value = R.id.his_phonenum)
    private ListView historyListView;
    /**
     * Backing list of PhoneHistoryAdapter, shared by reference the same way as bills.
     */
    private List<String> phoneHistory = new ArrayList<>();
    /**
     * The last 11-character text seen by the watcher, valid or not; a query is skipped when the
     * new valid number equals it. Starting empty means the first valid number always queries.
     */
    private String lastPhone = "";
    @BindView(value = R.id.huodong_view)
    private View huodongView;
    @BindView(value = R.id.huodong_msg)
    private TextView huodongMsgText;
    //virtual_dialog
    private CreateOderXuniBean createOrderResult;
    private String campaignId;
    /**
     * Requested after a successful order whose pay type is not 2; the dialog then appears from
     * onPermissionsGranted.
     */
    private String[] contactPermissions = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Copied from static fields of ChargeCenterFragment in onActivityCreated (channelCode from
     * source, sourceCode from type) and passed to every getChargeGrid call.
     */
    private String channelCode;
    private String sourceCode;

    /**
     * Tapping the field shows the history list only while the text is not a full 11 characters.
     */
    @ClickEvent(value = R.id.inputMobile)
    private void inputphonenumber(View v) {
        if (mobileInput.getText().toString().length() != 11) {
            historyListView.setVisibility(View.VISIBLE);
            loadPhoneHistory();
        }

    }

    /**
     * Reloads the shared history list from ChargeHistoryService; the adapter cast assumes
     * onActivityCreated has already set a PhoneHistoryAdapter.
     */
    private void loadPhoneHistory() {
        phoneHistory.clear();
        List<String> phoneHistoryList = ChargeHistoryService.getChargeHistory();
        phoneHistory.addAll(phoneHistoryList);
        ((PhoneHistoryAdapter) historyListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Adapters are attached before initPhoneInput because its setText fires the watcher, which
     * touches billAdapter and historyListView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        channelCode = ChargeCenterFragment.source;
        sourceCode = ChargeCenterFragment.type;
        billAdapter = new BillGridAdapter(bills, getActivity());
        gridView.setAdapter(billAdapter);
        gridView.setOnItemClickListener(this);

        final PhoneHistoryAdapter phoneHistoryAdapter = new PhoneHistoryAdapter(phoneHistory);//摆放手机记录
        historyListView.setAdapter(phoneHistoryAdapter);
        // Setting the text runs the watcher, so picking an 11-character entry can trigger a new
        // charge query.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                mobileInput.setText(phoneHistory.get(position));
                historyListView.setVisibility(View.INVISIBLE);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Stays hidden until showChargeInfo finds a campaign bill or a grid tap shows its
        // documents.
        huodongView.setVisibility(View.GONE);
        initPhoneInput();
    }

    /**
     * The watcher must be added before the setText at the end so the prefilled number goes through
     * the same query path.
     */
    private void initPhoneInput() {
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneTypeText.setText("");
                chooseContactView.setVisibility(View.GONE);
                boolean phoneLegal = false;
                if (TextUtils.isEmpty(s)) {
                    historyListView.setVisibility(View.VISIBLE);
                    chooseContactView.setVisibility(View.VISIBLE);
                } else {
                    String text = s.toString();
                    if (text.length() == 11) {
                        phoneLegal = PhoneValidator.isMobile(s.toString());
                        if (phoneLegal) {
                            if (!lastPhone.equals(s.toString())) {
                                queryCharges(s.toString());
                            }
                        }
                        lastPhone = s.toString();
                        historyListView.setVisibility(View.INVISIBLE);

                    } else {
                        historyListView.setVisibility(View.VISIBLE);
                    }

                }
                // Runs on every change, so the grid always carries the current validity, including
                // false for empty or partial input.
                updatePhoneLegal(phoneLegal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When logged in, the saved login mobile is prefilled and the watcher queries it if valid;
        // if none is saved, the text stays empty and no query runs here. When logged out, the grid
        // is loaded for an empty phone.
        String phone = "";
        if (UserApiTasks.isLoggedIn()) {
            phone = PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "");
        } else {
            queryCharges("");
        }

        mobileInput.setText(phone);
    }

    /**
     * Marks every bill with the current validity; does nothing when no bills are loaded.
     */
    private void updatePhoneLegal(boolean phoneLegal) {
        if (!ListUtils.isEmpty(bills)) {
            for (ChargeGirdViewBean.BillEntity bill : bills) {
                bill.setPhoneLegal(phoneLegal);
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the grid for a phone (empty when logged out). For the error codes listed below, the
     * error detail is parsed as a grid result and displayed like a success. Other errors strip the
     * trailing type-1 entry, clear each bill's operator company and show the error message.
     */
    private void queryCharges(String phone) {
        ServiceTasks.getChargeGrid(this, channelCode, phone, sourceCode,
                new DataCallback<ChargeGirdViewBean>() {
                    @Override
                    public void onSuccess(ChargeGirdViewBean result) {
                        showChargeInfo(result);
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        String errorBean = e.getDetail();
                        int errorCode = e.getCode();
                        if (errorCode == 606
                                || errorCode == 607
                                || errorCode == 612
                                || errorCode == 613
                                || errorCode == 614
                                || errorCode == 615
                                || errorCode == 616) {
                            if (!TextUtils.isEmpty(errorBean)) {
                                ChargeGirdViewBean chargeErrorResult = JsonUtils.fromJson(errorBean, ChargeGirdViewBean.class);
                                showChargeInfo(chargeErrorResult);
                            }
                        } else {
                            // Only the last entry is checked because showChargeInfo appends the
                            // group purchase entry after the server's bills.
                            if (!ListUtils.isEmpty(bills)) {
                                ChargeGirdViewBean.BillEntity bill = bills.get(bills.size() - 1);
                                if (bill.getType() == 1) {
                                    bills.remove(bill);
                                }
                                for (ChargeGirdViewBean.BillEntity bill1 : bills) {
                                    // onItemClick only creates an order when the operator company
                                    // is not all digits, so this value controls whether taps still
                                    // act.
                                    bill1.setOperatorCompany("");
                                }
                            }
                            billAdapter.notifyDataSetChanged();

                            showToast(e.getErrorMessage());
                        }
                        return true;
                    }

                });
    }


    /**
     * Rebuilds the header, operator text and grid from a result; flag 1 shows the game-pay area.
     * Example: document "Label # more" gives the label "Label" in the accent colour. A null result
     * just empties the grid.
     */
    private void showChargeInfo(ChargeGirdViewBean chargeInfo) {
        if (chargeInfo != null) {
            if (chargeInfo.getFlag() == 1) {
                gamePayLayout.setVisibility(View.VISIBLE);
            } else {
                gamePayLayout.setVisibility(View.GONE);
            }
            String labelName = "";
            String document = chargeInfo.getDocument();
            if (!TextUtils.isEmpty(document)) {
                String[] docs = document.split("#");
                if (docs.length > 0) {
                    labelName = docs[0].trim();
                }
            }

            if (TextUtils.isEmpty(labelName)) {

                labelText.setText("请选择商品");
                labelText.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                labelText.setText(labelName);
                labelText.setTextColor(Color.parseColor("#f55e5e"));
            }

            phoneTypeText.setText(chargeInfo.getMerchant());

            List<ChargeGirdViewBean.BillEntity> billsTemp = chargeInfo.getBill();

            // Cleared and refilled rather than replaced, so billAdapter keeps pointing at this
            // list.
            bills.clear();
            bills.addAll(billsTemp);
            JumpDTOCharge jumpDTO = chargeInfo.getJumpDTO();
            // The added entry has type 1 and carries the jump data; it is always last, which the
            // error path in queryCharges relies on.
            if (jumpDTO != null && jumpDTO.getGroupParchaseEntry() == 1) {
                // extra grid entry that leads to the group purchase page
                ChargeGirdViewBean.BillEntity groupPurchaseBill = new ChargeGirdViewBean.BillEntity();
                groupPurchaseBill.setType(1);
                groupPurchaseBill.setJumpDTO(jumpDTO);
                bills.add(groupPurchaseBill);
            }

            billAdapter.notifyDataSetChanged();

        } else {
            bills.clear();
            billAdapter.notifyDataSetChanged();
        }

        // Shows the documents of the first campaign bill that has any; this loop never hides the
        // banner, so an earlier message stays visible when no bill qualifies.
        if (bills != null) {
            for (ChargeGirdViewBean.BillEntity bill : bills) {
                if (bill != null && bill.isCampaign() && !TextUtils.isEmpty(bill.getDocuments())) {
                    huodongMsgText.setText(bill.getDocuments());
                    huodongView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }


    /**
     * position indexes bills directly, including the appended group purchase entry; the banner is
     * updated from the tapped bill before the order call.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        AnalyticsHelper.onEvent(getActivity(), "rechargecenter_button_mobilefare");


        boolean digitsOnly = TextUtils.isDigitsOnly(bills.get(position).getOperatorCompany());
        if (!digitsOnly) {
            String documents = bills.get(position).getDocuments();
            if (TextUtils.isEmpty(documents)) {
                huodongView.setVisibility(View.GONE);
            } else {
                huodongView.setVisibility(View.VISIBLE);
                huodongMsgText.setText(documents);
            }
            createOrder(position);
        }

        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * The number is checked again because the grid can be tapped whatever the field holds. With
     * pay type 2 the detail dialog shows at once; otherwise the contacts permission is requested
     * and onPermissionsGranted shows it. Errors return false from onError.
     */
    private void createOrder(int position) {
        String paramCharSequenc = mobileInput.getText().toString();
        if (!PhoneValidator.isMobile(paramCharSequenc)) {
            showToast("手机号不合法");
        } else {
            // Kept so that onPermissionsGranted can show the detail dialog for the same campaign.
            campaignId = bills.get(position).getCampaignid();
            ServiceTasks.buyNow(this, bills.get(position).getCampaignid(),
                    paramCharSequenc, bills.get(position).getCommodityId(),
                    bills.get(position).isCampaign(), new DataCallback<CreateOderXuniBean>() {
                        @Override
                        public void onSuccess(CreateOderXuniBean result) {
                            if (result != null) {
                                // Stored so onPermissionsGranted, which has no access to this
                                // callback, can pass it to the dialog.
                                createOrderResult = result;
                                ConfirmOrderBean orderResult = result.getOrderRespDTO();
                                if (orderResult != null) {
                                    if (orderResult.getPayType() != 2) {
                                        requestAppPermissions(contactPermissions);
                                    } else {
                                        VirtualCommodityDialogs.showDetailDialog(getActivity(),
                                                createOrderResult, campaignId);

                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onError(ApiException error) {

                            return false;
                        }
                    });
        }
    }

    /**
     * Relies on createOrder having stored both createOrderResult and campaignId first. After 500
     * ms the fragment is refreshed through ActivityHelper.
     */
    @Override
    public void onPermissionsGranted() {
        VirtualCommodityDialogs.showDetailDialog(getActivity(), createOrderResult, campaignId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.refreshFragment(ChargeHuafeiFragment.this);
            }
        }, 500);

    }

    /**
     * Request code 250 must match the case handled in onActivityResult.
     */
    @ClickEvent(value = R.id.choose_contact)
    public void choose_contact(View view) {
        Intent intent = new Intent("android.intent.action.PICK",
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 250);
    }

    /**
     * For request 250 with data, the contact's number fills the field and super is still called;
     * with null data it returns without calling super. Other request codes go straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 250:
                if (data != null) {
                    String[] contacts = readContactPhone(data.getData());

                    if (contacts != null
                            && !TextUtils.isEmpty(contacts[1])) {
                        mobileInput.setText(contacts[1]);
                    }
                    break;
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns {display name, first phone number} for the picked contact, or null when the contact
     * query gives no cursor. The number loses spaces, hyphens and a leading 86 or +86. Example:
     * "+86 138-0000-0000" becomes "+86138-0000-0000", then "+8613800000000"; ^86 does not match
     * the plus sign, and ^\+86 then leaves "13800000000".
     */
    private String[] readContactPhone(Uri contactData) {

        String[] result = new String[2];

        ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(contactData, null, null, null, null);

        if (cursor != null) {
            try {
                // Assumes the picked URI yields at least one row; any exception here is caught
                // below, shows a toast, and returns whatever fields were filled.
                cursor.moveToFirst();
                result[0] = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String contactId = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // Looks up phone rows by the contact's _ID; only the first row is used.
                Cursor phone = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{contactId}, null);

                if (phone != null) {
                    try {
                    phone.moveToFirst();
                    result[1] = phone.getString(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));

                    if (result[1] != null) {
                        result[1] = result[1].replaceAll(" ", "");
                        result[1] = result[1].replaceAll("-", "");
                        result[1] = result[1].replaceAll("^86", "");
                        result[1] = result[1].replaceAll("^\\+86", "");
                    }
                    } finally {
                        phone.close();
                    }
                }
            } catch (Exception e) {
                showToast("获取更多权限有助于额度提升，请允许示例应用获取你的通讯录");
            } finally {
                cursor.close();
            }
            return result;
        }
        return null;
    }

    /**
     * Confirm dismisses the dialog and opens this app's system settings page; cancel only
     * dismisses.
     */
    private void showContactPermissionDialog() {
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("获取更多权限有助于额度提升，请允许示例应用获取你的通讯录");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.createConfirmDialog().show();
    }

    private static final String PACKAGE_PREFIX = "package:";

    private void openAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's package name targets its own details screen.
        Uri uri = Uri.parse(PACKAGE_PREFIX + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ChargeHuafeiFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    /**
     * Opens ChargeCenterOtherFragment with type 1; recharge_game below opens the same fragment
     * with type 2.
     */
    @ClickEvent(value = R.id.recharge_tencent)
    public void recharge_tencent(View v) {
        HashMap<String, Serializable> data = new HashMap<String, Serializable>();
        data.put("type", 1);
        openFragment(ChargeCenterOtherFragment.class, data);
    }

    @ClickEvent(value = R.id.recharge_game)
    public void recharge_game(View v) {
        HashMap<String, Serializable> data = new HashMap<String, Serializable>();
        data.put("type", 2);
        openFragment(ChargeCenterOtherFragment.class, data);
    }
}
