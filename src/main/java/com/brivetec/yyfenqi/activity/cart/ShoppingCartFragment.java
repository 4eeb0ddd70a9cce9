/*
 * Shows the shopping cart, keeping one in-memory list of rows that the list adapter renders and
 * that every handler edits in place before calling notifyDataSetChanged. When the user is logged
 * in, changes are sent to ShoppingCartService as the whole current list, and the server's reply
 * replaces the rows. For a guest, a cart stored through CartStorage is edited by position in step
 * with the rows and then sent for pricing. Each reply goes through bindCartSummary,
 * updateCartVisibility and updateBottomVisibility, so the totals, title bar and bottom bar follow
 * the data. An edit mode switches the row checkboxes from order selection to deletion marking, and
 * an amount dialog keeps quantities within 1..200.
 */
package com.brivetec.yyfenqi.activity.cart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderConfirmActivity;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.message.MyMessageFragment;
import com.brivetec.yyfenqi.activity.search.SearchListActivity;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.home.MainTabShoppingNumEvent;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.ShoppingCartService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.UnreadMessageManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 *
 */
@LayoutId(value = R.layout.f_tabcart)
@NBSInstrumented
public class ShoppingCartFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ShoppingCartAdapter.CartItemListener {
    @BindView(value = R.id.list_data)
    private ListView listView;
    @BindView(value = R.id.shappingcart_lin_login)
    private LinearLayout loginLayout;
    @BindView(value = R.id.title_lin)
    private LinearLayout titleLayout;
    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.emptyView)
    private View emptyView;
    @BindView(value = R.id.mesaage_msg)
    private TextView editButton;
    @BindView(value = R.id.title_text)
    private TextView titleText;
    @BindView(value = R.id.shappingcart_grandTotal)
    private TextView grandTotalText;
    @BindView(value = R.id.shappingcart_cashPaymentTotal)
    private TextView cashPaymentText;
    @BindView(value = R.id.shappingcart_linearlayout_1)
    private LinearLayout editBottomLayout;
    @BindView(value = R.id.shappingcart_select_all)
    private CheckBox selectAllCheckBox;
    @BindView(value = R.id.shappingcart_select_all_edit)
    private CheckBox selectAllEditCheckBox;
    @BindView(value = R.id.shappingcart_linearlayout_2)
    private LinearLayout normalBottomLayout;
    @BindView(value = R.id.bottom_view)
    private View bottomView;
    @BindView(value = R.id.message_in)
    private View messageInView;
    @BindView(value = R.id.commdity_num)
    private TextView commodityNumText;
    @BindView(value = R.id.redpoint)
    private TextView redPointText;

    /**
     * Created in initViews over the cartItems list object itself, so the adapter always sees the
     * same list; every handler therefore clears and refills that list instead of assigning a new
     * one to the field.
     */
    private ShoppingCartAdapter adapter;
    /**
     * Rows shown in the list. For a guest, the entries of CartStorage.loadCart() are matched to
     * these rows by index, so any code that adds, removes or edits a row here must do the same at
     * the same position in the stored cart.
     */
    private List<ShoppingCartDataBen.SciDtoListEntity> cartItems = new ArrayList<>();
    /**
     * False only when the fragment is opened with a titleType argument of 1; passed to
     * ShoppingCartService.loadCommodity when a row's variant is tapped.
     */
    private boolean cartEditable = true;

    /**
     * True while the rows show deletion checkboxes. Each server reply copies it onto every row's
     * isedit flag, onItemClick ignores taps while it is set, and it chooses which branch
     * toggleEditMode takes.
     */
    private boolean editMode = false;

    /**
     * Runs on the main thread because it writes to the badge views; events arrive only between the
     * register call in onActivityCreated and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(MessageStatusUpDataEvent event) {
        Logger.debug(event.getKuFuCount() + "客服消息数量shopping", new Object[0]);
        UnreadMessageManager.bindBadges(commodityNumText,redPointText, event);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("购物车");
        messageInView.setVisibility(View.VISIBLE);
        // A titleType argument of 1 skips the normal title bar and turns off cartEditable; no
        // arguments, or any other value, keeps the normal bar.
        if (null != getArguments()) {
            if (getArguments().getInt("titleType") != 1) {
                initTitleBar();
            } else {
                cartEditable = false;
            }
        } else {
            initTitleBar();
        }
        // The edit button is given its label here but hidden a few lines below together with the
        // bottom bar; updateBottomVisibility shows both again once a reply brings rows.
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");
        initViews();
        bottomView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        // The isRegistered check keeps a second pass through this method from registering the same
        // subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * Wires the adapter, the pull-to-refresh delegate and the click listeners; nothing is loaded
     * here, and the first data comes from refreshCart in onResume.
     */
    public void initViews() {

        adapter = new ShoppingCartAdapter(cartItems);
        adapter.setListener(this);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Clears the selection on every row whose status is not 2, the same rule the select-all
        // and checkout code apply; on a new fragment the list is still empty, so the loop does
        // nothing.
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getStatus() != 2) {
                cartItems.get(i).setSelected(false);
            }
        }
    }

    @Override
    public String getPageName() {
        return "ShoppingCartFragment";
    }

    @Override
    public void onAmountEdit(TextView tv, int position, int amount) {
        showAmountDialog(tv, position, amount);
    }

    @Override
    public void onItemTapped(final int position) {

        ShoppingCartService.loadCommodity(cartEditable, this, cartItems.get(position).getSpuId(), cartItems.get(position).getId(), new DataCallback<CommodityBean>() {
            @Override
            public void onSuccess(CommodityBean data) {
                if (data != null) {
                    SkuDialog.show(getActivity(), data, new SkuDialog.BuyCallback() {
                        @Override
                        public void onBuy(Dialog dialog,String skuId) {
                            // Logged in: sends the old row flagged as deleted plus a new entry for
                            // the picked sku, and updateCart's reply rebuilds the list.
                            if (UserApiTasks.isLoggedIn()) {
                                ShoppingCartDataBen bean = new ShoppingCartDataBen();
                                List<ShoppingCartDataBen.SciDtoListEntity> sciDtoList = new ArrayList<>();
                                ShoppingCartDataBen.SciDtoListEntity sciDto = cartItems.get(position);
                                // The flag is set on the row object that cartItems still holds, so
                                // it stays on that row until a reply replaces the list.
                                sciDto.setDeleted(true);
                                sciDtoList.add(sciDto);
                                ShoppingCartDataBen.SciDtoListEntity newSci = new ShoppingCartDataBen.SciDtoListEntity();
                                newSci.setAmount(1);
                                newSci.setId(skuId);
                                newSci.setDeleted(false);
                                sciDtoList.add(newSci);
                                bean.setSciDtoList(sciDtoList);
                                updateCart(bean);
                            } else {
                                // Guest: the stored cart's entry at the same position is swapped
                                // for the new sku in place, which keeps the row order and the
                                // index match with cartItems. The whole stored list is then saved
                                // and sent through syncCart for pricing.
                                ShoppingCartDataBen bean = new ShoppingCartDataBen();
                                List<ShoppingCartDataBen.SciDtoListEntity> sciDtoList = CartStorage.loadCart();
                                //删除onItem对应的skuId
                                List<ShoppingCartDataBen.SciDtoListEntity> sciDtos = new ArrayList<>();
                                ShoppingCartDataBen.SciDtoListEntity sciDto = sciDtoList.get(position);
                                sciDto.setDeleted(true);
                                sciDtos.add(sciDto);
                                //添加刚选中的skuId
                                ShoppingCartDataBen.SciDtoListEntity newSci = new ShoppingCartDataBen.SciDtoListEntity();
                                newSci.setAmount(1);
                                newSci.setId(skuId);
                                newSci.setDeleted(false);
                                sciDtos.add(newSci);

                                sciDtoList.remove(position);
                                sciDtoList.add(position, newSci);
                                bean.setSciDtoList(sciDtoList);
                                CartStorage.saveCart(sciDtoList);
                                syncCart(bean);
                            }
                            // The dialog closes right after the request starts; the result comes
                            // back later through the callbacks.
                            dialog.dismiss();
                        }
                    });

                }
            }
            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * Sends selection and quantity changes with the cached delivery address attached, then
     * rebuilds the view from the reply. A reply with an empty item list updates the totals and
     * title bar but leaves the current rows in place. A null reply changes nothing, not even the
     * refresh spinner.
     */
    private void selectCartItems(ShoppingCartDataBen shoppingCartDataBenReq) {
        shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());
        ShoppingCartService.selectCartItem(this,shoppingCartDataBenReq, new DataCallback<ShoppingCartDataBen>() {
            @Override
            public void onSuccess(ShoppingCartDataBen data) {
                if (data != null) {
                    if (UserApiTasks.isLoggedIn()) {
                        // Once logged in, the server reply holds the cart, so the locally stored
                        // guest copy is dropped; refreshCart therefore stops sending it again.
                        CartStorage.clearCart();
                    }
                    bindCartSummary(data);
                    List<ShoppingCartDataBen.SciDtoListEntity> returnedItems = data.getSciDtoList();
                    updateCartVisibility(returnedItems);
                    if (returnedItems.size() != 0) {
                        cartItems.clear();
                        cartItems.addAll(returnedItems);
                        adapter.notifyDataSetChanged();
                    }


                    // The rows from the reply replace the old ones, so each one gets the current
                    // editMode copied onto its isedit flag; this keeps every row showing the same
                    // kind of checkbox while editing.
                    boolean editable = editMode;
                    for (ShoppingCartDataBen.SciDtoListEntity item : cartItems) {
                        item.setIsedit(editable);
                    }

                    refreshLayout.endRefreshing();
                    refreshLayout.setEmptyView(emptyView);
                    updateBottomVisibility();
                    // Tells subscribers that the cart changed; updateCart does not post this
                    // event.
                    postCartCountEvent();
                }
            }
            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * Handles the reply the same way as selectCartItems, but goes through
     * ShoppingCartService.updateCart; it is used only for the variant swap in onItemTapped. A null
     * reply stops the spinner and returns.
     */
    private void updateCart(ShoppingCartDataBen shoppingCartDataBenReq) {
        shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());
        ShoppingCartService.updateCart(this,shoppingCartDataBenReq, new DataCallback<ShoppingCartDataBen>() {
            @Override
            public void onSuccess(ShoppingCartDataBen data) {
                if (data == null) {
                    refreshLayout.endRefreshing();
                    return;
                }
                if (UserApiTasks.isLoggedIn()) {
                    CartStorage.clearCart();
                }
                bindCartSummary(data);
                List<ShoppingCartDataBen.SciDtoListEntity> returnedItems = data.getSciDtoList();
                updateCartVisibility(returnedItems);
                if (data != null) {
                    if (returnedItems.size() != 0) {
                        cartItems.clear();
                        cartItems.addAll(returnedItems);
                        adapter.notifyDataSetChanged();
                    }
                }
                boolean editable = editMode;
                for (ShoppingCartDataBen.SciDtoListEntity item : cartItems) {
                    item.setIsedit(editable);
                }

                refreshLayout.endRefreshing();
                refreshLayout.setEmptyView(emptyView);
                updateBottomVisibility();
            }
            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }


    @Override
    public void onAmountIncrease(TextView tv, int amount, int position) {
        ShoppingCartDataBen shoppingCartDataBen = new ShoppingCartDataBen();
        if (UserApiTasks.isLoggedIn()) {
            if (amount >= 200) {
                cartItems.get(position).setAmount(200);
                return;
            }
            cartItems.get(position).setAmount(amount + 1);
            shoppingCartDataBen.setSciDtoList(cartItems);
        } else {
            List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
            if (amount >= 200) {
                sciDtoLists.get(position).setAmount(200);
                cartItems.get(position).setAmount(200);
                return;
            }
            sciDtoLists.get(position).setAmount(amount + 1);
            cartItems.get(position).setAmount(amount + 1);
            CartStorage.saveCart(sciDtoLists);
            shoppingCartDataBen.setSciDtoList(sciDtoLists);
        }

        selectCartItems(shoppingCartDataBen);
    }

    @Override
    public void onAmountDecrease(TextView tv, int amount, int position) {
        ShoppingCartDataBen shoppingCartDataBen = new ShoppingCartDataBen();
        if (UserApiTasks.isLoggedIn()) {
            if (amount <= 1) {
                cartItems.get(position).setAmount(1);
                return;
            }
            cartItems.get(position).setAmount(amount - 1);
            shoppingCartDataBen.setSciDtoList(cartItems);
        } else {
            List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
            if (amount <= 1) {
                cartItems.get(position).setAmount(1);
                sciDtoLists.get(position).setAmount(1);
                return;
            }
            cartItems.get(position).setAmount(amount - 1);
            sciDtoLists.get(position).setAmount(amount - 1);
            CartStorage.updateCartItem(sciDtoLists.get(position));
            shoppingCartDataBen.setSciDtoList(sciDtoLists);
        }
        selectCartItems(shoppingCartDataBen);
    }

    @ClickEvent(value = R.id.message_in)
    public void message_in(View view) {
        if (UserApiTasks.isLoggedIn()) {
            startPage(MyMessageFragment.class);
        } else {
            UserApiTasks.openLoginPage(ShoppingCartFragment.this, ActionConstants.CODE_END);
        }
    }

    @ClickEvent(value = R.id.mesaage_msg)
    public void bar_cancel(View view) {
        toggleEditMode();
    }

    /**
     * Switches between edit mode and normal mode by setting the button label, the adapter mode,
     * each row's isedit flag and which bottom bar is shown. Entering clears the edit select-all
     * box. Leaving recomputes the order select-all box from row status and selection.
     */
    private void toggleEditMode() {
        if (!editMode) {
            AnalyticsHelper.onEvent(getActivity(),"cart_shortcut_editcart");
            editButton.setText("完成");
            adapter.setEditMode(false);

            if (!ListUtils.isEmpty(cartItems)) {
                // Checking only the first row relies on all rows sharing one isedit value, which
                // the reply handlers keep by setting every row from editMode.
                if (!cartItems.get(0).isedit()) {
                    for (int k = 0; k < cartItems.size(); k++) {
                        cartItems.get(k).setIsedit(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            editMode = true;
            editBottomLayout.setVisibility(View.VISIBLE);
            normalBottomLayout.setVisibility(View.GONE);
            selectAllEditCheckBox.setChecked(false);
        } else {
            AnalyticsHelper.onEvent(getActivity(),"cart_shortcut_doneedit");
            editButton.setText("编辑");
            adapter.setEditMode(true);

            // Unlike the entering branch, the adapter is refreshed whenever rows exist, not only
            // when the flags actually changed.
            if (!ListUtils.isEmpty(cartItems)) {
                if (cartItems.get(0).isedit()) {
                    for (int k = 0; k < cartItems.size(); k++) {
                        cartItems.get(k).setIsedit(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            editMode = false;
            editBottomLayout.setVisibility(View.GONE);
            normalBottomLayout.setVisibility(View.VISIBLE);
            updateSelectAllByStatus(cartItems);
        }
    }

    @ClickEvent(value = R.id.shappingcart_select_all_edit)
    public void shappingcart_select_all_edit(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        if (cartItems.size() != 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                cartItems.get(i).setEditsel(checked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @ClickEvent(value = R.id.shappingcart_select_all)
    public void shappingcart_select_all(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        if (cartItems.size() != 0) {
            // Logged in: only rows with status 2 take the box's state and every other row is
            // deselected; the whole list then goes to selectCartItems, whose reply replaces the
            // totals.
            if (UserApiTasks.isLoggedIn()) {
                ShoppingCartDataBen shoppingCartDataBen = new ShoppingCartDataBen();

                // 挑出可用商品
                for (int i = 0; i < cartItems.size();i++) {
                    if(cartItems.get(i).getStatus() == 2){
                        cartItems.get(i).setSelected(checked);
                    }
                    else{
                        cartItems.get(i).setSelected(false);
                    }
                }

                // In a cart of one row that is not status 2, the loop above cannot select
                // anything, so the box is unticked again.
                if (cartItems.size() == 1 && cartItems.get(0).getStatus() != 2)
                    selectAllCheckBox.setChecked(false);

                shoppingCartDataBen.setSciDtoList(cartItems);
                selectCartItems(shoppingCartDataBen);
            } else {
                // Guest: rows change only where getSotckStatus() is not 2 and getStatus() is 0, at
                // the same index in both lists. The stored cart is then saved and redrawn locally,
                // with no request.
                List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
                for (int i = 0; i < sciDtoLists.size(); i++) {
                    if (sciDtoLists.get(i).getSotckStatus() != 2 && sciDtoLists.get(i).getStatus() == 0) {
                        sciDtoLists.get(i).setSelected(checked);
                        cartItems.get(i).setSelected(checked);
                    }
                }
                CartStorage.saveCart(sciDtoLists);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEditCheckedChanged(boolean isChecked, int position) {
        cartItems.get(position).setEditsel(isChecked);
        adapter.notifyDataSetChanged();
        for (ShoppingCartDataBen.SciDtoListEntity item : cartItems) {
            if (!item.isEditsel()) {
                selectAllEditCheckBox.setChecked(false);
                break;
            } else {
                selectAllEditCheckBox.setChecked(true);
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshCart();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!UserApiTasks.isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
        refreshCart();
    }

    /**
     * Used for full loads and for guest changes. It sends the request through
     * ShoppingCartService.removeFromCart with the cached address and, unlike selectCartItems,
     * replaces the rows with the reply even when the reply holds none. It also stores the reply's
     * address in CacheStore, so later requests carry that address.
     */
    private void syncCart(ShoppingCartDataBen shoppingCartDataBenReq) {
        shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());
        ShoppingCartService.removeFromCart(this,shoppingCartDataBenReq, new DataCallback<ShoppingCartDataBen>() {
            @Override
            public void onSuccess(ShoppingCartDataBen shoppingCartDataBen) {
                if (shoppingCartDataBen != null) {
                    if (UserApiTasks.isLoggedIn()) {
                        CartStorage.clearCart();
                    }
                    CacheStore.saveAddressDto(shoppingCartDataBen.getAddressDto());
                    bindCartSummary(shoppingCartDataBen);
                    List<ShoppingCartDataBen.SciDtoListEntity> returnedItems = shoppingCartDataBen.getSciDtoList();
                    updateCartVisibility(returnedItems);
                    cartItems.clear();
                    cartItems.addAll(returnedItems);
                    adapter.notifyDataSetChanged();

                    // The rows were fully replaced, so select-all is recomputed from their status
                    // and selection.
                    updateSelectAllByStatus(cartItems);

                    boolean editable = editMode;
                    for (ShoppingCartDataBen.SciDtoListEntity item : cartItems) {
                        item.setIsedit(editable);
                    }

                    refreshLayout.endRefreshing();
                    refreshLayout.setEmptyView(emptyView);
                    updateBottomVisibility();
                }
            }
            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    @ClickEvent(value = R.id.shappingcart_login)
    public void shappingcart_login(View view) {
        UserApiTasks.openLoginPage(ShoppingCartFragment.this, ActionConstants.actionType);
    }

    /**
     * Builds one parameter map for each row that is selected and has status 2, then asks
     * OrderService to create an order using the cached address's province, city and district. Both
     * commodityId and skuId take the row id, and amount is sent as a string. If no row qualifies,
     * a toast is shown and nothing is sent.
     */
    @ClickEvent(value = R.id.shappingcart_lin_create_order)
    public void create_order(View view) {
        AnalyticsHelper.onEvent(getActivity(),"cart_btn_footthebill");
        ActionLogger.logAction((Navigator) getActivity(), "shoppingcart", "", "shoppingcart-buy");
        List<Map<String, Object>> paramList = new ArrayList<>();
        for (ShoppingCartDataBen.SciDtoListEntity s : cartItems) {
            if (s.isSelected() && s.getStatus() == 2) {
                Map<String, Object> params = new HashMap<>();
                params.put("commodityId", s.getId());
                params.put("skuId", s.getId());
                params.put("amount", s.getAmount() + "");
                paramList.add(params);
            }
        }

        if (ListUtils.isEmpty(paramList)) {
            showToast("请选择商品");
            return;
        }

        // With no cached address an empty entity stands in so the call can still be built; each
        // field is turned into text by concatenation with an empty string.
        ShoppingCartDataBen.AddressDtoEntity addressDtoEntity = CacheStore.getAddressDto();
        if (addressDtoEntity == null) {
            addressDtoEntity = new ShoppingCartDataBen.AddressDtoEntity();
        }
        OrderService.createOrderByList(this,paramList, addressDtoEntity.getProvince() + "", addressDtoEntity.getCity() + "", addressDtoEntity.getDistrict() + "", new DataCallback<CreateOrderBean>() {
            @Override
            public void onSuccess(CreateOrderBean createOrderBean) {
                // On success the created order is passed to OrderConfirmActivity under the key
                // CreateOrderBean.
                Map<String, Serializable> params = new HashMap<>();
                params.put("CreateOrderBean", createOrderBean);
                startPageWithParams(OrderConfirmActivity.class, params);
            }
            @Override
            public boolean onError(ApiException e) {
                // Error code 408 opens IdentityInfoFragment with activeFromMy set instead of
                // showing the message; every error is reported as handled by returning true.
                if (e.getCode() == 408) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("activeFromMy", true);
                    startPageWithParams(IdentityInfoFragment.class,params);
                } else {
                    showToast(e.getErrorMessage());
                }
                return true;
            }
        });
    }

    /**
     * Sends a list carrying deletion flags through ShoppingCartService.deselectCartItem. On
     * success it always empties the rows first and refills them from the reply, so a null reply
     * leaves the cart empty on screen. It also posts the cart count event.
     */
    private void deleteCartItems(ShoppingCartDataBen shoppingCartDataBenReq) {
        shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());
        ShoppingCartService.deselectCartItem(this,shoppingCartDataBenReq, new DataCallback<ShoppingCartDataBen>() {
            @Override
            public void onSuccess(ShoppingCartDataBen shoppingCartDataBen) {
                if (UserApiTasks.isLoggedIn()) {
                    CartStorage.clearCart();
                }
                cartItems.clear();
                if (shoppingCartDataBen != null) {
                    bindCartSummary(shoppingCartDataBen);
                    List<ShoppingCartDataBen.SciDtoListEntity> returnedItems = shoppingCartDataBen.getSciDtoList();
                    updateCartVisibility(returnedItems);
                    cartItems.addAll(returnedItems);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.endRefreshing();
                refreshLayout.setEmptyView(emptyView);
                updateBottomVisibility();
                postCartCountEvent();
            }
            @Override
            public boolean onError(ApiException e) {
                // On failure the deletion flags are cleared from every row, so a later request
                // built from this list does not carry deletions that failed.
                for (ShoppingCartDataBen.SciDtoListEntity s : cartItems) {
                    s.setDeleted(false);
                }
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * Posts a new MainTabShoppingNumEvent, built with no data, on the default EventBus for any
     * subscriber.
     */
    private void postCartCountEvent() {
        EventBus.getDefault().post(new MainTabShoppingNumEvent());
    }

    /**
     * Hides the title bar when the reply holds no rows. Callers run it after bindCartSummary, so
     * an empty cart hides the bar even when a free-shipping text was just set.
     */
    private void updateCartVisibility(List<ShoppingCartDataBen.SciDtoListEntity> returnedItems) {
        if (ListUtils.isEmpty(returnedItems)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a quantity dialog preset to the row's amount, with the cursor at the end and the
     * keyboard shown. The plus and minus buttons change only the text; nothing is stored until OK
     * is pressed, and the dismiss button discards the change.
     */
    private void showAmountDialog(TextView tv, final int position, int amount) {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.edit_amount);
        final TextView dismiss = (TextView) dialog.findViewById(R.id.dialog_dissmis);
        final TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        final ImageView sub = (ImageView) dialog.findViewById(R.id.dialog_sub);
        final ImageView add = (ImageView) dialog.findViewById(R.id.dialog_add);
        final EditText amountEdit = (EditText) dialog.findViewById(R.id.commdity_amount);

        amountEdit.setText("" + amount);
        amountEdit.setSelection(amountEdit.getText().length());

        SearchListActivity.showKeyboard(amountEdit);

        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each trace enter call is paired with an exit call on every path out of onClick,
                // including the early returns.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String amount = amountEdit.getText().toString();
                if (UserApiTasks.isLoggedIn()) {
                    if (!TextUtils.isEmpty(amount)) {
                        // Values outside 1..200 are written back as the nearest bound and the
                        // dialog stays open so the user can confirm again: 0 becomes 1 and 250
                        // becomes 200. An empty field becomes 1 and also keeps the dialog open.
                        int amountS = Integer.parseInt(amount);

                        if (amountS < 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        if (amountS > 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        // Logged in: the row is updated and the whole list goes to
                        // selectCartItems, whose reply redraws the totals.
                        ShoppingCartDataBen shoppingCartDataBen = new ShoppingCartDataBen();
                        cartItems.get(position).setAmount(amountS);
                        shoppingCartDataBen.setSciDtoList(cartItems);
                        selectCartItems(shoppingCartDataBen);
                        dialog.dismiss();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();
                    }

                } else {
                    if (!TextUtils.isEmpty(amount)) {
                        int amountS = Integer.parseInt(amount);
                        if (amountS < 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        if (amountS > 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        // Guest: the stored entry at the same index and the row are both set, only
                        // that entry is written back, and the list is redrawn with no request, so
                        // the totals are not refreshed here.
                        List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
                        sciDtoLists.get(position).setAmount(amountS);
                        cartItems.get(position).setAmount(amountS);
                        CartStorage.updateCartItem(sciDtoLists.get(position));
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String amount = amountEdit.getText().toString();
                if (UserApiTasks.isLoggedIn()) {
                    if (!TextUtils.isEmpty(amount)) {
                        int amountS = Integer.parseInt(amount);

                        if (amountS < 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        // At 200 or more the text is set to 200 instead of adding one, so 199
                        // becomes 200 and 200 stays 200.
                        if (amountS >= 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        amountEdit.setText(amountS + 1 + "");
                        amountEdit.requestFocus();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();
                    }
                } else {
                    if (!TextUtils.isEmpty(amount)) {
                        int amountS = Integer.parseInt(amount);
                        if (amountS < 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        if (amountS >= 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        amountEdit.setText(amountS + 1 + "");
                        amountEdit.requestFocus();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String amount = amountEdit.getText().toString();
                if (UserApiTasks.isLoggedIn()) {
                    if (!TextUtils.isEmpty(amount)) {
                        int amountS = Integer.parseInt(amount);
                        // At 1 or less the text becomes 1, and above 200 it becomes 200 rather
                        // than the value minus one; otherwise one is subtracted, so 5 becomes 4.
                        if (amountS <= 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        if (amountS > 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        amountEdit.setText(amountS - 1 + "");
                        amountEdit.requestFocus();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();
                    }
                } else {
                    if (!TextUtils.isEmpty(amount)) {
                        int amountS = Integer.parseInt(amount);
                        if (amountS <= 1) {
                            amountEdit.setText("1");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        if (amountS > 200) {
                            amountEdit.setText("200");
                            amountEdit.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        amountEdit.setText(amountS - 1 + "");
                        amountEdit.requestFocus();
                    } else {
                        amountEdit.setText("1");
                        amountEdit.requestFocus();

                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @ClickEvent(value = R.id.shappingcart_lin_goshopping)
    public void goshopping(View view) {
        AnalyticsHelper.onEvent(getActivity(),"cart_btn_goshopping");
        startPage(MainTabsActivity.class);
    }


    @ClickEvent(value = R.id.shappingcart_lin_del_more)
    public void del_more(View view) {
        AnalyticsHelper.onEvent(getActivity(),"cart_btn_deleteall");
        ShoppingCartDataBen shoppingCartDataBenReq = new ShoppingCartDataBen();
        List<ShoppingCartDataBen.SciDtoListEntity> deletedSkus = new ArrayList<>();

        if (UserApiTasks.isLoggedIn()) {
            // Logged in: marked rows are flagged as deleted and the whole list is sent, so
            // deleteCartItems' reply decides which rows remain.
            for (ShoppingCartDataBen.SciDtoListEntity s : cartItems) {
                if (s.isEditsel()) {
                    s.setDeleted(true);
                    deletedSkus.add(s);
                }
            }

            shoppingCartDataBenReq.setSciDtoList(cartItems);
            deleteCartItems(shoppingCartDataBenReq);
        } else {
            // Guest: keeps the stored entries whose row at the same index is not marked, saves
            // that list and sends it for pricing. If nothing remains, the cart is cleared locally
            // without a request.
            List<ShoppingCartDataBen.SciDtoListEntity> cachCart = CartStorage.loadCart();
            List<ShoppingCartDataBen.SciDtoListEntity> netCart = new ArrayList<>();

            if (!ListUtils.isEmpty(cachCart)) {
                for (int j = 0; j < cachCart.size(); j++) {
                    // Index j is used on both lists, which relies on the stored cart and the rows
                    // having the same order and length.
                    if (!cartItems.get(j).isEditsel()) {
                        netCart.add(cachCart.get(j));
                    }
                }
            }
            CartStorage.saveCart(netCart);

            if (!ListUtils.isEmpty(netCart)) {
                shoppingCartDataBenReq.setSciDtoList(netCart);
                deleteCartItems(shoppingCartDataBenReq);
            } else {
                CartStorage.clearCart();
                cartItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("确定删除该商品吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logged in: the row is flagged as deleted and the whole list is sent through
                // deleteCartItems.
                if (UserApiTasks.isLoggedIn()) {
                    ShoppingCartDataBen shoppingCartDataBenReq = new ShoppingCartDataBen();
                    shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());
                    cartItems.get(position).setDeleted(true);
                    shoppingCartDataBenReq.setSciDtoList(cartItems);
                    deleteCartItems(shoppingCartDataBenReq);
                } else {
                    // Guest: the entry is removed at the same index from both the stored cart and
                    // the rows, which keeps them aligned. The rest is then sent through syncCart,
                    // and an empty remainder is cleared locally.
                    ShoppingCartDataBen shoppingCartDataBenReq = new ShoppingCartDataBen();
                    List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
                    sciDtoLists.remove(position);
                    cartItems.remove(position);
                    CartStorage.saveCart(sciDtoLists);
                    if (!ListUtils.isEmpty(sciDtoLists)) {
                        shoppingCartDataBenReq.setSciDtoList(sciDtoLists);
                        syncCart(shoppingCartDataBenReq);
                    } else {
                        cartItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs before any reply arrives, so it reflects the rows as they are now: for a
                // guest the row is already gone, while for a logged-in user it stays until
                // deleteCartItems' reply.
                updateBottomVisibility();
                dialog.dismiss();
            }


        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.createConfirmDialog().show();

        // Reported as consumed, so lifting the finger does not also open the product.
        return true;
    }

    /**
     * Loads the cart for display. Logged in, any stored guest cart is sent along through syncCart,
     * whose reply then clears it, so items added before login are pushed once; with nothing
     * stored, the totals are zeroed first and a request without items is sent. For a guest, a
     * non-empty stored cart is sent for pricing, and an empty one resets the screen with no
     * request.
     */
    private void refreshCart() {
        ShoppingCartDataBen shoppingCartDataBenReq = new ShoppingCartDataBen();
        shoppingCartDataBenReq.setAddressDto(CacheStore.getAddressDto());

        // 读取本地缓存购物车
        List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();

        if (UserApiTasks.isLoggedIn()) {
            if (ListUtils.isEmpty(sciDtoLists)) {
                grandTotalText.setText("合计: 0.00元");
                cashPaymentText.setText("首付现金: 0.00元");
                syncCart(shoppingCartDataBenReq);
            } else {
                AnalyticsHelper.onEvent(getActivity(),"mall_btn_loginsynccart");
                shoppingCartDataBenReq.setSciDtoList(sciDtoLists);
                syncCart(shoppingCartDataBenReq);
            }
        } else {
            //读取本地缓存，如果为空，直接返回，不为空调用网络请求
            if (!ListUtils.isEmpty(sciDtoLists)) {
                shoppingCartDataBenReq.setSciDtoList(sciDtoLists);
                syncCart(shoppingCartDataBenReq);
            } else {
                if (cartItems != null) {
                    cartItems.clear();
                }
                // With no request made, the empty state is drawn here directly: title hidden,
                // totals zeroed, spinner stopped and the empty view attached.
                titleLayout.setVisibility(View.GONE);
                grandTotalText.setText("合计: 0.00元");
                cashPaymentText.setText("首付现金: 0.00元");
                refreshLayout.endRefreshing();
                refreshLayout.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked, int position) {
        cartItems.get(position).setSelected(isChecked);
        ShoppingCartDataBen shoppingCartDataBenReq = new ShoppingCartDataBen();

        if (UserApiTasks.isLoggedIn()) {
            // sciAll is a new list holding the same row objects, so setting selected on it repeats
            // the change made above. Select-all is recomputed from the status-2 rows before the
            // request.
            List<ShoppingCartDataBen.SciDtoListEntity> sciAll = new ArrayList<>();
            sciAll.addAll(cartItems);

            if (!ListUtils.isEmpty(cartItems) && position < cartItems.size()) {
                sciAll.get(position).setSelected(isChecked);
                shoppingCartDataBenReq.setSciDtoList(sciAll);
                updateSelectAllByStatus(sciAll);
                selectCartItems(shoppingCartDataBenReq);
            }

        } else {
            // Guest: the stored entry is updated and saved, and select-all is recomputed from
            // every stored entry whatever its status. The stored list is still sent through
            // selectCartItems to get totals.
            List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists = CartStorage.loadCart();
            sciDtoLists.get(position).setSelected(isChecked);
            CartStorage.saveCart(sciDtoLists);

            shoppingCartDataBenReq.setSciDtoList(sciDtoLists);
            updateSelectAllCheckBox(sciDtoLists);
            selectCartItems(shoppingCartDataBenReq);
        }
    }

    /**
     * Ticks select-all only if every entry is selected: each selected entry sets true, and the
     * first unselected one sets false and stops the loop. An empty list leaves the box as it was.
     */
    private void updateSelectAllCheckBox(List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists) {
        for (ShoppingCartDataBen.SciDtoListEntity item : sciDtoLists) {
            if (!item.isSelected()) {
                selectAllCheckBox.setChecked(false);
                break;
            } else {
                selectAllCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Works like updateSelectAllCheckBox but looks only at rows with status 2. A single row with
     * another status unticks the box, and several rows with none of status 2 leave it unchanged.
     * For statuses 2, 3, 2 with the first and third selected, the box ends ticked; if the third is
     * unselected, it ends unticked.
     */
    private void updateSelectAllByStatus(List<ShoppingCartDataBen.SciDtoListEntity> sciDtoLists){
        if(sciDtoLists.size() == 1 && sciDtoLists.get(0).getStatus() != 2){
            selectAllCheckBox.setChecked(false);
        }
        else{
            for(ShoppingCartDataBen.SciDtoListEntity item : sciDtoLists)
            {
                if(item.getStatus() == 2){
                    if(!item.isSelected()) {
                        selectAllCheckBox.setChecked(false);
                        break;
                    }else{
                        selectAllCheckBox.setChecked(true);
                    }
                }
            }
        }

    }

    /**
     * Shows the bottom bar and the edit button only while rows exist.
     */
    private void updateBottomVisibility() {
        if (ListUtils.isEmpty(cartItems)) {
            bottomView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the title bar with the free-shipping text when that text is not empty, and the grand
     * total as formatted by FormatUtil.formatMoney. The cash payment text is shown as given and
     * hidden when empty. Requires getShoppingCartDescDto() to be non-null, since its result is
     * used directly.
     */
    private void bindCartSummary(ShoppingCartDataBen shoppingCartDataBen) {
        String title = shoppingCartDataBen.getShoppingCartDescDto().getFreeShippingDesc();
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        grandTotalText.setText("合计: " + FormatUtil.formatMoney(shoppingCartDataBen.getGrandTotal()) + "元");
        if (TextUtils.isEmpty(shoppingCartDataBen.getCashPaymentTotal())) {
            cashPaymentText.setVisibility(View.GONE);
        } else {
            cashPaymentText.setVisibility(View.VISIBLE);
            cashPaymentText.setText(shoppingCartDataBen.getCashPaymentTotal());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // In edit mode taps do nothing, because the checkboxes are used for marking; positions
        // past the last row are ignored.
        if (!editMode && position < cartItems.size()) {
            HashMap<String, Serializable> params = new HashMap<>();
            params.put("skuId", cartItems.get(position).getId());
            params.put("spuId", cartItems.get(position).getSpuId());
            params.put(CommodityDetailFragment.ACCESS_FROM_KEY,CommodityDetailFragment.ACCESS_FROM_CART_KEY);
            startPageWithParams(CommodityDetailFragment.class,params);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void enterEditMode() {
        editMode = true;
        toggleEditMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
