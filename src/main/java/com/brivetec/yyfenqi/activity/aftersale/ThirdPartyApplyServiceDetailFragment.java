/*
 * Lets a user file an after-sale request for one item or a whole order: only a refund, or a return
 * with refund, plus a reason, photos, a description and an amount. On start it reads the order and
 * SKU ids from the host activity's intent, sets up the photo grid and loads the order detail. That
 * detail fills the goods summary, the four choice buttons, the quantity stepper and the amount
 * field. Button taps switch between two pairs of choices: only-refund against return-goods, and
 * not-received against received. Each switch asks the server to recalculate the amount (code "2"
 * or "3") or to reload the reason list. The shared fields (selection flags, refundAmount and
 * applicableAmount, reasonId with its lists, and photoPaths) are read by next(), which checks them
 * and submits, then opens the result page.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyDetailBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyMoneyCalBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyReasonListBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.util.file.FileProviderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方渠道商品的申请售后
 */

@LayoutId(R.layout.third_party_apply_service_detail)
@NBSInstrumented
public class ThirdPartyApplyServiceDetailFragment extends TakePhotoFragment implements AdapterView.OnItemClickListener {

    /**
     * Public key and values for a service-type extra; the requests inside this fragment use their
     * own codes, "2" for only-refund and "3" for return-goods.
     */
    public static final String SERVICE_TYPE_KEY = "serviceType";
    public static final String SERVICE_TYPE_ONLY_REFUND = "1";
    public static final String SERVICE_TYPE_RETURN_GOODS = "2";

    //申请数量
    @BindView(R.id.commodity_amount)
    private TextView amountText;
    //可退金额
    @BindView(R.id.return_money)
    private TextView returnMoneyText;
    //提示信息
    @BindView(R.id.return_money_error)
    private TextView returnMoneyErrorText;
    //退款金额输入框
    @BindView(R.id.return_money_edit)
    private EditText returnMoneyEdit;
    //货币类型
    @BindView(R.id.rmb_type)
    private TextView rmbTypeText;
    //退款金额布局
    @BindView(R.id.return_money_layout)
    private RelativeLayout returnMoneyLayout;
    //运费
    @BindView(R.id.include_freight)
    private TextView freightText;
    //多张照片的GridView控件
    @BindView(R.id.good_grid_view)
    private GridView goodGridView;
    //问题描述
    @BindView(R.id.problem_et)
    private EditText problemEdit;
    //下一步按钮
    @BindView(R.id.next)
    private View nextButton;
    //退款原因
    @BindView(R.id.return_good_reason)
    private TextView returnGoodReasonText;
    //商品金额、可退金额、退货金额等等布局
    @BindView(R.id.detail_scroll_view)
    private View detailScrollView;
    //收货状态分隔线
    @BindView(R.id.got_good_status_line)
    private View gotGoodStatusLine;

    /**
     * Both are replaced from the intent extras in readIntentArgs. An empty orderId stops the
     * detail load and submission; an empty skuId stops money calculations and makes the
     * only-refund amount field read-only.
     */
    private String orderId = "";
    private String skuId = "";
    //最大数
    private int maxCount;
    /**
     * Set once from the detail and never recalculated; every path into the only-refund form
     * refills the amount field from it.
     */
    private BigDecimal refundAmount;//未选择售后类型前的退款金额
    /**
     * Starts equal to refundAmount and is replaced by each money-calculation result; next()
     * rejects any entered amount above it.
     */
    private BigDecimal applicableAmount;//服务端计算返回的退款金额
    //服务端返回的提示信息
    private String notice;
    //多张照片的GridView适配器
    private PhotoGridAdapter goodsAdapter;
    //退款原因列表集合
    private List<ThirdPartyReasonListBean.RefundReasonDtoListBean> refundReasons;
    //退款原因列表item的数组，用于显示在dialog上
    private String[] reasonItems;
    //退款原因id
    private int reasonId;
    //仅退款按钮是否可以点击
    private boolean onlyBackMoneyAvailable;
    //退货退款按钮是否可以点击
    private boolean backGoodMoneyAvailable;
    //没有收到商品按钮是否可以点击
    private boolean notGetGoodAvailable;
    //已经收到商品按钮是否可以点击
    private boolean gotGoodAvailable;
    //各按钮当前是否被选中
    private boolean onlyBackMoneySelected;
    /**
     * The flags work in pairs, only-refund with return-goods and not-received with received.
     * Choosing one side clears the other only when that other button is available.
     */
    private boolean backGoodMoneySelected;
    private boolean notGetGoodSelected;
    private boolean gotGoodSelected;
    //多商品订单的多图片布局
    @BindView(R.id.mul_good_img_layout)
    private LinearLayout multiGoodLayout;
    //多商品订单的多图片组
    @BindView(R.id.mul_good_img_group)
    private LinearLayout multiGoodImgGroup;
    //共n件文字
    @BindView(R.id.txt_good_num)
    private TextView goodNumText;
    //多商品情况下的总价
    @BindView(R.id.full_total_price)
    private TextView fullTotalPriceText;
    //单个商品布局
    @BindView(R.id.single_good_layout)
    private LinearLayout singleGoodLayout;
    //单个商品对应的图片
    @BindView(R.id.single_good_img)
    private ImageView singleGoodImage;
    //单个商品价格
    @BindView(R.id.price_id)
    private TextView priceText;
    //单个商品名称
    @BindView(R.id.single_good_name)
    private TextView singleGoodNameText;
    //单个商品数量
    @BindView(R.id.count_id)
    private TextView countText;
    //服务类型
    @BindView(R.id.service_type)
    private LinearLayout serviceTypeLayout;
    @BindView(R.id.only_back_money)//仅退款
    private TextView onlyBackMoneyButton;
    @BindView(R.id.back_money_good)//退货退款
    private TextView backGoodMoneyButton;
    @BindView(R.id.got_good_status)//用户选择的商品是否已经收到
    private LinearLayout gotGoodStatusLayout;
    @BindView(R.id.get_good_status_tv)//收货状态文字
    private TextView gotGoodStatusText;
    @BindView(R.id.detail_not_get_good)//没有收到商品
    private TextView notGetGoodButton;
    @BindView(R.id.detail_got_good)//已经收到商品
    private TextView gotGoodButton;
    //多张图片分隔线
    @BindView(R.id.mul_good_division_line)
    private ImageView multiGoodDivider;
    //申请数量布局
    @BindView(R.id.apply_good_num_layout)
    private LinearLayout applyGoodNumLayout;
    @BindView(R.id.edit_amount)//申请数量的边框
    private LinearLayout editAmountLayout;
    @BindView(R.id.third_party_apply_sub)//申请数量的-
    private LinearLayout subButtonLayout;
    @BindView(R.id.third_party_apply_add)//申请数量的+
    private LinearLayout addButtonLayout;
    @BindView(R.id.third_party_apply_sub_iv)//申请数量的-图片
    private ImageView subImage;
    @BindView(R.id.third_party_apply_add_iv)//申请数量的+图片
    private ImageView addImage;
    /**
     * Paths of picked photos, followed by one empty entry that the grid shows as the add tile. New
     * photos are inserted before that entry so it stays last, which getAddButtonIndex and the
     * photo joining in next() rely on.
     */
    private List<String> photoPaths=new ArrayList<>();

