package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.activity.credit.SelectBankCardNumFragment;
import com.brivetec.yyfenqi.activity.user.BankCardsFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.service.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repayment bank cards of the settings page, binding one with its bank and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    @Test
    public void aCardIsBoundFromTheSettingsAndListed() throws Exception {
        String mobile = Pages.userWithWallet();
        Activity settings = Pages.page(UserInfoFragment.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bank_cards).getVisibility());
        Pages.tap(settings, R.id.bank_cards);
        Activity cards = Pages.next();
        assertTrue(Pages.fragment(cards) instanceof BankCardsFragment);
        assertTrue(Pages.texts(cards).contains("[还没有绑定银行卡]"));

        Pages.tap(cards, R.id.footer_empty_view);
        Activity add = Pages.next();
        assertTrue(Pages.fragment(add) instanceof AddBankCardFragment);
        assertTrue(Pages.texts(add).contains("[持卡人: 张三]"));
        Pages.tap(add, R.id.add_bankcard_getmsg_num);
        Pages.awaitToast("请选择银行卡");

        // the bank comes back from the bank list page
        Pages.tap(add, R.id.lin_one);
        Intent pick = Pages.nextIntent();
        assertEquals(SelectBankCardNumFragment.class.getName(), Pages.pageOf(pick));
        Activity banks = Pages.open(pick);
        assertTrue(Pages.texts(banks).contains("[工商银行][农业银行]"));
        ListView list = (ListView) banks.findViewById(R.id.selectbankcardnum_listview);
        // getChildAt(1) is the second bank row, the same row the text check above lists second.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(banks.isFinishing());
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("农业银行", Pages.text(add, R.id.bank_card_name));

        Pages.type(add, R.id.add_bankcard_bank_num, "6228480012345678");
        Pages.type(add, R.id.add_bankcard_phone_num, mobile);
        Pages.tap(add, R.id.add_bankcard_getmsg_num);
        StandIn.await(() -> Pages.text(add, R.id.add_bankcard_getmsg_num).endsWith("秒后重发"));
        String code = Pages.code(mobile);
        // This picks a six-digit code that surely differs from the real one, so the wrong-code
        // toast is certain.
        Pages.type(add, R.id.add_bankcard_msg_num, "111111".equals(code) ? "222222" : "111111");
        Pages.tap(add, R.id.add_bankcard_sure);
        Pages.awaitToast("验证码错误");
        Pages.type(add, R.id.add_bankcard_msg_num, code);
        Pages.tap(add, R.id.add_bankcard_sure);
        Pages.awaitToast("绑卡成功");
        assertTrue(add.isFinishing());
        assertTrue(CacheStore.getYYUser().isBindBankCardStatus());
        assertEquals(1, Pages.user(mobile).bankCards.size());

        Activity again = Pages.page(BankCardsFragment.class);
        String texts = Pages.texts(again);
        // Only the last four digits stay readable: the 16-digit number typed above shows as twelve
        // asterisks followed by 5678.
        assertTrue(texts, texts.contains("[农业银行][************5678]") && texts.contains("[+ 添加银行卡]"));
    }
}
