package com.brivetec.yyfenqi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.credit.RepaymentSuccessFragment;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.alipay.PayResult;
import com.brivetec.yyfenqi.bean.event.BannerTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CommodityTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBaseBean;
import com.brivetec.yyfenqi.bean.event.EventBean;
import com.brivetec.yyfenqi.bean.event.HyperlinkTemplatesBean;
import com.brivetec.yyfenqi.bean.user.UserType;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.renbera.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules beans hold for the screens: values as the API layer parses them from an answer
 * (JsonUtils, as InstallmentApi does), or as the Alipay SDK hands them over.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    @Test
    public void campaignTemplatesOfAllKindsComeInRenderOrder() {
        EventBean event = JsonUtils.fromJson("{\"bannerTemplates\":[{\"type\":1,\"renderOrder\":3,\"imagePath\":\"b\"}],"
                + "\"couponTemplates\":[{\"type\":2,\"renderOrder\":1}],"
                + "\"commodityTemplates\":[{\"type\":3,\"renderOrder\":3}],"
                + "\"recommendTemplates\":[],"
                + "\"hyperlinkTemplates\":[{\"type\":6,\"renderOrder\":2}]}", EventBean.class);
        List<Class<?>> kinds = new ArrayList<>();
        List<Integer> orders = new ArrayList<>();
        for (EventBaseBean template : event.getAllData()) {
            kinds.add(template.getClass());
            orders.add(template.getRenderOrder());
        }
        // equal orders keep the kinds' order: banner before commodity
        assertEquals(Arrays.asList(CouponTemplatesBean.class, HyperlinkTemplatesBean.class,
                BannerTemplatesBean.class, CommodityTemplatesBean.class), kinds);
        assertEquals(Arrays.asList(1, 2, 3, 3), orders);
        assertEquals("活动会场", event.getTitle());

        assertTrue(JsonUtils.fromJson("{\"title\":\"t\"}", EventBean.class).getAllData().isEmpty());
    }

    @Test
    public void theAlipayResultTextIsReadIntoStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"R1\""
                + "&success=\"true\"&sign_type=\"RSA\"&sign=\"c2lnbg==\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&out_trade_no=\"R1\"&success=\"true\"&sign_type=\"RSA\"&sign=\"c2lnbg==\"",
                paid.getResult());

        PayResult pending = new PayResult("memo={正在处理中{1}};result={{\"alipay_trade_app_pay_response\":"
                + "{\"code\":\"10000\",\"out_trade_no\":\"R2\"},\"sign\":\"x\"}};resultStatus={8000}");
        assertEquals("8000", pending.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"R2\"},\"sign\":\"x\"}",
                pending.getResult());

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());

        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }

    @Test
    public void aHomeAdShowsItsHomePictureFieldsWhenThePictureIsShown() {
        AdvertismentBean ads = JsonUtils.fromJson("{\"ads\":["
                + "{\"actionType\":4,\"img\":\"a.png\",\"url\":\"http://a\",\"picShownType\":0,"
                + "\"homePicType\":\"1\",\"homePicUrl\":\"ha.png\",\"homePicGotoUrl\":\"http://ha\"},"
                + "{\"actionType\":4,\"img\":\"b.png\",\"url\":\"http://b\",\"picShownType\":1,"
                + "\"homePicType\":\"3\",\"homePicUrl\":\"hb.png\",\"homePicGotoUrl\":\"http://hb\"}]}",
                AdvertismentBean.class);
        AdvertismentBean.AdsBean plain = ads.getAds().get(0);
        AdvertismentBean.AdsBean picture = ads.getAds().get(1);
        assertEquals(4, plain.getActionType());
        assertEquals("a.png", plain.getImg());
        assertEquals("http://a", plain.getUrl());
        assertEquals(3, picture.getActionType());
        assertEquals("hb.png", picture.getImg());
        assertEquals("http://hb", picture.getUrl());
    }

    @Test
    public void numericFlagsOfTheAnswersReadAsYesWhenSet() {
        // the login page: a registered number (openFlag set) goes to the password step
        assertTrue(JsonUtils.fromJson("{\"openFlag\":1,\"source\":1}", UserType.class).getOpenFlag());
        UserType newcomer = JsonUtils.fromJson("{\"openFlag\":0,\"source\":2}", UserType.class);
        assertFalse(newcomer.getOpenFlag());
        assertEquals(2, newcomer.getSource());
        // the order detail: a bill that is out (outBillStatus 1) is not the unsettled one
        assertTrue(JsonUtils.fromJson("{\"outBillStatus\":1}", BillDetailBean.class).getIsOutBillStatus());
        assertFalse(JsonUtils.fromJson("{\"outBillStatus\":0}", BillDetailBean.class).getIsOutBillStatus());
    }

    @Test
    public void theRepaymentResultShowsZeroForAmountsTheAnswerLacks() {
        OpenCardBean result = JsonUtils.fromJson("{\"status\":\"22\",\"payMsg\":\"还款成功\"}", OpenCardBean.class);
        Intent intent = new Intent().putExtra("fragmentName", RepaymentSuccessFragment.class.getName())
                .putExtra("REPAYMENTRESULT", result);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        assertEquals("还款成功", ((TextView) page.findViewById(R.id.payMsg)).getText().toString());
        assertEquals("¥ 0.00", ((TextView) page.findViewById(R.id.repayAmount)).getText().toString());
        assertEquals("¥ 0.00", ((TextView) page.findViewById(R.id.availAmount)).getText().toString());
    }
}
