/*
 * Shows the user's repayment bank cards in a pull-to-refresh list, with a footer that leads to the
 * add-card page. initView hands the bankCards list to the adapter, installs this fragment as the
 * refresh delegate, builds the footer and then starts a refresh. onBGARefreshLayoutBeginRefreshing
 * fetches both card groups, refills bankCards in place and decides whether the add-card footer is
 * visible. onResume starts the same refresh again when RefreshFlagStore reports a flag for this
 * class, so another page can ask for a reload.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.activity.user.adapter.BankCardAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.user.UserBankCard;
import com.brivetec.yyfenqi.bean.user.UserBankCardListBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户还款银行卡列表fragment
 */
@ContentView(value = R.layout.fragment_user_bankcards)
public class BankCardsFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(value = R.id.list_data)
    private ListView listView;
    @ViewInject(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(value = R.id.emptyView)
    private View emptyView;
    private BankCardAdapter adapter;

    private LinearLayout footerContainer;
    /**
     * Created once and passed to the adapter in initView; the refresh callback only clears and
     * refills this same instance.
     */
    private List<UserBankCard> bankCards = new ArrayList<>();
    /**
     * Assigned in createFooterView and shown or hidden by the refresh callback, so it must exist
     * before the first refresh starts.
     */
    private View footerView;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        UserApiTasks.fetchBankCardList(this,
                new DataCallback<UserBankCardListBean>() {

                    @Override
                    public void onSuccess(UserBankCardListBean data) {

                        // A null payload skips everything below, including endRefreshing and the
                        // footer decision.
                        if (data != null) {
                            // Cleared before refilling, so repeated refreshes do not stack
                            // duplicate cards.
                            bankCards.clear();
                            List<UserBankCard> yyfungBankCardList = data.getYyfqBankCardList();
                            if (!ListUtils.isEmpty(yyfungBankCardList)) {
                                for (UserBankCard bankCard : yyfungBankCardList) {
                                    // Only cards of the first group get this flag; cards of the
                                    // second group are added exactly as returned.
                                    bankCard.setYYFQCard(true);
                                }
                                // First-group cards come first in the list, followed by
                                // second-group cards.
                                bankCards.addAll(yyfungBankCardList);
                            }
                            List<UserBankCard> yyschoolBankCardList = data.getYyscBankCardList();

                            if (!ListUtils.isEmpty(yyschoolBankCardList)) {
                                bankCards.addAll(yyschoolBankCardList);
                                // Only the second group counts toward the limit. With a maximum of
                                // 3, two second-group cards show the footer, while three hide it,
                                // however many first-group cards there are.
                                if(data.getMaxBankCardSize() > yyschoolBankCardList.size()) {
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }else {
                                // With no second-group cards the footer is shown and
                                // getMaxBankCardSize is not consulted.
                                footerView.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            refreshLayout.endRefreshing();
                            // Set after the adapter is notified, so the empty view is tied to the
                            // refreshed data.
                            refreshLayout.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        // The spinner stops, but bankCards and the footer keep the state from the
                        // last successful refresh.
                        refreshLayout.endRefreshing();
                        return false;
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning false turns down load-more; the whole list comes from one refresh request.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("还款银行卡");
        initTitleBar();
        initView();
    }

    @Override
    public void initView() {
        adapter = new BankCardAdapter(this);
        adapter.setData(bankCards);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(
                getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // This empty LinearLayout is installed as the custom header; nothing in this class adds
        // views to it.
        footerContainer = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(footerContainer, true);
        // createFooterView also assigns footerView and starts it hidden until the first response
        // decides.
        refreshLayout.setCustomFooterView(createFooterView());

        listView.setAdapter(adapter);
        // Runs last, after the adapter, delegate and footer exist, because the callback in
        // onBGARefreshLayoutBeginRefreshing writes to footerView and adapter.
        refreshLayout.beginRefreshing();
    }

    private View createFooterView() {
        // Inflated with a null parent; the refresh layout attaches the returned root as its
        // footer.
        View footer_root = LayoutInflater.from(getActivity()).inflate(
                R.layout.footer_my_bankcard, null);
        footerView = footer_root.findViewById(R.id.footer_bankcard);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startPage(AddBankCardFragment.class);
            }
        });
        return footer_root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A second refresh runs on return only when the store reports true for this class; false
        // is passed as the second argument.
        if (RefreshFlagStore.loadRefreshFlag(BankCardsFragment.class, false)) {
            refreshLayout.beginRefreshing();
        }
    }

    /**
     * Bound by annotation to the footer_empty_view id; it opens the same add-card page as the
     * footer.
     */
    @OnClick(value = R.id.footer_empty_view)
    public void footer_empty_view(View v){
        startPage(AddBankCardFragment.class);
    }

    @Override
    public String getFragmentName() {
        return "BankCardsFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }

}
