/*
 * Drives the dialog where a shopper picks attributes and a quantity, then adds to cart or buys.
 * show2 builds the dialog and its views on first use only; on every call it sets the quantity,
 * binds price, stock state, purchase cap and image from the bean, hands the bean to
 * CommodityAttrAdapter and installs fresh listeners. Attribute choices flow from the adapter
 * through the static selectedAttrs and skuId fields, and a resolved SKU triggers
 * CommodityService.loadNewCommodity, whose result is bound again. The quantity lives in numEdit,
 * is changed by the plus and minus buttons, is clamped by a text watcher, and is reported with
 * skuId to the DismissCallback when the dialog closes.
 */
package com.brivetec.yyfenqi.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.http.error.ApiException;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CommodityService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ShoppingCartService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommodityAttrDialog implements View.OnClickListener {

    private TextView addCartButton;

    private TextView buyNowButton;

    private Dialog dialog;

    private ImageView closeButton;

    private Activity activity;

    /**
     * Static, so every dialog instance and the adapter see the same cap. It stays 0 until a
     * bindBean call gets a sale, and while it is 0 the text watcher applies no cap.
     */
    private static int limitCount = 0;

    //添加到购物车，商品数量
    private EditText numEdit;

    private LinearLayout subLayout;
    private RelativeLayout addLayout;
    private TextView subText;
    private TextView addText;
    private TextView addText1;

    /**
     * Price last shown by bindBean; the null check there means it can hold null after a bean
     * without a price.
     */
    public BigDecimal price = BigDecimal.ZERO;

    private ImageView productImage;
    private TextView priceText;
    private TextView hintText;
    private LinearLayout canBuyLayout;

    private ListView attrListView;
    private CommodityAttrAdapter attrAdapter;
    private TextWatcher numWatcher;

    /**
     * 2 is the quantity at which one subtract lands on 1, the floor, so the minus button is greyed
     * at that point.
     */
    private static final int MIN_NUM = 2;
    private DismissCallback dismissCallback;
    /**
     * Static and shared with CommodityAttrAdapter: set from the default SKU in setParams and after
     * each reload, and by the adapter when a selection resolves; read by buy now and the dismiss
     * listener.
     */
    public static String skuId;
    /**
     * Stock flag from the last bound SKU; with status 2, false disables buy now.
     */
    boolean exist;
    /**
     * Current selection as [color, size, spec], shared with the adapter, which fills and reads
     * exactly these three indices; an empty string means that attribute is unset.
     */
    public static ArrayList<String> selectedAttrs = new ArrayList<>();

    private String commodityId;
    private String cityCode, districtCode, provinceCode, spuId;
    private int status;

    public String imagePath;

    /**
     * The Dialog, its views and the fixed parameters (activity, spuId, region codes, initial
     * skuId) are set only when no dialog exists, so later calls on the same instance ignore those
     * arguments until dismiss() clears the dialog.
     */
    public void show2(Activity activity, int num, final NewCommodityBean bean, String spuId, String provinceCode, String cityCode, String districtCode, String skuId) {
        if (bean != null) {
            if (dialog == null) {
                dialog = new Dialog(activity, R.style.Theme_dialog);
                dialog.setContentView(R.layout.commodity_detail_attr_dialog_layout);
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setParams(activity, bean, spuId, provinceCode, cityCode, districtCode);
                bindViews(dialog);
                bindListeners();
            }
            // Runs before bindBean, so the cap compared against num is the one from the previous
            // bind, and the text watcher left by an earlier show2 is still attached and sees this
            // setText.
            updateNumStyle(num);
            bindBean(bean);
            setupListeners();
            dialog.show();
        }
    }

    /**
     * Example: num 1 greys the minus button, num equal to limitCount greys the plus button, and
     * any other value draws both in their active style.
     */
    private void updateNumStyle(int num) {
        numEdit.setText(num + "");
        if (num == 1) {
            subLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
            subText.setBackgroundResource(R.color.gray1);
        } else {
            subLayout.setBackgroundResource(R.drawable.shape_g);
            subText.setBackgroundResource(R.color.black);
        }

        if (num == limitCount) {
            addLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
            addText.setBackgroundResource(R.color.gray1);
            addText1.setBackgroundResource(R.color.gray1);
        } else {
            addLayout.setBackgroundResource(R.drawable.shape_g);
            addText.setBackgroundResource(R.color.black);
            addText1.setBackgroundResource(R.color.black);
        }
    }

    private void setParams(Activity activity, NewCommodityBean bean, String spuId, String provinceCode, String cityCode, String districtCode) {
        this.activity = activity;
        this.spuId = spuId;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        // this.skuId writes the static field, so the change is seen by every instance and by the
        // adapter.
        this.skuId = bean.getSku().getDefaultAttr().getSkuId();
        this.commodityId = bean.getSku().getSku().getCommodityId();
    }

    private void bindViews(Dialog dialog) {
        numEdit = (EditText) dialog.findViewById(R.id.new_commodity_detail_num_et);
        productImage = (ImageView) dialog.findViewById(R.id.new_commodity_detail_img);
        priceText = (TextView) dialog.findViewById(R.id.new_commodity_detail_money);
        canBuyLayout = (LinearLayout) dialog.findViewById(R.id.new_commodity_can_buy_layout);

        attrListView = (ListView) dialog.findViewById(R.id.commodity_detail_new_lv);

        addCartButton = (TextView) dialog.findViewById(R.id.new_commodity_detail_add_shopping_cart);

        buyNowButton = (TextView) dialog.findViewById(R.id.new_commodity_detail_buy_now);

        closeButton = (ImageView) dialog.findViewById(R.id.commodity_detail_close_dialog);

        addLayout = (RelativeLayout) dialog.findViewById(R.id.new_commodity_detail_add);
        addText = (TextView) dialog.findViewById(R.id.new_commodity_detail_add_tv);
        addText1 = (TextView) dialog.findViewById(R.id.new_commodity_detail_add_tv1);

        subLayout = (LinearLayout) dialog.findViewById(R.id.new_commodity_detail_sub);
        subText = (TextView) dialog.findViewById(R.id.new_commodity_detail_sub_tv);

        // One adapter per built dialog; bindBean refills it on each show and each reload.
        attrAdapter = new CommodityAttrAdapter();
        attrListView.setAdapter(attrAdapter);


    }

    private void bindListeners() {
        addCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        subLayout.setOnClickListener(this);
    }

    /**
     * Clearing the reference makes the next show2 build a new dialog, whereas the close button
     * calls dialog.dismiss() directly and so keeps the dialog for reuse.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.commodity_detail_close_dialog:
                dialog.dismiss();
                break;
            // Minus: an empty field becomes 1. Otherwise the value drops by one with no lower
            // bound here; from 1 the text becomes 0 and the text watcher resets it to 1. Example:
            // 2 becomes 1 and, since num equals MIN_NUM, the button greys.
            case R.id.new_commodity_detail_sub: {
                String numText = numEdit.getText().toString().trim();
                if (TextUtils.isEmpty(numText)) {
                    numEdit.setText("1");
                    subLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
                    subText.setBackgroundResource(R.color.gray1);
                    Selection.setSelection(numEdit.getText(), 1);
                } else {
                    int num = Integer.parseInt(numText);
                    numEdit.setText((num - 1) + "");
                    Selection.setSelection(numEdit.getText(), numEdit.getText().length());
                    if (num == MIN_NUM) {
                        subLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
                        subText.setBackgroundResource(R.color.gray1);
                    }
                }
            }
                break;

            // Plus: any prior value of 1 or more re-enables minus, and reaching limitCount exactly
            // greys plus. Going past the cap is left to the watcher, which clamps to limitCount.
            // An empty field becomes 1 instead of being incremented.
            case R.id.new_commodity_detail_add: {
                String numText = numEdit.getText().toString().trim();
                if (TextUtils.isEmpty(numText)) {
                    numEdit.setText("1");
                    subLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
                } else {
                    int num = Integer.parseInt(numText);
                    numEdit.setText((num + 1) + "");

                    if (num >= MIN_NUM -1) {
                        subLayout.setBackgroundResource(R.drawable.shape_g);
                        subText.setBackgroundResource(R.color.black);
                    }

                    if ((num + 1) == limitCount) {
                        addLayout.setBackgroundResource(R.drawable.commodity_attr_dialog_sub_end_bg);
                        addText.setBackgroundResource(R.color.gray1);
                        addText1.setBackgroundResource(R.color.gray1);
                    }
                }
            }
            break;

            case R.id.new_commodity_detail_add_shopping_cart: {
                addToCart();
            }
            break;

            // activity must implement Navigator for these casts. An empty quantity is ordered as
            // 1; the order uses the static skuId and the commodityId from the last bind, and the
            // dialog is then dismissed, which fires the dismiss listener.
            case R.id.new_commodity_detail_buy_now: {
                AnalyticsHelper.onEvent(activity, "purchaseconfirm_button_pay");
                if (TextUtils.isEmpty(numEdit.getText().toString())) {
                    numEdit.setText("1");
                    Selection.setSelection(numEdit.getText(), numEdit.getText().length());
                    CommodityDetailFragment.createOrder((Navigator) activity, commodityId, skuId, 1);
                } else {
                    CommodityDetailFragment.createOrder((Navigator) activity, commodityId, skuId, Integer.parseInt(numEdit.getText().toString().trim()));
                }
                dismiss();
            }
            break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * An empty field only gets 1 written back and nothing is added, so the user has to tap again.
     * Logged-in users send a server request with the item marked selected; otherwise the item goes
     * to CartStorage unselected. Both paths send commodityId with the typed amount.
     */
    private void addToCart() {

        if (TextUtils.isEmpty(numEdit.getText().toString())) {
            numEdit.setText("1");
        } else {
            final int num = Integer.parseInt(numEdit.getText().toString());

            if (UserApiTasks.isLoggedIn()) {

                ShoppingCartDataBen shoppingCartDataBen = new ShoppingCartDataBen();
                List<ShoppingCartDataBen.SciDtoListEntity> dtoList = new ArrayList<ShoppingCartDataBen.SciDtoListEntity>();
                ShoppingCartDataBen.SciDtoListEntity sciDtoListEntity = new ShoppingCartDataBen.SciDtoListEntity();
                sciDtoListEntity.setAmount(num);
                sciDtoListEntity.setSelected(true);
                sciDtoListEntity.setId(commodityId);
                dtoList.add(sciDtoListEntity);
                shoppingCartDataBen.setSciDtoList(dtoList);
                ShoppingCartService.addToCart((Navigator) activity, shoppingCartDataBen, new AbstractDataCallback<ShoppingCartDataBen>() {
                    @Override
                    public void onSuccess(ShoppingCartDataBen data) {
                        CartToast.showCartToast(activity, "成功加入购物车");
                    }
                });
            } else {
                ShoppingCartDataBen.SciDtoListEntity entity = new ShoppingCartDataBen.SciDtoListEntity();
                entity.setAmount(num);
                entity.setSelected(false);
                entity.setId(commodityId);
                CartStorage.addToCart(entity);
                CartToast.showCartToast(activity, "成功加入购物车");
            }
        }
    }


    /**
     * Reads sku and sale separately; a missing sku leaves exist, status and price from the
     * previous bind in place.
     */
    private void bindBean(final NewCommodityBean bean) {
        NewCommodityBean.SkuBeanX.SkuBean skuBean = null;
        NewCommodityBean.SkuBeanX sku = bean.getSku();
        NewCommodityBean.SaleBean sale = bean.getSale();
        if (sku != null) {
            NewCommodityBean.SkuBeanX.DefaultAttrBean defaultAttr = sku.getDefaultAttr();
            skuBean = sku.getSku();
            exist = sku.isExist();
            if (defaultAttr != null) {
                imagePath = defaultAttr.getImagePath();
                if (!TextUtils.isEmpty(imagePath)) {
                    // The image path gets a resize query with width and height 200.
                    ImageLoader.loadImage(activity, imagePath + "?imageView2/1/w/200/h/200", productImage);
                }
            }
        }

        if (skuBean != null) {

            // Sale status 2 uses the activity price. Otherwise the SKU price is used.
            if (sale != null && sale.getStatus() == 2) {
                price = sale.getActivityPrice();
            } else {
                price = skuBean.getPrice();
            }
            if (price != null) {
                priceText.setText(FormatUtil.formatMoney(price));
            }

            status = skuBean.getStatus();
        }

        // Buy-now state: status 2 with stock enables it, status 2 without stock shows it disabled
        // with the temporarily_no_good text, and any other status disables it with the
        // undercarriage text.
        if (status == 2) {

            if (!exist) {
                buyNowButton.setVisibility(View.VISIBLE);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundColor(activity.getResources().getColor(R.color.gray_c4c4_point));
                buyNowButton.setText(R.string.temporarily_no_good);
            } else {
                buyNowButton.setText(R.string.commodity_detail_buy_now);
                buyNowButton.setEnabled(true);
                buyNowButton.setBackgroundResource(R.drawable.button_red_no_radius);
            }
        } else {
            buyNowButton.setText(R.string.undercarriage);
            buyNowButton.setEnabled(false);
            buyNowButton.setBackgroundColor(activity.getResources().getColor(R.color.gray_c4c4_point));
        }

        if (sale != null) {
            if (!sale.isLimitCar()) {
                addCartButton.setVisibility(View.VISIBLE);
            } else {
                addCartButton.setVisibility(View.GONE);
            }

            // A limit of 0 becomes a cap of 200. Example: limit 5 makes limitCount 5, so typing 8
            // is clamped to 5 with a toast. Without a sale the previous cap stays.
            final int limit = sale.getLimitCount();


            if (limit == 0) {
                limitCount = 200;
            } else {
                limitCount = limit;
            }
        }

        // Runs last so the adapter's selection and lookup table match the bean just shown.
        attrAdapter.setBean(bean);
    }

    private void setupListeners() {
        // Each resolved selection reloads the commodity for that SKU. On success, skuId and
        // commodityId are taken from the returned default SKU and the whole dialog is rebound,
        // which also resets the selection to that SKU's attributes.
        attrAdapter.setAttrListener(new CommodityAttrAdapter.AttrSelectListener() {
            @Override
            public void onAttrSelected(final String skuId) {
                // cityCode, districtCode and provinceCode must be numeric strings, or parseInt throws
                // before the request is sent.
                CommodityService.loadNewCommodity((Navigator) activity,
                        Integer.parseInt(cityCode),
                        Integer.parseInt(districtCode),
                        Integer.parseInt(provinceCode),
                        skuId,
                        spuId,
                        new DataCallback<NewCommodityBean>() {
                            @Override
                            public void onSuccess(NewCommodityBean data) {
                                if (data != null) {
                                    CommodityAttrDialog.this.skuId = data.getSku().getDefaultAttr().getSkuId();
                                    commodityId = data.getSku().getSku().getCommodityId();
                                    bindBean(data);
                                    attrAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public boolean onError(ApiException error) {
                                return false;
                            }
                        });
            }
        });

        // The previous watcher is removed before a new one is added on each show2.
        numEdit.removeTextChangedListener(numWatcher);
        numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // setText inside this callback re-enters it with the new value. The clamped value
                // equals limitCount and 1 is not below 1, so the re-entry makes no further change.
                // A limitCount of 0 means no cap is known, so nothing is clamped.
                if (!numEdit.getText().toString().equals("")) {
                    int input = Integer.parseInt(numEdit.getText().toString().trim());
                    if (limitCount > 0 && input > limitCount) {
                        numEdit.setText(limitCount + "");
                        Toast.makeText(activity, "限购" + limitCount + "件哦", Toast.LENGTH_SHORT).show();
                        Selection.setSelection(numEdit.getText(), numEdit.getText().length());
                    }

                    // Restores the plus button's active look once the value is below the cap,
                    // undoing the greyed look set by the plus button or by updateNumStyle.
                    if (input < limitCount) {
                        addLayout.setBackgroundResource(R.drawable.shape_g);
                        addText.setBackgroundResource(R.color.black);
                        addText1.setBackgroundResource(R.color.black);
                    }

                    if (input < 1) {
                        numEdit.setText("1");
                        Selection.setSelection(numEdit.getText(), numEdit.getText().length());
                    }

                }
            }
        };
        numEdit.addTextChangedListener(numWatcher);

        // Reports the final quantity, 1 when the field is empty, together with the static skuId;
        // setDismissCallback must have been called before the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String numText = numEdit.getText().toString().trim();
                if (TextUtils.isEmpty(numText)) {
                    dismissCallback.onDismiss(CommodityAttrDialog.this.dialog, 1, skuId);
                } else {
                    dismissCallback.onDismiss(CommodityAttrDialog.this.dialog, Integer.parseInt(numText), skuId);
                }
            }
        });
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Package-private callback that receives the dialog reference, the quantity and the selected
     * SKU id when the dialog closes.
     */
    interface DismissCallback {
        void onDismiss(Dialog dialog, int num, String skuId);
    }
}
