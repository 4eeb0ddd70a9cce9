/*
 * Lets the user pick an employer from a server list, filtered by region and by typed text, and
 * hands the choice back to the activity that opened it. The region codes and a request code come
 * from the host activity's intent. loadCompanies flattens the server's letter groups into one
 * list, CompanyComparator sorts it, and filterCompanies narrows it on each keystroke. A pick from
 * the list, or a manual entry returned by CompanyInfoFragment, is set as the activity result under
 * the same request code, and then the activity finishes.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CompanyInfoBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.FactoryBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.FactoryListBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.util.pinyin.CharacterParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索公司信息
 */
@LayoutId(R.layout.fragment_search_company)
public class SearchCompanyFragment extends BaseFragment {

    @BindView(R.id.search_edittext)
    private ClearEditText searchEditText;
    @BindView(R.id.tv_hint_text)
    private TextView hintText;
    @BindView(R.id.search_company_btn)
    private TextView searchCompanyButton;
    @BindView(R.id.company_info_listview)
    private ListView companyInfoListView;
    @BindView(R.id.fill_company_info)
    private TextView fillCompanyInfoView;

    private CharacterParser characterParser;

    private CompanyComparator companyComparator;
    /**
     * Master list filled by loadCompanies. filterCompanies only reads it and replaces the
     * adapter's list, so the full set survives any filter text.
     */
    private List<CompanyInfoBean> companies;
    private CompanyInfoAdapter companyAdapter;

