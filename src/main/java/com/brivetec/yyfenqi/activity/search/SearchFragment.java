/*
 * Drives the search screen, which switches between a history panel and a live suggestion list
 * above a block of hot words. onActivityCreated fills any keyword passed in the intent and loads
 * the hot words, from cache or from the remote service. onResume calls initView, which attaches
 * the listeners and rebuilds up to ten history chips from SearchHistory. Typing asks the remote
 * service for suggestions. Picking a hot word, a history chip, a suggestion or the keyboard search
 * action opens SearchListActivity (or a hot word's URL) and finishes the activity.
 */
package com.brivetec.yyfenqi.activity.search;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.ClearEditText;
import com.renbera.ui.view.CustomDialog;
import com.renbera.ui.view.OverscrollListView;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.views.FlowLayout;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.common.NewSearchBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.RemoteDataService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 搜索
 */
@LayoutId(value = R.layout.search_fragment)
@NBSInstrumented
public class SearchFragment extends BaseFragment implements TextWatcher,
		AdapterView.OnItemClickListener {

	@BindView(value = R.id.search)
	private ClearEditText searchEdit;
	@BindView(value = R.id.seach_listview)
	private OverscrollListView suggestionList;
	@BindView(value = R.id.seach_viewgroup)
	private LinearLayout historyContainer;

	@BindView(value = R.id.seach_his_view)
	private LinearLayout historyView;
	
	@BindView(value = R.id.seach_his)
	private LinearLayout historyPanel;

	@BindView(value = R.id.coler_seach_his)
	private ImageView clearHistoryIcon;

	@BindView(value = R.id.seach_content)
	private FlowLayout historyFlow;

	@BindView(value = R.id.recommend_text)
	private TextView recommendTitle;

	@BindView(value = R.id.recommend_content)
	private FlowLayout hotFlow;

	private SearchWordAdapter suggestAdapter;

	/**
	 * Cleared and refilled in place by onTextChanged, and read by index in onItemClick, which
	 * relies on its order matching the rows shown by suggestAdapter.
	 */
	private List<String> suggestions = new ArrayList<String>();

	/**
	 * Set to true just before each programmatic setText on searchEdit, so that onTextChanged skips
	 * the suggestion request. It is not reset, because each of those paths then finishes the
	 * activity.
	 */
	boolean ignoreTextChange = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("搜索");
		initTitleBar();
		showHistory();
		// This runs before onResume attaches the text watcher in initView, so on first display the
		// prefilled keyword does not request suggestions.
		String keyword = getActivity().getIntent().getStringExtra(
				"KEYWORD");
		if (!TextUtils.isEmpty(keyword)) {
			searchEdit.setText(keyword);
			searchEdit.requestFocus();
			searchEdit.setSelection(keyword.length());
		}
		loadHotWords();
	}

	/**
	 * Cached hot words are used only while unexpired and non-empty; otherwise they are fetched.
	 * With expireTime 1000, a check at 999 uses the cache, but a check at 1000 fetches, because
	 * the comparison is strict.
	 */
	private void loadHotWords() {
		NewSearchBean bean = CacheStore.getNewSearch();
		long currTime = System.currentTimeMillis();
		if (bean != null) {
			if (currTime < bean.getExpireTime()
					&& !ListUtils.isEmpty(bean.getWordList())) {
				showHotWords(bean);
			} else { /* 过期之后， 网络取数据 */
				fetchHotWords();
			}
		} else { /* 无缓存 */
			fetchHotWords();
		}
	}

	private void fetchHotWords() {
		RemoteDataService.getHotWords(false, this,
				new AbstractDataCallback<NewSearchBean>() {
					@Override
					public void onSuccess(NewSearchBean bean) {
						showHotWords(bean);
					}
				});
	}

	/**
	 * Re-saves the bean to the cache even when it came from there, then rebuilds the chips; a null
	 * bean leaves the views untouched.
	 */
	private void showHotWords(NewSearchBean bean) {
		if (bean != null) {
			CacheStore.savenewSearch(bean);
			// Both views are hidden first, so an empty word list leaves the title and chips
			// hidden. removeAllViews stops repeated calls from duplicating chips.
			hotFlow.setVisibility(View.GONE);
			recommendTitle.setVisibility(View.GONE);
			String title = bean.getTitle();
			recommendTitle.setText(title);
			final List<NewSearchBean.WordListBean> list = bean.getWordList();
			hotFlow.removeAllViews();

			if (!ListUtils.isEmpty(list)) {
				hotFlow.setVisibility(View.VISIBLE);
				recommendTitle.setVisibility(View.VISIBLE);
				LayoutInflater inflater = LayoutInflater
						.from(getActivity());
				for (int i = 0, n = list.size(); i < n; i++) {
					final int index = i;
					TextView item = (TextView) inflater.inflate(
							R.layout.search_hot_view, hotFlow, false);
					// The inflated hot-word layout must have a GradientDrawable background, or
					// this cast throws ClassCastException.
					GradientDrawable background = (GradientDrawable) item
							.getBackground();
					NewSearchBean.WordListBean wordBean = list.get(i);
					String fontColor = wordBean.getFontColor();
					String lineColor = wordBean.getLineColor();
					String bgColor = wordBean.getBgColor();
					final String url = wordBean.getUrl();
					// Each colour is applied only when the bean supplies one; otherwise the
					// layout's own styling stays.
					if (!TextUtils.isEmpty(bgColor)) {
						background.setColor(Color.parseColor(bgColor));
					}
					if (!TextUtils.isEmpty(lineColor)) {
						// GradientDrawable takes the radius and stroke width in pixels, so these
						// are 4 px and 1 px whatever the screen density.
						background.setCornerRadius(4);
						background.setStroke(1, Color.parseColor(lineColor));
					}
					if (!TextUtils.isEmpty(fontColor)) {
						item.setTextColor(Color.parseColor(fontColor));
					}
					final String word = wordBean.getWord();
					item.setText(word);
					hotFlow.addView(item);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							ActionLogger.logAction((Navigator)getActivity(), "search",String.valueOf(index), "search-hot");
							ignoreTextChange = true;
							searchEdit.setText(word);
							Editable content = searchEdit.getText();
							searchEdit.setSelection(content.length());
							// A non-empty URL takes precedence over a keyword search. Hot words
							// are never added to the search history.
							if (!TextUtils.isEmpty(url)) {
								UiHelper.openUrl(getActivity(), url);
							} else {
								Map<String, Serializable> params = new HashMap<String, Serializable>();
								params.put("keyywords", word);
								startPageWithParams(SearchListActivity.class,
										params);
							}
							getActivity().finish();
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!ignoreTextChange) {
			String text = s.toString();
			// Clearing the field returns to the history view without a network call.
			if (TextUtils.isEmpty(text)) {
				suggestions.clear();
				showHistory();
			} else {
				RemoteDataService.getSearchSuggestions(this, text,
						new AbstractDataCallback<List<String>>() {
							@Override
							public void onSuccess(List<String> keywords) {
								// A null or empty reply falls back to the history view and leaves
								// the previous suggestions in the list.
								if (!ListUtils.isEmpty(keywords)) {
									showSuggestions();
									suggestions.clear();
									suggestions.addAll(keywords);
									suggestAdapter.notifyDataSetChanged();
								} else {
									showHistory();
								}
							}
						});
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Called from each onResume, so the history chips are rebuilt from storage every time the
	 * screen returns.
	 */
	public void initView() {
		SearchListActivity.showKeyboard(searchEdit);

		suggestionList.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
		suggestAdapter = new SearchWordAdapter(getSelf(),
				R.layout.seachfeagment_item);
		suggestAdapter.setData(suggestions);
		suggestionList.setAdapter(suggestAdapter);

		historyFlow.removeAllViews();
		LayoutInflater inflater = LayoutInflater
				.from(getActivity());
		List<String> tempHistory = new ArrayList<>();
		List<String> history = SearchHistory.getHistory();
		// addHistory appends new words at the end, so reversing puts the newest first. With twelve
		// stored words w1..w12, the chips show w12 down to w3. The reversed order is not written
		// back here.
		Collections.reverse(history);
		if(history.size()<=10){
			tempHistory.addAll(history);
		}else{
			for(int i=0;i<10;i++){
				tempHistory.add(history.get(i));
			}
		}

		if (ListUtils.isEmpty(tempHistory)) {
			historyView.setVisibility(View.GONE);
			historyFlow.setVisibility(View.GONE);
		}else{
			historyView.setVisibility(View.VISIBLE);
			historyFlow.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < tempHistory.size(); i++) {
			TextView tv = (TextView) inflater.inflate(
					R.layout.seach_gridview_item, historyFlow,
					false);
			final String word = tempHistory.get(i);
			tv.setText(word);
			tv.setTextColor(getResources().getColor(R.color.black));
			historyFlow.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// A history tap does not call addHistory, so the word keeps its place in the
					// stored order.
					ignoreTextChange = true;
					searchEdit.setText(word);
					Editable content = searchEdit.getText();
					searchEdit.setSelection(content.length());
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("keyywords", word);
					startPageWithParams(SearchListActivity.class, params);
					getActivity().finish();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {
				// Action 0 is EditorInfo.IME_NULL, as sent for a hardware Enter key, so that also
				// triggers a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
					ActionLogger.logAction((Navigator)getActivity(), "search", "", "search");
					String keyword = searchEdit.getText().toString();
					// Only a zero-length field is rejected; whitespace-only text is still searched
					// and saved.
					if (keyword.length() == 0) {
						showToast("请输入搜索内容");
					} else {
						// deleteOld true moves a repeated keyword to the end, making it the newest
						// history entry.
						SearchHistory.addHistory(keyword, true);
						Map<String, Serializable> params = new HashMap<String, Serializable>();
						params.put("keyywords", keyword);
						startPageWithParams(SearchListActivity.class, params);
						getActivity().finish();
					}
				}
				// Returning true consumes every editor action, including ones that did not trigger
				// a search.
				return true;
			}
		});
	}

	@ClickEvent(value = R.id.close)
	public void close(View v) {
		ActionLogger.logAction((Navigator)getActivity(), "search", "", "search-cancel");
		getActivity().finish();
	}

	/**
	 * The confirmation dialog clears the stored history only on the positive button.
	 */
	@ClickEvent(value = R.id.coler_seach_his)
	public void coler_seach_his(View v) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("确定要清空历史记录吗？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        // The chips are removed and the whole panel is hidden right away, so the
                        // change shows without waiting for the next initView.
                        historyFlow.removeAllViews();
						historyPanel.setVisibility(View.GONE);
                        SearchHistory.clearHistory();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });

		builder.createConfirmDialog().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		initView();
	}

	@Override
	protected BaseFragment getSelf() {
		return this;
	}

	@Override
	public String getPageName() {
		return "SearchFragment";
	}

	/**
	 * showSuggestions and showHistory are exact opposites, so only one of the list and the history
	 * container is visible at a time.
	 */
	private void showSuggestions() {
		suggestionList.setVisibility(View.VISIBLE);
		historyContainer.setVisibility(View.GONE);
	}

	private void showHistory() {
		suggestionList.setVisibility(View.GONE);
		historyContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		ignoreTextChange = true;
		// position indexes the suggestions list directly; the chosen word is stored in history as
		// the newest entry before the result page opens.
		searchEdit.setText(suggestions.get(position));
		SearchHistory.addHistory(suggestions.get(position), true);
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("keyywords", suggestions.get(position));
		startPageWithParams(SearchListActivity.class, params);
		getActivity().finish();
		NBSEventTraceEngine.onItemClickExit();
	}

}
