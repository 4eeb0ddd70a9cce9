/*
 * Fetches product detail, region lists, recommendations, flash-sale detail and order confirmation
 * data, wrapping each InstallmentApi call in a RequestTask. In every method, the TaskCallback's
 * execute() stores the API result in a field and onSuccess() hands it to the caller's
 * DataCallback. onError() forwards only the first ApiException and returns the caller's answer,
 * and task.execute("") starts the request. loadCommodity and loadNewCommodity first rewrite the
 * attribute slots of the returned SKU and its default attribute: an empty color slot is filled
 * from the size slot, and the later slots shift up. loadProvinceList is the only method here that
 * passes false as RequestTask's first argument.
 */
package com.brivetec.yyfenqi.service;

import android.text.TextUtils;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.common.CommdityDialogBean;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.FastBuyBean;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.bean.common.RecommendBean;
import com.brivetec.yyfenqi.bean.good.CitysBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.good.ProvinceListBean;

import java.util.List;

/**
 * 类描述：商品服务
 */
public class CommodityService {

    /**
     * Takes no query parameters; the province list from InstallmentApi.getProvinces is passed to
     * the caller unchanged.
     */
    public static void loadProvinceList(final Navigator navigator, final DataCallback<ProvinceListBean> callback){
        RequestTask task = new RequestTask(false, navigator, new TaskCallback() {
            ProvinceListBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getProvinces();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... errors) {
                // Any errors after the first are dropped; the caller's boolean becomes this
                // method's return value.
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * provinceCode is passed to getCities as given; a null or empty code is not checked here.
     */
    public static void loadCitys(final Navigator navigator, final String provinceCode, final DataCallback<CitysBean> callback){
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CitysBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getCities(provinceCode);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }
    /**
     * 查询商品信息
     */
    public static void loadCommodity(final Navigator navigator, final String goodsId,final String provinceId,final String cityId,final String districtId
    ,final String channel, final String source, final DataCallback<CommodityBean> callback){
        // The fetch happens in execute(), while the slot rewrite happens in onSuccess(), after the
        // fetch finishes and before the caller sees the bean.
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CommodityBean result;
            @Override
            public void execute() throws ApiException {
                // ""+provinceId and ""+cityId turn a null id into the text "null". goodsId,
                // districtId, channel and source are passed unchanged, so a null district stays
                // null.
                result = InstallmentApi.getSkuDetail(goodsId, ""+provinceId, ""+cityId,districtId,channel,source);
            }

            @Override
            public void onSuccess() {
                // Requires result, its sku and its default attr to be non-null; a null there makes
                // onSuccess throw before the callback runs.
                CommodityBean.SkuDataEntity skuDataBean = result.getSku();
                //处理skuAttr
                List<CommodityBean.SkuDataEntity.SkuAttrsEntity> skuAttrs = skuDataBean.getSkuAttrs();
                // Rewrites each attr in place when colorName is empty and sizeName is not. The
                // size pair moves into the color pair, the spec pair moves into the size pair (or
                // the size pair is cleared when specName is empty), and the spec pair is cleared.
                // Example: colorName "", sizeName "128G", size "s1", specName "x", spec "p1"
                // becomes colorName "128G", color "s1", sizeName "x", size "p1", and specName
                // and spec "".
                if(!ListUtils.isEmpty(skuAttrs)){
                    // Each attr is changed in place, so the caller receives the same list objects
                    // with rewritten fields. Attrs whose colorName is already set, or whose
                    // colorName and sizeName are both empty, are left as returned.
                    for(int i=0;i<skuAttrs.size();i++){
                        CommodityBean.SkuDataEntity.SkuAttrsEntity skuAttr = skuAttrs.get(i);
                        String colorName = skuAttr.getColorName();
                        String sizeName = skuAttr.getSizeName();
                        String specName = skuAttr.getSpecName();
                        // size and spec are read before any setter runs, so the moves below copy
                        // the original values even though the size slot is overwritten first.
                        String color = skuAttr.getColor();
                        String size = skuAttr.getSize();
                        String spec = skuAttr.getSpec();
                        if(TextUtils.isEmpty(colorName)) {
                            if(!TextUtils.isEmpty(sizeName)){
                                skuAttr.setColorName(sizeName);
                                skuAttr.setColor(size);
                                // With specName empty, only the size pair had content; once it
                                // moves into the color pair, the size and spec pairs are cleared
                                // to "".
                                if(TextUtils.isEmpty(specName)){
                                    skuAttr.setSizeName("");
                                    skuAttr.setSize("");
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }else if(!TextUtils.isEmpty(specName)) {
                                    skuAttr.setSizeName(specName);
                                    skuAttr.setSize(spec);
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }else {
                                    skuAttr.setSizeName("");
                                    skuAttr.setSize("");
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }
                            }

                        }
                    }
                }
                //处理defaltAttr
                CommodityBean.SkuDataEntity.DefaultAttrEntity defaultAttr = skuDataBean.getDefaultAttr();
                // The default attr goes through the same rewrite as each list entry, so it uses
                // the same slots as the list. Example: colorName "", sizeName "Red", size "c9",
                // specName "" ends as colorName "Red", color "c9", with the size and spec pairs
                // "".
                String colorName = defaultAttr.getColorName();
                String sizeName = defaultAttr.getSizeName();
                String specName = defaultAttr.getSpecName();
                String color = defaultAttr.getColor();
                String size = defaultAttr.getSize();
                String spec = defaultAttr.getSpec();
                if(TextUtils.isEmpty(colorName)) {
                    if(!TextUtils.isEmpty(sizeName)){
                        defaultAttr.setColorName(sizeName);
                        defaultAttr.setColor(size);
                        if(TextUtils.isEmpty(specName)){
                            defaultAttr.setSizeName("");
                            defaultAttr.setSize("");
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }else if(!TextUtils.isEmpty(specName)) {
                            defaultAttr.setSizeName(specName);
                            defaultAttr.setSize(spec);
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }else {
                            defaultAttr.setSizeName("");
                            defaultAttr.setSize("");
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }
                    }

                }
                // Reached only after both rewrites, so the callback gets the already shifted bean.
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * The int region codes arrive in city, district, province order and are forwarded to
     * getSkuDetails in that same order.
     */
    public static void loadNewCommodity(final Navigator navigator, final int cityCode,final int districtCode,final int provinceCode, final String skuId, final String spuId,
                                        final DataCallback<NewCommodityBean> callback){
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            NewCommodityBean result;
            @Override
            public void execute() throws ApiException {
                // The int arguments are sent as decimal text; for example, districtCode 2 becomes
                // "2".
                result = InstallmentApi.getSkuDetails(""+cityCode,""+districtCode,""+provinceCode,skuId,spuId);
            }

            @Override
            public void onSuccess() {
                // Same in-place slot rewrite as loadCommodity, applied to the NewCommodityBean
                // types; the SKU and its default attr must be non-null.
                NewCommodityBean.SkuBeanX skuDataBean = result.getSku();
                //处理skuAttr
                List<NewCommodityBean.SkuBeanX.SkuAttrsBean> skuAttrs = skuDataBean.getSkuAttrs();
                // An empty attr list skips the loop, but the default attr below is still
                // rewritten.
                if(!ListUtils.isEmpty(skuAttrs)){
                    for(int i=0;i<skuAttrs.size();i++){
                        NewCommodityBean.SkuBeanX.SkuAttrsBean skuAttr = skuAttrs.get(i);
                        String colorName = skuAttr.getColorName();
                        String sizeName = skuAttr.getSizeName();
                        String specName = skuAttr.getSpecName();
                        String color = skuAttr.getColor();
                        String size = skuAttr.getSize();
                        String spec = skuAttr.getSpec();
                        // Example: colorName "", sizeName "", specName "M" leaves the attr
                        // unchanged, because the rewrite needs a non-empty sizeName.
                        if(TextUtils.isEmpty(colorName)) {
                            if(!TextUtils.isEmpty(sizeName)){
                                skuAttr.setColorName(sizeName);
                                skuAttr.setColor(size);
                                if(TextUtils.isEmpty(specName)){
                                    skuAttr.setSizeName("");
                                    skuAttr.setSize("");
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }else if(!TextUtils.isEmpty(specName)) {
                                    skuAttr.setSizeName(specName);
                                    skuAttr.setSize(spec);
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }else {
                                    skuAttr.setSizeName("");
                                    skuAttr.setSize("");
                                    skuAttr.setSpecName("");
                                    skuAttr.setSpec("");
                                }
                            }

                        }
                    }
                }
                //处理defaltAttr
                NewCommodityBean.SkuBeanX.DefaultAttrBean defaultAttr = skuDataBean.getDefaultAttr();
                // An attr whose colorName is already set, such as "Blue", keeps all its fields as
                // returned.
                String colorName = defaultAttr.getColorName();
                String sizeName = defaultAttr.getSizeName();
                String specName = defaultAttr.getSpecName();
                String color = defaultAttr.getColor();
                String size = defaultAttr.getSize();
                String spec = defaultAttr.getSpec();
                if(TextUtils.isEmpty(colorName)) {
                    if(!TextUtils.isEmpty(sizeName)){
                        defaultAttr.setColorName(sizeName);
                        defaultAttr.setColor(size);
                        if(TextUtils.isEmpty(specName)){
                            defaultAttr.setSizeName("");
                            defaultAttr.setSize("");
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }else if(!TextUtils.isEmpty(specName)) {
                            defaultAttr.setSizeName(specName);
                            defaultAttr.setSize(spec);
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }else {
                            defaultAttr.setSizeName("");
                            defaultAttr.setSize("");
                            defaultAttr.setSpecName("");
                            defaultAttr.setSpec("");
                        }
                    }

                }
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * 检查商品状态的dialog
     */
    public static void loadCommodityDialog(final Navigator navigator, final String goodsID, final String skuId,final String provinceId,final String cityId,
                                        final DataCallback<CommdityDialogBean> callback){
        // Sends goods id, sku id, province id and city id to checkSkuState as given, with no ""+
        // text conversion, unlike loadCommodity.
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CommdityDialogBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.checkSkuState(goodsID,skuId,provinceId,cityId);
            }

            @Override
            public void onSuccess() {
                // No field of the state bean is inspected here; the callback receives it
                // unchanged.
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * 取推荐商品
     *
     */
    public static void loadRecommend(final Navigator navigator, final int categoryId, final DataCallback<RecommendBean> callback){
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            RecommendBean result;
            @Override
            public void execute() throws ApiException {
                // categoryId is passed as an int, unlike loadNewCommodity, which converts its int
                // arguments to text.
                result = InstallmentApi.getRecommendCommodities(categoryId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * 根据sku，查询单个sku的详情
     */
    public static void loadFastBuy(final Navigator navigator, final String spikeId, final String commodityId, final DataCallback<FastBuyBean> callback){
        // spikeId and commodityId go to getSpikeSkuDetail in that order; the result is passed on
        // with no attribute rewrite.
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            FastBuyBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getSpikeSkuDetail(spikeId,commodityId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }

    /**
     * 加载确认订单信息
     */
    public static void loadConfirmOrder(final Navigator navigator, final String skuId, final String promoId, final String addressId, final String count, final DataCallback<ConfirmOrderBean> callback){
        // Calls submitSpikeOrder with skuId, promoId, addressId and count; count is a String, so
        // no range check on the quantity happens here.
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            ConfirmOrderBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.submitSpikeOrder(skuId,promoId,addressId,count);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });

        task.execute("");
    }
}
