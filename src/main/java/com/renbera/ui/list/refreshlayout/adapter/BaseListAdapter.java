package com.renbera.ui.list.refreshlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items that all use one row layout. The list given to setData is
 * kept, not copied, so changes to it show after notifyDataSetChanged. Subclasses fill each row in
 * bindItem through a {@link ViewHolderHelper}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private final int layoutId;
    private List<T> data;

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolderHelper(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHelper) convertView.getTag();
        }
        bindItem(holder, position, getItem(position));
        return convertView;
    }

    protected abstract void bindItem(ViewHolderHelper holder, int position, T item);
}
