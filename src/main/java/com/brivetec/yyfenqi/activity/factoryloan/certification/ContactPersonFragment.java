/*
 * Runs the contact-details step of a certification flow. It loads any saved contacts from
 * CertificationApi. The user picks each contact's relation from a radio-style dialog, and can fill
 * name and number by hand or from the phone's address book. The input is then validated and
 * submitted, and the flow moves on to a result page. The chosen relations live in two int fields
 * that the dialogs, the loader and the submit map all read and write, with -1 meaning not chosen.
 * Address-book picks come back through onActivityResult, where request code 0 or 1 selects which
 * contact's fields are filled.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ContactPersonBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each BindView field below names a view id in this layout, and each ClickEvent method names the
 * id whose clicks it handles.
 */
@LayoutId(value = R.layout.fragment_certifi_contact_person)
public class ContactPersonFragment extends BaseFragment {
    @BindView(value = R.id.label_relation)
    private TextView relationText;
    @BindView(value = R.id.relation_name)
    private ClearEditText relationName;
    @BindView(value = R.id.relation_phone)
    private ClearEditText relationPhone;
    @BindView(value = R.id.label_family_relation)
    private TextView familyRelationText;
    @BindView(value = R.id.relation_family_name)
    private ClearEditText familyRelationName;
    @BindView(value = R.id.relation_family_phone)
    private ClearEditText familyRelationPhone;
    @BindView(value = R.id.recommend_code_layout)
    private RelativeLayout recommendCodeLayout;
    @BindView(value = R.id.label_recommend_code)
    private TextView recommendCodeLabel;
    @BindView(value = R.id.recommend_code)
    private ClearEditText recommendCode;
    @BindView(value = R.id.next_step_btn)
    private TextView nextStepButton;
    @BindView(value = R.id.tv_write_recommend_code)
    private TextView recommendCodeWriteText;
    @BindView(value = R.id.relation_contact_icon)
    private ImageView relationContactIcon;
    @BindView(value = R.id.family_relation_contact_icon)
    private ImageView familyRelationContactIcon;
    /**
     * Relation code of the first contact: 2 spouse, 3 child, 4 friend, 5 colleague, as set by the
     * relation dialog and the loader. It is sent as relOne, and -1 makes nextStep refuse to
     * continue.
     */
    private int relationType = -1;//联系人关系
    /**
     * Relation code of the family contact: 6 father, 7 mother, 8 siblings. It is sent as relTwo,
     * and -1 blocks nextStep the same way.
     */
    private int familyRelationType = -1;//主借人与家人的关系
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Setup runs before the load so that the title bar and the hint exist first.
        // loadContactPerson is last because its callback writes server values into the already
        // bound views.
        CertificationHelper.addActivity(this);
        setTitle("联系方式");
        initTitleBar();
        setRecommendCodeHint();
        loadContactPerson();
    }

    /**
     * Styles the label so its optional-marker part looks secondary: grey and smaller than the
     * leading word.
     */
    private void setRecommendCodeHint() {
        String hintString = "推荐码(选填):";
        SpannableString ss = new SpannableString(hintString);//定义hint的值
        // The hint has 8 characters, three for the word and five for "(选填):". Grey therefore
        // covers indices 3 to 8, from the opening bracket through the colon.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),3,hintString.length(),0);
        // The end is length-1, which is 7, so the size reduction stops before the colon. Only
        // "(选填)" shrinks to 70%, while the colon stays full size but grey.
        ss.setSpan(new RelativeSizeSpan(0.7f),3,hintString.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendCodeLabel.setText(ss);
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return ContactPersonFragment.class.getSimpleName();
    }

    //选择 与主借人关系
    @ClickEvent(value = R.id.cell_relation)
    public void setRelation(View v){
        // The label text is passed along, but the dialog preselects from relationType rather than
        // from this string.
        String str = relationText.getText().toString();
        showRelationDialog(str);
    }

    //选择 家庭关系
    @ClickEvent(value = R.id.cell_family_relation)
    public void setFamilyRelation(View v){
        String name = familyRelationText.getText().toString();
        showFamilyRelationDialog(name);
    }

    // 下一步
    @ClickEvent(value = R.id.next_step_btn)
    public void nextStep(View view) {
        // Checks run in a fixed order and only the first failure is toasted. The order is
        // relations, then names, then empty numbers, then format, then the clash with the
        // logged-in number, then a clash between the two contacts. The label test rejects any text
        // contained in "关系", such as that placeholder word itself.
        if (relationType == -1 || familyRelationType == -1 || "关系".contains(relationText.getText().toString())|| "关系".contains(familyRelationText.getText().toString())) {
            showToast("联系人关系不能为空");
        } else if(TextUtils.isEmpty(relationName.getText().toString()) | TextUtils.isEmpty(familyRelationName.getText().toString())) {
            showToast("联系人姓名不能为空");
        } else if(TextUtils.isEmpty(relationPhone.getText().toString().replace(" ",""))||
                TextUtils.isEmpty(familyRelationPhone.getText().toString().replace(" ",""))){
            showToast("联系人号码不能为空");
        } else  if (!CertificationHelper.isValidPhone(relationPhone.getText().toString()) || !CertificationHelper.isValidPhone(familyRelationPhone.getText().toString())){
            showToast("联系人号码格式不正确");
        }else if(PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "0").equals(relationPhone.getText().toString())) {
            showToast("第一联系人不能和主借人手机号码一致");//第一联系人与主借人手机号相同
        }else if(PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "0").equals(familyRelationPhone.getText().toString())){
            showToast("第二联系人不能和主借人手机号码一致");//第二联系人手机号相同
        }else if(relationPhone.getText().toString().equals(familyRelationPhone.getText().toString())){
            showToast("第一联系人不能和第二联系人手机号码一致");//两个联系人手机号相同
        } else {
            submitContacts();
        }
    }

    /**
     * Shows the four-choice relation picker. A choice updates the label and relationType together
     * and then closes the dialog.
     */
    public void showRelationDialog(String str) {
        final Dialog dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_relation);
        // The back key cannot close the dialog. Each option listener below dismisses it after
        // recording its choice.
        dialog.setCancelable(false);
        // Clears the alternate input-method flag on the dialog window, so its keyboard interaction
        // follows the window's normal focusability.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RelativeLayout husbandWifeLayout = (RelativeLayout) dialog.findViewById(R.id.radio_husband_wife_layout);//夫妻
        RelativeLayout childLayout = (RelativeLayout) dialog.findViewById(R.id.radio_child_layout);//子女
        RelativeLayout friendLayout = (RelativeLayout) dialog.findViewById(R.id.radio_friend_layout);//朋友
        RelativeLayout colleagueLayout = (RelativeLayout) dialog.findViewById(R.id.radio_colleague_layout);//同事
        final ImageView husbandWifeIcon = (ImageView) dialog.findViewById(R.id.radio_husband_wife);
        final ImageView childIcon = (ImageView) dialog.findViewById(R.id.radio_child);
        final ImageView friendIcon = (ImageView) dialog.findViewById(R.id.radio_friend);
        final ImageView colleagueIcon = (ImageView) dialog.findViewById(R.id.radio_colleague);
        // All icons are reset first. With relationType -1, or any code outside 2 to 5, none ends
        // up selected.
        husbandWifeIcon.setSelected(false);
        childIcon.setSelected(false);
        friendIcon.setSelected(false);
        colleagueIcon.setSelected(false);
        switch (relationType) {
            case 2:
                husbandWifeIcon.setSelected(true);
                break;
            case 3:
                childIcon.setSelected(true);
                break;
            case 4:
                friendIcon.setSelected(true);
                break;
            case 5:
                colleagueIcon.setSelected(true);
                break;
        }
        husbandWifeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls wrap each handler body, so every option listener
                // keeps this pair around its work.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                relationText.setText("夫妻");
                // The code is stored alongside the label text, because nextStep and submitContacts
                // read relationType rather than the label.
                relationType = 2;
                husbandWifeIcon.setSelected(true);
                childIcon.setSelected(false);
                friendIcon.setSelected(false);
                colleagueIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                relationText.setText("子女");
                relationType = 3;
                husbandWifeIcon.setSelected(false);
                childIcon.setSelected(true);
                friendIcon.setSelected(false);
                colleagueIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                relationText.setText("朋友");
                husbandWifeIcon.setSelected(false);
                relationType = 4;
                childIcon.setSelected(false);
                friendIcon.setSelected(true);
                colleagueIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        colleagueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                relationText.setText("同事");
                relationType = 5;
                husbandWifeIcon.setSelected(false);
                childIcon.setSelected(false);
                friendIcon.setSelected(false);
                colleagueIcon.setSelected(true);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Same pattern as showRelationDialog, with three family options and codes 6 to 8 written to
     * familyRelationType.
     */
    public void showFamilyRelationDialog(String str){
        final Dialog dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_relation_family);
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RelativeLayout fatherLayout = (RelativeLayout) dialog.findViewById(R.id.radio_father_layout);//父亲
        RelativeLayout motherLayout = (RelativeLayout) dialog.findViewById(R.id.radio_mother_layout);//母亲
        RelativeLayout brotherLayout = (RelativeLayout) dialog.findViewById(R.id.radio_brother_layout);//兄弟姐妹
        final ImageView fatherIcon = (ImageView) dialog.findViewById(R.id.radio_father);
        final ImageView motherIcon = (ImageView) dialog.findViewById(R.id.radio_mother);
        final ImageView brotherIcon = (ImageView) dialog.findViewById(R.id.radio_brother);
        fatherIcon.setSelected(false);
        motherIcon.setSelected(false);
        brotherIcon.setSelected(false);
        // Preselects the icon for a previously loaded or chosen code. With -1, all three stay
        // cleared.
        switch (familyRelationType) {
            case 6:
                fatherIcon.setSelected(true);
                break;
            case 7:
                motherIcon.setSelected(true);
                break;
            case 8:
                brotherIcon.setSelected(true);
                break;
        }
        fatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                familyRelationText.setText("父亲");
                familyRelationType = 6;
                fatherIcon.setSelected(true);
                motherIcon.setSelected(false);
                brotherIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        motherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                familyRelationText.setText("母亲");
                familyRelationType = 7;
                fatherIcon.setSelected(false);
                motherIcon.setSelected(true);
                brotherIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        brotherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                familyRelationText.setText("兄弟姐妹");
                familyRelationType = 8;
                fatherIcon.setSelected(false);
                motherIcon.setSelected(false);
                brotherIcon.setSelected(true);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Builds the request from the current form. It is reached from nextStep only after every check
     * has passed.
     */
    private void submitContacts() {
        // A TreeMap iterates by key, so the parameters always come out in alphabetical key order:
        // mobileOne, mobileTwo, relOne, relOneName, relTwo, relTwoName.
        Map<String, String> params = new TreeMap<>();
        // The int codes are sent as their decimal text, for example relationType 4 becomes "4".
        params.put("relOne", relationType + "");
        params.put("relOneName", relationName.getText().toString());
        params.put("mobileOne", relationPhone.getText().toString());
        params.put("relTwo", familyRelationType + "");
        params.put("relTwoName", familyRelationName.getText().toString());
        params.put("mobileTwo", familyRelationPhone.getText().toString());
        CertificationApi.submitContacts(this, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Boolean.valueOf is true only for the text "true" in any letter case. "false",
                // null or any other reply leads to the failure toast instead of the next step.
                if (Boolean.valueOf(data)) {
                    navigateToNextStep();
                } else {
                    showToast("保存联系人信息失败");
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * Fills the form from previously saved contacts. It is called once from onActivityCreated.
     */
    private void loadContactPerson() {
        CertificationApi.getContactPerson(this, new DataCallback<ContactPersonBean>() {
            @Override
            public void onSuccess(ContactPersonBean data) {
                // The code is stored even when no case below matches it. The label then keeps its
                // layout text while relationType holds the server value.
                relationType = data.getRelOne();
                switch (relationType) {
                    case 2:
                        relationText.setText("夫妻");
                        break;
                    case 3:
                        relationText.setText("子女");
                        break;
                    case 4:
                        relationText.setText("朋友");
                        break;
                    case 5:
                        relationText.setText("同事");
                        break;
                }
                // Null fields are skipped, so an empty saved record leaves the inputs as they are.
                if (data.getRelOneName() != null) {
                    relationName.setText(data.getRelOneName());
                }
                if (data.getRelOneMobile() != null) {
                    relationPhone.setText(data.getRelOneMobile());
                }

                // The family relation is restored the same way, with codes 6 to 8 mapped back to
                // their labels.
                familyRelationType = data.getRelTwo();
                switch (familyRelationType) {
                    case 6:
                        familyRelationText.setText("父亲");
                        break;
                    case 7:
                        familyRelationText.setText("母亲");
                        break;
                    case 8:
                        familyRelationText.setText("兄弟姐妹");
                        break;
                }
                if (data.getRelTwoName() != null) {
                    familyRelationName.setText(data.getRelTwoName());
                }
                if (data.getRelTwoMobile() != null) {
                    familyRelationPhone.setText(data.getRelTwoMobile());
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * 选择联系人
     *
     * @param requestCode 0 为第一联系人，1 为家人联系人
     */
    private void pickContact(int requestCode) {
        // The request code is returned unchanged to onActivityResult, where 0 fills the first
        // contact and 1 fills the family contact. Any exception while launching, such as no app
        // handling the pick intent, is dropped and nothing happens.
        try {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * 选择联系人返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 0 and 1 fall straight through to super. The result code is not
        // checked, so a returned intent is processed whatever it is.
        switch (requestCode) {
            case 0:
                // A null intent returns early, before super.onActivityResult is reached.
                if (data != null) {
                    String[] contactInfo = getContactInfo(data.getData());
                    // A null result from getContactInfo covers a failed query, an empty cursor and
                    // a refused phone query. All three show the permission hint.
                    if (contactInfo == null) {
                        showToast("请在\"系统设置\"中开启软件获取通讯录的权限");
                        return;
                    }

                    relationName.setText(contactInfo[0]);
                    // The number may be null when the contact has no phone entry, and the phone
                    // field is then set from that value.
                    relationPhone.setText(contactInfo[1]);
                } else {
                    return;
                }
                break;
            case 1:
                if (data != null) {
                    String[] contactInfo2 = getContactInfo(data.getData());
                    if (contactInfo2 == null) {
                        showToast("请在\"系统设置\"中开启软件获取通讯录的权限");
                        return;
                    }
                    familyRelationName.setText(contactInfo2[0]);
                    familyRelationPhone.setText(contactInfo2[1]);
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取联系人的姓名和电话号码，无法读取时返回 null
     */
    private String[] getContactInfo(Uri uri) {
        // Slot 0 holds the display name and slot 1 the first phone number. Slot 1 stays null if
        // the contact has none.
        String contactInfo[] = new String[2];
        String phoneNumber = null;
        // 得到ContentResolver对象
        ContentResolver cr = getApplicationContext().getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // moveToFirst runs before the count check. The name is read only after the count
            // confirms that a row exists.
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            int num = cursor.getCount();
            if (num < 1) {
                cursor.close();
                return null;
            }
            contactInfo[0] = cursor.getString(nameFieldColumnIndex);
            // 取得联系人ID
            String id = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // 取得联系人的电话列表
            Cursor phone = null;
            try {
                // Phones are looked up by the picked contact's _ID. A SecurityException here
                // closes the contact cursor and returns null, which the caller turns into the
                // permission hint.
                phone = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                                + id, null, null);
            } catch (SecurityException e) {
                cursor.close();
                return null;
            }
            // 取得电话号码(可能存在多个号码，只取第一个)
            if (phone != null) {
                phone.moveToFirst();
                if (phone.getCount() > 0) {
                    // The loop breaks after its first pass, so only the first phone row is used
                    // even when the contact has several numbers.
                    for (; !phone.isAfterLast(); phone.moveToNext()) {
                        // 取得联系人手机号码
                        int index = phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        phoneNumber = phone.getString(index);
                        // Normalises the number: spaces and dashes are removed, then only the last
                        // 11 characters are kept when it is longer. For example "+86
                        // 131-2345-6789" becomes "+8613123456789", which has 14 characters, and
                        // then "13123456789".
                        phoneNumber = phoneNumber.replace(" ", "");
                        phoneNumber = phoneNumber.replace("-", "");
                        phoneNumber = phoneNumber.length() < 11 ? phoneNumber : phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                        contactInfo[1] = phoneNumber;
                        break;
                    }
                }
            }

            // Both cursors are closed here on the normal path. The early returns above close the
            // contact cursor themselves.
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contactInfo;
    }

    /**
     * 确认提交联系人认证
     */
    private void showSubmitConfirm(String msg) {
        // Shows a confirmation dialog with the given message. Confirming runs submitContacts,
        // while declining leaves the form unchanged.
        CertificationHelper.showConfirmDialog(this, msg, new CertificationCallback() {
            @Override
            public void onDone() {
                submitContacts();
            }
        });
    }

    /**
     * 导航至结果页
     */
    public void navigateToNextStep() {
        // Tells the server the contact step is complete. The result page opens only after that
        // call succeeds.
        CertificationApi.finishContactStep(this, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                HashMap<String, Serializable> extras = new HashMap<>();
                // The result page receives the code 14 under the key "result".
                extras.put("result", 14);
                startFragment(CertificationResultFragment.class, extras);
                // The result fragment is started before the host activity finishes, so the new
                // page is already launched when this screen closes.
                getActivity().finish();
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.relation_contact_icon)
    public void getContact(View view){
        // Code 0 routes the picked contact into the first contact's name and phone fields.
        pickContact(0);
    }

    @ClickEvent(value = R.id.family_relation_contact_icon)
    public void getFamilyContact(View view){
        // Code 1 routes the picked contact into the family contact's name and phone fields.
        pickContact(1);
    }
}