    /**
     * Registers with ActivityStack and sets the title. Then, only when the host activity has an
     * intent, it reads the ids, builds the photo grid and starts the detail request. The grid is
     * built before any photo result can arrive, because takeSuccess uses goodsAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityStack.getInstance().addFragment(this);
        setPageTitle("申请售后");
        initTitleBar();
        //获取意图对象
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            //从意图对象中读取参数
            readIntentArgs(intent);
            // 配置图片区域
            setupPhotoGrid();
            //请求
            loadApplyDetail();
        }
    }

    /**
     * 从意图对象中读取参数
     *
     * @param intent
     */
    private void readIntentArgs(Intent intent) {
        // Bundle.getString returns null for a missing key, so a missing id replaces the initial
        // empty string with null; TextUtils.isEmpty treats both alike in later checks.
        orderId = intent.getExtras().getString("orderId");
        skuId = intent.getExtras().getString("skuId");
    }

    /**
     * 设置图片区域
     */
    private void setupPhotoGrid() {
        // 问题描述的文本监听
        problemEdit.addTextChangedListener(new LengthLimitWatcher());
        //默认的选项：加号
        photoPaths.add(0, "");
        // At this point the list holds only the empty entry, so the grid starts with a single add
        // tile at position 0, matching getAddButtonIndex.
        goodsAdapter = new PhotoGridAdapter(this);
        goodsAdapter.setData(photoPaths);
        goodGridView.setOnItemClickListener(this);
        goodGridView.setAdapter(goodsAdapter);
    }

    /**
     * 请求
     */
    private void loadApplyDetail() {
        // Without an order id nothing is requested, and the detail area and next button are never
        // made visible by this code.
        if (!TextUtils.isEmpty(orderId)) {
            //获取详情
            AfterSaleService.getApplyDetail(this, orderId, skuId, new DataCallback<ThirdPartyApplyDetailBean>() {
                @Override
                public void onSuccess(ThirdPartyApplyDetailBean bean) {
                    //数据请求成功后，显示下方的详情区域以及底部的下一步按钮
                    detailScrollView.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    //获取最大数
                    maxCount = bean.getMaxCount();
                    //退款金额和申请金额均为服务端返回的
                    refundAmount = bean.getRefundAmount();
                    // maxCount is stored before updateButtonStates runs, because the return-goods
                    // state it may apply reads maxCount. updateQuantityControls then runs last and
                    // resets the quantity to 1 and redraws the stepper.
                    applicableAmount = bean.getRefundAmount();
                    //更新商品信息
                    updateGoodsView(bean);
                    //更新退款类型按钮的状态
                    updateButtonStates(bean);
                    //更新退款数量相关控件
                    updateQuantityControls(bean);
                    //更新退款金额相关
                    setupRefundAmountInput(bean);
                }

                @Override
                public boolean onError(ApiException e) {
                    // Returns false, unlike the money-calculation handler, which shows its own
                    // toast and returns true.
                    return false;
                }
            });
        }
    }

