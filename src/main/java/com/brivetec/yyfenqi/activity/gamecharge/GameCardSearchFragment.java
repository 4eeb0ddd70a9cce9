/*
 * Lets the user pick a game card and hands it back to the calling activity as a result. While the
 * header is built, recent picks from GameCardSearchCache become clickable chips, and then
 * loadGameList fetches every card. From that data it fills the hot-game chips, builds the letter
 * sidebar and shows the sorted list below the header. Typing swaps that list for server search
 * results, and clearing the text swaps back. Every pick path ends with result code 200, the bean
 * under "DATA" and the activity finished; historyCount and headerCount, set while the header is
 * built, decide how sidebar jumps and list positions are offset.
 */
package com.brivetec.yyfenqi.activity.gamecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.qqcoin.adapter.GameCardSearchAdapter;
import com.brivetec.yyfenqi.activity.views.FlowLayout;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.GameCardSearchCache;
import com.brivetec.yyfenqi.service.GameRechargeService;
import com.brivetec.yyfenqi.ui.SideBar;
import com.brivetec.yyfenqi.util.e.GameCardComparator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@LayoutId(value = R.layout.fragment_game_card_search)
@NBSInstrumented
public class GameCardSearchFragment extends BaseFragment implements TextWatcher,
    AdapterView.OnItemClickListener {
  @BindView(value = R.id.search)
  private ClearEditText searchInput;
  @BindView(value = R.id.seach_listview)
  private ListView historyListView;
  @BindView(value = R.id.sidebar)
  private SideBar sideBar;
  @BindView(value = R.id.fragment)
  private RelativeLayout contentLayout;
  @BindView(value = R.id.his_charge)
  private LinearLayout historyLayout;
  @BindView(value = R.id.no_search)
  private TextView noResultView;
  @BindView(value = R.id.seach_list_view)
  private ListView searchResultList;
  @BindView(value = R.id.letter_center_tv)
  private TextView letterCenterText;

  private LinearLayout hisChargeLayout;
  private LinearLayout hotGameLayout;
  private FlowLayout hisChargeFlow;
  private FlowLayout hotGameFlow;
  private TextView hisGameName;
  /**
   * Starts empty and is replaced by the server list in loadGameList, then sorted in place;
   * list-row positions minus headerCount index into it, so it must keep the adapter's order.
   */
  private List<GameCardSearchBean> gameList = new ArrayList<>();
  private GameCardComparator pinyinComparator;
  private GameCardSearchAdapter sortAdapter;
  /**
   * Number of header views on historyListView, read right after the header is added; list
   * positions below it belong to the header.
   */
  private int headerCount;
  /**
   * Number of cached recent picks, 0 when there are none; decides whether the sidebar gets both
   * marker entries and where the "热" marker jumps.
   */
  private int historyCount;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitleText("充值中心");
    initTitleBar();

    initHeaderView();
  }

  private void initHeaderView() {
    View header =
        LayoutInflater.from(getActivity()).inflate(R.layout.game_card_search_his_hot_item, null);
    hisChargeLayout = (LinearLayout) header.findViewById(R.id.his_charge);
    hotGameLayout = (LinearLayout) header.findViewById(R.id.hot_game);
    hisChargeFlow = (FlowLayout) header.findViewById(R.id.his_charge_list);
    hotGameFlow = (FlowLayout) header.findViewById(R.id.hot_game_list);
    hisGameName = (TextView) header.findViewById(R.id.his_game_name);

    // An empty history hides the whole history section and leaves historyCount at 0.
    List<GameCardSearchBean> hisList = GameCardSearchCache.loadList();
    if (ListUtils.isEmpty(hisList)) {
      historyCount = 0;
      hisChargeLayout.setVisibility(View.GONE);
    } else {
      historyCount = hisList.size();
      hisChargeLayout.setVisibility(View.VISIBLE);
      hisChargeFlow.setVisibility(View.VISIBLE);
      for (int i = 0; i < hisList.size(); i++) {
        TextView view = (TextView) LayoutInflater.from(getActivity())
            .inflate(R.layout.search_view_item, hisChargeFlow, false);
        final GameCardSearchBean bean = hisList.get(i);
        view.setText(bean.getGameName());
        hisChargeFlow.addView(view);

        // Each chip captures its own bean through the final local, so a click returns the matching
        // history entry; the steps match returnResult.
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("DATA", bean);
            getActivity().setResult(200,resultIntent);
            getActivity().finish();
            NBSEventTraceEngine.onClickEventExit();
          }
        });
      }
    }

    // The header is added here, before loadGameList's callback sets the adapter, and headerCount
    // is read right after so that it counts this header.
    historyListView.addHeaderView(header);
    headerCount = historyListView.getHeaderViewsCount();
    pinyinComparator = new GameCardComparator();
    sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
      @Override
      public void onLetterSelected(String s) {
        // The marker "历" jumps to the top, where the history section sits; "热" jumps to position 1
        // when history exists and to 0 otherwise.
        if (s.equals("历")){
          historyListView.setSelection(0);
        }else if (s.equals("热")){
          if (historyCount > 0){
            historyListView.setSelection(1);
          }else {
            historyListView.setSelection(0);
          }
        }
        letterCenterText.setText(s);
        letterCenterText.setVisibility(View.VISIBLE);
        // The adapter exists only after loadGameList succeeds. The section lookup also runs for
        // the marker entries, and -1 means no section, so any earlier jump stands. Otherwise
        // header rows are skipped: a section at 5 with headerCount 1 selects row 6.
        if (sortAdapter != null) {
          int position = sortAdapter.getPositionForSection(s.charAt(0));
          if (position != -1) {
            historyListView.setSelection(position + headerCount);
          }
        }
      }

      @Override
      public void onTouchReleased() {
        letterCenterText.setVisibility(View.GONE);
      }
    });

    loadGameList();

    historyListView.setOnItemClickListener(GameCardSearchFragment.this);
    searchInput.addTextChangedListener(this);
  }

  private void loadGameList() {
    GameRechargeService.getGameCardList(this, 3, new AbstractDataCallback<List<GameCardSearchBean>>() {
      @Override
      public void onSuccess(List<GameCardSearchBean> data) {
        // A null response changes nothing, so the sidebar, hot section and list stay as they were.
        if (data != null) {
          List<GameCardSearchBean> hotGameList = new ArrayList<GameCardSearchBean>();
          List<String> letters = new ArrayList<>();
          for (int i = 0; i < data.size(); i++) {
            GameCardSearchBean bean = data.get(i);
            String hotGame = bean.getHot();
            String key = bean.getGameKey();

            if (hotGame.equals("1")){
              hotGameList.add(bean);
            }
            // Each distinct game key is collected once; sorting follows the loop.
            if (!letters.contains(key)) {
              letters.add(key);
            }
          }
          Collections.sort(letters);
          // Markers are inserted after sorting so they stay first: with history, keys [B, A]
          // become [历, 热, A, B]; without history they become [热, A, B].
          if (historyCount == 0){
            letters.add(0,"热");
          }else if (historyCount > 0){
            letters.add(0,"历");
            letters.add(1,"热");
          }

          sideBar.setSideBar(letters);
          sideBar.invalidate();
          showHotGames(hotGameList);
          // gameList is the same list object that is sorted in place and given to the adapter, so
          // adapter rows and gameList indices match for onItemClick.
          gameList = data;
          if (!ListUtils.isEmpty(gameList)) {
            Collections.sort(gameList, pinyinComparator);
            sortAdapter = new GameCardSearchAdapter(getActivity(), gameList);
            historyListView.setAdapter(sortAdapter);
          }
        }
      }
    });
  }

  /**
   * Adds one clickable chip per hot game; unlike search results, these picks are not added to the
   * recent cache. An empty list hides the hot section.
   */
  private void showHotGames(List<GameCardSearchBean> beans) {
    if (!ListUtils.isEmpty(beans)) {
      hotGameLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < beans.size(); i++) {
        TextView view = (TextView) LayoutInflater.from(getActivity())
            .inflate(R.layout.search_view_item, hotGameFlow, false);
        final GameCardSearchBean bean = beans.get(i);
        view.setText(bean.getGameName());
        hotGameFlow.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            returnResult(bean);
            NBSEventTraceEngine.onClickEventExit();
          }
        });
      }
    }else {
      hotGameLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // name and list are captured per change, so each request's callback fills its own list.
    final String name = s.toString();
    final List<String> list = new ArrayList<>();
    if (!TextUtils.isEmpty(name)) {
      contentLayout.setVisibility(View.GONE);
      historyLayout.setVisibility(View.VISIBLE);
      // A request is sent on every non-empty change; hiding contentLayout and showing
      // historyLayout switches the screen to search results.
      GameRechargeService.searchGameCards(this, name, new AbstractDataCallback<List<GameCardSearchBean>>() {
        @Override
        public void onSuccess(final List<GameCardSearchBean> data) {
          // A response for text that is no longer in the input is dropped.
          if (!name.equals(searchInput.getText().toString())) {
            return;
          }
          list.clear();
          for (GameCardSearchBean searchBean  : data) {
            String name = searchBean.getGameName();
            list.add(name);
          }
          // Zero matches shows the no-result text in place of the list.
          if (list.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
          } else {
            searchResultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(), R.layout.search_list_item,R.id.search_game, list);
            searchResultList.setAdapter(adapter);

            // The click handler indexes this response's data, whose order matches the name list,
            // so a row position maps straight to its bean; the pick is saved as recent before it
            // is returned.
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                GameCardSearchCache.addRecent(data.get(position));
                returnResult(data.get(position));
                NBSEventTraceEngine.onItemClickExit();
              }
            });
          }
        }
      });
    } else {
      // Cleared text restores the sorted list view and resets the adapter to the full gameList.
      contentLayout.setVisibility(View.VISIBLE);
      historyLayout.setVisibility(View.GONE);
      if (sortAdapter != null) {
        sortAdapter.setCards(gameList);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  protected BaseFragment getSelf() {
    return this;
  }

  @Override
  public String getTitle() {
    return "SearchFragment";
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Row 0 is the header; other rows are shifted by headerCount, so row 3 with one header returns
    // gameList.get(2).
    if (position !=0) {
      returnResult(gameList.get(position - headerCount));
    }
    NBSEventTraceEngine.onItemClickExit();
  }

  /**
   * The calling activity receives result code 200 with the bean under "DATA", and the activity is
   * finished right after.
   */
  private void returnResult(GameCardSearchBean bean){
    Intent resultIntent = new Intent();
    resultIntent.putExtra("DATA", bean);
    getActivity().setResult(200,resultIntent);
    getActivity().finish();
  }
}
