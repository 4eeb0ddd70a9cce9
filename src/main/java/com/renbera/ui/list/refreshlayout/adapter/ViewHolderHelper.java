/*
 * Caches a row's child views by id so repeat lookups for the same id skip findViewById. The typed
 * getters and setters all go through getView.
 */
package com.renbera.ui.list.refreshlayout.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds the row view of a {@link BaseListAdapter} and finds its child views by id, each looked up
 * once.
 */
public class ViewHolderHelper {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned. An id that is not in the row yields null.
        return (V) view;
    }

    public <V extends View> V findView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }
}
