/*
 * Screen for recharging QQ coins: the user picks a recharge type, enters a QQ account twice or
 * takes one from the cached history, then taps a commodity to create a virtual order. The fragment
 * holds shared state: gameList backs the commodity grid, and qqValid decides whether each
 * commodity is selectable. Both are rewritten by the network callbacks, the history picks and the
 * text watcher, and setCommoditySelectable pushes the flag to the grid. A tap on a commodity calls
 * createOrder, which stores the reply in fields. The order dialog then shows either at once or
 * from onPermissionsGranted, after a contacts permission request.
 */
package com.brivetec.yyfenqi.activity.gamecharge;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.qqcoin.adapter.GameCommodityGridAdapter;
import com.brivetec.yyfenqi.activity.qqcoin.adapter.PayCommodityAdapter;
import com.brivetec.yyfenqi.activity.qqcoin.adapter.SearchHistoryAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameAndQqCommidtyBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.GameAndQqCache;
import com.brivetec.yyfenqi.service.GameRechargeService;
import com.brivetec.yyfenqi.util.a.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值游戏币fragment
 */
@LayoutId(value = R.layout.fragment_charge_qq)
public class QqCoinFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener,
        SearchHistoryAdapter.OnHistoryItemRemoveListener {

    /**
     * Shows the name of the loaded game or of the type picked in the dialog.
     */
    @BindView(value = R.id.type_id)
    public TextView gameNameText;
    /**
     * Shows the account prompt text returned with the charge info.
     */
    @BindView(value = R.id.label)
    public TextView accountLabel;
    /**
     * The account input that offers the cached history as suggestions.
     */
    @BindView(value = R.id.input_qq_first)
    public AutoCompleteTextView qqFirstInput;
    /**
     * The confirmation input, which is hidden whenever the account comes from or matches the
     * history.
     */
    @BindView(value = R.id.input_qq_second)
    public AutoCompleteTextView qqSecondInput;
    @BindView(value = R.id.gridview)
    public GridView gameGrid;

    /**
     * The same list object backs commodityAdapter, so it is cleared and refilled in place and
     * never reassigned, or the grid would keep showing the old list.
     */
    private List<GamereAndQqChargeBean.GameListEntity> gameList = new ArrayList<>();
    /**
     * Cached accounts, used to preselect an account and compared against in afterTextChanged.
     */
    public List<String> historyList;
    public SearchHistoryAdapter historyAdapter;
    private PayCommodityAdapter commodityAdapter;
    private boolean autoSubmit;
    private CreateOderXuniBean createOrderBean;
    /**
     * Starts empty, is set from the loaded charge info, and is replaced when another type is
     * picked in the dialog.
     */
    public String gameId = "";
    /**
     * True when the account came from the history or matches it, or when both inputs are equal and
     * at least 5 characters long.
     */
    public boolean qqValid;
    /** The game area/server the host page picked (GameQuFuFragment); sent as the order's remark. */
    public String areaServer = "";
    /**
     * Requested before the order dialog for every pay type except 2.
     */
    private String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadGameInfo, because its callback uses commodityAdapter and
        // historyList, which are created here.
        setupListeners();
        loadGameInfo();
    }

    private void setupListeners() {
        qqFirstInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This only warns when focus leaves a field with fewer than 5 characters, such as
                // "1234"; qqValid is not changed.
                if (!hasFocus) {
                    if (qqFirstInput.getText().toString().length() < 5) {
                        showToast("QQ账号位数不正确");
                    }
                }

            }
        });
        // Both inputs share one watcher, so validity is recomputed from both texts whichever one
        // changed.
        qqFirstInput.addTextChangedListener(this);
        qqSecondInput.addTextChangedListener(this);
        commodityAdapter = new PayCommodityAdapter(gameList);
        gameGrid.setAdapter(commodityAdapter);
        gameGrid.setOnItemClickListener(this);
        historyList = GameAndQqCache.loadList();
        historyAdapter = new SearchHistoryAdapter(historyList);
        historyAdapter.setListener(this);
        qqFirstInput.setAdapter(historyAdapter);
        // Suggestions appear after the first typed character.
        qqFirstInput.setThreshold(1);
        qqFirstInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cached account needs no confirmation, so the second input is hidden and the
                // account is treated as valid.
                String str = historyList.get(position);
                qqFirstInput.setText(str);
                qqSecondInput.setVisibility(View.GONE);
                qqValid = true;
                setCommoditySelectable(qqValid);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cache and preselects its first entry; loadGameInfo instead preselects the
        // last entry.
        historyList = GameAndQqCache.loadList();
        if (!ListUtils.isEmpty(historyList)) {
            qqSecondInput.setVisibility(View.GONE);
            qqFirstInput.setText(historyList.get(0));
            qqValid = true;
            setCommoditySelectable(qqValid);
        }
    }
    private void loadGameInfo() {
        // Fetches the charge info for the fixed id 4.
        GameRechargeService.getGameChargeById(QqCoinFragment.this, 4, new AbstractDataCallback<GamereAndQqChargeBean>() {
            @Override
            public void onSuccess(GamereAndQqChargeBean result) {
                if (result != null) {
                    // Clearing before addAll keeps repeated loads from duplicating commodities.
                    gameList.clear();
                    gameId = result.getGameId();
                    String gameName = result.getGameName();
                    gameNameText.setText(gameName);
                    accountLabel.setText(result.getAccountText());
                    // This local variable shadows the field, so the field is reached through
                    // QqCoinFragment.this.
                    List<GamereAndQqChargeBean.GameListEntity> gameList = result.getGameList();
                    QqCoinFragment.this.gameList.addAll(gameList);
                    // setCommoditySelectable already notifies the adapter, so only the branch
                    // without history needs an explicit notify.
                    if (!ListUtils.isEmpty(historyList)) {
                        qqSecondInput.setVisibility(View.GONE);
                        qqFirstInput.setText(historyList.get(historyList.size() - 1));
                        qqValid = true;
                        setCommoditySelectable(qqValid);
                    } else {
                        commodityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @ClickEvent(value = R.id.btn_charge_type)
    public void charge_type(View v) {
        // Fetches the recharge types for id 4 and opens the picker only when the list is not
        // empty.
        GameRechargeService.getCommodityList(QqCoinFragment.this, 4, new AbstractDataCallback<List<GameAndQqCommidtyBean>>() {
            @Override
            public void onSuccess(List<GameAndQqCommidtyBean> result) {
                if (!ListUtils.isEmpty(result)) {
                    showStyleDialog(result);
                }
            }
        });
    }

    private void showStyleDialog(final List<GameAndQqCommidtyBean> list) {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.select_qqstydle_dialog);

        //动态设置Dialog的大小和位置
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // MATCH_PARENT makes the dialog span the full width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        GridView gridView = (GridView) dialog.findViewById(R.id.qqstydle_gridview);
        GameCommodityGridAdapter adapter = new GameCommodityGridAdapter(list);
        gridView.setAdapter(adapter);
        dialog.show();
        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String chargeId = list.get(position).getGameId();
                // Picking the current type just closes the dialog; a different type updates the
                // name and reloads the commodities.
                if (!chargeId.equals(gameId)) {
                    gameId = chargeId;
                    String gameName = list.get(position).getGameName();
                    gameNameText.setText(gameName);
                    refreshGameList();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected BaseFragment getChargeFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "QQCoinFragment";
    }
    /**
     * Reloads the commodities for the current gameId and reapplies the existing qqValid, so
     * account validity carries over when the type changes. A reply for an earlier gameId is dropped.
     */
    public void refreshGameList() {
        // Captured so that the callback can tell whether gameId changed while the request was in
        // flight.
        final String requestedId = gameId;
        GameRechargeService.getGameChargeByName(QqCoinFragment.this, gameId, new AbstractDataCallback<GamereAndQqChargeBean>() {
            @Override
            public void onSuccess(GamereAndQqChargeBean result) {
                if (result != null && TextUtils.equals(requestedId, gameId)) {
                    gameList.clear();
                    String gameName = result.getGameName();
                    gameNameText.setText(gameName);
                    accountLabel.setText(result.getAccountText());
                    List<GamereAndQqChargeBean.GameListEntity> gameList = result.getGameList();
                    QqCoinFragment.this.gameList.addAll(gameList);
                    // New entities arrive without the flag, so it is reapplied here, and the grid
                    // is redrawn.
                    setCommoditySelectable(qqValid);
                }
            }

        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With history, the loop shows the confirmation input and recomputes validity for each
        // entry that differs, until an entry matches. For example, with history ["11111","22222"]
        // and input "22222", index 0 recomputes and index 1 sets qqValid true and hides the second
        // input.
        String firstQq = qqFirstInput.getText().toString();
        String secondQq = qqSecondInput.getText().toString();
        if (ListUtils.isEmpty(historyList)) {
            updateQqValid(firstQq, secondQq);
        } else {
            for (int i = 0; i < historyList.size(); i++) {
                String cacheQq = historyList.get(i);
                if (cacheQq.equals(firstQq)) {
                    qqValid = true;
                    qqSecondInput.setVisibility(View.GONE);
                    break;
                } else {
                    qqSecondInput.setVisibility(View.VISIBLE);
                    updateQqValid(firstQq, secondQq);
                }
            }
        }
        setCommoditySelectable(qqValid);
    }

    private void updateQqValid(String firstQq, String secondQq) {
        // Both inputs need more than 4 characters and must be equal: "12345"/"12345" is valid,
        // while "1234"/"1234" and "12345"/"12346" are not.
        if (firstQq.length() > 4 && secondQq.length() > 4) {
            if (firstQq.equals(secondQq)) {
                qqValid = true;
            } else {
                qqValid = false;
            }
        } else {
            qqValid = false;
        }
    }

    private void setCommoditySelectable(final boolean selectable) {
        // Writes the flag onto every entity; PayCommodityAdapter reads it to grey an item out or
        // to show its price.
        for (int i = 0; i < gameList.size(); i++) {
            gameList.get(i).setSelectable(selectable);
        }
        commodityAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String firstQq = qqFirstInput.getText().toString();
        String secondQq = qqSecondInput.getText().toString();
        GamereAndQqChargeBean.GameListEntity entity = gameList.get(position);
        // A valid account creates a fast order with an empty phone number. The second text is sent
        // even when its input is hidden.
        if (qqValid) {
            createOrder(firstQq, secondQq, entity.getCommodityId(), "", true);
        } else if (firstQq.length() < 5 || !firstQq.equals(secondQq)) {
            showToast("请检查账号是否正确");
        }
    }

    /**
     * autoSubmit and createOrderBean are stored in fields because onPermissionsGranted() shows the order
     * dialog later from them. Pay type 2 shows the dialog at once; every other type first goes
     * through the contacts permission check.
     */
    private void createOrder(String qq1, String qq2, String commodityId, String phoneNum, final boolean isFastOrder) {
        // Stored before the request so that the dialog, shown now or after the permission grant,
        // uses the same flag.
        autoSubmit = isFastOrder;
        GameRechargeService.createVirtualOrder(QqCoinFragment.this, qq1, qq2, commodityId, phoneNum, areaServer, new AbstractDataCallback<CreateOderXuniBean>() {
            @Override
            public void onSuccess(CreateOderXuniBean result) {
                // A null reply or a null orderRespDTO ends the flow silently.
                if (result != null) {
                    createOrderBean = result;
                    ConfirmOrderBean orderRespDTO = result.getOrderRespDTO();
                    if (orderRespDTO != null) {
                        int payType = orderRespDTO.getPayType();
                        if (payType != 2) {
                            requestAppPermissions(contactsPermissions);
                        } else {
                            OrderDetailDialog.showOrderDialog(getActivity(), createOrderBean, autoSubmit, "");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted() {
        // Shows the dialog from the fields that createOrder stored, then returns home 500 ms later
        // on the current thread's looper.
        OrderDetailDialog.showOrderDialog(getActivity(), createOrderBean, autoSubmit, "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.returnToHome(QqCoinFragment.this);
            }
        }, 500);
    }

    @Override
    public void onItemRemoved(int position) {
        // The position comes from the clear button in the dropdown row.
        GameAndQqCache.removeCachedString(historyList.get(position));
        historyList = GameAndQqCache.loadList();
        // A new adapter is built because SearchHistoryAdapter keeps the snapshot from its first
        // filtering, which would still contain the removed entry.
        historyAdapter = new SearchHistoryAdapter(historyList);
        historyAdapter.setListener(this);
        qqFirstInput.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }

}
