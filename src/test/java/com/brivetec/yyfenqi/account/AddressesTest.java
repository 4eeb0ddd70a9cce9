package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.user.AddressDetailFragment;
import com.brivetec.yyfenqi.activity.user.AddressListFragment;
import com.brivetec.yyfenqi.activity.user.EditAddressFragment;
import com.brivetec.yyfenqi.activity.user.NewAddressFragment;
import com.brivetec.yyfenqi.activity.user.RegionPickerFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.renbera.ui.view.ShSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The delivery addresses: adding with the region picker, the list, editing, deleting, picking. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * The row view is built through the adapter and handed to performItemClick with the same
     * position as id. The list is then passed to Pages.tap, as the tests' other taps are.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Pages.tap(list);
    }

    /** Opens the region picker of an address form and picks these rows, one per level. */
    private static Activity pickRegion(Activity form, int... rows) {
        // The intent is taken with nextIntent and opened separately, because the same intent is
        // needed again below to route the picker's result back to the form.
        Pages.tap(form, R.id.newaddress_sel_city);
        Intent pick = Pages.nextIntent();
        assertEquals(RegionPickerFragment.class.getName(), Pages.pageOf(pick));
        Activity picker = Pages.open(pick);
        ListView list = (ListView) picker.findViewById(R.id.lv_city);
        for (int row : rows) {
            tapRow(list, row);
        }
        Pages.tap(picker, R.id.btn_submit);
        // The picker finishes only when the tapped rows make a complete region. Only then is its
        // result code and intent delivered to the form by hand with receiveResult. On a partial
        // pick the picker stays open and the form receives nothing.
        if (picker.isFinishing()) {
            shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // The picker is returned so a caller can check whether it stayed open, as the second
        // region pick of the first test does.
        return picker;
    }

    private static void fill(Activity form, String name, String mobile, String detail) {
        Pages.type(form, R.id.name, name);
        Pages.type(form, R.id.mobile, mobile);
        Pages.type(form, R.id.addreaadetils, detail);
    }

    /**
     * This reads the backend's stored records for the user, not the page. The third test removes
     * from this list directly and the page then sees one address fewer, so it is the backend's
     * live state.
     */
    private static List<JSONObject> addresses(String mobile) {
        return Pages.user(mobile).addresses;
    }

    @Test
    public void twoAddressesAreAddedFromTheSettingsAndListedWithTheDefault() throws Exception {
        // The mobile number of the user who is logged in is returned, and it is reused as the
        // recipient number and in later lookups.
        String mobile = Pages.loggedInUser();
        Activity settings = Pages.page(UserInfoFragment.class);
        Pages.tap(settings, R.id.address_item);
        Activity list = Pages.next();
        assertTrue(Pages.fragment(list) instanceof AddressListFragment);
        assertTrue(Pages.texts(list).contains("[还没有收货地址]"));

        // the first address, from the empty list: always the default
        Pages.tap(list, R.id.new_address);
        Activity first = Pages.next();
        assertTrue(Pages.fragment(first) instanceof NewAddressFragment);
        // The default switch is hidden on the first address, since that address becomes the
        // default anyway.
        assertEquals(View.GONE, first.findViewById(R.id.addAddress_switch_btn).getVisibility());
        Pages.tap(first, R.id.btnTComplete);
        // Completing with no region chosen is rejected with a toast before any other field is
        // checked.
        Pages.awaitToast("请选择所在地区");
        // Rows 0, 0 and 2 give province, city and district, and the region text ends with a
        // trailing space after the district.
        pickRegion(first, 0, 0, 2);
        assertEquals("北京 北京市 朝阳区 ", Pages.text(first, R.id.quyu));
        // An empty recipient name is rejected with its own toast even when the region and the
        // other fields are valid.
        fill(first, "", mobile, "建国路1号");
        Pages.tap(first, R.id.btnTComplete);
        Pages.awaitToast("请输入收货人姓名");
        fill(first, "张三", mobile, "建国路1号");
        Pages.tap(first, R.id.btnTComplete);
        assertTrue(first.isFinishing());

        // the second one, from the list's button, in a county that has towns
        Activity listed = Pages.page(AddressListFragment.class);
        Pages.tap(listed, R.id.btn_text);
        Activity second = Pages.next();
        // Rows 2, 0, 1 stop at a county that still has towns, so the picker stays open with a
        // toast. It is finished by hand before the full four-row pick below.
        Activity picker = pickRegion(second, 2, 0, 1);
        assertTrue(!picker.isFinishing());
        Pages.awaitToast("地址不合法请重新选择");
        picker.finish();
        pickRegion(second, 2, 0, 1, 1);
        assertEquals("广东 广州市 越秀区 人民街道", Pages.text(second, R.id.quyu));
        fill(second, "李四", "13600001234", "中山路2号");
        Pages.tap(second, R.id.btnTComplete);
        assertTrue(second.isFinishing());

        Activity both = Pages.page(AddressListFragment.class);
        String texts = Pages.texts(both);
        // The default address shows the default label after the number, and the other address
        // shows its region and street joined with spaces.
        assertTrue(texts, texts.contains("[张三][" + mobile + "][默认]") && texts.contains("[李四][13600001234][广东 广州市 越秀区 人民街道 中山路2号]"));
        assertEquals(2, addresses(mobile).size());
    }

    @Test
    public void anAddressIsEditedToTheDefaultDeletedByALongPressAndPickedForAnOrder() throws Exception {
        String mobile = Pages.loggedInUser();
        // Two addresses are seeded straight through the API, the first with the default flag 1 and
        // the second with 0. Row 1 below is the second one.
        InstallmentApi.addAddress("1", "101", "10105", "建国路1号", "", "张三", mobile, "北京市", "北京", "朝阳区", 1, "", "");
        InstallmentApi.addAddress("2", "201", "20101", "南京路3号", "", "王五", mobile, "上海市", "上海", "黄浦区", 0, "", "");

        // a row opens its details; editing makes it the default
        Activity list = Pages.page(AddressListFragment.class);
        ListView rows = (ListView) list.findViewById(R.id.list_data);
        tapRow(rows, 1);
        Activity detail = Pages.next();
        assertTrue(Pages.fragment(detail) instanceof AddressDetailFragment);
        assertTrue(Pages.texts(detail).contains("[王五]"));
        assertEquals(View.GONE, detail.findViewById(R.id.addressdetail_lin).getVisibility());
        Pages.tap(detail, R.id.edit_address);
        Activity edit = Pages.next();
        assertTrue(Pages.fragment(edit) instanceof EditAddressFragment);
        Pages.type(edit, R.id.addreaadetils, "南京路5号");
        ((ShSwitchView) edit.findViewById(R.id.checkSwitchButton)).setOn(true);
        Pages.tap(edit, R.id.btnTComplete);
        assertTrue(edit.isFinishing());
        // Making the second address the default clears the flag on the first, so only one stored
        // address stays default.
        JSONObject edited = addresses(mobile).get(1);
        assertEquals("南京路5号", edited.getString("address"));
        assertEquals(1, edited.getIntValue("defaultState"));
        assertEquals(0, addresses(mobile).get(0).getIntValue("defaultState"));

        // a long press deletes after the question
        list = Pages.page(AddressListFragment.class);
        rows = (ListView) list.findViewById(R.id.list_data);
        // The long-click listener is called directly with a null view for position 0, the first
        // address.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Pages.tapIn(Pages.dialogWith("确定删除该收货地址吗？"), "确定");
        assertEquals(1, addresses(mobile).size());
        assertEquals("王五", addresses(mobile).get(0).getString("acceptUserName"));
        // The adapter count shows that the list reloaded after the delete, not only the backend.
        assertEquals(1, rows.getAdapter().getCount());

        // opened to pick for an order, a row goes back to it
        Activity picking = Pages.page(AddressListFragment.class, "isFromConfirm", true);
        tapRow((ListView) picking.findViewById(R.id.list_data), 0);
        assertTrue(picking.isFinishing());
        assertEquals(200, shadowOf(picking).getResultCode());
        AddressDetail picked = (AddressDetail) shadowOf(picking).getResultIntent().getSerializableExtra("AddressDetail");
        assertEquals("南京路5号", picked.getAddress());
    }

    @Test
    public void fromTheOrderDialogTheAddFormOpensOnlyUnderTwentyAddresses() throws Exception {
        String mobile = Pages.loggedInUser();
        // Twenty addresses are seeded, which is the limit at which the add form is no longer
        // opened.
        for (int i = 0; i < 20; i++) {
            InstallmentApi.addAddress("1", "101", "10105", "建国路" + i + "号", "", "张三", mobile, "北京市", "北京", "朝阳区", 0, "", "");
        }
        // Every intent already started is drained, so the assertNull below sees only what the list
        // page itself starts.
        while (shadowOf(RuntimeEnvironment.application).getNextStartedActivity() != null) {
        }
        Activity full = Pages.page(AddressListFragment.class, "isFromConfirm", true, "isFromDialog", true);
        assertEquals(20, ((ListView) full.findViewById(R.id.list_data)).getAdapter().getCount());
        assertNull(shadowOf(RuntimeEnvironment.application).getNextStartedActivity());

        // Removing one stored record leaves nineteen, and the same page now opens the add form
        // straight away.
        addresses(mobile).remove(0);
        Pages.page(AddressListFragment.class, "isFromConfirm", true, "isFromDialog", true);
        assertEquals(NewAddressFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));
    }
}
