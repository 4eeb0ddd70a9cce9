/*
 * Lists game cards with a catalog header on the first row of each letter group. getView compares a
 * row's position with getPositionForSection for its section, so the header appears only above the
 * first card with that first letter. Cards with the same letter must be next to each other;
 * otherwise the later ones get no header.
 */
package com.brivetec.yyfenqi.activity.qqcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;

import java.util.List;

public class GameCardSearchAdapter extends BaseAdapter implements SectionIndexer {
	private List<GameCardSearchBean> cards;
	private Context context;

	public GameCardSearchAdapter(Context context, List<GameCardSearchBean> cards) {
		this.context = context;
		this.cards = cards;
	}

	/**
	 * Replaces the list reference and redraws.
	 */
	public void setCards(List<GameCardSearchBean> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameCardSearchBean mContent = cards.get(position);
		GameCardHolder helper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_card_search_item, null);
			helper = new GameCardHolder(convertView);
			convertView.setTag(helper);
		} else {
			helper = (GameCardHolder) convertView.getTag();
		}
		// For example, with keys "A","A","B", position 1 has section 65, and
		// getPositionForSection(65) returns 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			helper.catalog.setVisibility(View.VISIBLE);
			helper.catalog.setText(mContent.getGameKey());
		} else {
			helper.catalog.setVisibility(View.GONE);
		}
		helper.title.setText(cards.get(position).getGameName());//显示数据
		return convertView;
	}

	/**
	 * The section is the char code of the key's uppercased first character; for example, "A…" or
	 * "a…" gives 65. An empty key throws StringIndexOutOfBoundsException.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return cards.get(position).getGameKey().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first card whose key starts with that character; returns -1 if there
		// is none.
		for (int i = 0; i < getCount(); i++) {
			if (cards.get(i).getGameKey().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private String toSectionLetter(String title) {
		// The first trimmed character is uppercased, and anything outside A–Z becomes "#": "
		// zelda" gives "Z" and "3D" gives "#". A blank title throws.
		String section = title.trim().substring(0, 1).toUpperCase();
		if (!section.matches("[A-Z]")) {
			section = "#";
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		// No section array is supplied; only the two position lookups are implemented.
		return null;
	}

	final static class GameCardHolder {
		TextView title;
		TextView catalog;

		public GameCardHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			catalog = (TextView) view.findViewById(R.id.catalog);
		}
	}
}
