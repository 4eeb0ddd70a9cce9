/*
 * Shows one SKU picker dialog at a time and keeps it in a static field so dismissDialog can close
 * it from anywhere. show fills the dialog with the product's default image and price and attaches
 * a CommodityAdapter. The adapter's callback updates the static selectedSkuId, selectedPrice and
 * selectedImagePath, together with the dialog's picture and price. The buy button hands the dialog
 * and the currently selected SKU id to BuyCallback, leaving dismissal to the callback.
 */
package com.brivetec.yyfenqi.activity.cart;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SkuDialog {
    /**
     * Calling show again replaces this reference without dismissing the previous dialog.
     */
    private static Dialog dialog = null;
    public static ArrayList<String> selectedList = new ArrayList<String>();
    public static String selectedSkuId = "";
    public static BigDecimal selectedPrice = new BigDecimal(0);
    public static String selectedImagePath = "";

    /**
     * Gets the dialog itself along with the SKU id; closing it is up to the implementation.
     */
    public abstract static class BuyCallback {
        public abstract void onBuy(Dialog dialog, String skuIds);
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The reference is cleared after dismissing, so a closed dialog is not dismissed a second
        // time.
        dialog = null;
    }

    public static void show(final Activity activity, final CommodityBean bean,
            final BuyCallback callback) {
        dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.shoppingcart_edit_productype_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置Ｘ坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度

        // Until an option is picked, the buy button sends the default attribute's SKU id.
        selectedSkuId = bean.getSku().getDefaultAttr().getSkuId();
        String imagePath = bean.getSku().getSku().getImagePath();

        final ImageView commodityPic = (ImageView) dialog.findViewById(R.id.commodity_pic);
        ImageLoader.loadImage(activity, imagePath + "?imageView2/1/w/200/h/200",
                commodityPic);
        final TextView moneyView = (TextView) dialog.findViewById(R.id.commodity_money);
        // The initial price and the callback both use formatMoney, so the text format stays the
        // same after a pick.
        moneyView.setText(FormatUtil.formatMoney(bean.getSku().getSku().getPrice()));
        selectedImagePath = bean.getSku().getSku().getImagePath();
        selectedPrice = bean.getSku().getSku().getPrice();
        ListView listView = (ListView) dialog.findViewById(R.id.commodity_listview);
        listView.setAdapter(new CommodityAdapter(bean, new CommodityAdapter.SkuSelectListener() {
            @Override
            public void onSkuChanged(String imagePath, BigDecimal price, String skuId) {
                selectedPrice = price;
                selectedImagePath = imagePath;
                selectedSkuId = skuId;
                // The picked SKU's image is loaded by its plain path, without the query suffix
                // used for the first image.
                ImageLoader.loadImage(activity, imagePath, commodityPic);
                moneyView.setText(FormatUtil.formatMoney(price));
            }
        }));
        // Button listeners are attached after show; the views already exist because setContentView
        // ran above.
        dialog.show();

        dialog.findViewById(R.id.buy_now).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                callback.onBuy(dialog, selectedSkuId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Closes the dialog through dismissDialog, which also clears the static reference.
                dismissDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
