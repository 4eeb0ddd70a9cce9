package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for what the catalogue file serves: home tabs and cells, banners,
 * open-screen ad, bottom tab icons, categories, commodities with SKUs, search, shops, campaigns
 * and flash sales. Lists are filtered, sorted and paged by the request's parameters.
 */
final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(StubServer s, final State st) {
        final Catalogue cat = st.catalogue;

        // ---- home and configuration ----

        s.on("getNativeTabs", "pageIndex,tabId", r -> {
            JSONObject home = cat.obj("home");
            int tabId = r.num("tabId", 0);
            JSONArray tabs = new JSONArray();
            for (Object o : home.getJSONArray("tabs")) {
                JSONObject t = (JSONObject) o;
                tabs.add(o("tabId", t.getIntValue("tabId"), "tabName", t.getString("tabName"), "checked", t.getIntValue("tabId") == tabId));
            }
            JSONObject page = home.getJSONObject("pages").getJSONObject(String.valueOf(tabId));
            JSONArray modules = new JSONArray();
            String bg = "#f5f5f5";
            int pageIndex = r.num("pageIndex", 1);
            if (page != null) {
                bg = page.getString("bgColor");
                if (pageIndex <= 1) {
                    for (Object m : page.getJSONArray("modules")) {
                        modules.add(module(st, (JSONObject) m));
                    }
                }
            }
            return o("searchKey", home.getString("searchKey"), "tabGroup", tabs, "sign", String.valueOf(home.toJSONString().hashCode()),
                    "currentTab", tabId, "pageIndex", pageIndex, "timer", System.currentTimeMillis(),
                    "tabData", o("bgColor", bg, "modules", modules));
        });

        // The older native home: banners, category icons, bulletin and product rows from tab 0.
        s.on("getNativeIndex", "page", r -> {
            JSONArray banner = new JSONArray();
            JSONArray king = new JSONArray();
            JSONArray paper = new JSONArray();
            JSONArray commons = new JSONArray();
            JSONObject page = cat.obj("home").getJSONObject("pages").getJSONObject("0");
            if (r.num("page", 1) <= 1) {
                for (Object m : page.getJSONArray("modules")) {
                    JSONObject mod = module(st, (JSONObject) m);
                    JSONArray cells = mod.getJSONObject("minfo").getJSONArray("contentData");
                    int type = mod.getIntValue("layoutType");
                    for (Object c : cells) {
                        JSONObject cell = (JSONObject) c;
                        JSONObject jump = cell.getJSONObject("jump");
                        int jt = jump == null ? 0 : jump.getIntValue("jumpType");
                        String ju = jump == null ? "" : jump.getString("jumpUri");
                        if (type == 1) {
                            banner.add(o("img", cell.getString("img"), "jumpType", jt, "jumpUri", ju));
                        } else if (type == 2) {
                            king.add(o("img", cell.getString("img"), "jumpType", jt, "jumpUri", ju, "title", cell.getString("name")));
                        } else if (type == 3) {
                            paper.add(o("title", cell.getString("title"), "jumpType", jt, "jumpUri", ju));
                        }
                    }
                    if (type == 8) {
                        JSONArray content = new JSONArray();
                        for (Object c : cells) {
                            JSONObject cell = (JSONObject) c;
                            JSONObject jump = cell.getJSONObject("jump");
                            content.add(o("name", cell.getString("name"), "img", cell.getString("img"), "price", cell.get("price"),
                                    "oldPrice", cell.get("oldPrice"), "saleAmount", cell.getString("saleNum"), "isRob", 0,
                                    "jumpType", jump.getIntValue("jumpType"), "jumpUri", jump.getString("jumpUri")));
                        }
                        JSONObject header = mod.getJSONObject("header");
                        commons.add(o("title", header == null ? "" : header.getString("title"), "img", "", "jumpType", 0, "jumpUri", "",
                                "layout", 2, "type", 1, "connectPre", false, "showMore", false, "rushEnd", 0L,
                                "countDownTimeHours", "", "countDownTimeMinutes", "", "countDownTimeSecond", "", "content", content));
                    }
                }
            }
            return o("bgColor", page.getString("bgColor"), "banner", banner, "activityBanner", null, "king", king, "paper", paper,
                    "newUser", null, "cash", null, "commons", commons);
        });

        // The tab ads; for a logged-in user whose credit limit changed since the last visit, once, the
        // raise-amount notice instead (showTab 1).
        s.on("getHomeAdvertisement", "", r -> {
            JSONObject ad = (JSONObject) cat.obj("advertisement").clone();
            ad.put("showObj", null);
            ad.put("isShowMap", null);
            State.User u = r.userOrNull();
            if (u != null && u.cardStatus == 1) {
                for (JSONObject adj : u.creditAdjustments) {
                    if (!adj.getBooleanValue("announced")) {
                        adj.put("announced", true);
                        ad.put("showTab", 1);
                        ad.put("showObj", o("adjustAmount", adj.getString("adjustAmount"), "vcardLimit", u.creditLimit.setScale(2).toPlainString(),
                                "showMsg", "查看额度", "gotoUrl", "actType=3&url=", "showTimes", 0, "showType", "1", "userId", u.userid));
                        break;
                    }
                }
            }
            return ad;
        });

        s.on("getOpenScreen", "", r -> {
            JSONObject os = cat.obj("openScreen");
            long expire = System.currentTimeMillis() + os.getLongValue("validDays") * 24L * 3600 * 1000;
            return o("openScreenAdvert", o("androidUrl", os.getString("androidUrl"), "sign", os.getString("sign"),
                    "iosUrl", os.getString("iosUrl"), "expireTime", expire, "jumpUrl", os.getString("jumpUrl")));
        });

        s.on("getResource", "", r -> cat.obj("bottomTabs"));

        s.on("getCampaignTemplate", "templateId", r -> {
            JSONObject t = cat.obj("campaigns").getJSONObject(r.str("templateId").trim());
            if (t == null) {
                throw new ApiError(400, "活动不存在或已结束");
            }
            State.User u = r.userOrNull();
            JSONObject out = o("title", t.getString("title"), "bgcolor", t.getString("bgcolor"));
            int order = 0;
            String[][] kinds = {{"bannerTemplates", "1"}, {"couponTemplates", "2"}, {"commodityTemplates", "3"},
                    {"brandTemplates", "4"}, {"recommendTemplates", "5"}, {"hyperlinkTemplates", "6"}, {"hotCommodityTemplates", "7"}};
            for (String[] k : kinds) {
                JSONArray list = new JSONArray();
                JSONArray src = t.getJSONArray(k[0]);
                if (src != null) {
                    for (Object o : src) {
                        JSONObject tpl = (JSONObject) ((JSONObject) o).clone();
                        tpl.put("type", Integer.parseInt(k[1]));
                        tpl.put("renderOrder", ++order);
                        if (tpl.containsKey("skus")) {
                            JSONArray skus = new JSONArray();
                            for (Object x : tpl.getJSONArray("skus")) {
                                JSONObject sku = cat.sku(((JSONObject) x).getString("sku"));
                                if (sku != null) {
                                    skus.add(eventSku(st, sku));
                                }
                            }
                            tpl.put("skus", skus);
                        }
                        if (tpl.containsKey("batches")) {
                            JSONArray coupons = new JSONArray();
                            for (Object b : tpl.getJSONArray("batches")) {
                                coupons.add(OrderApi.campaignCoupon(st, u, String.valueOf(b)));
                            }
                            tpl.remove("batches");
                            tpl.put("coupons", coupons);
                        }
                        list.add(tpl);
                    }
                }
                out.put(k[0], list);
            }
            return out;
        });

        s.on("getXdyAuthUrl", "payload", r -> o("redirectUrl", "/page/group-purchase"));

        // ---- categories ----

        s.on("getCategories", "", r -> {
            JSONArray list = new JSONArray();
            for (Object o : cat.list("categories")) {
                JSONObject c = (JSONObject) o;
                list.add(o("id", c.getString("id"), "title", c.getString("title"), "banner", c.getString("banner"),
                        "jumpType", "25", "jumpUri", c.getString("title") + "|" + c.getString("id")));
            }
            return o("list", list);
        });

        s.on("getCategoryChildren", "categoryId", r -> {
            JSONObject c = cat.categories.get(r.str("categoryId").trim());
            JSONArray list = new JSONArray();
            if (c != null && c.getJSONArray("children") != null) {
                for (Object o : c.getJSONArray("children")) {
                    JSONObject second = (JSONObject) o;
                    JSONArray subs = new JSONArray();
                    JSONArray thirds = second.getJSONArray("children");
                    for (Object t : thirds == null ? new JSONArray() : thirds) {
                        JSONObject third = (JSONObject) t;
                        subs.add(o("id", third.getString("id"), "title", third.getString("title"), "banner", third.getString("banner"),
                                "jumpType", "25", "jumpUri", third.getString("title") + "|" + third.getString("id")));
                    }
                    list.add(o("title", second.getString("title"), "isShow", "1", "subFrontCategories", subs));
                }
                // The brands sold in the category: each opens the list filtered by category and brand (jump 26).
                JSONArray brands = new JSONArray();
                List<String> seen = new ArrayList<String>();
                for (JSONObject spu : cat.spusIn(c.getString("id"))) {
                    String brand = spu.getString("brand");
                    if (!seen.contains(brand)) {
                        seen.add(brand);
                        brands.add(o("id", brand, "title", brand, "banner", "/img/brand-" + Math.abs(brand.hashCode()) + ".png",
                                "jumpType", "26", "jumpUri", brand + "|" + c.getString("id") + "|" + brand));
                    }
                }
                if (!brands.isEmpty()) {
                    list.add(o("title", "热门品牌", "isShow", "1", "subFrontCategories", brands));
                }
            }
            return o("list", list);
        });

        s.on("getCategoryProducts", "categoryId,page,pageSize,sortType=sort", r -> {
            List<JSONObject> spus = sorted(st, cat.spusIn(r.str("categoryId")), r.num("sort", 1));
            JSONArray list = new JSONArray();
            for (JSONObject spu : State.page(spus, r.num("page", 1), r.num("pageSize", 10))) {
                JSONObject sku = defaultSku(spu);
                list.add(o("spuId", spu.getString("spuId"), "skuId", sku.getString("skuId"), "name", spu.getString("name"),
                        "image", cat.image(sku), "price", salePrice(st, sku).toPlainString()));
            }
            JSONArray sorts = new JSONArray();
            String[][] names = {{"1", "综合"}, {"2", "销量"}, {"5", "新品"}};
            for (String[] n : names) {
                sorts.add(o("text", n[1], "showText", n[1], "value", n[0]));
            }
            return o("commodities", list, "sorts", sorts);
        });

        s.on("getCategoryCommodities", "categoryId,page", r ->
                listItems(st, State.page(sorted(st, cat.spusIn(r.str("categoryId")), 1), r.num("page", 1), 10)));

        s.on("getBrandCommodities", "brandId=brand,page", r -> {
            List<JSONObject> spus = new ArrayList<JSONObject>();
            for (JSONObject spu : cat.spus.values()) {
                if (spu.getString("brand").equals(r.str("brand").trim())) {
                    spus.add(spu);
                }
            }
            return listItems(st, State.page(spus, r.num("page", 1), 10));
        });

        // ---- search ----

        s.on("searchCommodities", "keyword,page", r -> listItems(st, State.page(search(st, r.str("keyword")), r.num("page", 1), 10)));

        s.on("richSearch", "keyword,page,sortType=sort", r -> {
            List<JSONObject> hits = sorted(st, search(st, r.str("keyword")), r.num("sort", 1));
            // A keyword that a campaign lists brings that campaign's banner (a "rich" hit: its tap opens the campaign).
            JSONArray banners = new JSONArray();
            String k = r.str("keyword").trim();
            JSONObject campaigns = cat.obj("campaigns");
            for (String id : campaigns.keySet()) {
                JSONObject c = campaigns.getJSONObject(id);
                JSONArray words = c.getJSONArray("keywords");
                if (!k.isEmpty() && words != null && r.num("page", 1) <= 1) {
                    for (Object w : words) {
                        if (k.contains(String.valueOf(w)) || String.valueOf(w).contains(k)) {
                            JSONArray b = c.getJSONArray("bannerTemplates");
                            banners.add(o("imagePath", b == null || b.isEmpty() ? "" : b.getJSONObject(0).getString("imagePath"),
                                    "skipUrl", "yyfq://campaigns?templateId=" + id));
                            break;
                        }
                    }
                }
            }
            return o("promBanner", banners, "sku", listItems(st, State.page(hits, r.num("page", 1), 10)), "sortBar", new JSONArray());
        });

        // The filtered product list: brand and category filters, page, sort.
        s.on("querySkuList", "brandId=brand,categoryId,page,sortId=sort", r -> {
            List<JSONObject> spus = cat.spusIn(r.str("categoryId"));
            String brand = r.str("brand").trim();
            if (!brand.isEmpty()) {
                List<JSONObject> kept = new ArrayList<JSONObject>();
                for (JSONObject spu : spus) {
                    if (brand.equals(spu.getString("brand"))) {
                        kept.add(spu);
                    }
                }
                spus = kept;
            }
            JSONArray banners = new JSONArray();
            JSONObject c = cat.categories.get(r.str("categoryId").trim());
            if (c != null && c.getString("banner") != null) {
                banners.add(o("imagePath", c.getString("banner"), "skipUrl", ""));
            }
            return o("promBanner", banners, "sku", listItems(st, State.page(sorted(st, spus, r.num("sort", 1)), r.num("page", 1), 10)),
                    "sortBar", new JSONArray());
        });

        s.on("getSearchSuggestions", "keyword", r -> {
            JSONArray words = new JSONArray();
            String k = r.str("keyword").trim();
            if (!k.isEmpty()) {
                for (JSONObject spu : search(st, k)) {
                    words.add(spu.getString("name"));
                }
            }
            return words;
        });

        s.on("getHotWords", "", r -> {
            JSONObject hw = cat.obj("hotWords");
            JSONArray words = new JSONArray();
            for (Object w : hw.getJSONArray("words")) {
                words.add(o("word", w, "url", "", "fontColor", "#333333", "bgColor", "#f5f5f5", "lineColor", "#e0e0e0"));
            }
            return o("title", hw.getString("title"), "expireTime", System.currentTimeMillis() + 24L * 3600 * 1000, "wordList", words);
        });

        s.on("getRecommendWords", "", r -> new JSONObject());

        // ---- commodities ----

        // Detail page and SKU switch: city, district and province codes, then sku and spu ids.
        s.on("getSkuDetails", "cityCode,districtCode,provinceCode,skuId,spuId", r -> {
            JSONObject sku = cat.skuOrFirst(r.str("skuId"), r.str("spuId"));
            if (sku == null) {
                // The detail page shows the error's data (its detail), so the message goes there too.
                throw new ApiError(400, "商品不存在或已下架", "商品不存在或已下架");
            }
            return newCommodity(st, sku, r);
        });

        s.on("getSkuDetail", "goodsId=skuId,provinceId=provinceCode,cityId=cityCode,districtId=districtCode,channel,source", r -> {
            JSONObject sku = cat.sku(r.str("skuId"));
            if (sku == null) {
                throw new ApiError(400, "商品不存在或已下架");
            }
            return commodityBean(st, sku, 1);
        });

        s.on("checkSkuState", "goodsId=spuId,skuId,provinceId=provinceCode,cityId=cityCode", r -> new JSONObject());
        s.on("getRecommendCommodities", "categoryId", r -> new JSONObject());

        // ---- shops ----

        s.on("getMerchantInfo", "shopId=partnerId", r -> {
            JSONObject shop = shop(cat, r.str("partnerId"));
            List<JSONObject> spus = shopSpus(cat, shop);
            boolean hot = false;
            for (JSONObject spu : spus) {
                hot |= spu.getBooleanValue("hot");
            }
            return o("partnerId", shop.getString("partnerId"), "name", shop.getString("name"), "logoUrl", shop.getString("logoUrl"),
                    "desc", shop.getString("desc"), "skuNumDesc", "共" + spus.size() + "件商品", "hasHotSku", hot);
        });

        s.on("getMerchantAllSkus", "shopId=partnerId,page,pageSize", r -> {
            JSONObject shop = shop(cat, r.str("partnerId"));
            return o("voList", shopList(st, State.page(shopSpus(cat, shop), r.num("page", 1), r.num("pageSize", 10))));
        });

        s.on("getMerchantHotSkus", "shopId=partnerId,page,pageSize", r -> {
            JSONObject shop = shop(cat, r.str("partnerId"));
            List<JSONObject> hot = new ArrayList<JSONObject>();
            for (JSONObject spu : shopSpus(cat, shop)) {
                if (spu.getBooleanValue("hot")) {
                    hot.add(spu);
                }
            }
            return o("voList", shopList(st, State.page(hot, r.num("page", 1), r.num("pageSize", 10))));
        });

        // ---- flash sales ----

        s.on("getSeckillList", "tabId=activityId,skuId,page,pageSize", r -> {
            List<JSONObject> sessions = flashSessions(cat);
            JSONArray activities = new JSONArray();
            StringBuilder token = new StringBuilder();
            JSONObject current = null;
            for (JSONObject f : sessions) {
                String status = flashStatus(f);
                if ("3".equals(status)) {
                    continue;
                }
                activities.add(o("id", f.getString("id"), "startTime", State.date(flashStart(f), "HH:mm"), "status", status));
                token.append(f.getString("id")).append(status);
                if (current == null && ("0".equals(r.str("activityId", "0")) || f.getString("id").equals(r.str("activityId")))) {
                    current = f;
                }
            }
            JSONObject cur;
            if (current == null) {
                cur = o("id", "", "status", "3", "comment", "本场已结束", "seconds", "0", "commodities", new JSONArray());
            } else {
                String status = flashStatus(current);
                long now = System.currentTimeMillis();
                long seconds = ("1".equals(status) ? flashStart(current) - now : flashEnd(current) - now) / 1000;
                JSONArray items = new JSONArray();
                for (JSONObject item : State.page(toList(current.getJSONArray("items")), r.num("page", 1), r.num("pageSize", 10))) {
                    JSONObject sku = cat.sku(item.getString("sku"));
                    String st2 = Catalogue.stock(sku) <= 0 ? "3" : status;
                    items.add(o("spuId", sku.getString("spuId"), "skuId", sku.getString("skuId"), "name", cat.skuName(sku),
                            "image", cat.image(sku), "price", State.money(item.get("price")).toPlainString(),
                            "orgPrice", Catalogue.price(sku).toPlainString(), "status", st2));
                }
                cur = o("id", current.getString("id"), "status", status, "comment", current.getString("comment"),
                        "seconds", String.valueOf(Math.max(0, seconds)), "commodities", items);
            }
            return o("tab", o("token", String.valueOf(token.toString().hashCode()), "activities", activities), "current", cur);
        });

        // The limited-time sale: the running session (else the first announced one) as "current", the
        // session after it as "next", each with its first page of goods; a later page (page > 1) of the
        // session named by the cursor comes as the top-level list.
        s.on("getFlashSaleList", "page,cursorId=cursor", r -> {
            JSONObject current = null;
            JSONObject next = null;
            for (JSONObject f : flashSessions(cat)) {
                String status = flashStatus(f);
                if ("3".equals(status)) {
                    continue;
                }
                if (current == null) {
                    current = f;
                } else if (next == null) {
                    next = f;
                }
            }
            int page = r.num("page", 1);
            JSONArray list = new JSONArray();
            if (page > 1) {
                JSONObject f = flashSession(cat, r.str("cursor"));
                if (f != null) {
                    list = limitItems(st, f, page);
                }
            }
            return o("commodityList", list, "current", limitSection(st, current), "next", limitSection(st, next));
        });

        // Flash-sale order page: session id and sku; address from the user when logged in.
        s.on("getSpikeSkuDetail", "spikeId,commodityId=skuId", r -> {
            JSONObject f = flashSession(cat, r.str("spikeId"));
            JSONObject item = f == null ? null : flashItem(f, r.str("skuId"));
            if (item == null) {
                // The page shows the error's data (its detail).
                throw new ApiError(400, "秒杀活动不存在", "秒杀活动不存在");
            }
            JSONObject sku = cat.sku(item.getString("sku"));
            String status = flashStatus(f);
            long now = System.currentTimeMillis();
            long countdown = ("1".equals(status) ? flashStart(f) - now : flashEnd(f) - now) / 1000;
            State.User u = r.userOrNull();
            JSONObject addr = u == null ? null : UserApi.defaultAddress(u);
            return o("status", Integer.parseInt(status), "startTime", State.date(flashStart(f), "MM-dd HH:mm"),
                    "countdown", Math.max(0, countdown), "notice", f.getString("comment"), "freight", BigDecimal.ZERO,
                    "addressId", addr == null ? "" : addr.getString("id"), "address", UserApi.fullAddress(addr),
                    "userName", addr == null ? "" : addr.getString("acceptUserName"), "mobile", addr == null ? "" : addr.getString("acceptMobile"),
                    "skuDTO", o("jdSkuId", sku.getString("skuId"), "name", cat.skuName(sku), "commodityDesc", cat.spuOf(sku).getString("description"),
                            "imagePath", cat.image(sku), "price", State.money(item.get("price")), "jdPrice", Catalogue.price(sku)),
                    "slogan", new JSONArray());
        });
    }

    // ---- builders ----

    private static final int LIMIT_PAGE = 10;

    /** A session of the limited-time sale with its first page of goods; empty when there is none. */
    private static JSONObject limitSection(State st, JSONObject f) {
        if (f == null) {
            return o("id", "", "title", "", "tip", "", "status", 3, "remainTime", 0L, "commodityList", new JSONArray());
        }
        String status = flashStatus(f);
        long now = System.currentTimeMillis();
        long remain = ("1".equals(status) ? flashStart(f) - now : flashEnd(f) - now) / 1000;
        String title = "2".equals(status) ? "正在抢购" : State.date(flashStart(f), "HH:mm") + " 开抢";
        return o("id", f.getString("id"), "title", title, "tip", f.getString("comment"), "status", Integer.parseInt(status),
                "remainTime", Math.max(0, remain), "commodityList", limitItems(st, f, 1));
    }

    private static JSONArray limitItems(State st, JSONObject f, int page) {
        Catalogue cat = st.catalogue;
        JSONArray list = new JSONArray();
        for (JSONObject item : State.page(toList(f.getJSONArray("items")), page, LIMIT_PAGE)) {
            JSONObject sku = cat.sku(item.getString("sku"));
            list.add(o("spikeId", f.getString("id"), "commodityId", sku.getString("skuId"), "spuId", sku.getString("spuId"),
                    "skuId", sku.getString("skuId"), "appModule", "", "commodityName", cat.skuName(sku), "commodityImg", cat.image(sku),
                    "price", State.money(item.get("price")), "commodityPrice", Catalogue.price(sku),
                    "realStock", Catalogue.stock(sku), "status", Integer.parseInt(flashStatus(f))));
        }
        return list;
    }

    /** A home module with {"sku": id} cells filled in as product cells. */
    static JSONObject module(State st, JSONObject m) {
        JSONObject out = (JSONObject) JSON.parse(m.toJSONString());
        JSONObject minfo = out.getJSONObject("minfo");
        if (minfo != null) {
            JSONArray cells = new JSONArray();
            for (Object o : minfo.getJSONArray("contentData")) {
                JSONObject c = (JSONObject) o;
                JSONObject sku = st.catalogue.sku(c.getString("sku"));
                cells.add(sku == null ? c : cell(st, sku));
            }
            minfo.put("contentData", cells);
        }
        return out;
    }

    static JSONObject cell(State st, JSONObject sku) {
        Catalogue cat = st.catalogue;
        JSONObject spu = cat.spuOf(sku);
        return o("name", spu.getString("name"), "subName", spu.getString("description"), "title", spu.getString("name"),
                "label", "", "img", cat.image(sku), "price", salePrice(st, sku), "oldPrice", Catalogue.originalPrice(sku),
                "priceTitle", "", "saleNum", "已售" + spu.getIntValue("sales") + "件", "buttonTitle", "去看看",
                "campaignAttr", "", "campaignAttrImg", "", "jump", jump(sku));
    }

    /** A native jump (type 1) to the product page: act code 2 with "skuId|spuId". */
    static JSONObject jump(JSONObject sku) {
        return o("jumpType", 1, "jumpUri", "actType=2&url=" + sku.getString("skuId") + "|" + sku.getString("spuId"));
    }

    private static JSONObject eventSku(State st, JSONObject sku) {
        Catalogue cat = st.catalogue;
        JSONObject spu = cat.spuOf(sku);
        return o("commodity", sku.getString("skuId"), "spuId", sku.getString("spuId"), "name", spu.getString("name"),
                "description", spu.getString("description"), "img", cat.image(sku), "price", salePrice(st, sku),
                "mprice", Catalogue.originalPrice(sku), "star", 5.0f);
    }

    /** CommodityListBean rows, one per SPU. */
    private static JSONArray listItems(State st, List<JSONObject> spus) {
        JSONArray list = new JSONArray();
        for (JSONObject spu : spus) {
            JSONObject sku = defaultSku(spu);
            list.add(o("id", sku.getString("skuId"), "spuId", spu.getString("spuId"), "name", spu.getString("name"),
                    "imagePath", st.catalogue.image(sku), "price", salePrice(st, sku), "promIconAdr", ""));
        }
        return list;
    }

    private static JSONArray shopList(State st, List<JSONObject> spus) {
        JSONArray list = new JSONArray();
        for (JSONObject spu : spus) {
            JSONObject sku = defaultSku(spu);
            list.add(o("skuId", sku.getString("skuId"), "spuId", spu.getString("spuId"), "name", spu.getString("name"),
                    "image", st.catalogue.image(sku), "price", salePrice(st, sku), "orgPrice", Catalogue.originalPrice(sku)));
        }
        return list;
    }

    /** The first SKU in stock, else the first SKU. */
    static JSONObject defaultSku(JSONObject spu) {
        JSONArray skus = spu.getJSONArray("skus");
        for (Object o : skus) {
            if (Catalogue.stock((JSONObject) o) > 0) {
                return (JSONObject) o;
            }
        }
        return (JSONObject) skus.get(0);
    }

    /** The detail-page bean (NewCommodityBean) of a SKU. */
    static JSONObject newCommodity(State st, JSONObject sku, Req r) {
        Catalogue cat = st.catalogue;
        JSONObject spu = cat.spuOf(sku);
        JSONObject names = spu.getJSONObject("attrNames");
        JSONArray attrs = new JSONArray();
        for (Object o : spu.getJSONArray("skus")) {
            JSONObject k = (JSONObject) o;
            attrs.add(attrs(k, names, false, cat));
        }
        JSONArray images = spu.getJSONArray("images");
        List<String> all = new ArrayList<String>();
        all.add(cat.image(sku));
        for (Object i : images) {
            if (!all.contains(String.valueOf(i))) {
                all.add(String.valueOf(i));
            }
        }
        JSONObject sale = saleOf(st, sku);
        JSONObject region = region(st, r);
        JSONObject shop = cat.shops.get(spu.getString("shopId"));
        JSONArray rec = new JSONArray();
        String top = spu.getString("categoryId");
        while (cat.categoryParent.containsKey(top)) {
            top = cat.categoryParent.get(top);
        }
        for (JSONObject other : cat.spusIn(top)) {
            if (other != spu) {
                JSONObject k = defaultSku(other);
                rec.add(o("spuId", other.getString("spuId"), "skuId", k.getString("skuId"), "name", other.getString("name"),
                        "imagePath", cat.image(k), "price", salePrice(st, k)));
            }
        }
        JSONArray coupons = new JSONArray();
        for (Object o : cat.list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (OrderApi.couponApplies(st, c, spu)) {
                coupons.add(c.getString("name"));
            }
        }
        JSONArray activities = cat.obj("marketActivities").getJSONArray(spu.getString("spuId"));
        JSONObject share = o("title", spu.getString("name"), "content", spu.getString("description"), "img", cat.image(sku),
                "url", "/page/detail/" + sku.getString("skuId"));
        return o("sku", o("sku", o("commodityId", sku.getString("skuId"), "name", cat.skuName(sku),
                                "images", "[" + String.join(",", all) + "]", "price", Catalogue.price(sku),
                                "originalPrice", Catalogue.originalPrice(sku), "status", 2),
                        "defaultAttr", attrs(sku, names, true, cat), "skuAttrs", attrs,
                        "spuAttribute", o("colorName", names.getString("color"), "sizeName", names.getString("size"),
                                "specName", names.getString("spec")),
                        "exist", Catalogue.stock(sku) > 0),
                "sale", sale, "addr", region,
                "partner", shop == null ? null : o("partnerId", shop.getString("partnerId"), "partnerName", shop.getString("name"),
                        "storeLogo", shop.getString("logoUrl"), "storeIntro", shop.getString("desc"),
                        "skuCount", String.valueOf(shopSpus(cat, shop).size())),
                "share", share, "recSkus", rec, "marketActivity", activities == null ? new JSONArray() : activities,
                "slogan", new JSONArray(), "coupons", coupons, "banner", "", "cmark", "", "tags", spu.getString("tags"),
                "tip", Catalogue.stock(sku) > 0 && Catalogue.stock(sku) < 10 ? "仅剩" + Catalogue.stock(sku) + "件" : "",
                "url", "/page/detail/" + sku.getString("skuId"));
    }

    private static JSONObject attrs(JSONObject sku, JSONObject names, boolean withImage, Catalogue cat) {
        JSONObject a = o("skuId", sku.getString("skuId"),
                "color", str(sku.getString("color")), "colorName", str(names.getString("color")),
                "size", str(sku.getString("size")), "sizeName", str(names.getString("size")),
                "spec", str(sku.getString("spec")), "specName", str(names.getString("spec")));
        if (withImage) {
            a.put("imagePath", cat.image(sku));
        }
        return a;
    }

    /** The SKU picker bean (CommodityBean) of a SKU, with the quantity chosen so far. */
    static JSONObject commodityBean(State st, JSONObject sku, int quantity) {
        Catalogue cat = st.catalogue;
        JSONObject spu = cat.spuOf(sku);
        JSONObject names = spu.getJSONObject("attrNames");
        JSONArray attrs = new JSONArray();
        for (Object o : spu.getJSONArray("skus")) {
            JSONObject k = (JSONObject) o;
            JSONObject a = attrs(k, names, false, cat);
            a.put("imagePath", cat.image(k));
            a.put("price", salePrice(st, k));
            attrs.add(a);
        }
        JSONObject def = attrs(sku, names, false, cat);
        return o("quantity", quantity, "sku", o("sku", o("imagePath", cat.image(sku), "price", salePrice(st, sku)),
                "defaultAttr", def, "skuAttrs", attrs, "spuAttribute", new JSONObject()));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /** The delivery region the detail page shows: the request's codes, else the default region. */
    private static JSONObject region(State st, Req r) {
        Catalogue cat = st.catalogue;
        String p = r.str("provinceCode").trim();
        String c = r.str("cityCode").trim();
        String d = r.str("districtCode").trim();
        if (cat.regionName(p).isEmpty() || "0".equals(p)) {
            State.User u = r.userOrNull();
            JSONObject a = u == null ? null : UserApi.defaultAddress(u);
            JSONObject def = cat.obj("defaultRegion");
            p = a == null ? def.getString("province") : a.getString("province");
            c = a == null ? def.getString("city") : a.getString("city");
            d = a == null ? def.getString("district") : a.getString("county");
        }
        return o("province", num(p), "provinceName", cat.regionName(p), "city", num(c), "cityName", cat.regionName(c),
                "district", num(d), "districtName", cat.regionName(d));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Sale block of the detail page: 0 normal, 1 flash sale announced, 2 flash sale running. */
    private static JSONObject saleOf(State st, JSONObject sku) {
        long now = System.currentTimeMillis();
        for (JSONObject f : flashSessions(st.catalogue)) {
            JSONObject item = flashItem(f, sku.getString("skuId"));
            String status = flashStatus(f);
            if (item != null && !"3".equals(status)) {
                boolean running = "2".equals(status);
                return o("status", running ? 2 : 1, "labelTitle", "限时秒杀", "foresShow", State.date(flashStart(f), "MM月dd日 HH:mm") + "开抢",
                        "activityPrice", State.money(item.get("price")),
                        "activityStart", Math.max(0, (flashStart(f) - now) / 1000), "activityEnd", Math.max(0, (flashEnd(f) - now) / 1000),
                        "limitCount", 2, "limitCar", false);
            }
        }
        return o("status", 0, "labelTitle", "", "foresShow", "", "activityPrice", null, "activityStart", 0L, "activityEnd", 0L,
                "limitCount", 0, "limitCar", false);
    }

    /** The price a SKU sells at now: its flash-sale price while a sale runs, else its price. */
    static BigDecimal salePrice(State st, JSONObject sku) {
        for (JSONObject f : flashSessions(st.catalogue)) {
            JSONObject item = flashItem(f, sku.getString("skuId"));
            if (item != null && "2".equals(flashStatus(f))) {
                return State.money(item.get("price"));
            }
        }
        return Catalogue.price(sku);
    }

    private static List<JSONObject> search(State st, String keyword) {
        String k = keyword.trim().toLowerCase();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject spu : st.catalogue.spus.values()) {
            String category = "";
            for (String c = spu.getString("categoryId"); c != null; c = st.catalogue.categoryParent.get(c)) {
                category += st.catalogue.categories.get(c).getString("title");
            }
            String text = (spu.getString("name") + spu.getString("brand") + spu.getString("description") + category).toLowerCase();
            if (k.isEmpty() || text.contains(k)) {
                hits.add(spu);
            }
        }
        return hits;
    }

    /** Sort codes of the list screens: 1 default, 2 sales, 3 price high-low, 4 price low-high, 5 newest. */
    private static List<JSONObject> sorted(final State st, List<JSONObject> spus, int sort) {
        List<JSONObject> out = new ArrayList<JSONObject>(spus);
        Comparator<JSONObject> byPrice = Comparator.comparing(spu -> salePrice(st, defaultSku(spu)));
        switch (sort) {
            case 2:
                out.sort(Comparator.comparing((JSONObject spu) -> spu.getIntValue("sales")).reversed());
                break;
            case 3:
                out.sort(byPrice.reversed());
                break;
            case 4:
                out.sort(byPrice);
                break;
            case 5:
                Collections.reverse(out);
                break;
            default:
        }
        return out;
    }

    private static JSONObject shop(Catalogue cat, String id) throws ApiError {
        JSONObject shop = cat.shops.get(id.trim());
        if (shop == null) {
            throw new ApiError(400, "店铺不存在");
        }
        return shop;
    }

    private static List<JSONObject> shopSpus(Catalogue cat, JSONObject shop) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject spu : cat.spus.values()) {
            if (shop.getString("partnerId").equals(spu.getString("shopId"))) {
                out.add(spu);
            }
        }
        return out;
    }

    // ---- flash-sale sessions: times relative to today's start of the hour ----

    static List<JSONObject> flashSessions(Catalogue cat) {
        return toList(cat.list("flashSales"));
    }

    static JSONObject flashSession(Catalogue cat, String id) {
        for (JSONObject f : flashSessions(cat)) {
            if (f.getString("id").equals(id.trim())) {
                return f;
            }
        }
        return null;
    }

    static JSONObject flashItem(JSONObject session, String skuId) {
        for (Object o : session.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("sku").equals(skuId == null ? "" : skuId.trim())) {
                return item;
            }
        }
        return null;
    }

    private static final long HOUR = 3600L * 1000;
    /** Sessions are placed relative to the hour the server started in, so they stay put while it runs. */
    private static final long BASE = System.currentTimeMillis() / HOUR * HOUR;

    static long flashStart(JSONObject f) {
        return BASE + f.getLongValue("startOffsetHours") * HOUR;
    }

    static long flashEnd(JSONObject f) {
        return flashStart(f) + f.getLongValue("durationHours") * HOUR;
    }

    /** "1" announced, "2" running, "3" over. */
    static String flashStatus(JSONObject f) {
        long now = System.currentTimeMillis();
        return now < flashStart(f) ? "1" : now < flashEnd(f) ? "2" : "3";
    }

    static List<JSONObject> toList(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (a != null) {
            for (Object o : a) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }
}
