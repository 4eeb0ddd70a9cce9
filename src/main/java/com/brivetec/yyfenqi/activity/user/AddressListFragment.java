/*
 * Lists the user's delivery addresses with pull-to-refresh, and lets the user open, pick, delete
 * or add one. Each refresh fetches the whole list into addressList, which backs the adapter. The
 * first refresh starts from initViews, and another runs from onResume when the detail screen has
 * flagged a change. A tap either returns the address to the caller, when the screen was opened
 * from order confirmation, or opens the detail screen; a long press deletes after a confirm
 * dialog. Launch extras decide those two modes, and the add buttons that check it keep the count
 * at 20 addresses.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CartToast;
import com.brivetec.yyfenqi.activity.user.adapter.AddressAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.bean.user.AddressListBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户中心--配送地址
 * 业务逻辑:收货--删除--编辑--切换地址--
 */
@LayoutId(value = R.layout.fragment_user_address_list)
@NBSInstrumented
public class AddressListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.list_data)
    private ListView listView;
    @BindView(value = R.id.emptyView)
    private View emptyView;
    @BindView(value = R.id.btn_text)//添加新地址的按钮
    private TextView bottomButtonText;
    @BindView(value = R.id.btn_next)
    private LinearLayout bottomLayout;

    /**
     * Adapter over addressList itself, so changing that list and calling notifyDataSetChanged is
     * how the rows change.
     */
    private AddressAdapter addressAdapter;

    private boolean fromConfirm;//是否来自确认订单
    /**
     * One-shot flag: consumed after the first successful fetch so later refreshes do not reopen
     * the add screen.
     */
    private boolean fromDialog;//是否来自确认订单弹框，直接添加地址

    /**
     * Shared with the adapter and indexed by list position in the click and delete handlers.
     */
    private List<AddressDetail> addressList = new ArrayList<AddressDetail>();
    private LinearLayout headerLayout;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("收货地址");
        initTitleBar();
        initViews();

        // Hidden until a fetch returns at least one address; the empty view has its own add button
        // instead.
        bottomLayout.setVisibility(View.GONE);
        bottomButtonText.setText("添加新地址");
        // getExtras() must be non-null here; missing keys default to false.
        fromConfirm = getActivity().getIntent().getExtras().getBoolean("isFromConfirm", false);
        fromDialog = getActivity().getIntent().getExtras().getBoolean("isFromDialog", false);
    }

    @Override
    public void initViews() {

        addressAdapter = new AddressAdapter(this);
        addressAdapter.setData(addressList);
        refreshLayout.setDelegate(this);

        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        headerLayout = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(headerLayout, true);

        listView.setAdapter(addressAdapter);
        // Starting the refresh calls back into onBGARefreshLayoutBeginRefreshing, because this
        // fragment was set as the delegate above, and that performs the first fetch.
        refreshLayout.beginRefreshing();
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    //添加新地址按钮
    @ClickEvent(value = R.id.btn_text)
    public void newAddress(View v) {
        // Limit of 20: with 19 addresses the add screen opens, with 20 only the toast shows.
        if (addressList.size() < 20) {
            startFragment(NewAddressFragment.class);
        } else {                                                            // CartToast 弹框效果
            CartToast.showCartToast(getActivity(), "你已经有20条地址了，清理一下在新建吧！");
        }
    }

    //空ui的添加地址按钮
    @ClickEvent(value = R.id.new_address)
    public void new_address(View v) {

        HashMap<String, Serializable> dataMap = new HashMap<String, Serializable>();
        // Unlike the bottom button, no 20-address check is made here, and an extra flag is passed
        // to the add screen.
        dataMap.put("USERADDRESSLIST", true);
        startFragment(NewAddressFragment.class,dataMap);

    }

    //数据请求
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        UserApiTasks.fetchAddressList(this, new DataCallback<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean data) {
                if (data != null) {
                    // The whole list is replaced, not merged, so entries deleted elsewhere vanish
                    // on refresh.
                    addressList.clear();
                    List<AddressDetail> list = data.getList();
                    if (list != null && list.size() > 0) {
                        addressList.addAll(list);
                        bottomLayout.setVisibility(View.VISIBLE);//显示添加地址按钮
                    }
                    addressAdapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();//刷新完成
                    refreshLayout.setEmptyView(emptyView);
                    if (fromDialog) {
                        fromDialog = false;
                        // Same 20-address cap as the bottom button, checked against the freshly
                        // loaded list.
                        if (addressList.size() < 20) { //如果地址不够20个 跳转到添加页面
                            startFragment(NewAddressFragment.class);
                        }
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Stops the spinner on failure; the previous list stays on screen.
                refreshLayout.endRefreshing();//结束
                return false;
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // No paging: load-more is refused, and only pull-to-refresh fetches.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The order-confirmation caller gets the tapped address back under "AddressDetail" with
        // result 200, and this screen closes; no detail screen is opened.
        if (fromConfirm) {//从确认订单来的话，点击返回当前地址信息
            Intent intent = new Intent();
            intent.putExtra("AddressDetail", addressList.get(i));
            getActivity().setResult(200, intent);
            getActivity().finish();
        } else {//跳转到详情页面
            HashMap<String, Serializable> dataMap = new HashMap<String, Serializable>();
            // The detail fragment reads this same "ITEMDATA" key from its intent extras.
            dataMap.put("ITEMDATA", addressList.get(i));
            startFragment(AddressDetailFragment.class, dataMap);
        }
        NBSEventTraceEngine.onItemClickExit();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("确定删除该收货地址吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Position i is captured when the dialog is built; it indexes addressList
                        // at the moment the delete request is sent.
                        deleteAddress(i);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.createConfirmDialog().show();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    //删除
    private void deleteAddress(final int position) {
        UserApiTasks.deleteAddress(this, addressList.get(position).getId(), new AbstractDataCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Removes the entry locally by the captured position instead of refetching.
                addressList.remove(position);
                addressAdapter.notifyDataSetChanged();
                // With no addresses left the add button is hidden again, matching the state before
                // the first non-empty fetch.
                if (addressList.size() == 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the detail screen after a delete; the default false means no refetch when nothing
        // was flagged.
        if (RefreshFlagStore.loadRefreshFlag(AddressListFragment.class, false)) {
            refreshLayout.beginRefreshing();
        }
    }

    @Override
    public String getFragmentName() {
        return "AddressListFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return AddressListFragment.this;
    }

}
