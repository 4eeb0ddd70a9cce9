/*
 * Binds a list of cart entries to rows showing image, name, quantity, price, an optional tip, the
 * sale attribute and a stock or availability label. Checkbox, quantity and attribute taps are
 * forwarded to CartItemListener with the row position, so the listener must be set before rows are
 * clicked. editMode chooses which per-item flag the checkbox shows and which callback it fires.
 * getView also writes back to the items: it clears selection on rows whose status is not 2, and in
 * edit mode it clears every editsel flag.
 */
package com.brivetec.yyfenqi.activity.cart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen.SciDtoListEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private List<SciDtoListEntity> items;
    /**
     * Starts as true, so a new adapter binds checkboxes to isSelected and onCheckedChanged until
     * setEditMode(false) is called.
     */
    private boolean editMode = true;
    private CartItemListener listener;

    public ShoppingCartAdapter(List<SciDtoListEntity> items) {
        this.items = items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setListener(CartItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the cart entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CartViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.shoppingcart_list_item, null);
            holder = new CartViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }
        SciDtoListEntity item = items.get(position);
        // Appends a fixed query suffix to the image path before loading.
        ImageLoader.loadImage(parent.getContext(), item.getImagePath() + "?imageView2/1/w/200/h/200",
                holder.imageView);
        holder.nameView.setText(item.getName());
        // The quantity is written as plain decimal text because the add and subtract handlers
        // parse it back with Integer.parseInt.
        holder.amountView.setText("" + item.getAmount());
        holder.priceView.setText(FormatUtil.formatMoneyYuan(item.getPrice()));
        final String tip = item.getCashTip();
        if (TextUtils.isEmpty(tip)) {
            holder.tipView.setVisibility(View.GONE);
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(tip);
        }
        // Status 2 rows get the quantity editor and checkbox. The stock label shows only for stock
        // status 0; any other stock value leaves it hidden.
        if (item.getStatus() == 2) {
            holder.editAmountLayout.setVisibility(View.VISIBLE);
            holder.selectedCheck.setVisibility(View.VISIBLE);
            holder.shoppingStatusView.setVisibility(View.GONE);
            if(item.getSotckStatus()==1){
                holder.shoppingStatusView.setVisibility(View.GONE);
            }else if(item.getSotckStatus()==2){
                holder.shoppingStatusView.setVisibility(View.GONE);
            }else if (item.getSotckStatus()==0) {
                holder.shoppingStatusView.setVisibility(View.VISIBLE);
                holder.shoppingStatusView.setText("无货");
            }
        } else {
            // For other statuses, the checkbox and editor are hidden but keep their space in edit
            // mode and are shown otherwise. The status label is always shown.
            if(editMode==true){
                holder.selectedCheck.setVisibility(View.INVISIBLE);
                holder.editAmountLayout.setVisibility(View.INVISIBLE);
            }else{
                holder.editAmountLayout.setVisibility(View.VISIBLE);
                holder.selectedCheck.setVisibility(View.VISIBLE);
            }
            // Clears the entry's selected flag in the model during binding, so such rows cannot
            // stay selected once drawn.
            items.get(position).setSelected(false);
            holder.shoppingStatusView.setVisibility(View.VISIBLE);
            holder.shoppingStatusView.setText("已下架");

        }
        // getSaleAttribute must not be null here; an empty string hides the view.
        if (item.getSaleAttribute().equals("")) {
            holder.saleAttributeView.setVisibility(View.GONE);
        } else {
            holder.saleAttributeView.setVisibility(View.VISIBLE);
            holder.saleAttributeView.setText(item.getSaleAttribute());
        }

        // In edit mode the checkbox mirrors isSelected and reports onCheckedChanged; otherwise it
        // mirrors isEditsel and reports onEditCheckedChanged.
        if (editMode) {
            holder.selectedCheck.setChecked(item.isSelected());
            holder.selectedCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    boolean checked = ((CheckBox) v).isChecked();
                    listener.onCheckedChanged(checked, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Binding any row in edit mode resets editsel on every entry, so choices made outside
            // edit mode are lost once a row is drawn in edit mode.
            for(int a=0;a<items.size();a++){
                items.get(a).setEditsel(false);
            }
        } else {
            holder.selectedCheck.setChecked(item.isEditsel());
            holder.selectedCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    boolean checked = ((CheckBox) v).isChecked();
                    listener.onEditCheckedChanged(checked, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Only editable entries get the tappable background and click. Others get a transparent
        // background and lose the listener, which matters because the view may be recycled from an
        // editable row.
        if (item.isedit()) {
            holder.saleAttributeView.setBackgroundResource(R.drawable.gridview_item_bg_g);
            holder.saleAttributeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.onItemTapped(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.saleAttributeView.setBackgroundColor(Color.parseColor("#00ffffff"));
            holder.saleAttributeView.setOnClickListener(null);
        }
        holder.amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                TextView textView = (TextView) v;
                // Passes the current model amount, not the text on screen.
                listener.onAmountEdit(textView, position, items.get(position).getAmount());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Reads the shown quantity, so the text must hold an integer or parseInt throws
                // NumberFormatException; the listener also receives the TextView.
                String amountText = holder.amountView.getText().toString();
                listener.onAmountIncrease(holder.amountView, Integer.parseInt(amountText), position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                String amountText = holder.amountView.getText().toString();
                listener.onAmountDecrease(holder.amountView, Integer.parseInt(amountText), position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated layout and reused when the row is
     * recycled.
     */
    public static class CartViewHolder {
        protected TextView nameView;
        protected TextView priceView;
        protected TextView statusView;
        protected ImageView imageView;
        protected TextView amountView;
        protected CheckBox selectedCheck;
        protected TextView saleAttributeView;
        protected ImageView addButton;
        protected ImageView subButton;
        protected TextView tipView;
        protected LinearLayout itemLayout;
        protected LinearLayout editAmountLayout;
        protected TextView shoppingStatusView;

        public CartViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.commdity_name);
            tipView = (TextView) v.findViewById(R.id.commodity_yellow_text);
            saleAttributeView = (TextView) v.findViewById(R.id.commdity_saleAttribute);
            priceView = (TextView) v.findViewById(R.id.commdity_price);
            statusView = (TextView) v.findViewById(R.id.commdity_status);
            shoppingStatusView = (TextView) v.findViewById(R.id.shopping_status);
            imageView = (ImageView) v.findViewById(R.id.commdity_img);
            amountView = (TextView) v.findViewById(R.id.commdity_amount);
            selectedCheck = (CheckBox) v.findViewById(R.id.commdity_selected);
            addButton = (ImageView) v.findViewById(R.id.add);
            subButton = (ImageView) v.findViewById(R.id.sub);
            editAmountLayout = (LinearLayout) v.findViewById(R.id.edit_amount);
            itemLayout = (LinearLayout) v.findViewById(R.id.item);
        }
    }

    /**
     * Callbacks for row actions, each given the row position; onAmountEdit takes position before
     * amount, unlike the increase and decrease methods.
     */
    public interface CartItemListener {
        void onCheckedChanged(boolean isCheck, int position);

        void onEditCheckedChanged(boolean isCheck, int position);

        void onAmountIncrease(TextView view, int amount, int position);

        void onAmountDecrease(TextView view, int amount, int position);

        void onAmountEdit(TextView view, int position, int amount);

        void onItemTapped(int position);
    }
}
