package com.renbera.ui.list.refreshlayout;

import android.content.Context;

/**
 * The {@link d_2} refresh view holder under the name most screens use.
 */
public class RefreshViewHolder extends d_2 {

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
