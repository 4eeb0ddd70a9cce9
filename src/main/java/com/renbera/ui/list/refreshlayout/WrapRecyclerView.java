/*
 * Shows a list of fixed header views before the rows of the given adapter by wrapping that adapter
 * in an inner adapter. The wrapper places the headers at positions 0 to n-1 and shifts every inner
 * position by n. It also observes the inner adapter and republishes each change with positions
 * moved past the headers. Header view types lie in a negative range that the wrapper routes to its
 * own holders, and other types go to the inner adapter.
 */
package com.renbera.ui.list.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views above the rows of its adapter. The adapter given to
 * setAdapter is wrapped, so its own positions are unchanged.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (headerAdapter != null) {
            // The new header is last in the header list, so it appears just before the first inner
            // row. Without an adapter there is nothing to notify yet.
            headerAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (headerAdapter != null) {
            // Unregisters the old wrapper from its inner adapter, so that adapter's changes no
            // longer reach a wrapper the view has dropped.
            headerAdapter.release();
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        /** View types at or below this one are headers; header i has type HEADER_TYPE - i. */
        private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;

        private final Adapter<ViewHolder> inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The header count is read at callback time, so with 3 headers an inner change at
                // position 2 is reported at 5.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Reports the moved range as single moves, one per item, each offset past the
                // headers.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + headerViews.size(), toPosition + i + headerViews.size());
                }
            }
        };

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE - position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Turns the type back into a header index, e.g. type HEADER_TYPE - 2 gives index 2.
            // Types outside the header range fall through to the inner adapter.
            if (viewType <= HEADER_TYPE && HEADER_TYPE - viewType < headerViews.size()) {
                View header = headerViews.get(HEADER_TYPE - viewType);
                // A header without layout params gets full width and its own height; a header that
                // has params keeps them.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders already hold their fixed views, so only inner rows are bound, at
            // their unshifted position.
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }
}
