/*
 * Builds advertisement dialogs in four layouts, each from a fresh inflation of its own layout
 * resource. Callers configure an AdDialogBuilder, chiefly its positive listener, and then call one
 * of the createStyleNDialog methods. Each one inflates its layout, fills the image and text views,
 * wires the close view to dismiss and the main button or image to the positive listener, and
 * returns an uncancelable AdDialog for the caller to show. The builder keeps the most recently
 * inflated view in contentView, so each create call replaces it. Click handlers read
 * positiveListener when clicked, not when the dialog is built.
 */
package com.renbera.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

/**
 * A plain Dialog subclass; all layout and wiring happens in AdDialogBuilder, which uses the themed
 * constructor.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context) {
        super(context);
    }

    /**
     * theme is a style resource id; every create method passes R.style.dialog.
     */
    public AdDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("InflateParams")
    public static class AdDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText, negativeText;
        /**
         * Invoked with the dialog and DialogInterface.BUTTON_POSITIVE when the main button (styles
         * 1, 2 and 4) or the image (style 3) is clicked; it receives the dialog so it can dismiss
         * it.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private OnAdActionListener actionListener;


        /**
         * Holds the view most recently inflated by a create method, or a view given to
         * setContentView until the next create call overwrites it.
         */
        private View contentView;

        public AdDialogBuilder(Context context) {
            this.context = context;
        }

        public AdDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }


        public AdDialogBuilder setMessage(int message) {
            // Resolves the resource id through context.getText and stores the result as a String.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the Dialog title from resource
         *
         * @param title
         */
        public AdDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         */

        public AdDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Set the View to display in that dialog.
         *
         * @param v
         */
        public void setContentView(View v) {
            this.contentView = v;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveText
         * @param listener
         */
        public AdDialogBuilder setPositiveButton(int positiveText,
                                                 DialogInterface.OnClickListener listener) {
            // Uses the same resource lookup as setMessage(int); the new listener replaces any
            // earlier one, even for a dialog already created, because click handlers read this
            // field at click time.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public AdDialogBuilder setPositiveButton(String positiveText,
                                                 DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeText
         * @param listener
         */
        public AdDialogBuilder setNegativeButton(int negativeText,
                                                 DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public AdDialogBuilder setNegativeButton(String negativeText,
                                                 DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public AdDialogBuilder setActionListener(OnAdActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }


        /**
         * Create the custom dialog
         */
        public AdDialog createStyle1Dialog(String imageUrl, String msg, String sub_msg, String btn_msg, boolean is_close) {
            // Inflation passes a null root, so the layout's root gets no parent params; the
            // LayoutParams given to addContentView below supply width MATCH_PARENT and height
            // WRAP_CONTENT.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context,
                    R.style.dialog);

            contentView = inflater.inflate(R.layout.dialog_mainpage_new_ad_style1, null);

            // When is_close is false the close view is GONE and takes no layout space; its
            // listener is still attached but cannot be clicked while the view is hidden.
            View close = contentView.findViewById(R.id.close);
            if (!is_close) {
                close.setVisibility(View.GONE);
            }
            // The trace enter and exit calls bracket every click handler in this file; dismiss
            // closes only the dialog instance captured here as final.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            ImageView status = (ImageView) contentView.findViewById(R.id.status_pic);
            // Picasso loads imageUrl asynchronously and shows the loading drawable until the image
            // arrives.
            Picasso.with(this.context).load(imageUrl).placeholder(R.drawable.image_loading).into(status);
            TextView msgView = (TextView) contentView.findViewById(R.id.msg);
            msgView.setText(msg);
            TextView subMsgView = (TextView) contentView.findViewById(R.id.sub_msg);
            subMsgView.setText(sub_msg);
            Button button = (Button) contentView.findViewById(R.id.btn);
            button.setText(btn_msg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Reads positiveListener at click time; the dialog stays open unless that
                    // listener dismisses it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(contentView);
            // Back presses and outside touches do not cancel the dialog, so it closes through the
            // close view, the positive listener or the caller.
            dialog.setCancelable(false);
            return dialog;

        }

        /**
         * Follows the same flow as style 1 with the style 2 layout, but loads no image, binds no
         * text and gives the button a fixed label.
         */
        public AdDialog createStyle2Dialog(String msg, String sub_msg, boolean is_close) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context,
                    R.style.dialog);

            contentView = inflater.inflate(R.layout.dialog_mainpage_new_ad_style2, null);

            View close = contentView.findViewById(R.id.close);
            if (!is_close) {
                close.setVisibility(View.GONE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ImageView status = (ImageView) contentView.findViewById(R.id.status_pic);
            Button button = (Button) contentView.findViewById(R.id.btn);
            // A fixed label string, not taken from any parameter.
            button.setText("立即查看");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Style 3 has no button; the image itself, loaded from push.getImg(), forwards clicks to
         * the positive listener.
         */
        public AdDialog createStyle3Dialog(final PushMessage push, boolean is_close) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context,
                    R.style.dialog);

            contentView = inflater.inflate(R.layout.dialog_mainpage_ad_style3, null);

            View close = contentView.findViewById(R.id.close);
            if (!is_close) {
                close.setVisibility(View.GONE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            ImageView status = (ImageView) contentView.findViewById(R.id.status_pic);
            // push must be non-null, because its image URL is read here.
            Picasso.with(this.context).load(push.getImg()).placeholder(R.drawable.image_loading).into(status);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Style 4 ignores is_close and wires no close view, so nothing here dismisses it; it shows
         * push's image and content and forwards button clicks to the positive listener.
         */
        public AdDialog createStyle4Dialog(final PushMessage push, boolean is_close) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context,
                    R.style.dialog);

            contentView = inflater.inflate(R.layout.dialog_mainpage_ad_style4, null);

            ImageView status = (ImageView) contentView.findViewById(R.id.status_pic);
            TextView msgView = (TextView) contentView.findViewById(R.id.msg);
            TextView subMsgView = (TextView) contentView.findViewById(R.id.sub_msg);
            Button button = (Button) contentView.findViewById(R.id.btn);
            Picasso.with(this.context).load(push.getImg()).placeholder(R.drawable.image_loading).into(status);
            // Only the msg view gets text, taken from push.getContent().
            msgView.setText(push.getContent());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

    }

    /**
     * A callback contract that takes a numeric action id and its name.
     */
    public interface OnAdActionListener {
        void onAction(int actionId, String actionName);
    }

}
