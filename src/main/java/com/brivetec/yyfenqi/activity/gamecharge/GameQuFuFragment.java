/*
 * Lists the area-server choices passed in by the launching activity and returns the one that is
 * tapped. onActivityCreated reads a GamereAndQqChargeBean from the intent extra "AREASERVER",
 * copies its list into areaServers and binds it through an ArrayAdapter. onItemClick sends the
 * chosen string back under "areaServer" with result code 201 and finishes the activity.
 */
package com.brivetec.yyfenqi.activity.gamecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_game_qufu)
@NBSInstrumented
public class GameQuFuFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	@BindView(value = R.id.qufu_listview)
	private ListView qufuListView;
	private List<String> areaServers = new ArrayList<>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("游戏点卡");
		initTitleBar();
		
		// The launching intent must carry this extra; a missing bean or a null list throws a
		// NullPointerException here.
		GamereAndQqChargeBean quFuBean = (GamereAndQqChargeBean) getActivity().getIntent().getSerializableExtra("AREASERVER");
		List<String> list = quFuBean.getAreaServer();
		areaServers.addAll(list);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.search_list_item,R.id.search_game, areaServers);
		qufuListView.setAdapter(adapter);
		
		qufuListView.setOnItemClickListener(this);
	}
	@Override
	protected BaseFragment getSelf() {
		return this;
	}
	@Override
	public String getTitle() {
		return "GameQuFuFragment";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent i = new Intent();
		// The list has no header rows, so the position indexes areaServers directly.
		i.putExtra("areaServer", areaServers.get(position));
		getActivity().setResult(201, i);
		getActivity().finish();
		NBSEventTraceEngine.onItemClickExit();
	}
	
}
