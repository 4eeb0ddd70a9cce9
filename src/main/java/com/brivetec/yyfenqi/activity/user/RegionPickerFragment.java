/*
 * Lets the user pick a delivery region level by level (province, city, district, then town) and
 * returns the chosen City to the calling activity. Provinces are fetched once and cached, and
 * cities are fetched per province. Districts and towns are taken from the nested lists inside the
 * fetched city data, so those lookups index the cached lists by the tapped position. Each list tap
 * detaches the item listener and each load reattaches it, so a second tap cannot land while a
 * level is loading. Tabs return to an earlier level and clear everything below it, and submit
 * validates the picked levels before setting result 200.
 */
package com.brivetec.yyfenqi.activity.user;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.City;
import com.brivetec.yyfenqi.bean.good.Citys;
import com.brivetec.yyfenqi.bean.good.CitysBean;
import com.brivetec.yyfenqi.bean.good.MyRegion;
import com.brivetec.yyfenqi.bean.good.ProvinceListBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.CommodityService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址选择fragment【选择地址】
 */
@LayoutId(value = R.layout.fragment_choose_address)
@NBSInstrumented
public class RegionPickerFragment extends BaseFragment implements View.OnClickListener {
    @BindView(value = R.id.lv_city)
    private ListView listView;//地址列表
    @BindView(value = R.id.rb_province)
    private TextView provinceTab;//省按钮
    @BindView(value = R.id.rb_city)
    private TextView cityTab;//市按钮
    @BindView(value = R.id.rb_district)
    private TextView districtTab;//区按钮
    @BindView(value = R.id.rb_zhen)
    private TextView townTab;//乡镇按钮
    @BindView(value = R.id.indicator)
    private View indicator;//指示器

    /**
     * Tab constants index tabs; the STEP values below use the same numbers and are what the item
     * listener compares currentTab against.
     */
    private static final int PROVINCE_TAB = 0;//省
    private static final int CITY_TAB = 1;//市
    private static final int DISTRICT_TAB = 2;//县or区
    private static final int TOWN_TAB = 3;//镇or乡

    /**
     * Steps are indicator positions; only 0 to 2 are ever applied, so the indicator has three
     * slots and stays on the third for both district and town.
     */
    private static int PROVINCE_STEP = 0;
    private static int CITY_STEP = 1;
    private static int DISTRICT_STEP = 2;
    private static int TOWN_STEP = 3;

    /**
     * City-level results from the last fetch; districts are read from the entry at cityPosition.
     */
    private List<Citys> cityList;
    /**
     * Current indicator slot; moveIndicator animates away from it, so every caller updates step
     * only after the call.
     */
    private int step;
    private RegionAdapter adapter;//地址列表适配器
    private List<MyRegion> currentRegions = new ArrayList<MyRegion>();
    private List<MyRegion> provinces = new ArrayList<MyRegion>();
    private TextView[] tabs = new TextView[4];//按钮数组
    /**
     * Level the next list tap fills in, and the tab drawn highlighted.
     */
    int currentTab;
    /**
     * Tab to reset to black on the next highlight change.
     */
    int previousTab;
    /**
     * Index into cityList of the last tapped city, reused when the district tab is tapped.
     */
    private int cityPosition;
    private int districtPosition;
    /**
     * Assigned before initViews because RegionAdapter's inflater field reads it when the adapter
     * is built.
     */
    private Context context;
    private int screenWidth;
    private final long animDuration = 300;
    /**
     * True only when the chosen district has towns; then submit also requires a town.
     */
    private boolean townRequired = false;

