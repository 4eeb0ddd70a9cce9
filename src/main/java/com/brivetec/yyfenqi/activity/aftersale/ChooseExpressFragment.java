/*
 * Lets the user pick a courier company and hands the choice back to the calling activity.
 * loadExpressCompanies fetches grouped companies from AfterSaleService and flattens every company
 * of every group into GameCardSearchBean rows for GameCardSearchAdapter. It also fills the SideBar
 * with each group's head character. Touching a sidebar letter scrolls the list to that letter's
 * section and shows the letter in the centre label. Tapping a row puts the matching bean into the
 * result intent and finishes the host activity.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ThirdServiceExpressBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.ui.SideBar;
import com.brivetec.yyfenqi.util.e.GameCardComparator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.third_choose_wuliu)
@NBSInstrumented
public class ChooseExpressFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.express_list_view)
    private ListView expressListView;

    @BindView(R.id.express_sidebar)
    private SideBar sideBar;

    @BindView(R.id.letter_center_tv)
    private TextView letterCenterView;

    /**
     * Raw groups from the last response. Each successful load replaces this list rather than
     * merging into it.
     */
    private List<ThirdServiceExpressBean.ExpressRecordListBean> expressRecordList = new ArrayList<>();
    /**
     * Flat rows in adapter order. A row's index in this list equals its list position, which
     * onItemClick relies on.
     */
    private List<GameCardSearchBean> gameCards = new ArrayList<>();

    /**
     * Assigned only when a load returns at least one company.
     */
    private GameCardSearchAdapter adapter;
    private GameCardComparator comparator;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitleText("物流公司");
        initViews();
        comparator = new GameCardComparator();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                if(!TextUtils.isEmpty(letter)) {
                    // "#" jumps to the first row. Any other letter is looked up by its first
                    // character, and -1 (no matching row) leaves the list where it is.
                    if (letter.equals("#")) {
                        expressListView.setSelection(0);
                    } else {
                        int position = adapter.getPositionForSection(letter.charAt(0));
                        if (position != -1) {
                            expressListView.setSelection(position);
                        }
                    }
                    // The centre label shows the touched letter and is hidden again in
                    // onTouchReleased.
                    letterCenterView.setText(letter);
                    letterCenterView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTouchReleased() {
                letterCenterView.setVisibility(View.GONE);
            }
        });
        loadExpressCompanies();
        expressListView.setOnItemClickListener(this);
    }

    private void loadExpressCompanies() {
        AfterSaleService.getServiceExpress(this, new AbstractDataCallback<ThirdServiceExpressBean>() {
            @Override
            public void onSuccess(ThirdServiceExpressBean expressBean) {
                if(expressBean != null){
                    // A null body changes nothing, so the list and sidebar stay empty.
                    expressRecordList = expressBean.getExpressRecordList();
                    List<String> sideBarList = new ArrayList<>();
                    int size = expressRecordList.size();
                    for(int i=0; i<size; i++) {
                        ThirdServiceExpressBean.ExpressRecordListBean express = expressRecordList.get(i);
                        String key = express.getTitle();
                        List<ThirdServiceExpressBean.ExpressRecordListBean.ExpressDicDTOListBean> expressDicDTOList = express.getExpressDicDTOList();
                        int expressJSize = expressDicDTOList.size();
                        for(int j=0; j<expressJSize; j++) {
                            ThirdServiceExpressBean.ExpressRecordListBean.ExpressDicDTOListBean expressDic = expressDicDTOList.get(j);

                            String expressCode = expressDic.getExpressCode();
                            String expressName = expressDic.getExpressName();

                            // GameCardSearchBean is reused as the row holder. The express code
                            // goes into gameId, the company name into gameName and the group title
                            // into gameKey, and the bean returned to the caller carries all three.
                            GameCardSearchBean gameCardSearchBean = new GameCardSearchBean();
                            gameCardSearchBean.setGameId(expressCode);
                            gameCardSearchBean.setGameName(expressName);
                            gameCardSearchBean.setGameKey(key);
                            gameCards.add(gameCardSearchBean);
                        }
                        String headStr  = express.getHeadChar();
                        // Letters are kept in order of first appearance, without duplicates.
                        // Groups with head chars A, A, B give the sidebar [A, B].
                        if(!sideBarList.contains(headStr)){
                            sideBarList.add(headStr);
                        }
                    }

                    sideBar.setSideBar(sideBarList);
                    // invalidate redraws the sidebar with the new letters.
                    sideBar.invalidate();

                    // With no companies the list gets no adapter and stays empty.
                    if (!ListUtils.isEmpty(gameCards)) {
                        adapter = new GameCardSearchAdapter(getActivity(), gameCards);
                        expressListView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes gameCards directly. No header view is added, so list positions and list
        // indexes line up.
        returnSelected(gameCards.get(position));
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    private void returnSelected(GameCardSearchBean selected) {
        Intent intent = new Intent();
        intent.putExtra("DATA", selected);
        // Sends result code 200 with the chosen bean under "DATA", then closes the host activity.
        // Those are the values a caller reading the result gets.
        getActivity().setResult(200, intent);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "ThirdPartyChooseExpressCompany";
    }
}