    /**
     * 更新退款类型按钮的状态
     */
    private void updateButtonStates(ThirdPartyApplyDetailBean detailBean) {
        // Reads the server's four choice buttons. Key 1 fills the only-refund flags, 2
        // return-goods, 3 not-received and 4 received, and other keys are ignored. Availability is
        // kept in fields for the click handlers; focus marks the default selection.
        if (detailBean == null) {
            return;
        }
        List<ThirdPartyApplyDetailBean.RefundButtonDtoListBean> refundButtonDtoList = detailBean.getRefundButtonDtoList();
        if (refundButtonDtoList == null) {
            return;
        }
        int size = refundButtonDtoList.size();
        // Exactly four entries are required. With three or five, nothing below runs, so the
        // buttons keep their layout state and no reason list is requested.
        if (size != 4) {
            return;
        }
        boolean isMoneyCanFocus = false;
        boolean isBackGoodMoneyFocus = false;
        boolean isNotGetGoodFocus = false;
        boolean isGotGoodFocus = false;
        for (int i = 0; i < size; i++) {
            ThirdPartyApplyDetailBean.RefundButtonDtoListBean refundButtonDtoListBean = refundButtonDtoList.get(i);
            int key = refundButtonDtoListBean.getKey();
            if (key == 1) {
                onlyBackMoneyAvailable = refundButtonDtoListBean.isAvailable();
                isMoneyCanFocus = refundButtonDtoListBean.isFocus();
            } else if (key == 2) {
                backGoodMoneyAvailable = refundButtonDtoListBean.isAvailable();
                isBackGoodMoneyFocus = refundButtonDtoListBean.isFocus();
            } else if (key == 3) {
                notGetGoodAvailable = refundButtonDtoListBean.isAvailable();
                isNotGetGoodFocus = refundButtonDtoListBean.isFocus();
            } else if (key == 4) {
                gotGoodAvailable = refundButtonDtoListBean.isAvailable();
                isGotGoodFocus = refundButtonDtoListBean.isFocus();
            }
        }
        //---仅退款----
        if (onlyBackMoneyAvailable) {
            onlyBackMoneyButton.setEnabled(true);
            if (isMoneyCanFocus) {
                selectOnlyBackMoneyIfAvailable();
            } else {
                onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
                onlyBackMoneySelected = false;
            }
        } else {
            onlyBackMoneyButton.setEnabled(false);
            onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
            onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.gray8));
        }
        //---退货退款----
        if (backGoodMoneyAvailable) {
            backGoodMoneyButton.setEnabled(true);
            if (isBackGoodMoneyFocus) {
                applyBackGoodMoneyState();
            } else {
                backGoodMoneySelected = false;
                backGoodMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                backGoodMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
            }
        } else {
            backGoodMoneyButton.setEnabled(false);
            backGoodMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
            backGoodMoneyButton.setTextColor(getResources().getColor(R.color.gray8));
        }
        //---用户没有收到货---
        if (notGetGoodAvailable) {
            notGetGoodButton.setEnabled(true);
            if (isNotGetGoodFocus) {
                notGetGoodSelected = true;
                notGetGoodButton.setBackgroundResource(R.drawable.shape_type_bg);
                notGetGoodButton.setTextColor(getResources().getColor(R.color.blue_submit));
            } else {
                notGetGoodSelected = false;
                notGetGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                notGetGoodButton.setTextColor(getResources().getColor(R.color.black_4));
            }
        } else {
            notGetGoodButton.setEnabled(false);
            notGetGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
            notGetGoodButton.setTextColor(getResources().getColor(R.color.gray8));
        }
        //---用户已经收货---
        if (gotGoodAvailable) {
            gotGoodButton.setEnabled(true);
            if (isGotGoodFocus) {
                gotGoodSelected = true;
                gotGoodButton.setBackgroundResource(R.drawable.shape_type_bg);
                gotGoodButton.setTextColor(getResources().getColor(R.color.blue_submit));
            } else {
                gotGoodSelected = false;
                gotGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                gotGoodButton.setTextColor(getResources().getColor(R.color.black_4));
            }
        } else {
            gotGoodButton.setEnabled(false);
            gotGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
            gotGoodButton.setTextColor(getResources().getColor(R.color.gray8));
        }
        //获取退款原因
        //判断用户是否已经收货
        if(isMoneyCanFocus){
            // 1 表示未收货，2 表示已收货
            String receiveStatus = notGetGoodSelected? "1" : "";
            // Received overrides not-received: with both flags set the status is "2", with only
            // not-received it is "1", and with neither it stays "".
            receiveStatus = gotGoodSelected? "2" : receiveStatus;
            // Reasons for the default only-refund choice are loaded for service type "2" with the
            // receipt status just derived.
            requestRefundReasons("2",receiveStatus);
        }
        // Return-goods reasons always use type "3" with receipt "2". If both focus flags are set,
        // two requests go out; the first reply fills the empty list and the later one replaces it
        // through the refresh branch of requestRefundReasons.
        if(isBackGoodMoneyFocus){
            requestRefundReasons("3", "2");
        }

    }

    /**
     * 更新退款金额相关 freight --->如果大于0，显示应退运费，反之，不显示
     */
    private void setupRefundAmountInput(ThirdPartyApplyDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        // Shows a decimal keypad on the amount field; the filter below limits what may be typed.
        returnMoneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        returnMoneyEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Typing "." into an empty field inserts "0." instead.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        // Once the text holds a dot followed by two characters (the substring from
                        // the dot has length 3, e.g. ".50" in "12.50"), every insertion is
                        // replaced with nothing, wherever the cursor is. Deletions still go
                        // through, because their replacement is already empty.
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int mlength = dest.toString().substring(index).length();
                            if (mlength == 3) {
                                return "";
                            }
                        }
                        // Returning null keeps the typed input unchanged.
                        return null;
                    }
                }
        });
        // Also stores the detail's freight in the field that next() submits.
        updateFreightVisibility(detailBean);
        notice = detailBean.getNotice();
        // The error line is written only for a non-empty notice, so an empty one leaves earlier
        // text in place.
        if (!TextUtils.isEmpty(notice)) {
            returnMoneyErrorText.setText(notice);
        }
    }

    /**
     * 更新应退运费的可见性
     */
    private void updateFreightVisibility(ThirdPartyApplyDetailBean detailBean) {
        // With no detail the freight line is hidden. Otherwise it is shown only for a non-empty
        // value that parses above zero: "5.00" shows it, while "0" or "" hides it.
        if (detailBean == null) {
            freightText.setVisibility(View.GONE);
        } else {
            freight = detailBean.getFreight();
            if (!TextUtils.isEmpty(freight)) {
                if (Float.valueOf(freight) > 0) {
                    freightText.setVisibility(View.VISIBLE);
                } else {
                    freightText.setVisibility(View.GONE);
                }
            } else {
                freightText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新商品信息
     */
    private void updateGoodsView(ThirdPartyApplyDetailBean detailBean) {
        // Picks the single-item or multi-item layout from the size of the commodity list. An empty
        // list matches neither branch, so neither layout's visibility is changed.
        if (detailBean == null) {
            return;
        }
        ThirdPartyApplyDetailBean.OrderCommodityListDtoBean orderCommodityListDto = detailBean.getOrderCommodityListDto();
        if (orderCommodityListDto == null) {
            return;
        }
        List<ThirdPartyApplyDetailBean.OrderCommodityListDtoBean.CommodityDtoListBean> commodityDtoList = orderCommodityListDto.getCommodityDtoList();
        if (commodityDtoList == null) {
            return;
        }
        int size = commodityDtoList.size();
        if (size == 1) {
            singleGoodLayout.setVisibility(View.VISIBLE);
            multiGoodLayout.setVisibility(View.GONE);
            multiGoodDivider.setVisibility(View.GONE);
            fullTotalPriceText.setVisibility(View.GONE);
            //单个商品的处理
            ThirdPartyApplyDetailBean.OrderCommodityListDtoBean.CommodityDtoListBean singleGoodBean = commodityDtoList.get(0);
            if (singleGoodBean == null) {
                return;
            }
            String singleGoodImgUrl = singleGoodBean.getImg();
            if (!TextUtils.isEmpty(singleGoodImgUrl)) {
                // Appends the same resize suffix used for the multi-item thumbnails before loading
                // the image.
                ImageLoader.loadImage(getActivity(), singleGoodImgUrl + "?imageView2/1/w/200/h/200", singleGoodImage);
            }
            int amount = singleGoodBean.getAmount();
            // A zero or negative amount is shown as "X1"; an amount of 3 is shown as "X3".
            if (amount <= 0) {
                countText.setText("X1");
            } else {
                countText.setText("X" + amount);
            }
            BigDecimal price = singleGoodBean.getPrice();
            if (price != null) {
                priceText.setText(FormatUtil.formatMoney(price));
            }
            String goodName = singleGoodBean.getSkuName();
            if (!TextUtils.isEmpty(goodName)) {
                singleGoodNameText.setText(goodName);
            }
        } else if (size > 1) {
            // The multi-item layout shows a row of thumbnails with a total price and item count
            // instead of name, price and quantity.
            multiGoodLayout.setVisibility(View.VISIBLE);
            multiGoodDivider.setVisibility(View.VISIBLE);
            fullTotalPriceText.setVisibility(View.VISIBLE);
            singleGoodLayout.setVisibility(View.GONE);
            //多个商品的处理
            ThirdPartyApplyDetailBean.OrderCommodityListDtoBean multiGoodsData = detailBean.getOrderCommodityListDto();
            if (multiGoodsData == null) {
                return;
            }
            //显示总金额
            BigDecimal totalPrice = multiGoodsData.getTotalPrice();
            if (totalPrice != null) {
                // The total price and count are only set when the server sends a positive value;
                // otherwise the views keep their earlier text.
                fullTotalPriceText.setText("实际金额：" + FormatUtil.formatMoneyYuan(totalPrice));
            }
            //显示商品数量
            int commodityAmount = multiGoodsData.getCommodityAmount();
            if (commodityAmount > 0) {
                goodNumText.setText("共" + commodityAmount + "件");
            }
            // Cleared first so that a repeated update doesn't add thumbnails on top of those from
            // an earlier call.
            multiGoodImgGroup.removeAllViews();
            List<ThirdPartyApplyDetailBean.OrderCommodityListDtoBean.CommodityDtoListBean> mulCommodityList = multiGoodsData.getCommodityDtoList();
            if (mulCommodityList == null) {
                return;
            }
            int mulCommodityListSize = mulCommodityList.size();
            if (mulCommodityListSize <= 0) {
                return;
            }
            for (int i = 0; i < mulCommodityListSize; i++) {
                // Each item inflates one thumbnail view with no parent. Items with null data or no
                // image still add an empty view, so the row keeps one slot per list entry.
                View inflate = getActivity().getLayoutInflater().inflate(R.layout.third_party_detail_good_img_item, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
                ThirdPartyApplyDetailBean.OrderCommodityListDtoBean.CommodityDtoListBean itemGoodData = mulCommodityList.get(i);
                if (itemGoodData != null) {
                    String imgUrl = itemGoodData.getImg();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Picasso shows the loading drawable until the resized image arrives.
                        Picasso.with(getContext())
                                .load(imgUrl + "?imageView2/1/w/200/h/200")
                                .placeholder(R.drawable.image_loading)
                                .into(imageView);
                    }
                }
                multiGoodImgGroup.addView(inflate);
            }

        }
    }

    /**
     * 更新退款数量相关控件
     */
    private void updateQuantityControls(ThirdPartyApplyDetailBean detailBean) {
        // Works from the detail's own maxCount (this local hides the field) and always resets the
        // quantity to 1.
        if (detailBean == null) {
            return;
        }
        int maxCount = detailBean.getMaxCount();
        // With zero or less, the stepper is greyed and both sides are disabled; the quantity still
        // reads 1.
        if (maxCount <= 0) {//如果小于等于0，则申请数量置为1，"+、-"变灰
            amountText.setText("1");
            editAmountLayout.setBackgroundResource(R.drawable.shap_stroke_gray11_bg);
            subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
            addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
            addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
            addButtonLayout.setEnabled(false);
            subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
            subButtonLayout.setEnabled(false);
        } else {//大于0，则申请数量置为默认值1
            amountText.setText("1");
            // With a maximum of 1 the quantity can't move, so both sides are greyed as in the case
            // above.
            if (maxCount == 1) {//如果最大数为1，则"+、-"变灰
                editAmountLayout.setBackgroundResource(R.drawable.shap_stroke_gray11_bg);
                subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
                addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                addButtonLayout.setEnabled(false);
                subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                subButtonLayout.setEnabled(false);
            } else if (maxCount > 1) {
                editAmountLayout.setBackgroundResource(R.drawable.shape_stroke_white_bg);
                subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
                subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                subButtonLayout.setEnabled(false);
                addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_black));
                addButtonLayout.setBackgroundResource(R.drawable.shape_right_white_top_bottom_corner_bg);
                addButtonLayout.setEnabled(true);
            }
        }
    }

    /**
     * 仅退款被点击
     *
     * @param view
     */
    @ClickEvent(R.id.only_back_money)
    public void onlyBackMoneyClick(View view) {
        chooseOnlyBackMoney();
    }

    /**
     * 选择仅退款前的初始化工作，主要是某些view的状态
     */
    private void selectOnlyBackMoneyIfAvailable() {
        // Draws only-refund as selected and switches the form to it: the receipt row is shown and
        // the quantity row hidden. No request is sent; the caller, updateButtonStates, requests
        // the reasons itself.
        if (onlyBackMoneyAvailable) {
            onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_type_bg);
            onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.blue_submit));
            onlyBackMoneySelected = true;
            // Return-goods is cleared only when it is available; an unavailable one keeps its
            // disabled grey look.
            if (backGoodMoneyAvailable) {//退货退款按钮是否可用
                backGoodMoneySelected = false;
                backGoodMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                backGoodMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            gotGoodStatusLayout.setVisibility(View.VISIBLE);
            gotGoodStatusText.setVisibility(View.VISIBLE);
            applyGoodNumLayout.setVisibility(View.GONE);
            // With a skuId the amount is editable, prefilled with refundAmount, and the label
            // formats refundAmount into the return_money string. Without one the field is
            // read-only and greyed under a plain label.
            if (!TextUtils.isEmpty(skuId)) {
                returnMoneyLayout.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                returnMoneyEdit.setText(FormatUtil.formatMoney(refundAmount));
                rmbTypeText.setTextColor(Color.parseColor("#FF323232"));
                returnMoneyEdit.setEnabled(true);
                returnMoneyText.setText(String.format(getResources().getString(R.string.return_money), FormatUtil.formatMoneyYuan(refundAmount)));
            } else {
                //灰色字符
                returnMoneyLayout.setBackgroundResource(R.drawable.shape_gray1_stroke_bg);
                returnMoneyEdit.setText(FormatUtil.formatMoney(refundAmount));
                returnMoneyEdit.setEnabled(false);
                rmbTypeText.setTextColor(Color.parseColor("#FFAAAAAA"));
                returnMoneyText.setText("退款金额");
            }
        }
    }

    /**
     * 选择仅退款按钮
     */
    private void chooseOnlyBackMoney() {
        // Does nothing on a repeat tap or when the button is unavailable, so requests only go out
        // on a real switch. Unlike the detail-load path, the form change happens in the callback
        // of the code "2" calculation. The reason list is then reloaded for the current receipt
        // status.
        if (!onlyBackMoneySelected && onlyBackMoneyAvailable) {//还没有被选中,且可以选择
            onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_type_bg);
            onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.blue_submit));
            onlyBackMoneySelected = true;
            if (backGoodMoneyAvailable) {
                backGoodMoneySelected = false;
                backGoodMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                backGoodMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            requestMoneyCalculation("2");
            // 1 表示未收货，2 表示已收货
            String receiveStatus = notGetGoodSelected?"1":"";
            receiveStatus = gotGoodSelected? "2":receiveStatus;
            requestRefundReasons("2", receiveStatus);
        }
    }

    /**
     * 根据服务类型请求不同的退款原因列表数据
     *
     * @param type      服务类型
     * @param isReceive 1 表示未收货，2 表示已收货
     */
    private void requestRefundReasons(String type, String isReceive) {
        // The first reply stores the list and builds the dialog items. Later replies keep the
        // chosen reason only if its text is still in the new list; otherwise they reset the label
        // and set reasonId to 0, which next() rejects as a missing reason.
        AfterSaleService.getReasonList(this, orderId, isReceive, type, new DataCallback<ThirdPartyReasonListBean>() {
            @Override
            public void onSuccess(ThirdPartyReasonListBean reasonBean) {
                if (reasonBean == null) {
                    return;
                }
                // refundReasons stays null until the first non-null reply, so that reply takes
                // this branch even when it answered a later request.
                if (refundReasons == null) {
                    //第一次请求
                    refundReasons = reasonBean.getRefundReasonDtoList();
                    int size = refundReasons.size();
                    if (size > 0) {
                        List<String> textList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            ThirdPartyReasonListBean.RefundReasonDtoListBean refundReasonDtoListBean = refundReasons.get(i);
                            if (refundReasonDtoListBean == null) {
                                continue;
                            }
                            // Items are added in list order, and null entries are left out of the
                            // dialog text.
                            textList.add(refundReasonDtoListBean.getReason());
                        }
                        reasonItems = textList.toArray(new String[textList.size()]);
                    }
                } else {
                    //如果不是第一次,根据服务类型获取刷新属于该类型的数据
                    List<ThirdPartyReasonListBean.RefundReasonDtoListBean> refundReasonList = reasonBean.getRefundReasonDtoList();
                    int size = refundReasonList.size();
                    // The match uses the label text. For example, switching from not-received to
                    // received keeps the chosen reason if both lists contain the same wording.
                    String reasonText = returnGoodReasonText.getText().toString().trim();
                    if (containsReason(refundReasonList, reasonText)) {//如果服务端原有数据中还包含该原因，则更新refundReasons和选择reasonId
                        returnGoodReasonText.setText(reasonText);
                        refundReasons = refundReasonList;
                        int size1 = refundReasonList.size();
                        // The loop doesn't stop at the first match, so if the text occurs more
                        // than once the id of the last match is kept.
                        for (int i = 0; i < size1; i++) {
                            ThirdPartyReasonListBean.RefundReasonDtoListBean refundReasonDtoListBean = refundReasonList.get(i);
                            if (reasonText.equals(refundReasonDtoListBean.getReason())) {
                                reasonId = refundReasonDtoListBean.getId();
                            }
                        }
                    } else {
                        // Resetting the label as well as reasonId keeps the screen and the
                        // submitted value in step after a list change.
                        returnGoodReasonText.setText("请选择退款原因");
                        reasonId = 0;
                        refundReasons = refundReasonList;
                    }
                    // Emptied first, so a refreshed empty list leaves the dialog with no items
                    // rather than the previous ones.
                    reasonItems = new String[0];
                    if (size > 0) {
                        List<String> textList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            ThirdPartyReasonListBean.RefundReasonDtoListBean refundReasonDtoListBean = refundReasonList.get(i);
                            if (refundReasonDtoListBean == null) {
                                continue;
                            }
                            textList.add(refundReasonDtoListBean.getReason());
                        }
                        reasonItems = textList.toArray(new String[textList.size()]);
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * 判断list集合中是否包含某个退款原因的字符串
     *
     * @param refundReasonList 退款原因列表
     * @param reasonText       需要寻找的退款原因
     * @return 如果包含，返回true, 反之, false
     */
    private boolean containsReason(List<ThirdPartyReasonListBean.RefundReasonDtoListBean> refundReasonList, String reasonText) {
        // Linear scan by exact text equality; an empty list returns false.
        int size = refundReasonList.size();
        for (int i = 0; i < size; i++) {
            ThirdPartyReasonListBean.RefundReasonDtoListBean bean = refundReasonList.get(i);
            if (reasonText.equals(bean.getReason())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退款退货被点击
     *
     * @param view
     */
    @ClickEvent(R.id.back_money_good)
    public void backGoodMoneyClick(View view) {
        chooseBackGoodMoney();
    }

    /**
     * 选择退货退款按钮
     */
    private void chooseBackGoodMoney() {
        // Switches to return-goods only from an unselected, available state. It recalculates with
        // code "3", which sends the current quantity and switches the form in its callback, and
        // reloads reasons for type "3" with receipt "2".
        if (!backGoodMoneySelected && backGoodMoneyAvailable) {//还没有被选中,且可以选择
            backGoodMoneyButton.setBackgroundResource(R.drawable.shape_type_bg);
            backGoodMoneyButton.setTextColor(getResources().getColor(R.color.blue_submit));
            backGoodMoneySelected = true;
            if (onlyBackMoneyAvailable) {//仅退款按钮是否可用
                onlyBackMoneySelected = false;
                onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            requestMoneyCalculation("3");
            requestRefundReasons("3", "2");
        }
    }

    /**
     * 更新退货退款的相关状态
     */
    private void applyBackGoodMoneyState() {
        // Used when the detail marks return-goods as focused. The amount becomes read-only and
        // shows applicableAmount, the notice is shown again, the receipt row is hidden and the
        // quantity row shown.
        if (backGoodMoneyAvailable) {
            backGoodMoneyButton.setBackgroundResource(R.drawable.shape_type_bg);
            backGoodMoneyButton.setTextColor(getResources().getColor(R.color.blue_submit));
            backGoodMoneySelected = true;
            if (onlyBackMoneyAvailable) {//仅退款按钮是否可用
                onlyBackMoneySelected = false;
                onlyBackMoneyButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                onlyBackMoneyButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            //退款金额字符
            returnMoneyLayout.setBackgroundResource(R.drawable.shape_gray1_stroke_bg);
            returnMoneyEdit.setText(FormatUtil.formatMoney(applicableAmount));
            returnMoneyEdit.setEnabled(false);
            rmbTypeText.setTextColor(Color.parseColor("#FFAAAAAA"));
            returnMoneyText.setText("退款金额");
            if (!TextUtils.isEmpty(notice)) {
                returnMoneyErrorText.setText(notice);
            }
            gotGoodStatusLayout.setVisibility(View.GONE);
            gotGoodStatusText.setVisibility(View.GONE);
            applyGoodNumLayout.setVisibility(View.VISIBLE);
            // The quantity text is parsed as an integer here, before updateQuantityControls has
            // reset it to 1.
            int currentNum = Integer.valueOf(amountText.getText().toString().trim());
            // With a maximum above 1, the stepper is redrawn only when the quantity already equals
            // it. For example, with a maximum of 2 and a quantity of 2, plus is greyed and minus
            // made active; other quantities keep the current drawing.
            if (maxCount > 1) {//如果最大数大于1
                if (currentNum == maxCount) {
                    editAmountLayout.setBackgroundResource(R.drawable.shape_stroke_white_bg);
                    addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                    addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                    addImage.setClickable(false);
                    subButtonLayout.setBackgroundResource(R.drawable.shape_white_left_top_bottom_corner_bg);
                    subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                    subButtonLayout.setEnabled(true);
                }
            } else if (maxCount == 1) {
                editAmountLayout.setBackgroundResource(R.drawable.shap_stroke_gray11_bg);
                subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
                addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                addButtonLayout.setEnabled(false);
                subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                subButtonLayout.setEnabled(false);
            }
        }
    }

    /**
     * 用户没有收到货被点击
     *
     * @param view
     */
    @ClickEvent(R.id.detail_not_get_good)
    public void notGetGoodClick(View view) {
        chooseNotGetGood();
    }

    /**
     * 选择用户没有收到货物按钮
     */
    private void chooseNotGetGood() {
        // Receipt choices only reload the reason list, here with type "2" and receipt "1"; the
        // amount is not recalculated.
        if (!notGetGoodSelected && notGetGoodAvailable) {//还没有被选中,且可以选择
            notGetGoodButton.setBackgroundResource(R.drawable.shape_type_bg);
            notGetGoodButton.setTextColor(getResources().getColor(R.color.blue_submit));
            notGetGoodSelected = true;
            if (gotGoodAvailable) {//已经收到货按钮是否可用
                gotGoodSelected = false;
                gotGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                gotGoodButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            requestRefundReasons("2", "1");
        }
    }

    /**
     * 用户已经收到货被点击
     *
     * @param view
     */
    @ClickEvent(R.id.detail_got_good)
    public void gotGoodClick(View view) {
        chooseGotGood();
    }

    /**
     * 选择用户已经收到货物按钮
     */
    private void chooseGotGood() {
        // Mirrors chooseNotGetGood with receipt "2". Reasons are always requested with type "2"
        // because the receipt row only shows under only-refund.
        if (!gotGoodSelected && gotGoodAvailable) {//还没有被选中,且可以选择
            gotGoodSelected = true;
            gotGoodButton.setBackgroundResource(R.drawable.shape_type_bg);
            gotGoodButton.setTextColor(getResources().getColor(R.color.blue_submit));
            if (notGetGoodAvailable) {//尚未收到货按钮是否可用
                notGetGoodSelected = false;
                notGetGoodButton.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                notGetGoodButton.setTextColor(getResources().getColor(R.color.black_4));
            }
            requestRefundReasons("2", "2");
        }
    }

    /**
     * "-"被点击
     *
     * @param view
     */
    @ClickEvent(R.id.third_party_apply_sub)
    public void sub(View view) {
        // Reads the shown quantity, using 0 when it doesn't parse, and decrements only above 1.
        // Reaching 1 disables minus, and dropping below maxCount enables plus. For example, with a
        // maximum of 3 and a quantity of 3, one tap gives 2 with both sides active.
        int currentCount=0;
        String amountString = amountText.getText().toString();
        if (!TextUtils.isEmpty(amountString)) {
            try {
                currentCount = Integer.parseInt(amountString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (currentCount > 1) {
                subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                currentCount--;
                amountText.setText(currentCount + "");
                if (currentCount == 1) {
                    subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                    subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
                    subButtonLayout.setEnabled(false);
                }
                if (currentCount < maxCount) {
                    addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_black));
                    addButtonLayout.setEnabled(true);
                    addButtonLayout.setBackgroundResource(R.drawable.shape_right_white_top_bottom_corner_bg);
                }
            }
        }
        // Recalculates with code "3" on every tap, even when the quantity didn't change.
        requestMoneyCalculation("3");
    }

    /**
     * Last freight value from the detail or from a money calculation; next() submits it as is.
     */
    private String freight = "";

    /**
     * 请求金额计算,
     * 1 计算出退款金额
     * 2 计算出应退运费
     *
     * @param oper 服务类型
     */
    private void requestMoneyCalculation(final String oper) {
        // Both ids are required. Code "3" sends the shown quantity, and code "2" sends an empty
        // one.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(skuId)) {//如果没有传递订单id或者skuid，不能请求
            return;
        }
        String product = "";
        if (oper.equals("3")) {//需要传申请数量
            product = amountText.getText().toString();
        } else if (oper.equals("2")) {
            product = "";
        }
        // The host activity is cast to Navigator for this call, while the other requests pass the
        // fragment itself.
        AfterSaleService.calculateMoney((Navigator) getActivity(), product, orderId, oper, skuId, new DataCallback<ThirdPartyMoneyCalBean>() {

            @Override
            public void onSuccess(ThirdPartyMoneyCalBean moneyCalBean) {
                if (moneyCalBean != null) {
                    // Same visibility rule as updateFreightVisibility: the line is shown only for
                    // a value that parses above zero.
                    freight = moneyCalBean.getFreight();//应退运费
                    if (!TextUtils.isEmpty(freight)) {
                        if (Float.valueOf(freight) > 0) {
                            freightText.setVisibility(View.VISIBLE);
                        } else {
                            freightText.setVisibility(View.GONE);
                        }
                    } else {
                        freightText.setVisibility(View.GONE);
                    }
                    notice = moneyCalBean.getNotice();//提示
                    if (!TextUtils.isEmpty(notice)) {
                        returnMoneyErrorText.setText(notice);
                    }
                    // This becomes the upper limit that next() checks entered amounts against, for
                    // either service type.
                    applicableAmount = moneyCalBean.getRefundAmount();//退款金额
                    // Code "3" shows the return-goods form: status row and divider hidden,
                    // quantity row shown, and a read-only amount holding the new applicableAmount.
                    if (oper.equals("3")) {
                        gotGoodStatusLayout.setVisibility(View.GONE);
                        gotGoodStatusText.setVisibility(View.GONE);
                        gotGoodStatusLine.setVisibility(View.GONE);
                        applyGoodNumLayout.setVisibility(View.VISIBLE);
                        // The stepper is redrawn under the same rules as in
                        // applyBackGoodMoneyState, using the quantity just sent.
                        int currentNum = Integer.valueOf(amountText.getText().toString().trim());
                        if (maxCount > 1) {//如果最大数大于1
                            if (currentNum == maxCount) {
                                editAmountLayout.setBackgroundResource(R.drawable.shape_stroke_white_bg);
                                addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                                addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                                addButtonLayout.setEnabled(false);
                                subButtonLayout.setBackgroundResource(R.drawable.shape_white_left_top_bottom_corner_bg);
                                subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                                subButtonLayout.setEnabled(true);
                            }
                        } else if (maxCount == 1) {
                            editAmountLayout.setBackgroundResource(R.drawable.shap_stroke_gray11_bg);
                            subButtonLayout.setBackgroundResource(R.drawable.shape_gray11_left_top_bottom_corner_bg);
                            addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                            addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                            addButtonLayout.setEnabled(false);
                            subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                            subButtonLayout.setEnabled(false);
                        }
                        returnMoneyLayout.setBackgroundResource(R.drawable.shape_gray1_stroke_bg);
                        returnMoneyEdit.setText(FormatUtil.formatMoney(applicableAmount));
                        returnMoneyEdit.setEnabled(false);
                        rmbTypeText.setTextColor(Color.parseColor("#FFAAAAAA"));
                        returnMoneyText.setText("退款金额");
                    } else if (oper.equals("2")) {
                        gotGoodStatusLayout.setVisibility(View.VISIBLE);
                        gotGoodStatusText.setVisibility(View.VISIBLE);
                        gotGoodStatusLine.setVisibility(View.VISIBLE);
                        applyGoodNumLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(skuId)) {
                            returnMoneyLayout.setBackgroundResource(R.drawable.shape_tyoe_bg_g);
                            returnMoneyEdit.setText(FormatUtil.formatMoney(refundAmount));
                            rmbTypeText.setTextColor(Color.parseColor("#FF323232"));
                            returnMoneyEdit.setEnabled(true);
                            returnMoneyText.setText(String.format(getResources().getString(R.string.return_money), FormatUtil.formatMoneyYuan(refundAmount)));
                        } else {
                            returnMoneyLayout.setBackgroundResource(R.drawable.shape_gray1_stroke_bg);
                            returnMoneyEdit.setText(FormatUtil.formatMoney(refundAmount));
                            returnMoneyEdit.setEnabled(false);
                            rmbTypeText.setTextColor(Color.parseColor("#FFAAAAAA"));
                            returnMoneyText.setText("退款金额");
                        }
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Unlike the other requests here, this handler shows the server message itself
                // through showToast and returns true.
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * "+"被点击
     *
     * @param view
     */
    @ClickEvent(R.id.third_party_apply_add)
    public void add(View view) {
        // Increments only below maxCount, so with a maximum of 0 or less nothing changes. Reaching
        // maxCount disables plus, and any quantity of 2 or more enables minus. For example, with a
        // maximum of 2 and a quantity of 1, one tap shows 2 with plus disabled and minus enabled.
        // A recalculation follows every tap.
        int currentCount=0;
        String amountString = amountText.getText().toString();
        if (!TextUtils.isEmpty(amountString)) {
            try {
                currentCount = Integer.parseInt(amountString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (currentCount < maxCount) {
                currentCount++;
                amountText.setText(currentCount + "");
                if (currentCount == maxCount) {
                    addImage.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                    addButtonLayout.setBackgroundResource(R.drawable.shape_right_gray11_top_bottom_corner_bg);
                    addButtonLayout.setEnabled(false);
                }
                if (currentCount >= 2) {
                    subImage.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                    subButtonLayout.setBackgroundResource(R.drawable.shape_white_left_top_bottom_corner_bg);
                    subButtonLayout.setEnabled(true);
                }
            }
        }
        requestMoneyCalculation("3");
    }

    /**
     * 下一步
     *
     * @param view
     */
    @ClickEvent(R.id.next)
    public void next(View view) {
        // Checks and submits. A reason must be chosen, the photos are joined, and quantity,
        // description, freight and service type are collected. The amount must parse above 0 and
        // not exceed applicableAmount before anything is sent.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        //退款原因
        String refundReasonId = "";
        // A reasonId of 0 means nothing was chosen and stops here; a negative id passes with an
        // empty reason id.
        if (reasonId > 0) {
            refundReasonId = String.valueOf(reasonId);
        } else if (reasonId == 0) {
            showToast("退款原因不能为空");
            return;
        }

        // 拼接照片路径
        StringBuilder photos = new StringBuilder();
        // Joins the paths with ";" and skips the empty add-tile entry, so ["a.jpg","b.jpg",""]
        // gives "a.jpg;b.jpg". Real photos always sit before that entry, so only the first path
        // goes without a separator.
        if (!ListUtils.isEmpty(photoPaths)) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!TextUtils.isEmpty(photoPaths.get(i))) {
                    if (i == 0) {
                        photos.append(photoPaths.get(i));
                    } else {
                        photos.append(";" + photoPaths.get(i));
                    }
                }
            }
        }
        String commodityNum;
        // Without a skuId the request uses maxCount; otherwise it uses the quantity shown in the
        // stepper.
        if (TextUtils.isEmpty(skuId)) {//没有skuId时，申请数量与最大数一致
            commodityNum = String.valueOf(maxCount);
        } else {
            commodityNum = amountText.getText().toString().trim();
            if (TextUtils.isEmpty(commodityNum)) {
                commodityNum = "";
            }
        }
        //问题描述
        String problem = problemEdit.getText().toString().trim();
        if (TextUtils.isEmpty(problem)) {
            problem = "";
        }
        String photosString = photos.toString();
        if (TextUtils.isEmpty(photosString)) {
            photosString = "";
        }
        //应退运费
        String freightString = "";
        if (!TextUtils.isEmpty(freight)) {
            freightString = freight;
        }
        //退款原因
        if (reasonId > 0) {
            refundReasonId = String.valueOf(reasonId);
        }
        // 收货状态："1" 未收货，"2" 已收货；仅在仅退款时传递
        String refundReasonType = "";
        // Service type "2" is sent for only-refund and "3" for return-goods, matching the
        // calculation codes; return-goods wins if both flags are set, and neither gives "". The
        // receipt status is sent only with only-refund, with "2" taking priority over "1".
        String serviceType;
        if (onlyBackMoneySelected) {
            if (gotGoodSelected) {//用户已经收到货物
                refundReasonType = "2";
            } else if (notGetGoodSelected) {//用户没有收到货
                refundReasonType = "1";
            }
            serviceType = "2";
        } else {
            serviceType = "";
        }
        if (backGoodMoneySelected) {//退货退款
            serviceType = "3";
        }

        //退款金额
        String returnMoney = returnMoneyEdit.getText().toString().replaceAll(",", "").trim();
        // An empty amount only shows a toast, and nothing is submitted.
        if (TextUtils.isEmpty(returnMoney)) {
            showToast("退款金额不能为空");
        } else {
            Float money = Float.valueOf(returnMoney);
            if (money > 0) {//大于0
                // The float is turned back into text, so "12.50" is sent as "12.5".
                returnMoney = String.valueOf(money).replaceAll(",","").trim();
                //如果返回来的值不为null
                if (!TextUtils.isEmpty(returnMoney) && !TextUtils.isEmpty(applicableAmount.toString())) {
                    // Compared as floats: an entry of 12.5 against an applicableAmount of 10.00
                    // stops here with a toast.
                    if (Float.valueOf(returnMoney) > Float.valueOf(applicableAmount.toString())) {
                        showToast("退款金额不能超过可申请范围");
                        return;
                    }
                }
                if (TextUtils.isEmpty(skuId)) {
                    skuId = "";
                }
                // Success opens the result page with the result bean and finishes this activity.
                // Failure opens the same page with the server message and leaves this page open,
                // returning true.
                AfterSaleService.submitApply(commodityNum, problem, photosString, freightString, orderId, refundReasonId, refundReasonType, returnMoney, serviceType, skuId, this, new AbstractDataCallback<ThirdPartyApplyResultBean>() {
                    @Override
                    public void onSuccess(ThirdPartyApplyResultBean applyResultBean) {
                        //跳转结果页面
                        Map<String, Serializable> params = new HashMap<>();
                        params.put("orderId", orderId);
                        params.put("applyResultBean", applyResultBean);
                        startPageWithParams(ApplyResultActivity.class, params);
                        getActivity().finish();//销毁申请页面
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        //跳转结果页面，显示错误信息
                        Map<String, Serializable> params = new HashMap<>();
                        params.put("errorMsg", e.getErrorMessage());
                        params.put("orderId", orderId);
                        startPageWithParams(ApplyResultActivity.class, params);
                        return true;
                    }
                });
            } else {
                showToast("退款金额需大于0元");
            }
        }
    }

    /**
     * 选择退款原因
     *
     * @param view
     */
    @ClickEvent(R.id.return_good_reason)
    public void chooseReason(View view) {
        // Opens the reason picker built from the latest reason list.
        showReasonDialog();
    }

    /**
     * 显示退款原因dialog
     */
    private void showReasonDialog() {
        // Lists reasonItems; a tap uses its index into refundReasons to set reasonId and the
        // label. Until the first reason reply, reasonItems is null and the dialog has no items to
        // choose.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择退款原因");
        builder.setItems(reasonItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog index is used directly as an index into refundReasons, so it relies
                // on both lists being in the same order.
                ThirdPartyReasonListBean.RefundReasonDtoListBean selectedReasonBean = refundReasons.get(which);
                if (selectedReasonBean == null) {
                    return;
                }
                reasonId = selectedReasonBean.getId();
                returnGoodReasonText.setText(selectedReasonBean.getReason());
            }
        });
        builder.create().show();
    }

    /**
     * 获取添加按钮的索引位置
     *
     * @return
     */
    private int getAddButtonIndex() {
        // The add tile is the last entry, so its index is size minus one. With two photos the list
        // has three entries and the tile is at 2.
        if (photoPaths == null) {
            return 0;
        }
        return photoPaths.size() - 1;
    }

    /**
     * Only the add tile opens the source dialog; tapping a photo does nothing. The
     * NBSEventTraceEngine calls wrap the handler for tracing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (position == getAddButtonIndex()) {
            showPhotoSourceDialog();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 显示图片源选择的对话框
     */
    private void showPhotoSourceDialog() {
        // The first option passes 1 and the second passes 0 to PhotoPickHelper. Index 0 is only
        // pre-marked, so nothing happens until an option is tapped.
        final String[] sources = {"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //参数1--对话框显示的选项  参数2--默认选中的索引位置
        builder.setSingleChoiceItems(sources, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        PhotoPickHelper.pickPhoto(1, getTakePhoto());
                        break;
                    case 1:
                        PhotoPickHelper.pickPhoto(0, getTakePhoto());
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Cancelling adds nothing to the grid and only runs the base handling.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Only the first returned image is used. Its compressed path goes before the add tile, and the
     * grid is redrawn.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            TImage timage = result.getImages().get(0);
            String compressPath = timage.getCompressPath();
            photoPaths.add(photoPaths.size() - 1, compressPath);//插入到末尾的添加按钮之前
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed pick leaves the photo list unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Keeps the problem description within 200 characters of trimmed text, so leading and trailing
     * spaces don't count towards the limit.
     */
    public class LengthLimitWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept so that afterTextChanged can measure the text as it stood after the change.
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor and selection are read before any deletion, so they mark the text that
            // was just entered.
            selectionStart = problemEdit.getSelectionStart();
            selectionEnd = problemEdit.getSelectionEnd();

            // Runs when the trimmed text has more than 200 characters. It removes the character
            // before the cursor together with any selected range, then puts the cursor back.
            // setText fires this watcher again, so the check repeats on the shortened text.
            if (lastText.toString().trim().length() > 200) {
                showToast("问题描述最多支持200字哦！");
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                problemEdit.setText(s);
                problemEdit.setSelection(tempSelection);
            }
        }
    }

    /**
     * Releases the file-provider helper and hides the keyboard before the base fragment is torn
     * down.
     */
    @Override
    public void onDestroy() {
        FileProviderHelper.release();
        UiHelper.hideKeyboard(getActivity());
        super.onDestroy();
    }

    /**
     * Fixed name that identifies this screen to the base class.
     */
    @Override
    public String getPageName() {
        return "ThirdPartyApplyServiceDetail";
    }
}
