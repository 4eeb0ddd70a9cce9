/*
 * Lists game-card search results grouped by the first letter of each item's gameKey, and shows a
 * letter header only on the first row of each group. The section number is the upper-cased first
 * character of gameKey, taken as an int. getView compares each row's section with the first
 * position that has that section, so the list must be ordered with equal letters next to each
 * other for one header per group.
 */
package com.brivetec.yyfenqi.activity.aftersale;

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

    private Context context;
    private List<GameCardSearchBean> gameCards;

    public GameCardSearchAdapter(Context context, List<GameCardSearchBean> gameCards) {
        this.context = context;
        this.gameCards = gameCards;
    }

    public void setGameCards(List<GameCardSearchBean> gameCards) {
        this.gameCards = gameCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gameCards.size();
    }

    @Override
    public Object getItem(int position) {
        return gameCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is fetched before recycling is handled, because both the header check and the
        // title text need it.
        GameCardSearchBean gameCardSearchBean = gameCards.get(position);
        SearchItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.game_card_search_item, null);
            holder = new SearchItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemViewHolder) convertView.getTag();
        }

        // show the catalog letter only on the first item of each section
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(gameCardSearchBean.getGameKey());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.titleView.setText(gameCards.get(position).getGameName());
        return convertView;
    }

     static final class SearchItemViewHolder {
        TextView catalogView;
        TextView titleView;

         public SearchItemViewHolder(View view) {
             this.titleView = (TextView) view.findViewById(R.id.title);
             this.catalogView = (TextView) view.findViewById(R.id.catalog);
         }
     }

    @Override
    public int getSectionForPosition(int position) {
        // Every gameKey must be non-empty, because charAt(0) is read. The char widens to an int,
        // so 'A' gives section 65.
        return gameCards.get(position).getGameKey().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the result is always the earliest row whose key starts with
        // that letter; -1 means no row matches.
        for (int i = 0; i < getCount(); i++) {
            String catalog = gameCards.get(i).getGameKey().toUpperCase();
            char firstChar = catalog.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String toSectionKey(String string) {
        String key = string.trim().substring(0, 1).toUpperCase();
        return key.matches("[A-Z]") ? key : "#";
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