    /**
     * Echoed back both as the result code and as the "code" extra, so the caller can recognise the
     * reply.
     */
    private int requestCode;
    private String province = "";
    private String provinceCode = "";
    private String city = "";
    private String cityCode = "";
    private String county = "";
    private String countyCode = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Defaults to 10001 when the extra is absent, which is the value WorkInfoFragment compares
        // the returned "code" extra against.
        requestCode = intent.getIntExtra("requestCode", 10001);
        // These overwrite the empty defaults, and an absent extra gives null. Only the three codes
        // are used later, as query parameters.
        province = intent.getStringExtra("province");
        provinceCode = intent.getStringExtra("provinceCode");
        city = intent.getStringExtra("city");
        cityCode = intent.getStringExtra("cityCode");
        county = intent.getStringExtra("county");
        countyCode = intent.getStringExtra("countyCode");
        setTitle("单位名称");
        initTitleBar();
        setupViews();
        loadCompanies();
    }

    private void setupViews() {
        characterParser = CharacterParser.getInstance();
        companyComparator = new CompanyComparator();
        companies = new ArrayList<>();
        Collections.sort(companies, companyComparator);
        companyAdapter = new CompanyInfoAdapter(getActivity(), companies);
        companyAdapter.setOnSelectListener(new CompanyInfoAdapter.OnCompanySelectListener() {
            @Override
            public void onSelected(CompanyInfoBean companyInfoBean) {
                Intent intent = new Intent();
                // The "code" extra repeats the result code so the receiver's onActivityResult can
                // match the reply from the data alone.
                intent.putExtra("code", requestCode);
                intent.putExtra("companyName", companyInfoBean.getFactoryName());
                intent.putExtra("companyAddress", companyInfoBean.getPhyStreet());
                intent.putExtra("factoryDustry", companyInfoBean.getIndustry());
                intent.putExtra("factoryPhone", companyInfoBean.getPhone());
                intent.putExtra("factoryId", companyInfoBean.getFactoryId());
                intent.putExtra("brandName", companyInfoBean.getBrandName());
                getActivity().setResult(requestCode, intent);
                getActivity().finish();
            }
        });
        companyInfoListView.setAdapter(companyAdapter);
        searchEditText.setTextChangedListener(new ClearEditText.ClearTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCompanies(s.toString());
            }
        });
        searchEditText.setFocusChangeListener(new ClearEditText.ClearFocusListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFoucs) {
                // The hint shows only while the field is unfocused and empty; gaining focus always
                // hides it.
                hintText.setVisibility(hasFoucs ? View.GONE : TextUtils.isEmpty(searchEditText.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return SearchCompanyFragment.class.getSimpleName();
    }

    private void filterCompanies(String text) {
        List<CompanyInfoBean> filterList = new ArrayList<>();
        // Empty text shows the whole list. filterList is then the master list itself, so the sort
        // below reorders companies in place.
        if (TextUtils.isEmpty(text)) {
            filterList = companies;
        } else {
            filterList.clear();
            for (CompanyInfoBean companyInfoBean : companies) {
                // Brand names are never null here because loadCompanies replaces null with an
                // empty string, so the text "null" never becomes part of the searched name. A
                // company matches if the typed text appears anywhere in name plus brand, or if
                // characterParser's spelling of that string begins with the text; the spelling
                // test only checks the prefix.
                String name = companyInfoBean.getFactoryName() + companyInfoBean.getBrandName();
                // 名称字母拼音相等
                if (name.indexOf(text.toString()) != -1
                        || characterParser.getSpelling(name).startsWith(text.toString())) {
                    filterList.add(companyInfoBean);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterList, companyComparator);
        companyAdapter.setCompanies(filterList);
    }

    @ClickEvent(R.id.fill_company_info)
    public void fillinCompanyInfo(View view) {
        HashMap<String, Serializable> args = new HashMap<>();
        args.put("code", requestCode);
        startFragmentForResult(this, CompanyInfoFragment.class, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies carrying this fragment's request code are forwarded, and
        // CompanyInfoFragment was started with that same code. A manual entry supplies only name
        // and address, so the other fields are set empty, which makes the caller clear any values
        // kept from an earlier list pick.
        if (data != null && this.requestCode == data.getIntExtra("code", 0)) {
            // 手动填写公司信息返回
            data.putExtra("factoryDustry", "");
            data.putExtra("factoryPhone", "");
            data.putExtra("factoryId", "");
            data.putExtra("brandName", "");
            getActivity().setResult(this.requestCode, data);
            getActivity().finish();
        }
    }

    @ClickEvent(R.id.search_company_btn)
    public void searchCompany(View view) {
        // Reloads the full regional list. companyName is always sent empty, and the current filter
        // text is not reapplied to the fresh list.
        loadCompanies();
    }

    private void loadCompanies() {
        // A TreeMap keeps the parameters in key order.
        Map<String, String> args = new TreeMap<>();
        args.put("companyProvince", provinceCode);
        args.put("companyCity", cityCode);
        args.put("companyCounty", countyCode);
        args.put("companyName", "");
        CertificationApi.getFactoryList(this, args, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response leaves the current list untouched. Otherwise the list is
                // cleared first, so repeated loads from the search button don't duplicate entries.
                if (!TextUtils.isEmpty(result)) {
                    companies.clear();
                    // The response is an array of groups, each with an initial letter and a list
                    // of factories. Each factory becomes one CompanyInfoBean tagged with its
                    // group's letter.
                    JSONArray factoryListArray = JSON.parseArray(result);
                    int length = factoryListArray.size();
                    for (int i = 0; i < length; i++) {
                        FactoryListBean factoryListBean = JSON.parseObject(factoryListArray.get(i).toString(), FactoryListBean.class);
                        String letter = factoryListBean.getInitial();
                        List<FactoryBean> factories = factoryListBean.getFactoryDtoList();
                        int len = factories.size();
                        for (int j = 0; j < len; j++) {
                            CompanyInfoBean companyInfo = new CompanyInfoBean();
                            companyInfo.setFactoryData(letter, factories.get(j));
                            if (companyInfo.getBrandName() == null) {
                                companyInfo.setBrandName("");
                            }
                            companies.add(companyInfo);
                        }
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(companies, companyComparator);
                    companyAdapter.setCompanies(companies);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    // 按首字母排序，@ 排在最前，# 排在最后
    public class CompanyComparator implements Comparator<CompanyInfoBean> {
        public int compare(CompanyInfoBean o1, CompanyInfoBean o2) {
            return compareByLetters(o1, o2);
        }

        /**
         * Equal letters tie at 0, "@" sorts before anything and "#" after anything, and other
         * letters use plain String order. For example, "@" vs "A" gives -1, "B" vs "#" gives -1,
         * and "A" vs "C" gives a negative value from compareTo.
         */
        public int compareByLetters(CompanyInfoBean o1, CompanyInfoBean o2) {
            // 判断是否为@或者#
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
