/*
 * Binds a list of PopupMenuItem rows to the dropdown's ListView. The constructor stamps each item
 * with its list index. getView gives the selected colour and check icon to the row whose stamped
 * index equals selectedPosition. setSelectedPosition changes that index and redraws, and the
 * colours passed in are applied to every row on each bind.
 */
package com.renbera.ui.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

import java.util.List;

public class DropDownAdapter extends BaseAdapter {

	private Context context = null;

	private List<PopupMenuItem> items = null;

	/**
	 * Compared against each item's stamped position, not the row index; public so DropDownMenu can
	 * read it directly.
	 */
	public int selectedPosition = 0;
	/**
	 * Zero means unset: getView then falls back to white for rows and #dddddd for dividers.
	 */
	private int backgroundColor;
	private int dividerColor;

	public DropDownAdapter(Context context, List<PopupMenuItem> items,int backgroundColor,int dividerColor) {
		this.context = context;
		this.items = items;
		this.backgroundColor = backgroundColor;
		this.dividerColor = dividerColor;
		// Writes each non-null item's index into its position field, so a three-item list gets 0,
		// 1 and 2; the objects changed are the same ones the caller holds in the list.
		if (this.items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				PopupMenuItem curItem = this.items.get(i);
				if (curItem != null)
					curItem.position = i;
			}
		}
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public PopupMenuItem getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches child views only for a fresh row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cp_popmenu_item, parent, false);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.txt_main_title);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_select);
			holder.divider = convertView.findViewById(R.id.txt_main_title_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colours, divider visibility and text colour are set on every bind because a recycled row
		// may still show another row's state.
		convertView.setBackgroundColor(backgroundColor==0? Color.WHITE:backgroundColor);
		holder.divider.setBackgroundColor(dividerColor==0? Color.parseColor("#dddddd"):dividerColor);

		PopupMenuItem item = this.items.get(position);
		// The first row hides its divider, so lines appear only between rows.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		if (item != null) {
			holder.titleText.setText(item.title);
			if (selectedPosition == item.position) {
				holder.titleText.setTextColor(context.getResources().getColor(R.color.menu_txt_selected));
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.titleText.setTextColor(context.getResources().getColor(R.color.menu_txt_normal));
				holder.selectedIcon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}


	public void setSelectedPosition(int position) {
		// With no items or a position past the end, the selection falls back to the first row;
		// either way the list redraws.
		if(items == null || position >= items.size()){
			selectedPosition = 0;
			notifyDataSetChanged();
		}else{
			selectedPosition =position;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		private TextView titleText;
		private ImageView selectedIcon;
		private View divider;
	}
}
