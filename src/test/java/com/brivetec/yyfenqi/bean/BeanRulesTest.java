/*
 * Parses sample JSON with JsonUtils into beans and checks the rules the screens rely on. The first
 * test checks that EventBean.getAllData merges the typed template lists into one list sorted by
 * renderOrder, and that an answer without lists gives an empty list. The second hands a partly
 * filled OpenCardBean to RepaymentSuccessFragment, hosted in CommonActivity, and reads the amounts
 * the page shows.
 */
package com.brivetec.yyfenqi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.credit.RepaymentSuccessFragment;
import com.brivetec.yyfenqi.bean.event.BannerTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CommodityTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBaseBean;
import com.brivetec.yyfenqi.bean.event.EventBean;
import com.brivetec.yyfenqi.bean.event.HyperlinkTemplatesBean;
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
 * (JsonUtils, as InstallmentApi does).
 */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    @Test
    public void campaignTemplatesOfAllKindsComeInRenderOrder() {
        // Each kind has one template, and banner and commodity share renderOrder 3, so the sort
        // has a tie to settle; the recommend list is present but empty.
        EventBean event = JsonUtils.fromJson("{\"bannerTemplates\":[{\"type\":1,\"renderOrder\":3,\"imagePath\":\"b\"}],"
                + "\"couponTemplates\":[{\"type\":2,\"renderOrder\":1}],"
                + "\"commodityTemplates\":[{\"type\":3,\"renderOrder\":3}],"
                + "\"recommendTemplates\":[],"
                + "\"hyperlinkTemplates\":[{\"type\":6,\"renderOrder\":2}]}", EventBean.class);
        List<Class<?>> kinds = new ArrayList<>();
        List<Integer> orders = new ArrayList<>();
        // Recording both the class and the order of each element lets one pass check both the
        // sorting and the mapping of each list to its bean type.
        for (EventBaseBean template : event.getAllData()) {
            kinds.add(template.getClass());
            orders.add(template.getRenderOrder());
        }
        // equal orders keep the kinds' order: banner before commodity
        assertEquals(Arrays.asList(CouponTemplatesBean.class, HyperlinkTemplatesBean.class,
                BannerTemplatesBean.class, CommodityTemplatesBean.class), kinds);
        // Traced: coupon 1, hyperlink 2, then banner 3 and commodity 3 in their list order.
        assertEquals(Arrays.asList(1, 2, 3, 3), orders);
        // The JSON sends no title, so this is the title EventBean gives when none is sent.
        assertEquals("活动会场", event.getTitle());

        // An answer with only a title and no template lists must give an empty list from
        // getAllData, not fail.
        assertTrue(JsonUtils.fromJson("{\"title\":\"t\"}", EventBean.class).getAllData().isEmpty());
    }

    @Test
    public void theRepaymentResultShowsZeroForAmountsTheAnswerLacks() {
        // Only status and payMsg are sent; every amount field stays unset.
        OpenCardBean result = JsonUtils.fromJson("{\"status\":\"22\",\"payMsg\":\"还款成功\"}", OpenCardBean.class);
        // CommonActivity is given the fragment to host by class name under fragmentName, and the
        // fragment gets the bean under REPAYMENTRESULT.
        Intent intent = new Intent().putExtra("fragmentName", RepaymentSuccessFragment.class.getName())
                .putExtra("REPAYMENTRESULT", result);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        assertEquals("还款成功", ((TextView) page.findViewById(R.id.payMsg)).getText().toString());
        // An amount missing from the answer is shown as zero, with the currency sign and two
        // decimals.
        assertEquals("¥ 0.00", ((TextView) page.findViewById(R.id.repayAmount)).getText().toString());
        assertEquals("¥ 0.00", ((TextView) page.findViewById(R.id.availAmount)).getText().toString());
    }
}
