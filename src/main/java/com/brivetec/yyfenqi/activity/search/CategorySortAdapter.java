/*
 * Binds sort options into the popup rows and highlights the row whose show text equals the current
 * text of the given sort label. Row text uses getText, while the match uses getShowText.
 */
package com.brivetec.yyfenqi.activity.search;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CategoryListBean.SortsBean;

public class CategorySortAdapter extends BaseListAdapter<SortsBean> {
    /**
     * The live sort label on the page; it is read on every bind, so rebinding reflects the latest
     * choice.
     */
    private TextView currentSortText;

    public CategorySortAdapter(BaseFragment fragment, int layoutId, TextView sortText) {
        super(fragment.getActivity(), layoutId);
        this.currentSortText = sortText;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, SortsBean item) {
        TextView text = holder.getTextView(R.id.type_order);
        ImageView icon = (ImageView) holder.getView(R.id.order_is_choose);
        text.setText(item.getText());

        // For example, if the label reads the show text of the sales option, only that row turns
        // red and shows its check icon, and every other row is reset to grey with the icon hidden.
        if (currentSortText.getText().toString().equals(item.getShowText())) {
            text.setTextColor(Color.parseColor("#f55e5e"));
            icon.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(Color.parseColor("#323232"));
            icon.setVisibility(View.GONE);
        }

    }
}
