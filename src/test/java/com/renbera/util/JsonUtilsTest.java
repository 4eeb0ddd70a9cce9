/*
 * Checks JsonUtils reading server text into beans. HOME_JSON holds a field the bean lacks, a price
 * sent as a string, an absent section and an empty list, and fromJson must still fill
 * HomeListBean's nested section and item lists with typed objects. The second test reads arrays
 * with fromJsonArray. It also writes banners with toJson and reads them back both by element class
 * and by a fastjson TypeReference type, expecting the same list from each.
 */
package com.renbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean.BannerEntity;
import com.brivetec.yyfenqi.bean.home.HomeListBean.CommonsEntity;
import com.brivetec.yyfenqi.bean.home.HomeListBean.CommonsEntity.ContentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * The home page bean (lists of sections that hold lists of items) read from the server's text,
 * and lists read with fromJsonArray.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /** The home data as the server sends it (with a field the bean does not have). */
    private static final String HOME_JSON = "{\"bgColor\":\"#ff5000\",\"unknownField\":7,"
            + "\"banner\":[{\"img\":\"http://127.0.0.1/b1.png\",\"jumpType\":1,\"jumpUri\":\"actType=2&url=x\"},"
            + "{\"img\":\"http://127.0.0.1/b2.png\",\"jumpType\":0}],"
            + "\"king\":[{\"img\":\"k.png\",\"title\":\"充值\",\"jumpType\":1,\"jumpUri\":\"actType=5\"}],"
            + "\"cash\":{\"img\":\"c.png\",\"jumpType\":2,\"jumpUri\":\"http://127.0.0.1/cash\"},"
            + "\"commons\":["
            + "{\"title\":\"限时抢购\",\"layout\":8,\"type\":1,\"connectPre\":true,\"showMore\":false,"
            + "\"rushEnd\":3600000,\"content\":["
            + "{\"name\":\"耳机\",\"price\":99.50,\"oldPrice\":129,\"saleAmount\":\"12\",\"isRob\":1},"
            + "{\"name\":\"音箱\",\"price\":\"199.00\",\"isRob\":0}]},"
            + "{\"title\":\"手机\",\"layout\":2,\"showMore\":true,\"content\":[]}]}";

    /**
     * Parsed afresh on each call, so no test sees a bean another test changed.
     */
    private static HomeListBean parseHome() {
        return JsonUtils.fromJson(HOME_JSON, HomeListBean.class);
    }

    @Test
    public void serverTextFillsTheNestedListsWithTypedItems() {
        HomeListBean home = parseHome();
        assertEquals("#ff5000", home.getBgColor());
        assertEquals(2, home.getBanner().size());
        assertEquals("actType=2&url=x", home.getBanner().get(0).getJumpUri());
        assertEquals("充值", home.getKing().get(0).getTitle());
        assertEquals(2, home.getCash().getJumpType());
        // paper is absent from the text, so its getter gives null.
        assertNull(home.getPaper());

        CommonsEntity rush = home.getCommons().get(0);
        assertTrue(rush.isConnectPre());
        // rushEnd arrives as a JSON integer and is read as a long.
        assertEquals(3600000L, rush.getRushEnd());
        ContentEntity first = rush.getContent().get(0);
        assertEquals("耳机", first.getName());
        // compareTo ignores scale, so 99.50 matches a value held as 99.5; BigDecimal.equals would
        // not.
        assertEquals(0, new BigDecimal("99.50").compareTo(first.getPrice()));
        assertEquals(0, new BigDecimal("129").compareTo(first.getOldPrice()));
        // This price is a JSON string, yet it still becomes a BigDecimal.
        assertEquals(0, new BigDecimal("199.00").compareTo(rush.getContent().get(1).getPrice()));
        assertEquals(0, rush.getContent().get(1).getIsRob());
        assertTrue(home.getCommons().get(1).isShowMore());
        // An empty JSON array gives an empty list, not null.
        assertTrue(home.getCommons().get(1).getContent().isEmpty());
    }

    @Test
    public void arraysBecomeListsOfTheGivenType() {
        String sections = "[{\"title\":\"A\",\"content\":[{\"name\":\"a1\",\"price\":1.5},{\"name\":\"a2\"}]},"
                + "{\"title\":\"B\",\"content\":[{\"name\":\"b1\",\"isRob\":1}]}]";
        // Items missing fields, like a2 without a price, still parse.
        List<CommonsEntity> list = JsonUtils.fromJsonArray(sections, CommonsEntity.class);
        assertEquals(2, list.size());
        assertEquals("a2", list.get(0).getContent().get(1).getName());
        assertEquals(1, list.get(1).getContent().get(0).getIsRob());

        String banners = JsonUtils.toJson(parseHome().getBanner());
        List<BannerEntity> viaClass = JsonUtils.fromJsonArray(banners, BannerEntity.class);
        // The anonymous TypeReference subclass keeps the generic element type, so the list holds
        // BannerEntity objects.
        List<BannerEntity> viaType = JsonUtils.fromJson(banners, new TypeReference<List<BannerEntity>>() {
        }.getType());
        for (List<BannerEntity> back : Arrays.asList(viaClass, viaType)) {
            assertEquals(2, back.size());
            assertEquals("http://127.0.0.1/b1.png", back.get(0).getImg());
            assertEquals(1, back.get(0).getJumpType());
        }
        // An empty array likewise gives an empty list.
        assertTrue(JsonUtils.fromJsonArray("[]", BannerEntity.class).isEmpty());
    }
}
