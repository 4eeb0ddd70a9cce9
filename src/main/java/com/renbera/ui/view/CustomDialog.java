/*
 * Custom dialogs for the app are put together by the nested Builder. Callers store a title,
 * message, button texts and click listeners through chained setters, then call one build method,
 * which inflates a layout, wires its views and returns a CustomDialog. Most build methods store
 * the inflated layout in the shared contentView field, so getContentView returns the views of
 * whichever of those dialogs was built last; showPayPasswordDialog relies on this right after it
 * builds the pay password dialog. Button handlers read positiveListener and negativeListener from
 * the builder at click time and pass the dialog plus a DialogInterface button constant. Some build
 * methods show the dialog themselves, while others leave show to the caller. The listener
 * interfaces at the end carry entered passwords, verification codes and cancel requests back to
 * the caller.
 */
package com.renbera.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommandGiftAdapter;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.activity.search.SearchListActivity;
import com.brivetec.yyfenqi.activity.user.FindPayPwdFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.CheckCommandBean;
import com.brivetec.yyfenqi.bean.CommandGiftBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A Dialog subclass with no behavior of its own; every dialog the Builder produces is an instance
 * of it, styled by the theme passed to the constructor.
 */
public class CustomDialog extends Dialog {

    /**
     * Every build method in the Builder uses this constructor with R.style.dialog, so all builder
     * dialogs share that style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Collects dialog settings in plain fields, then builds one dialog per build call. Fields are
     * read at build time for texts and at click time for listeners, so a listener replaced after
     * building still changes what an existing dialog's button does.
     */
    @SuppressLint("InflateParams")
    public static class Builder {
        /**
         * Used for inflation, for resolving string resources and as the dialog's context. The
         * close handler in buildVerifyCodeDialog casts it to Activity, so that method needs a
         * builder made with an Activity.
         */
        private Context context;
        private String message;
        private String title;
        /**
         * Overwritten by most build methods with their freshly inflated layout. A view passed to
         * setContentView is therefore replaced by the next such build and never used by the
         * builders shown here.
         */
        private View contentView;
        private String positiveText;
        /**
         * Called by the positive or main button of many dialogs without a null check, so those
         * dialogs expect setPositiveButton to have been called before the button is tapped.
         */
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        /**
         * Called by the cancel or left button of the confirm, update and coupon dialogs with
         * BUTTON_NEGATIVE.
         */
        private DialogInterface.OnClickListener negativeListener;
        private InputCallback inputCallback;

        /**
         * Creates a builder for dialogs shown in the given context.
         *
         * @param context the parent context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Context.getText returns a CharSequence; the cast to String holds only for plain
            // resource text, because styled text comes back as a Spanned that is not a String and
            // the cast would throw.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            // Same cast rule as the resource message setter: the title resource must be plain,
            // unstyled text.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog's content view
         */
        public void setContentView(View v) {
            // Returns nothing, unlike the other setters, so it cannot be chained. Any view stored
            // here is overwritten by the next build method that inflates into contentView.
            this.contentView = v;
        }

