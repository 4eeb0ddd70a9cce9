/*
 * Demo product-detail page that sets its title, then adds a SecondFragment into the second
 * container and wires the drag layout so that paging to the next page calls the fragment's
 * onPageShown.
 */
package com.brivetec.yyfenqi.activity.commonnew;

import android.os.Bundle;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.commonnew.view.DragLayout;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.commdity_demo)
public class CommodityDemoFragment extends BaseFragment {


    @BindView(value = R.id.draglayout)
    private DragLayout dragLayout;

    private SecondFragment secondFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("商品详情页Demo");
        initTitleBar();
        setupDragLayout();
    }

    private void setupDragLayout() {
        secondFragment = new SecondFragment();
        // The transaction uses the activity's fragment manager, so R.id.second is looked up in the
        // activity's view hierarchy, which holds this fragment's layout.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.second, secondFragment).commit();
        DragLayout.NextPageListener mNextPageListener = new DragLayout.NextPageListener() {
            @Override
            public void onNextPage() {
                secondFragment.onPageShown();
            }
        };
        dragLayout.setNextPageListener(mNextPageListener);
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CommidtyDemo";
    }
}