    /**
     * City entry whose county list feeds the district and town levels.
     */
    private Citys selectedCitys;
    /**
     * Collects the names and codes picked so far, and is what submit returns.
     */
    private City selectedCity;//收货地址实体
    private boolean isSelecting;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择地址");
        context = getContext();
        // Tabs must be filled before initViews, which attaches listeners to every entry and
        // colours tabs[currentTab].
        tabs[PROVINCE_TAB] = provinceTab;
        tabs[CITY_TAB] = cityTab;
        tabs[DISTRICT_TAB] = districtTab;
        tabs[TOWN_TAB] = townTab;
        initTitleBar();
        initViews();
        // First load; provinces come from the network because the cache starts empty.
        loadRegions(PROVINCE_TAB, "", 0);
    }

    @Override
    public void initViews() {
        screenWidth = UiHelper.getScreenWidth();

        // The indicator is a fifth of the screen wide and centred in the first third: for a 1080
        // px screen, the width is 216 and the margin 180 - 108 = 72, so its centre sits at 180.
        int indicatorWidth = screenWidth / 5;
        int leftMargin = screenWidth / 6 - indicatorWidth / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = leftMargin;
        indicator.setLayoutParams(params);

        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
        }
        // On a fresh start the names are set to empty strings, so later equals calls and the
        // submit check see blanks rather than null; the province and city codes are not set here,
        // and the tab guards treat a null or empty code as nothing chosen.
        if (selectedCity == null) {
            selectedCity = new City();
            selectedCity.setProvince("");
            selectedCity.setCity("");
            selectedCity.setDistrict("");
            selectedCity.setTownName("");
            selectedCity.setTownCode("");
        } else {
            if (selectedCity.getProvince() != null && !selectedCity.getProvince().equals("")) {
                tabs[PROVINCE_TAB].setText(selectedCity.getProvince());
            }
            if (selectedCity.getCity() != null && !selectedCity.getCity().equals("")) {
                tabs[CITY_TAB].setText(selectedCity.getCity());
            }
            if (selectedCity.getDistrict() != null && !selectedCity.getDistrict().equals("")) {
                tabs[DISTRICT_TAB].setText(selectedCity.getDistrict());
            }
            if (selectedCity.getTownName() != null && !selectedCity.getTownName().equals("")) {
                tabs[TOWN_TAB].setText(selectedCity.getTownName());
            }
        }

        tabs[currentTab].setTextColor(Color.parseColor("#00b8ff"));
        currentRegions = new ArrayList<MyRegion>();
        adapter = new RegionAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // The listener is removed right after being set, leaving the list untappable until the
        // first province load reattaches it.
        listView.setOnItemClickListener(null);
    }

    private void moveIndicator(int newStep) {
        // Offsets are in thirds of the screen, divided before multiplying: for 1080 px, step 1 is
        // 360 and step 2 is 720. Equal old and new steps give no visible move.
        int oldLeft = screenWidth / 3 * step;
        int newLeft = screenWidth / 3 * newStep;
        ObjectAnimator.ofFloat(indicator, "translationX", new float[]{oldLeft, newLeft})
                .setDuration(animDuration).start();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the province, city and district tabs have cases; a tap on the town tab matches none
        // and changes nothing.
        switch (view.getId()) {
            case R.id.rb_province:

                moveIndicator(PROVINCE_STEP);//平移指示器

                step = PROVINCE_STEP;
                currentTab = PROVINCE_TAB;
                loadRegions(PROVINCE_TAB, "", 0);

                tabs[previousTab].setTextColor(Color.BLACK);
                tabs[currentTab].setTextColor(Color.parseColor("#00b8ff"));

                previousTab = currentTab;

                // Going back to the province level discards every choice below it, including all
                // codes.
                selectedCity = new City();//新建地址
                selectedCity.setProvince("");
                selectedCity.setCity("");
                selectedCity.setDistrict("");
                selectedCity.setTownName("");

                tabs[PROVINCE_TAB].setText("省");
                tabs[CITY_TAB].setText("市");
                tabs[DISTRICT_TAB].setText("区/县");
                tabs[TOWN_TAB].setText("镇/村");

                break;

            case R.id.rb_city:

                // Without a province code the city list cannot be requested, so the tap is
                // refused.
                if (selectedCity.getProvinceCode() == null || selectedCity.getProvinceCode().equals("")) {
                    currentTab = PROVINCE_TAB;
                    showToast("你还没有选择省份");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                moveIndicator(CITY_STEP);

                step = CITY_STEP;

                // Cities are refetched for the stored province code, which holds the jdId of the
                // chosen province.
                loadRegions(CITY_TAB, selectedCity.getProvinceCode(), 0);

                currentTab = CITY_TAB;

                tabs[previousTab].setTextColor(Color.BLACK);
                tabs[currentTab].setTextColor(Color.parseColor("#00b8ff"));

                previousTab = currentTab;

                // The province choice is kept; only the lower levels are cleared.
                selectedCity.setCity("");
                selectedCity.setDistrict("");
                selectedCity.setTownName("");

                tabs[CITY_TAB].setText("市");
                tabs[DISTRICT_TAB].setText("区/县");
                tabs[TOWN_TAB].setText("镇/村");

                break;

            case R.id.rb_district:

                if (selectedCity.getProvinceCode() == null || selectedCity.getProvinceCode().equals("")) {
                    showToast("你还没有选择省份");
                    currentTab = PROVINCE_TAB;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                if (selectedCity.getCityCode() == null || selectedCity.getCityCode().equals("")) {
                    showToast("你还没有选择城市");
                    currentTab = CITY_TAB;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                moveIndicator(DISTRICT_STEP);

                step = DISTRICT_STEP;
                currentTab = DISTRICT_TAB;

                // Districts need no request: they come from the same city entry tapped earlier,
                // found again through cityPosition.
                loadRegions(DISTRICT_TAB, "", cityPosition);

                tabs[previousTab].setTextColor(Color.BLACK);
                tabs[currentTab].setTextColor(Color.parseColor("#00b8ff"));

                previousTab = currentTab;

                selectedCity.setDistrict("");
                selectedCity.setTownName("");
                selectedCity.setTownCode("");

                tabs[DISTRICT_TAB].setText("区/县");
                tabs[TOWN_TAB].setText("镇/村");

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    //提交
    @ClickEvent(value = R.id.btn_submit)
    public void btnSubmit(View v) {
        // selectedCity is read here before any check, so it must already exist; initViews and the
        // province tab always assign one.
        String province = selectedCity.getProvince();
        String city = selectedCity.getCity();
        String district = selectedCity.getDistrict();
        String town = selectedCity.getTownName();

        // TextUtils.isEmpty is true for null or length 0, so blank and missing names both fail.
        if (selectedCity == null ||
                TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(district)) {
            showToast("地址不合法请重新选择");
        } else {
            // A district without towns can be submitted with no town: with townRequired false, an
            // empty town still passes.
            if (townRequired && TextUtils.isEmpty(town)) {
                showToast("地址不合法请重新选择");
            } else {
                Intent intent = new Intent();
                intent.putExtra("city", selectedCity);
                getActivity().setResult(200, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Shows each region's name; the item listener maps a tapped index back through currentRegions,
     * which holds the same items in the same order as the adapter.
     */
    class RegionAdapter extends ArrayAdapter<MyRegion> {
        LayoutInflater inflater = LayoutInflater.from(context);

        public RegionAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            view = inflater.inflate(R.layout.item_city_select, null);

            TextView textView = (TextView) view.findViewById(R.id.tv_city);
            textView.setText(getItem(index).getName());

            return view;
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSEventTraceEngine.onItemClickEnter(view, i, this);
            // Taps are blocked from here until the next load reattaches the listener, so a second
            // tap cannot act on a list that is being replaced.
            listView.setOnItemClickListener(null);


            if (currentTab == PROVINCE_STEP) {
                String name = currentRegions.get(i).getName();
                // Re-tapping the same province keeps the lower choices, but the cities are still
                // reloaded below.
                if (!name.equals(selectedCity.getProvince())) {
                    selectedCity.setProvince(name);

                    selectedCity.setCity("");
                    selectedCity.setDistrict("");
                    tabs[PROVINCE_TAB].setText(currentRegions.get(i).getName());
                    selectedCity.setRegionId(currentRegions.get(i).getId());
                    // The province code stored is the region's jdId, and that same value is sent
                    // to the city request below and later by the city tab.
                    selectedCity.setProvinceCode(currentRegions.get(i).getJdId());

                    selectedCity.setCityCode("");
                    selectedCity.setDistrictCode("");

                    tabs[CITY_TAB].setText("市");
                    tabs[DISTRICT_TAB].setText("区 ");
                }

                moveIndicator(CITY_STEP);

                step = CITY_STEP;
                currentTab = CITY_TAB;

                String provinceId = currentRegions.get(i).getJdId();

                loadRegions(CITY_TAB, provinceId, 0);
            } else if (currentTab == CITY_STEP) {
                String name = currentRegions.get(i).getName();
                if (!name.equals(selectedCity.getCity())) {
                    selectedCity.setCity(name);
                    selectedCity.setDistrict("");
                    tabs[CITY_TAB].setText(currentRegions.get(i).getName());
                    selectedCity.setRegionId(currentRegions.get(i).getId());
                    // Unlike the province level, the city code is the region's id.
                    selectedCity.setCityCode(currentRegions.get(i).getId());
                    selectedCity.setDistrictCode("");
                    tabs[DISTRICT_TAB].setText("区 ");
                }

                moveIndicator(DISTRICT_STEP);

                step = DISTRICT_STEP;
                // Valid because the city level lists a copy of cityList in the same order, so i
                // indexes both.
                cityPosition = i;

                loadRegions(DISTRICT_TAB, "", i);

                currentTab = DISTRICT_TAB;
            } else if (currentTab == DISTRICT_STEP) {
                selectedCity.setDistrictCode(currentRegions.get(i).getId());
                selectedCity.setRegionId(currentRegions.get(i).getId());
                selectedCity.setDistrict(currentRegions.get(i).getName());

                tabs[DISTRICT_TAB].setText(currentRegions.get(i).getName());

                // Step is already DISTRICT_STEP here, so the indicator stays on its third slot for
                // the town level.
                moveIndicator(DISTRICT_STEP);

                step = DISTRICT_STEP;
                districtPosition = i;

                // i indexes selectedCitys' county list, which is what this level displayed.
                loadRegions(TOWN_TAB, "", i);

                currentTab = TOWN_TAB;

                // Town picks are cleared so a town from the previous district cannot reach submit.
                selectedCity.setTownName("");
                selectedCity.setTownCode("");
            } else if (currentTab == TOWN_STEP) {
                // The town branch does not reattach the item listener, so after a town is picked
                // the list ignores taps until a tab reloads a level.
                selectedCity.setTownCode(currentRegions.get(i).getId());
                selectedCity.setTownName(currentRegions.get(i).getName());

                tabs[TOWN_TAB].setText(currentRegions.get(i).getName());

                moveIndicator(DISTRICT_STEP);

                //选择了就不可以点击
                step = DISTRICT_STEP;
            }

            // Runs for every branch: the old tab goes black and the new level's tab turns blue.
            tabs[previousTab].setTextColor(Color.BLACK);
            tabs[currentTab].setTextColor(Color.parseColor("#00b8ff"));

            previousTab = currentTab;
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    private void loadRegions(final int tab, String regionId, int position) {
        switch (tab) {
            case PROVINCE_TAB:
                // Only an empty cache triggers a request, and then the listener is reattached in
                // the callback instead of here.
                if (ListUtils.isEmpty(provinces)) {
                    loadProvinces();
                } else {
                    // ArrayAdapter keeps its own item list, so clearing it does not empty the
                    // provinces cache that currentRegions now points to.
                    adapter.clear();
                    currentRegions = provinces;
                    adapter.addAll(currentRegions);
                    adapter.refresh();

                    listView.setOnItemClickListener(itemClickListener);
                }
                break;

            case CITY_TAB:
                loadCitys(regionId);
                break;

            case DISTRICT_TAB:
                // If no city data is loaded, the list keeps its current rows, but taps are still
                // re-enabled below.
                if (!ListUtils.isEmpty(cityList)) {
                    final Citys citys = cityList.get(position);
                    selectedCitys = citys;
                    if (citys != null) {
                        currentRegions = citys.getCounties();
                        adapter.clear();
                        adapter.addAll(currentRegions);
                        adapter.refresh();
                    }
                }
                listView.setOnItemClickListener(itemClickListener);

                break;

            case TOWN_TAB:
                // Reset first so the flag from an earlier district does not carry over when no
                // town list is found.
                townRequired = false;
                if (selectedCitys != null) {
                    // position indexes the county list of the city chosen earlier, matching the
                    // district rows shown.
                    final MyRegion region = selectedCitys.getCounties().get(position);
                    if (region != null) {
                        currentRegions = region.getTowns();
                        if (ListUtils.isEmpty(currentRegions)) {
                            townRequired = false;
                        } else {
                            townRequired = true;
                        }
                        adapter.clear();
                        adapter.addAll(currentRegions);
                        adapter.refresh();
                    }
                }
                listView.setOnItemClickListener(itemClickListener);
                break;
        }

    }

    private void loadCitys(String provinceId) {
        CommodityService.loadCitys(this, provinceId, new DataCallback<CitysBean>() {
            @Override
            public void onSuccess(CitysBean data) {
                // Reattached before the null check and again on error, so the list becomes
                // tappable whatever the response.
                listView.setOnItemClickListener(itemClickListener);
                if (data != null) {
                    cityList = data.getCitys();
                    List<MyRegion> list = new ArrayList<MyRegion>();
                    // Copied into a new list so currentRegions can hold the city entries as
                    // MyRegion while cityList keeps them as Citys for the district lookup.
                    list.addAll(cityList);
                    currentRegions = list;
                    adapter.clear();
                    adapter.addAll(currentRegions);
                    adapter.refresh();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                listView.setOnItemClickListener(itemClickListener);
                return false;
            }
        });
    }

    private void loadProvinces() {
        CommodityService.loadProvinceList(this, new DataCallback<ProvinceListBean>() {
            @Override
            public void onSuccess(ProvinceListBean data) {
                listView.setOnItemClickListener(itemClickListener);
                if (data != null) {
                    currentRegions = data.getList();

                    // Kept as the cache that later province-tab taps reuse without a request.
                    provinces = data.getList();
                    adapter.clear();
                    adapter.addAll(currentRegions);
                    adapter.refresh();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                listView.setOnItemClickListener(itemClickListener);
                return false;
            }
        });
    }

    @Override
    public String getFragmentName() {
        return "AddressChooseFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return RegionPickerFragment.this;
    }

}