        /**
         * Get the Dialog's content view
         */
        public View getContentView() {
            // After a build method, this is the layout that build inflated, which lets callers
            // look up its views, as showPayPasswordDialog does with the password field and amount
            // label.
            return this.contentView;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The text is resolved once, here; the listener is only stored and is invoked later
            // from a click handler.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            // As with the positive button, the resource must be plain text for the String cast to
            // hold.
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the input callback
         */
        public Builder setInputCallback(InputCallback inputCallback) {
            this.inputCallback = inputCallback;
            return this;
        }

        // build alert dialog type(with a ok button and a message)
        public CustomDialog createAlertDialog() {
            // Each build method repeats this inflate-and-attach sequence; nothing is cached
            // between builds, so every call yields a new dialog and a new view tree.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            // Inflated without a parent, so the root gets its width and height from the layout
            // params given in the next call rather than from the XML.
            contentView = inflater.inflate(R.layout.dialog_alert_layout, null);
            // The view is attached with full width and wrapped height before any texts are filled
            // in; later findViewById calls go through contentView, so they work regardless of
            // attachment.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
                // The title row appears only when the title is non-empty; both null and an empty
                // string hide the whole row, not just the text.
                contentView.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
            }
            // set the ok button
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.ok))
                        .setText(positiveText);
                // With positive text but no listener, the OK view shows the text and gets no click
                // handler, so tapping it does nothing.
                if (positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.ok))
                            .setOnClickListener(new View.OnClickListener() {
                                // The handler hands the dialog and BUTTON_POSITIVE to the listener
                                // and does not dismiss; closing the dialog is up to the listener
                                // calling dismiss on the dialog it receives.
                                @Override
                                public void onClick(View v) {
                                    // The enter and exit calls bracket the handler so the trace
                                    // engine records the click; every click handler in this
                                    // builder follows the same pattern.
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                }
            } else {
                // No positive text means no OK view at all; since the dialog is made
                // non-cancelable below, nothing in this method then offers a way to close it.
                contentView.findViewById(R.id.ok).setVisibility(View.GONE);
            }

            // set the message
            if (!TextUtils.isEmpty(message)) {
                ((TextView) contentView.findViewById(R.id.message))
                        .setText(message);
            } else {
                ((TextView) contentView.findViewById(R.id.message))
                        .setVisibility(View.GONE);
            }
            // The view already attached by addContentView is installed again as the whole content
            // of the dialog.
            dialog.setContentView(contentView);
            // A non-cancelable dialog ignores the back key and touches outside it, so only the
            // button handlers can close it.
            dialog.setCancelable(false);

            // Returned unshown; the caller decides when to call show.
            return dialog;
        }

        // build conform dialog(with a cancel button and a ok button and a message)
        public CustomDialog createConfirmDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final because the anonymous click handlers below capture it and pass it to
            // the listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_confirm_layout, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) contentView.findViewById(R.id.title)).setText(title);
            // The title text is set before this check even when empty; only the row visibility
            // depends on whether it is null or empty.
            if (!TextUtils.isEmpty(title)) {
                contentView.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
            }
            // set the ok button
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.ok))
                        .setText(positiveText);
                // As in the alert dialog, positive text without a listener leaves a labeled but
                // inert OK view.
                if (positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.ok))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                }
            } else {
                contentView.findViewById(R.id.ok).setVisibility(View.GONE);
            }

            // set the cancel button
            if (negativeText != null) {
                // Here the cancel text is applied only when a listener exists too; with text but a
                // null listener the cancel view keeps its layout text and has no handler.
                if (negativeListener != null) {
                    ((TextView) contentView.findViewById(R.id.cancel))
                            .setText(negativeText);
                    ((TextView) contentView.findViewById(R.id.cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    // Passes BUTTON_NEGATIVE so one listener can tell the buttons
                                    // apart if it is shared; the dialog stays open unless the
                                    // listener dismisses it.
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                }
            } else {
                // A null negative text hides the cancel view, leaving only the OK button.
                contentView.findViewById(R.id.cancel).setVisibility(View.GONE);
            }
            // set the message
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.message))
                        .setText(message);
            } else {
                ((TextView) contentView.findViewById(R.id.message))
                        .setVisibility(View.GONE);
            }
            // The message block above hides the message only when it is null, unlike the alert
            // dialog, so an empty string here leaves an empty, visible message view.
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Both buttons forward to the stored listeners and neither dismisses, so the caller must
         * set both listeners and close the dialog from them.
         */
        public CustomDialog buildCouponDialog(Navigator navigator, String couponCount) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_coupon_tishi, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The right button maps to the positive listener.
            contentView.findViewById(R.id.btnR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The left button maps to the negative listener.
            contentView.findViewById(R.id.btnL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ((TextView) contentView.findViewById(R.id.txt_mid)).setText("你还有" + couponCount + "张代金券可以使用");

            // The coupon count is spliced into the middle text as given, for example "3" lands
            // between the two fixed fragments; a null count would show up as the text null.
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        public CustomDialog buildGroupBuyDialog(Navigator navigator) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_group_buy_style, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The close view only dismisses, with no listener call, so the caller is not told
            // about this path.
            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The listener runs first, while the dialog is still showing, and the dismiss follows,
            // so the listener does not need to close it.
            contentView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        public CustomDialog buildAccountUnusualDialog(Navigator navigator, String info) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            // The info line is filled before the view is attached; findViewById on the inflated
            // tree does not need attachment.
            contentView = inflater.inflate(R.layout.dialog_account_unusual, null);
            ((TextView) contentView.findViewById(R.id.unusual_info)).setText(info+"");
            // The concatenation with an empty string just above turns a null info into the text
            // null instead of throwing.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // This button only closes the dialog.
            contentView.findViewById(R.id.i_know_bnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The listener runs before dismiss, so it sees the dialog still showing when it starts
            // its action.
            contentView.findViewById(R.id.call_service_bnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }


        /**
         * The layout holds three optional display modes, and the command type picks which views
         * become visible and what the action button says. The action button calls the positive
         * listener and then dismisses.
         */
        public CustomDialog buildRedPaperCommandDialog(Navigator navigator, final CheckCommandBean info) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_red_paper_command, null);
            // All views are looked up on the inflated tree before it is attached, which works
            // because the lookups do not go through the dialog window.
            TextView red_paper_title = (TextView) contentView.findViewById(R.id.red_paper_title);
            LinearLayout red_paper_item = (LinearLayout) contentView.findViewById(R.id.red_paper_item);
            TextView item_titel = (TextView) contentView.findViewById(R.id.item_titel);
            TextView item_price = (TextView) contentView.findViewById(R.id.item_price);
            TextView red_paper_content = (TextView) contentView.findViewById(R.id.red_paper_content);
            ImageView red_paper_image = (ImageView) contentView.findViewById(R.id.red_paper_image);
            SimpleDraweeView activies_image = (SimpleDraweeView) contentView.findViewById(R.id.activies_image);
            SimpleDraweeView item_image = (SimpleDraweeView) contentView.findViewById(R.id.item_image);
            TextView go_detail = (TextView) contentView.findViewById(R.id.btn);
            View close_bnt = (View) contentView.findViewById(R.id.close);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // getType is compared as a string with equals called on it, so it must not be null;
            // the value 2 selects the product card mode.
            if (info.getType().equals("2")) {
                red_paper_title.setVisibility(View.VISIBLE);
                red_paper_item.setVisibility(View.VISIBLE);
                red_paper_title.setText(info.getTitle());
                // In this mode getSku must return a product; its name, price and image fill the
                // card.
                item_titel.setText(info.getSku().getName());
                // The price is prefixed with a yen sign, so a price of 99 shows as ¥99.
                item_price.setText("¥" + info.getSku().getPrice());
                // The product image is loaded only for a non-empty path; otherwise the image view
                // keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(info.getSku().getImagePath())) {
                    FrescoUtil.setImageUri(item_image,info.getSku().getImagePath());
                }
                // The button label differs by mode, while the click handler below is the same for
                // every mode.
                go_detail.setText("商品详情");
            } else if (info.getType().equals("20")) {
                red_paper_content.setVisibility(View.VISIBLE);
                red_paper_image.setVisibility(View.VISIBLE);
                red_paper_content.setText(info.getTitle());
                go_detail.setText("去兑换");
            } else if (info.getType().equals("1") || info.getType().equals("12")) {
                activies_image.setVisibility(View.VISIBLE);
                red_paper_content.setVisibility(View.VISIBLE);
                // Same guard as the product image: an empty image address skips loading.
                if (!TextUtils.isEmpty(info.getImage())) {
                    FrescoUtil.setImageUri(activies_image,info.getImage());
                }
                red_paper_content.setText(info.getTitle());
                go_detail.setText("马上去看");
            }
            close_bnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            // Same view as go_detail, looked up again; it forwards to the positive listener and
            // then dismisses.
            contentView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }



        /**
         * The navigator is final because the spend handler uses it after this method returns; its
         * current activity also serves as the adapter's context.
         */
        public CustomDialog buildRedPaperGiftDialog(final Navigator navigator, CommandGiftBean info) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_red_paper_gift_voucher, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView go_to_exchange = (TextView) contentView.findViewById(R.id.go_to_exchange);
            TextView go_to_spend = (TextView) contentView.findViewById(R.id.go_to_spend);
            ListView red_paper_lv = (ListView) contentView.findViewById(R.id.red_paper_lv);
            ImageView close_bnt = (ImageView) contentView.findViewById(R.id.close_bnt);
            // The adapter gets the whole gift bean and decides which records become rows.
            CommandGiftAdapter commandGiftAdapter = new CommandGiftAdapter(navigator.getCurrentActivity(), info);
            red_paper_lv.setAdapter(commandGiftAdapter);
            // Only lists of three or fewer records are sized to their content; longer ones keep
            // the height from the layout. getCipherRecordList must not be null here.
            if (info.getCipherRecordList().size() <= 3) {
                fitListViewHeight(red_paper_lv, commandGiftAdapter);
            }
            // This button only dismisses, with no navigation.
            go_to_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            go_to_spend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Index 0 is passed under the key index to the main tabs screen; navigation
                    // starts before the dialog is dismissed.
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("index", 0);
                    navigator.startPageWithParams(MainTabsActivity.class, map);

                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // Both this close image and the exchange button just dismiss.
            close_bnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        // sizes the list view to the total height of the items of its own adapter
        public void fitListViewHeight( ListView listView,Adapter adapter) {
            // The height comes from the adapter already set on the list, so the list must have an
            // adapter before this is called or nothing changes.
            Adapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                // Each row is built fresh with a null convertView and measured with both measure
                // specs zero, which is UNSPECIFIED, so each row reports its natural height.
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Row heights plus one divider between each pair: three rows of 100 px with a 2 px
                // divider give 300 + 2 × 2 = 304 px.
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                // Setting the params again makes the list re-lay itself out at the new height.
                listView.setLayoutParams(params);
            }
        }




        /**
         * Only the acknowledge button is wired, and it just dismisses.
         */
        public CustomDialog buildGroupHintDialog(Navigator navigator, String s) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_group_hint_style, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            contentView.findViewById(R.id.i_know_bnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });



            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }
        /**
         * Shows the total and the current raise amounts, with a caller-supplied label on the
         * action button, which calls the positive listener and then dismisses.
         */
        public CustomDialog buildRaiseAmountDialog(Navigator navigator, String total_raise_amount, String this_raise_amount, String amount_bnt) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_raise_amount, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            TextView amount_bnt_tv = (TextView) contentView.findViewById(R.id.amount_bnt);
            ImageButton close = (ImageButton) contentView.findViewById(R.id.close);
            TextView total_raise_amount_tv = (TextView) contentView.findViewById(R.id.total_raise_amount);
            TextView this_raise_amount_tv = (TextView) contentView.findViewById(R.id.this_raise_amount);
            // The total is set directly, while the current amount below goes through a string
            // concatenation that turns null into the text null.
            total_raise_amount_tv.setText(total_raise_amount);
            this_raise_amount_tv.setText(this_raise_amount+"");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The button label is supplied per call rather than taken from positiveText.
            amount_bnt_tv.setText(amount_bnt);
            // The listener runs before dismiss, as in the other single-action dialogs.
            amount_bnt_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);

                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        public CustomDialog buildMainAdDialog(Navigator navigator, String imageUrl) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_mainpage_ad_style2, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The ad image view is filled asynchronously below.
            ImageView image = (ImageView)contentView.findViewById(R.id.status_pic);

            // Picasso shows the loading drawable until the download finishes and binds the request
            // to the navigator's current activity as context.
            Picasso.with(navigator.getCurrentActivity()).load(imageUrl).placeholder(R.drawable.image_loading).into(image);

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }


        /*类似各大应用的检测更新对话框*/
        public CustomDialog buildAppUpdateDialog() {
            // Same assembly rules as createConfirmDialog, applied to the update layout's own
            // button and content ids.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.app_update, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the ok button
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.umeng_update_id_ok))
                        .setText(positiveText);
                // Positive text without a listener again leaves an inert confirm button.
                if (positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.umeng_update_id_ok))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                }
            } else {
                contentView.findViewById(R.id.umeng_update_id_ok).setVisibility(View.GONE);
            }

            // set the cancel button
            if (negativeText != null) {
                // The cancel text is applied only together with a listener, as in the confirm
                // dialog.
                if (negativeListener != null) {
                    ((TextView) contentView.findViewById(R.id.umeng_update_id_cancel))
                            .setText(negativeText);
                    ((TextView) contentView.findViewById(R.id.umeng_update_id_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                }
            } else {
                // A null negative text hides the cancel button, leaving the dialog closable only
                // through the positive listener.
                contentView.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
            }
            // set the message
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.umeng_update_content))
                        .setText(message);
            } else {
                ((TextView) contentView.findViewById(R.id.umeng_update_content))
                        .setVisibility(View.GONE);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        /* 设置是否 显示--->全部支付中间的钱 */

        public static void showPayPasswordDialog(Navigator navigator, final String payMoney,
                                                 final PayPasswordListener listener) {
            // The short form always shows the middle amount view.
            showPayPasswordDialog(navigator, payMoney, listener, true);
        }

        /**
         * Builds, wires and shows the pay password dialog in one call. Once six characters are
         * typed, the listener gets the password, the dialog, the error label and the field, and
         * decides what happens next.
         */
        public static void showPayPasswordDialog(final Navigator navigator,
                                                 final String payMoney, final PayPasswordListener listener, boolean isShowMindMoneyView) {
            // A fresh builder per call, so its contentView belongs only to this dialog; the
            // builder stays reachable only through the handlers created below.
            final CustomDialog.Builder payPasswordDialog = new CustomDialog.Builder(
                    navigator.getCurrentActivity());
            // Must come before the getContentView calls below, which return the layout this call
            // inflates.
            final CustomDialog dialog = payPasswordDialog
                    .buildCheckPayPasswordDialog();
            final EditText etPayPassword = ((EditText) payPasswordDialog
                    .getContentView().findViewById(R.id.pay_password));
            final TextView tvAmount = (TextView) payPasswordDialog
                    .getContentView().findViewById(R.id.amount);
            final TextView tvPayTap = (TextView) payPasswordDialog
                    .getContentView().findViewById(R.id.pwd_dialog_tip);
            final TextView errorText =  (TextView) payPasswordDialog
                    .getContentView().findViewById(R.id.pwd_error_text);
            // The amount is shown as the caller formatted it.
            tvAmount.setText(payMoney);

            // Only the exact string 0.00 switches to the coupon-deduction tip and hides the
            // amount; values such as 0 or 0.0 keep it visible.
            if (payMoney.equals("0.00")) {
                tvPayTap.setText("优惠券抵扣验证");
                tvAmount.setVisibility(View.GONE);
            }

            View middle_money_view = payPasswordDialog
                    .getContentView().findViewById(R.id.middle_money_view);
            // The flag controls the whole middle money block independently of the zero-amount
            // check.
            if (isShowMindMoneyView) {
                middle_money_view.setVisibility(View.VISIBLE);
            } else {
                middle_money_view.setVisibility(View.GONE);
            }

            // The forgot-password link opens a different page depending on the cached user's bank
            // card status.
            TextView findBackPassword = (TextView) payPasswordDialog.getContentView().findViewById(R.id.fgt_pwd);
            findBackPassword.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // With a bound card the user goes to the find-password page, otherwise to the
                    // add-bank-card page; the dialog stays open in both cases.
                    if (CacheStore.getYYUser().isBindBankCardStatus()) {
                        navigator.startPage(FindPayPwdFragment.class);
                    } else {
                        navigator.startPage(AddBankCardFragment.class);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            // 自动弹出键盘
            SearchListActivity.showKeyboard(etPayPassword);
            // Closing dismisses first and then hides the keyboard with a delay, since the keyboard
            // was opened for this dialog.
            payPasswordDialog.getContentView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    UiHelper.hideKeyboardDelayed(navigator.getCurrentActivity());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The watcher is the only path to the listener; there is no confirm button.
            etPayPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // The check runs after every change, so it fires when the sixth character is
                    // typed and again after any edit that leaves exactly six, such as replacing
                    // one selected digit.
                    if (s.length() == 6) {
                        // The analytics event is logged before the listener call, on each
                        // six-character submission.
                        AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "rechargecenter_button_paynow");
                        // The password field is passed as the listener's tip argument, so the
                        // listener can clear it or refocus it.
                        listener.onPasswordEntered(s.toString(), dialog,errorText,etPayPassword);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Shown here, so callers must not show it again; focus is requested after show so the
            // keyboard toggle targets the password field.
            dialog.show();
            etPayPassword.requestFocus();
            UiHelper.toggleKeyboard(navigator.getCurrentActivity());
        }

        /**
         * The message and title are filled in directly with no empty checks; the close view only
         * dismisses.
         */
        public CustomDialog buildTextDialog(String msg, String title) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.textdialog, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) contentView.findViewById(R.id.text)).setText(msg);
            ((TextView) contentView.findViewById(R.id.title)).setText(title);

            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 输入支付密码对话框
         */
        public CustomDialog buildCheckPayPasswordDialog() {
            // Only inflates and attaches the pay password layout; all wiring is left to the caller
            // through getContentView.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_check_pay_password_layout,
                    null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(contentView);
            // Unlike most dialogs here it is cancelable, so the back key can close it without
            // running the close handler.
            dialog.setCancelable(true);
            return dialog;
        }

        /**
         * The OK view calls the positive listener without dismissing, while the close view only
         * dismisses.
         */
        public CustomDialog buildNotificationDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            contentView = inflater.inflate(R.layout.dialog_notification, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tv_ok = (TextView) contentView.findViewById(R.id.ok_bnt);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    positiveListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            return dialog;
        }

        public CustomDialog buildVerifyCodeDialog(String message,
                                                  final VerifyCodeListener listener) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);

            // The content is installed before any lookups because the views below are found
            // through dialog.findViewById, which searches the dialog's window and finds nothing
            // before setContentView.
            contentView = inflater.inflate(R.layout.isband_dialog, null);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);

            TextView etcontent = (TextView) dialog.findViewById(R.id.msg);
            // The layout's mobileCode view must be a ClearEditText for this cast to hold.
            final ClearEditText phoneCode = (ClearEditText) dialog.findViewById(R.id.mobileCode);
            final TextView tvMobile =  (TextView) dialog.findViewById(R.id.mobile);
            //验证码语音
            final TextView TvGetVideoCode =  (TextView) dialog.findViewById(R.id.get_video_code);
            // The second code view starts hidden but is handed to the listener, which can change
            // it later.
            TvGetVideoCode.setVisibility(View.GONE);

            final TextView TVsndVcode =  (TextView) dialog.findViewById(R.id.send_vcode);
            // The caller's message goes into the msg view; the title and the mobile hint are fixed
            // texts.
            etcontent.setText(message);

            ((TextView) dialog.findViewById(R.id.title)).setText("短信验证");

            // The bottom view is forced visible in this dialog.
            dialog.findViewById(R.id.bottom_gab).setVisibility(View.VISIBLE);
            tvMobile.setText("验证码会发送到注册手机号");

            // Only afterTextChanged acts; the other two callbacks are empty.
            phoneCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Six characters submit the code with codeType 2, and any later edit that
                    // leaves six characters submits again.
                    if (s.length() == 6) {
                        listener.onCodeEntered(s.toString(), dialog,TVsndVcode,TvGetVideoCode,phoneCode,2,null);
                    }
                }
            });
            // Tapping send calls the same listener with an empty code and codeType 1, so one
            // listener handles both requesting and checking a code.
            dialog.findViewById(R.id.send_vcode).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            listener.onCodeEntered("",dialog,TVsndVcode,TvGetVideoCode,phoneCode,1,null);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
            );

            dialog.findViewById(R.id.close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            // Requires the builder's context to be an Activity; any other context
                            // makes this cast throw when the close view is tapped.
                            UiHelper.hideKeyboardDelayed((Activity) context);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
            );

            // Shown before returning, so the caller gets a visible dialog.
            dialog.show();
            return dialog;
        }

        public CustomDialog buildApplyCancelDialog(String values, final ApplyCancelListener listener) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);

            View view = inflater.inflate(R.layout.third_service_apply_cancel, null);
            // Content is set first so the dialog.findViewById calls below can find the views.
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView close = (TextView) dialog.findViewById(R.id.close_dialog);
            TextView cancel = (TextView)dialog.findViewById(R.id.cancel_apply);
            TextView tv_notice = (TextView)dialog.findViewById(R.id.notice);
            // With a null or empty value the notice keeps its layout text.
            if (!TextUtils.isEmpty(values)) {
                tv_notice.setText(values);
            }

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The listener runs first, then the dialog closes, so the listener sees it still
            // showing.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.onCancelApply();
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
            return dialog;
        }

        /**
         * Builds and immediately shows a one-button notice; the acknowledge view only dismisses.
         */
        public CustomDialog buildCommissionDialog(String values) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);

            View view = inflater.inflate(R.layout.commission_dialog, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            // The lookup goes through the inflated view, so it does not depend on the order of
            // setContentView.
            TextView tv_know = (TextView) view.findViewById(R.id.know);

            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            dialog.show();
            return dialog;
        }

        /**
         * The activity is used to start the dialer, separately from the builder's context.
         */
        public CustomDialog buildBlackNameDialog(final Activity activity,final String phone) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);


            View view = inflater.inflate(R.layout.dialog_black_name_list, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView btn = (TextView)view.findViewById(R.id.btn);
            final TextView tv_black_name_point_out = (TextView)view.findViewById(R.id.black_name_point_out);


            // The prefix, including its trailing space, is exactly 20 characters. Changing this
            // text means changing the span start of 20 below. The end is 20 + phone.length(), so
            // phone must not be null.
            SpannableString s = new SpannableString("您的手机号存在风险，如需帮助请联系客服 "+phone);
            // the phone number starts right after the 20-character prefix
            s.setSpan(new ClickSpan(new View.OnClickListener() {
                // The span's click handler resets the text background, then opens the dialer for
                // the number shown.
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // A fully transparent background color is set first so that getBackground is
                    // non-null for the alpha call next.
                    tv_black_name_point_out.setBackgroundColor(Color.argb(0,255,255,255));
                    tv_black_name_point_out.getBackground().setAlpha(255);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    activity.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            }),20,20+phone.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The spanned text must be set before the movement method matters.
            tv_black_name_point_out.setText(s);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan,
            // and the number would not react.
            tv_black_name_point_out.setMovementMethod(LinkMovementMethod.getInstance());

            // The dismiss button only closes the dialog.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
            return dialog;
        }

        /**
         * One-button dialog whose button opens a fixed web address through UiHelper and then
         * dismisses.
         */
        public CustomDialog buildGuideWeixinDialog(final Activity activity) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);


            View view = inflater.inflate(R.layout.dialog_guide_weixin, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView btn = (TextView)view.findViewById(R.id.btn);


            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UiHelper.openUrl(activity, "http://t.cn/RC9ruZN");
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
            return dialog;
        }


        /**
         * A non-static inner class, so each span holds a reference to its builder; the annotation
         * lets the trace engine instrument its clicks.
         */
        @NBSInstrumented
        class ClickSpan extends ClickableSpan {

            private final View.OnClickListener mListener;

            public ClickSpan(View.OnClickListener listener) {
                mListener = listener;
            }

            @Override
            public void onClick(View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                // Forwards the tapped widget to the wrapped listener, which does the actual work.
                mListener.onClick(widget);
                NBSEventTraceEngine.onClickEventExit();
            }

            /**
             * The superclass is not called, so the link gets this fixed color without the default
             * underline.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00B8FF"));
            }
        }

    }

    /**
     * Receives the six-character password; tip is the password field itself, so the listener can
     * clear or refocus it after a wrong entry.
     */
    public interface PayPasswordListener {
        void onPasswordEntered(String value, CustomDialog dialog,TextView errorText,TextView tip);
    }

    /**
     * Carries an id, the entered value and the input field that produced it.
     */
    public interface InputCallback {
        void onInput(int id, String value, EditText input);
    }

    /**
     * codeType 1 means send was tapped with an empty code; codeType 2 means six characters were
     * entered. Both calls in this file pass null as the last argument.
     */
    public interface VerifyCodeListener {
        void onCodeEntered(String code, CustomDialog dialog, TextView TVsndVcode, TextView TvGetVCode, EditText edt, int codeType, Objects context);
    }

    /**
     * Called before the apply-cancel dialog dismisses itself.
     */
    public interface ApplyCancelListener {
        void onCancelApply();
    }
}
