package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue of the stand-in backend server, read from the plain data file
 * stubs/server/catalogue.json: regions, categories in three levels, shops, commodities with
 * their SKUs, home page, banners, campaigns, flash sales, coupons, recharge products and other
 * fixed lists. Stock is kept here and goes down as orders are paid.
 */
public class Catalogue {

    final JSONObject data;
    final Map<String, JSONObject> spus = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> skus = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
    final Map<String, String> categoryParent = new LinkedHashMap<String, String>();
    final Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
    final Map<String, String> regionNames = new LinkedHashMap<String, String>();

    Catalogue(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("commodities")) {
            JSONObject spu = (JSONObject) o;
            spus.put(spu.getString("spuId"), spu);
            for (Object s : spu.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) s;
                sku.put("spuId", spu.getString("spuId"));
                skus.put(sku.getString("skuId"), sku);
            }
        }
        indexCategories(data.getJSONArray("categories"), null);
        for (Object o : data.getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            shops.put(shop.getString("partnerId"), shop);
        }
        indexRegions(data.getJSONArray("regions"));
    }

    /**
     * Reads the data file: the path in system property stubserver.catalogue, or
     * stubs/server/catalogue.json found from the working directory or one of its parents.
     */
    static Catalogue load() {
        File file = null;
        String prop = System.getProperty("stubserver.catalogue");
        if (prop != null && !prop.isEmpty()) {
            file = new File(prop);
        } else {
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/catalogue.json");
                if (f.isFile()) {
                    file = f;
                    break;
                }
                f = new File(dir, "main/stubs/server/catalogue.json");
                if (f.isFile()) {
                    file = f;
                    break;
                }
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("stubs/server/catalogue.json not found (set -Dstubserver.catalogue=<path>)");
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Catalogue(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private void indexCategories(JSONArray list, String parent) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            JSONObject c = (JSONObject) o;
            categories.put(c.getString("id"), c);
            if (parent != null) {
                categoryParent.put(c.getString("id"), parent);
            }
            indexCategories(c.getJSONArray("children"), c.getString("id"));
        }
    }

    private void indexRegions(JSONArray list) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            JSONObject r = (JSONObject) o;
            regionNames.put(r.getString("id"), r.getString("name"));
            indexRegions(r.getJSONArray("cities"));
            indexRegions(r.getJSONArray("counties"));
            indexRegions(r.getJSONArray("towns"));
        }
    }

    JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    JSONObject obj(String key) {
        JSONObject o = data.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    String regionName(String id) {
        String n = regionNames.get(id);
        return n == null ? "" : n;
    }

    JSONObject sku(String skuId) {
        return skuId == null ? null : skus.get(skuId.trim());
    }

    JSONObject spuOf(JSONObject sku) {
        return spus.get(sku.getString("spuId"));
    }

    /** The SKU with this id, or the first SKU of the SPU with this id. */
    JSONObject skuOrFirst(String skuId, String spuId) {
        JSONObject sku = sku(skuId);
        if (sku == null && spuId != null && spus.containsKey(spuId.trim())) {
            sku = (JSONObject) spus.get(spuId.trim()).getJSONArray("skus").get(0);
        }
        return sku;
    }

    /** True when the category is the given one or lies below it. */
    boolean inCategory(String categoryId, String ancestor) {
        for (String c = categoryId; c != null; c = categoryParent.get(c)) {
            if (c.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    /** SPUs in the category (or below it); all SPUs for an empty or unknown id. */
    List<JSONObject> spusIn(String categoryId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        boolean all = categoryId == null || categoryId.trim().isEmpty() || !categories.containsKey(categoryId.trim());
        for (JSONObject spu : spus.values()) {
            if (all || inCategory(spu.getString("categoryId"), categoryId.trim())) {
                out.add(spu);
            }
        }
        return out;
    }

    static BigDecimal price(JSONObject sku) {
        return sku.getBigDecimal("price").setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal originalPrice(JSONObject sku) {
        BigDecimal p = sku.getBigDecimal("originalPrice");
        return p == null ? price(sku) : p.setScale(2, RoundingMode.HALF_UP);
    }

    static int stock(JSONObject sku) {
        return sku.getIntValue("stock");
    }

    /** The SKU's own image, or the first image of its SPU. */
    String image(JSONObject sku) {
        String img = sku.getString("image");
        if (img == null || img.isEmpty()) {
            JSONArray imgs = spuOf(sku).getJSONArray("images");
            img = imgs == null || imgs.isEmpty() ? "/img/sku-" + sku.getString("skuId") + ".png" : imgs.getString(0);
        }
        return img;
    }

    /** Full display name: SPU name plus the SKU's attribute values. */
    String skuName(JSONObject sku) {
        return spuOf(sku).getString("name") + " " + attrText(sku);
    }

    /** "曜石黑 64G" style text of the SKU's attribute values. */
    static String attrText(JSONObject sku) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"color", "size", "spec"}) {
            String v = sku.getString(k);
            if (v != null && !v.isEmpty()) {
                if (b.length() > 0) {
                    b.append(' ');
                }
                b.append(v);
            }
        }
        return b.toString();
    }

    JSONObject coupon(String batchNumber) {
        for (Object o : list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("batchNumber").equals(batchNumber)) {
                return c;
            }
        }
        return null;
    }

    JSONObject credit() {
        return obj("credit");
    }
}
