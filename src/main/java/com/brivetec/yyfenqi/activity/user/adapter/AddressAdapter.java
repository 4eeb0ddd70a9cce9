/*
 * Fills each row of the item_my_address list layout from one AddressDetail: recipient name, mobile
 * number, a space-joined address line, and a default-address marker shown only when the address is
 * flagged as default.
 */
package com.brivetec.yyfenqi.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.user.AddressDetail;

public class AddressAdapter extends BaseListAdapter<AddressDetail> {
    BaseFragment page;

    public AddressAdapter(BaseFragment page){
        super(page.getActivity(), R.layout.item_my_address);
        this.page = page;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, int position, final AddressDetail addressDetail) {
        TextView name = (TextView) viewHolder.getView(R.id.name);
        TextView number = (TextView) viewHolder.getView(R.id.number);
        TextView address = (TextView) viewHolder.getView(R.id.address);
        View defaultIcon = viewHolder.getView(R.id.default_icon);
        // The marker is hidden first on every bind, so a reused row that last showed a default
        // address does not keep it; it is shown again only when getDefaultState() is 1.
        defaultIcon.setVisibility(View.GONE);
        name.setText(addressDetail.getAcceptUserName());
        number.setText(addressDetail.getAcceptMobile());
        address.setText(addressDetail.getProvinceName()+" "+addressDetail.getCityName()+" "+addressDetail.getCountyName()+" "
                +addressDetail.getTownName()+" "+addressDetail.getStreet());
        if(addressDetail.getDefaultState() == 1)defaultIcon.setVisibility(View.VISIBLE);

    }


}
