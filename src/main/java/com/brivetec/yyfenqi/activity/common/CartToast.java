/*
 * Shows a short, centered toast with the given message; when the platform toast view is a
 * LinearLayout it gets the toast_bg background, 40-pixel padding on every side and a cart image
 * inserted at index 0, ahead of the message text. Otherwise a plain toast is shown instead,
 * without centering.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivetec.yyfenqi.R;

public class CartToast {

    public static void showCartToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (toast.getView() != null && toast.getView() instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) toast.getView();
            layout.setBackgroundResource(R.drawable.toast_bg);
            layout.setPadding(40, 40, 40, 40);
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(R.drawable.add_shoppingcart_dialog);
            layout.addView(imgView, 0);
            toast.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        }
    }

}
