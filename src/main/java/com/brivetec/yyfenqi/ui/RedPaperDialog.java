/*
 * Shows a non-cancelable dialog for a checked command, filling one of three layouts chosen by the
 * command's type. create() lazily makes a single shared instance, and showCommand() fills and
 * shows it. Both the close control and the action button dismiss the dialog and clear the shared
 * reference, so the next create() builds a new one. The action button forwards to the static
 * confirm listener, while closing also replaces the clipboard with an empty plain-text clip.
 */
package com.brivetec.yyfenqi.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.CheckCommandBean;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RedPaperDialog extends Dialog {
    /**
     * Static and shared across instances; setConfirmListener must be called before the action
     * button is tapped, since its handler calls this directly.
     */
    private static DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;
    private static RedPaperDialog instance = null;
    private static ClipboardManager clipboardManager = null;

    /**
     * Returns the existing instance if one is alive, so the context matters only for the first
     * call after a reset.
     */
    public static RedPaperDialog create(Context context) {
        if (instance == null) {
            instance = new RedPaperDialog(context, R.style.dialog);
        }
        return instance;
    }

    public RedPaperDialog setConfirmListener(DialogInterface.OnClickListener onClickListener) {
        confirmListener = onClickListener;
        return this;
    }

    public RedPaperDialog setCancelListener(DialogInterface.OnClickListener onClickListener) {
        cancelListener = onClickListener;
        return this;
    }

    public RedPaperDialog(Context context) {
        super(context);
    }


    public RedPaperDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Needs create() to have run since the last dismissal, because it uses instance directly. The
     * view is set and shown before its fields are filled, and the later changes still appear
     * because they target the same views.
     */
    public static void showCommand(final Navigator navigator, CheckCommandBean checkCommandBean) {
        LayoutInflater inflater = (LayoutInflater) navigator.getCurrentActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_red_paper_command, null);
        TextView red_paper_title = (TextView) v.findViewById(R.id.red_paper_title);
        LinearLayout red_paper_item = (LinearLayout) v.findViewById(R.id.red_paper_item);
        TextView item_titel = (TextView) v.findViewById(R.id.item_titel);
        TextView item_price = (TextView) v.findViewById(R.id.item_price);
        TextView red_paper_content = (TextView) v.findViewById(R.id.red_paper_content);
        ImageView red_paper_image = (ImageView) v.findViewById(R.id.red_paper_image);
        SimpleDraweeView activies_image = (SimpleDraweeView) v.findViewById(R.id.activies_image);
        SimpleDraweeView item_image = (SimpleDraweeView) v.findViewById(R.id.item_image);
        TextView btn = (TextView) v.findViewById(R.id.btn);
        View close = v.findViewById(R.id.close);
        instance.setContentView(v);
        instance.show();
        // getType() must be non-null. Type 2 shows the title and item block with name, price and
        // image; 20 shows the content text and image; 1 or 12 shows the activity image and
        // content. Any other type leaves the layout defaults in place, including the button text.
        if (checkCommandBean.getType().equals("2")) {
            red_paper_title.setVisibility(View.VISIBLE);
            red_paper_item.setVisibility(View.VISIBLE);
            red_paper_title.setText(checkCommandBean.getTitle());
            item_titel.setText(checkCommandBean.getSku().getName());
            item_price.setText("¥" + checkCommandBean.getSku().getPrice());
            if (!TextUtils.isEmpty(checkCommandBean.getSku().getImagePath())) {
                FrescoUtil.setImageUri(item_image, checkCommandBean.getSku().getImagePath());
            }
            btn.setText("商品详情");
        } else if (checkCommandBean.getType().equals("20")) {
            red_paper_content.setVisibility(View.VISIBLE);
            red_paper_image.setVisibility(View.VISIBLE);
            red_paper_content.setText(checkCommandBean.getTitle());
            btn.setText("去兑换");
        } else if (checkCommandBean.getType().equals("1") || checkCommandBean.getType().equals("12")) {
            activies_image.setVisibility(View.VISIBLE);
            red_paper_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(checkCommandBean.getImage())) {
                FrescoUtil.setImageUri(activies_image, checkCommandBean.getImage());
            }
            red_paper_content.setText(checkCommandBean.getTitle());
            btn.setText("马上去看");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clears the clipboard by putting an empty plain-text clip, then dismisses the
                // dialog and drops the shared instance.
                clipboardManager = (ClipboardManager) navigator.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText(null, "");
                clipboardManager.setPrimaryClip(myClip);
                instance.dismiss();
                instance = null;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        v.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Passes the shared instance and BUTTON_POSITIVE to the listener before
                // dismissing, so the listener still sees an open dialog.
                confirmListener.onClick(instance, DialogInterface.BUTTON_POSITIVE);
                instance.dismiss();
                instance = null;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The back key and outside taps cannot dismiss it, so only the two handlers above end the
        // dialog, and both reset instance.
        instance.setCancelable(false);
    }

    public interface InputListener {
        void onInput(int category, String name, EditText editText);
    }
}
