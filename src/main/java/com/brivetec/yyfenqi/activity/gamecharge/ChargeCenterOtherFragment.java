package com.brivetec.yyfenqi.activity.gamecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.GameRechargeService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值中心 for Tencent (QQ) and game recharges: shows QqCoinFragment under a title chosen by the
 * int "type" extra, 1 Tencent and 2 games. For games the user first picks the game
 * (GameCardSearchFragment, result 200) and, where the game has them, its area/server
 * (GameQuFuFragment, result 201); QqCoinFragment then offers that game's products and sends the
 * area/server with the order.
 */
@LayoutId(R.layout.fragment_charge_center_other)
public class ChargeCenterOtherFragment extends BaseFragment {

    /** The space-separated "name id number" of the picked game, which OrderDetailDialog records. */
    private static final String GAME_CACHE = "gameCache";

    @BindView(R.id.choose_game)
    private TextView chooseGameView;
    @BindView(R.id.choose_qufu)
    private TextView chooseQufuView;
    @BindView(R.id.content)
    private View contentView;

    private QqCoinFragment qqCoinFragment;
    private GamereAndQqChargeBean gameInfo;
    private GameCardSearchBean shownGame;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int type = getActivity().getIntent().getIntExtra("type", 1);
        setTitleText(type == 2 ? "游戏充值" : "腾讯充值");
        initTitleBar();
        if (savedInstanceState == null) {
            qqCoinFragment = new QqCoinFragment();
            getChildFragmentManager().beginTransaction().add(R.id.content, qqCoinFragment).commit();
        } else {
            qqCoinFragment = (QqCoinFragment) getChildFragmentManager().findFragmentById(R.id.content);
        }
        if (type == 2) {
            chooseGameView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            PrefsHelper.putString(getActivity(), GAME_CACHE, "");
        }
    }

    @ClickEvent(R.id.choose_game)
    public void choose_game(View v) {
        startPageWithParams(this, GameCardSearchFragment.class, null);
    }

    @ClickEvent(R.id.choose_qufu)
    public void choose_qufu(View v) {
        if (gameInfo != null) {
            Map<String, Serializable> params = new HashMap<>();
            params.put("AREASERVER", gameInfo);
            startPageWithParams(this, GameQuFuFragment.class, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200 && data != null) {
            showGame((GameCardSearchBean) data.getSerializableExtra("DATA"));
        } else if (resultCode == 201 && data != null) {
            String area = data.getStringExtra("areaServer");
            chooseQufuView.setText(area);
            qqCoinFragment.areaServer = area;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The picked game's products go to QqCoinFragment; its area/server list decides the second row. */
    private void showGame(final GameCardSearchBean game) {
        shownGame = game;
        chooseGameView.setText(game.getGameName());
        PrefsHelper.putString(getActivity(), GAME_CACHE,
                game.getGameName() + " " + game.getGameId() + " " + game.getGemeNum());
        gameInfo = null;
        chooseQufuView.setVisibility(View.GONE);
        chooseQufuView.setText("请选择区服");
        qqCoinFragment.areaServer = "";
        qqCoinFragment.gameId = game.getGameId();
        qqCoinFragment.refreshGameList();
        // The charge-type switch lists the Tencent products, so it stays out of the game page.
        qqCoinFragment.getView().findViewById(R.id.btn_charge_type).setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        GameRechargeService.getGameChargeByName(this, game.getGameId(), new AbstractDataCallback<GamereAndQqChargeBean>() {
            @Override
            public void onSuccess(GamereAndQqChargeBean result) {
                if (shownGame != game) {
                    return;
                }
                gameInfo = result;
                if (result != null && !ListUtils.isEmpty(result.getAreaServer())) {
                    chooseQufuView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "ChargeCenterOtherFragment";
    }
}
