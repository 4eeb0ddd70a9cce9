/*
 * Splits recommended-SKU lists into consecutive groups of six, in input order. One loop handles
 * each of the two bean types, with the same rules. Only groups that fill up to six are returned.
 */
package com.brivetec.yyfenqi.activity.common;

import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityPartitioner {
    public static ArrayList<ArrayList<CommodityBean.RecSkusEntity>> partitionBySix(List<CommodityBean.RecSkusEntity> recSkusList) {
        ArrayList<ArrayList<CommodityBean.RecSkusEntity>> allLists = null;
        // An empty input yields an empty outer list, never null.
        if (ListUtils.isEmpty(recSkusList)) {
            allLists = new ArrayList<ArrayList<CommodityBean.RecSkusEntity>>();
        } else {
            allLists = new ArrayList<ArrayList<CommodityBean.RecSkusEntity>>();
            int i = 0;
            int previousRule = -1;
            ArrayList<CommodityBean.RecSkusEntity> listKeepCommdities = null;
            while (i < recSkusList.size()) {
                CommodityBean.RecSkusEntity recSku = recSkusList.get(i);
                // curRule is the group number: items 0 to 5 give 0 and items 6 to 11 give 1.
                // Starting previousRule at -1 makes the first item open a new list.
                int curRule = i / 6;
                if (curRule != previousRule) {
                    //规则改变， 新建列表
                    listKeepCommdities = new ArrayList<CommodityBean.RecSkusEntity>();
                }
                listKeepCommdities.add(recSku);
                i++;
                // A list is added only once it holds six items. For example, 14 items give two
                // lists; items 12 and 13 go into a third list that is never added.
                if (i % 6 == 0) {
                    //满足六个商品一行， 加入总列表
                    allLists.add(listKeepCommdities);
                }
                previousRule = curRule;
            }
        }
        return allLists;
    }

    public static ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> partitionBySix2(List<NewCommodityBean.RecSkusBean> recSkusList) {
        ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> allLists = null;
        if (ListUtils.isEmpty(recSkusList)) {
            allLists = new ArrayList<ArrayList<NewCommodityBean.RecSkusBean>>();
        } else {
            allLists = new ArrayList<ArrayList<NewCommodityBean.RecSkusBean>>();
            int i = 0;
            int previousRule = -1;
            ArrayList<NewCommodityBean.RecSkusBean> listKeepCommdities = null;
            while (i < recSkusList.size()) {
                NewCommodityBean.RecSkusBean recSku = recSkusList.get(i);
                // The same grouping as partitionBySix, including dropping a last group with fewer
                // than six items.
                int curRule = i / 6;
                if (curRule != previousRule) {
                    //规则改变， 新建列表
                    listKeepCommdities = new ArrayList<NewCommodityBean.RecSkusBean>();
                }
                listKeepCommdities.add(recSku);
                i++;
                if (i % 6 == 0) {
                    //满足六个商品一行， 加入总列表
                    allLists.add(listKeepCommdities);
                }
                previousRule = curRule;
            }
        }
        return allLists;
    }
}
