/*
 * Shows the suggested search words as plain text rows; each String item goes into the row's single
 * TextView. The host fragment supplies the activity passed to the base adapter.
 */
package com.brivetec.yyfenqi.activity.search;

import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

/** 
 * 相关搜素适配器
 */
public class SearchWordAdapter extends BaseListAdapter<String>
{

    public BaseFragment host;

    public SearchWordAdapter(BaseFragment host, int layoutId)
    {
        super(host.getActivity(), layoutId);
        this.host = host;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, String item)
    {
        TextView cotent = (TextView)helper.findView(R.id.seach_text);
        cotent.setText(item);
    }
}
