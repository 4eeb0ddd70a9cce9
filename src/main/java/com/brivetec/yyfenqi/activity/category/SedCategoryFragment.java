/*
 * Shows one first-level category's tab content: a banner and, below it, one titled grid per
 * second-level group listing that group's items. When the view is first built it reads the parent
 * CategoryFragment's currentTab, takes that category from categoryMap, and then requests the
 * sub-categories for its id. The built view is kept in rootView and returned again on later
 * onCreateView calls, so the request and the layout run once per instance. Banner and grid clicks
 * go through PageRouter with the numeric jump type, and an action is logged.
 */
package com.brivetec.yyfenqi.activity.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CategoryBean;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SedCategoryFragment extends BaseFragment {

    /**
     * Cached across onCreateView calls; null means the view and data have not been built yet.
     */
    private View rootView;
    private SimpleDraweeView bannerView;
    private LinearLayout contentLayout;
    private String bannerUrl;
    private String categoryId;
    /**
     * Overwritten for each group, so after loading this and categoryAdapter point at the last
     * group's grid and adapter.
     */
    private GridView gridView;
    private CategoryGridAdapter categoryAdapter;
    private CategoryBean category;
    /**
     * Title of the tab this fragment was created for, copied from the parent when the view is
     * first built.
     */
    private String currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.item_sed_category, null);
            bannerView = (SimpleDraweeView) rootView.findViewById(R.id.classifity_banner);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.sed_classification_content);
            // If there is no parent, the banner setup is skipped and categoryId stays null for the
            // request below.
            CategoryFragment categoryFragment = (CategoryFragment) getParentFragment();
            if (categoryFragment != null) {
                currentTab = categoryFragment.currentTab;
                if (categoryFragment.categoryMap != null && categoryFragment.categoryMap.size() > 0) {
                    // The lookup is by title, so it relies on currentTab already naming this tab
                    // when the view is built.
                    if (categoryFragment.categoryMap.containsKey(currentTab)) {

                        category = categoryFragment.categoryMap.get(currentTab);
                        categoryId = category.getId();
                        bannerUrl = category.getBanner();

                        if (!TextUtils.isEmpty(bannerUrl)) {
                            FrescoUtil.setImageUri(bannerView, bannerUrl);
                        } else {
                            // With no banner URL the banner is hidden rather than left blank.
                            bannerView.setVisibility(View.GONE);
                        }


                        bannerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                // jumpType must be numeric, or Integer.parseInt throws
                                // NumberFormatException; the log uses the category's 1-based
                                // position set through setI.
                                if (!TextUtils.isEmpty(category.getJumpType())) {
                                    PageRouter.navigateWithParams(SedCategoryFragment.this,
                                            Integer.parseInt(category.getJumpType()),
                                            category.getJumpUrl(), null);
                                    ActionLogger.logAction(SedCategoryFragment.this, "cotegory",
                                            category.getI(), "Categoryonebanner" + category.getI());
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }

            }

            loadSubCategories();
        }

        // The cached view may still be attached to a container from an earlier creation, so it is
        // detached before being returned to be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadSubCategories() {
        // Cleared first so that a reload does not stack sections.
        contentLayout.removeAllViews();
        HomeCategoryService.loadCategoryTwoOrThree(this, categoryId, new DataCallback<CategoryTwoOrTriLeveBean>() {
            @Override
            public void onSuccess(final CategoryTwoOrTriLeveBean response) {

                if (response != null) {
                    // One section view is inflated per group, each with its own adapter and grid.
                    for (int i = 0; i < response.getList().size(); i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sed_category_content, null);
                        TextView title = (TextView) view.findViewById(R.id.sed_classification_name);
                        gridView = (GridView) view.findViewById(R.id.sed_classificatio_gv);
                        //根据isShow决定是否显示标题
                        if (!TextUtils.isEmpty(response.getList().get(i).getIsShow())) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(response.getList().get(i).getTitle());
                        } else {
                            title.setVisibility(View.GONE);
                        }

                        CategoryGridAdapter adapter = new CategoryGridAdapter(getFragment());
                        categoryAdapter = adapter;
                        adapter.setData(response.getList().get(i).getSubFrontCategories());
                        gridView.setAdapter(adapter);
                        contentLayout.addView(view);

                        // Copied into a final local so each listener keeps its own group index.
                        final int categoryIndex = i;

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position,
                                                    long id) {
                                NBSEventTraceEngine.onItemClickEnter(v, position, this);

                                // The second value is the 1-based group number; the third is the
                                // prefix, then the group index, then "1", e.g. group 0 gives
                                // "Categorythree01".
                                ActionLogger.logAction(SedCategoryFragment.this, "cotegory", "" +
                                        (categoryIndex + 1), "Categorythree" + categoryIndex + "1");

                                // The clicked item is looked up in the captured response by group
                                // index and grid position, which matches the list given to that
                                // grid's adapter.
                                SubFrontCategoriesBean bean = response.getList().get(categoryIndex)
                                        .getSubFrontCategories().get(position);

                                /*
                                 * 点击item跳转根据需要做跳转处理
                                 */
                                if (TextUtils.isEmpty(bean.getJumpType())) {
                                    // An empty jump type makes the item do nothing on click.
                                } else if (bean.getJumpType().equals("25")) {
                                    // Jump type "25" passes "title|id" instead of the jump URI,
                                    // e.g. title "A" with id "12" gives "A|12".
                                    PageRouter.navigateWithParams(SedCategoryFragment.this,
                                            Integer.parseInt(bean.getJumpType()), bean.getTitle() +
                                                    "|" + bean.getId(), null);
                                } else {
                                    PageRouter.navigateWithParams(SedCategoryFragment.this,
                                            Integer.parseInt(bean.getJumpType()), bean.getJumpUri
                                                    (), null);
                                }

                                NBSEventTraceEngine.onItemClickExit();
                            }
                        });
                    }
                }
            }

            @Override
            public boolean onError(ApiException exception) {
                return false;
            }
        });
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "SedCategoryFragment";
    }
}
