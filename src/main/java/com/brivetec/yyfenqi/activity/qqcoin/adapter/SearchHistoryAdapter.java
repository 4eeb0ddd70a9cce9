/*
 * Feeds the account history into an AutoCompleteTextView's dropdown. Each row has a clear button
 * that reports its position to OnHistoryItemRemoveListener. Typing runs HistoryFilter, which
 * matches entries by prefix against a snapshot and swaps displayItems for the matches.
 */
package com.brivetec.yyfenqi.activity.qqcoin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter implements Filterable {

    /**
     * The rows currently shown: at first the caller's list, and after any filtering the filter
     * results.
     */
    private List<String> displayItems;
    /**
     * A snapshot copied on the first filtering and never refreshed, so a changed history needs a
     * new adapter.
     */
    private ArrayList<String> allItems;
    public OnHistoryItemRemoveListener listener;
    private HistoryFilter filter;

    public void setListener(OnHistoryItemRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryItemRemoveListener {
        void onItemRemoved(int position);
    }

    public SearchHistoryAdapter(List<String> items) {
        displayItems = items;
    }

    @Override
    public int getCount() {
        return displayItems == null ? 0 : displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.edittext_item, null);
            holder = new HistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        holder.textView.setText(displayItems.get(position));
        // The listener must be set before rows are clicked. The position reported is an index into
        // displayItems, which after filtering may differ from the caller's list.
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemRemoved(position);
            }
        });
        return convertView;
    }

    class HistoryHolder {
        TextView textView;
        ImageView clearButton;

        public HistoryHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
            clearButton = (ImageView) view.findViewById(R.id.clear_his);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused for every constraint.
        if (filter == null) {
            filter = new HistoryFilter();
        }
        return filter;
    }

    private class HistoryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Snapshots the shown rows on the first call, so later filters always search the full
            // unfiltered set.
            if (allItems == null) {
                allItems = new ArrayList<>(displayItems);
            }
            if (constraint == null || constraint.length() == 0) {
                // An empty constraint returns the whole snapshot.
                ArrayList<String> list = allItems;
                results.values = list;
                results.count = list.size();
            } else {
                // Entries are lowercased and matched with startsWith against the lowercased input.
                String prefixString = constraint.toString().toLowerCase();

                ArrayList<String> items = allItems;
                final int count = items.size();
                ArrayList<String> newItems = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String item = items.get(i);
                    // For example, "123" matches "12345" but not "31234"; null entries are
                    // skipped.
                    if (item != null && item.toLowerCase().startsWith(prefixString)) {
                        newItems.add(item);
                    }
                }

                results.values = newItems;
                results.count = newItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // No matches invalidate the data set instead of reporting a change.
            displayItems = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
