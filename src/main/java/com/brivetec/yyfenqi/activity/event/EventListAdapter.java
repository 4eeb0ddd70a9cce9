/*
 * Turns the fragment's event list into ListView rows drawn with eight row layouts. getItemViewType
 * maps each bean's numeric type code to a view-type constant. getView inflates the matching layout
 * only when no recycled view is given, and caches the row's child views in a holder stored as the
 * view's tag. It then binds the row: it loads the header image through Picasso or ImageLoader, and
 * gives the nested grid or list a fresh child adapter built from the bean's sub-list. The list
 * belongs to the caller, so its changes show up after notifyDataSetChanged.
 */
package com.brivetec.yyfenqi.activity.event;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbera.ui.view.OverscrollGridView;
import com.renbera.ui.view.OverscrollListView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.event.adapter.BrandAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.CommodityAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.CouponAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.HotCommodityAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.HotRecommendAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.HyperlinkAdapter;
import com.brivetec.yyfenqi.activity.event.adapter.PlaceholderAdapter;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.event.BannerTemplatesBean;
import com.brivetec.yyfenqi.bean.event.BrandTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CommodityTemplatesBean;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBaseBean;
import com.brivetec.yyfenqi.bean.event.HotCommodityTemplatesBean;
import com.brivetec.yyfenqi.bean.event.HyperlinkTemplatesBean;
import com.brivetec.yyfenqi.bean.event.RecommendTemplatesBean;
import com.brivetec.yyfenqi.bean.event.SkusBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 活动会场
 *
 */
public class EventListAdapter extends BaseAdapter {
    /**
     * Kept by reference; the owning fragment clears and refills this same list.
     */
    private List<EventBaseBean> events;

    public EventListAdapter(List<EventBaseBean> events) {
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View-type constants must fall in 0 to getViewTypeCount()-1, since ListView sorts recycled
     * views into pools by this value. They differ from the server type codes mapped in
     * getItemViewType.
     */
    final int viewTypeBanner = 0;//图片banner
    final int viewTypeCoupon = 1;//优惠券
    final int viewTypeHotCommodity = 2;//热门单品
    final int viewTypeBrand = 3;//品牌列
    final int viewTypeCommodity = 4;//单品列
    final int viewTypeRecommend = 5;//热门推荐
    final int viewTypePlaceholder = 6;//占位
    final int viewTypeHyperlink = 7;//专题导航

    @Override
    public int getItemViewType(int position) {
        // Maps type codes to view types: 1 banner, 2 coupon, 3 commodity, 4 brand, 5 recommend, 6
        // hyperlink, 7 hot commodity, and any other code the placeholder. For example, code 6
        // returns 7 and code 3 returns 4, so every result is one of the eight constants.
        return events.get(position).getType() == 1 ? viewTypeBanner : //图片banner
                events.get(position).getType() == 2 ? viewTypeCoupon : //优惠券
                        events.get(position).getType() == 7 ? viewTypeHotCommodity : //热门单品
                                events.get(position).getType() == 4 ? viewTypeBrand : //品牌列
                                        events.get(position).getType() == 5 ? viewTypeRecommend : //热门推荐
                                                events.get(position).getType() == 6 ? viewTypeHyperlink : //专题导航
                                                        events.get(position).getType() == 3 ? viewTypeCommodity : //单品列
                                                                viewTypePlaceholder;//占位
    }

    @Override
    public int getViewTypeCount() {
        // Must match the eight constants above; a view type at or above this count would break
        // ListView recycling.
        return 8;//总共8种类型的item holder
    }

    /**
     * Reassigned from the parent's context each time a new row is inflated.
     */
    LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After the two switches below, only the holder for this row's view type is non-null.
        BannerViewHolder bannerViewHolder = null;
        CouponViewHolder couponViewHolder = null;
        HotCommodityViewHolder hotCommodityViewHolder = null;
        BrandViewHolder brandViewHolder = null;
        CommodityViewHolder commodityViewHolder = null;
        RecommendViewHolder recommendViewHolder = null;
        PlaceholderViewHolder placeholderViewHolder = null;
        HyperlinkViewHolder hyperlinkViewHolder = null;
        int viewType = getItemViewType(position);
        // Inflating against the parent with attach false applies the parent's layout params
        // without adding the view to it; ListView adds it itself.
        if (convertView == null) {
            inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case viewTypeBanner:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_0, parent, false);
                    bannerViewHolder = new BannerViewHolder(convertView);
                    convertView.setTag(bannerViewHolder);
                    break;
                case viewTypeCoupon:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_1, parent, false);
                    couponViewHolder = new CouponViewHolder(convertView);
                    convertView.setTag(couponViewHolder);
                    break;
                case viewTypeHotCommodity:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_2, parent, false);
                    hotCommodityViewHolder = new HotCommodityViewHolder(convertView);
                    convertView.setTag(hotCommodityViewHolder);
                    break;
                case viewTypeBrand:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_3, parent, false);
                    brandViewHolder = new BrandViewHolder(convertView);
                    convertView.setTag(brandViewHolder);
                    break;
                case viewTypeCommodity:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_4, parent, false);
                    commodityViewHolder = new CommodityViewHolder(convertView);
                    convertView.setTag(commodityViewHolder);
                    break;
                case viewTypeRecommend:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_5, parent, false);
                    recommendViewHolder = new RecommendViewHolder(convertView);
                    convertView.setTag(recommendViewHolder);
                    break;
                case viewTypePlaceholder:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_6, parent, false);
                    placeholderViewHolder = new PlaceholderViewHolder(convertView);
                    convertView.setTag(placeholderViewHolder);
                    break;
                case viewTypeHyperlink:
                    convertView = inflater.inflate(R.layout.eventavtivity_list_7, parent, false);
                    hyperlinkViewHolder = new HyperlinkViewHolder(convertView);
                    convertView.setTag(hyperlinkViewHolder);
                    break;
            }
        } else {
            // ListView only hands back a convertView that was made for the same view type, so the
            // tag cast here matches the holder set when it was inflated.
            switch (viewType) {
                case viewTypeBanner:
                    bannerViewHolder = (BannerViewHolder) convertView.getTag();
                    break;
                case viewTypeCoupon:
                    couponViewHolder = (CouponViewHolder) convertView.getTag();
                    break;
                case viewTypeHotCommodity:
                    hotCommodityViewHolder = (HotCommodityViewHolder) convertView.getTag();
                    break;
                case viewTypeBrand:
                    brandViewHolder = (BrandViewHolder) convertView.getTag();
                    break;
                case viewTypeCommodity:
                    commodityViewHolder = (CommodityViewHolder) convertView.getTag();
                    break;
                case viewTypeRecommend:
                    recommendViewHolder = (RecommendViewHolder) convertView.getTag();
                    break;
                case viewTypePlaceholder:
                    placeholderViewHolder = (PlaceholderViewHolder) convertView.getTag();
                    break;
                case viewTypeHyperlink:
                    hyperlinkViewHolder = (HyperlinkViewHolder) convertView.getTag();
                    break;
            }
        }

        // Each cast below relies on the bean's class matching its type code; a mismatch would
        // throw ClassCastException here.
        EventBaseBean eventBaseBean = events.get(position);
        switch (viewType) {
            case viewTypeBanner:
                BannerTemplatesBean bannerTemplatesBean = (BannerTemplatesBean) eventBaseBean;
                String imagePath = bannerTemplatesBean.getImagePath();
                // With a path, Picasso shows image_loading until the picture arrives. Without one,
                // any pending request for this recycled ImageView is cancelled so an earlier row's
                // image cannot land later, and the image is cleared.
                if (!TextUtils.isEmpty(imagePath))
                    Picasso.with(convertView.getContext()).load(imagePath).placeholder(R.drawable.image_loading).into(bannerViewHolder.bannerImage);
                else {
                    Picasso.with(convertView.getContext()).cancelRequest(bannerViewHolder.bannerImage);
                    bannerViewHolder.bannerImage.setImageDrawable(null);
                }
                break;
            case viewTypeCoupon:
                CouponTemplatesBean couponTemplatesBean = (CouponTemplatesBean) eventBaseBean;
                List<CouponTemplatesBean.CouponsEntity> coupons = couponTemplatesBean.getCoupons();
                // A new CouponAdapter is built on each bind, and this row's position is passed
                // with the coupons; EventActivity's receiver uses a LISTITEM position to find the
                // coupon row in events.
                CouponAdapter couponAdapter = new CouponAdapter(position,coupons);
                couponViewHolder.gridView.setAdapter(couponAdapter);
                break;
            case viewTypeHotCommodity:
                HotCommodityTemplatesBean hotCommodityTemplatesBean = (HotCommodityTemplatesBean) eventBaseBean;
                String hotImagePath = hotCommodityTemplatesBean.getImagePath();
                // An empty path clears the title image so a recycled view does not keep the
                // previous row's picture; the same pattern is repeated for brand, commodity,
                // recommend and hyperlink rows.
                if (!TextUtils.isEmpty(hotImagePath))
                    ImageLoader.loadImage(parent.getContext(),hotImagePath, hotCommodityViewHolder.titleImage);
                else
                    hotCommodityViewHolder.titleImage.setImageDrawable(null);
                List<SkusBean> skus = hotCommodityTemplatesBean.getSkus();
                // The grid gets a fresh adapter on every bind rather than reusing the recycled
                // view's old one.
                HotCommodityAdapter hotCommodityAdapter = new HotCommodityAdapter(skus);
                hotCommodityViewHolder.gridView.setAdapter(hotCommodityAdapter);
                break;
            case viewTypeBrand:
                BrandTemplatesBean brandTemplatesBean = (BrandTemplatesBean) eventBaseBean;
                String brandImagePath = brandTemplatesBean.getImagePath();
                if (!TextUtils.isEmpty(brandImagePath))
                    ImageLoader.loadImage(parent.getContext(),brandImagePath, brandViewHolder.titleImage);
                else
                    brandViewHolder.titleImage.setImageDrawable(null);
                // Brand rows carry BrandsEntity items instead of SkusBean.
                List<BrandTemplatesBean.BrandsEntity> brands = brandTemplatesBean.getBrands();
                BrandAdapter brandAdapter = new BrandAdapter(brands);
                brandViewHolder.gridView.setAdapter(brandAdapter);
                break;
            case viewTypeCommodity:
                CommodityTemplatesBean commodityTemplatesBean = (CommodityTemplatesBean) eventBaseBean;
                String commodityImagePath = commodityTemplatesBean.getImagePath();
                if (!TextUtils.isEmpty(commodityImagePath))
                    ImageLoader.loadImage(parent.getContext(),commodityImagePath, commodityViewHolder.titleImage);
                else
                    commodityViewHolder.titleImage.setImageDrawable(null);
                List<SkusBean> commoditySkus = commodityTemplatesBean.getSkus();
                CommodityAdapter commodityAdapter = new CommodityAdapter(commoditySkus);
                commodityViewHolder.gridView.setAdapter(commodityAdapter);
                break;
            case viewTypeRecommend:
                RecommendTemplatesBean recommendTemplatesBean = (RecommendTemplatesBean) eventBaseBean;
                String recommendImagePath = recommendTemplatesBean.getImagePath();
                if (!TextUtils.isEmpty(recommendImagePath))
                    ImageLoader.loadImage(parent.getContext(),recommendImagePath, recommendViewHolder.titleImage);
                else
                    recommendViewHolder.titleImage.setImageDrawable(null);
                List<SkusBean> recommendSkus = recommendTemplatesBean.getSkus();
                HotRecommendAdapter hotRecommendAdapter = new HotRecommendAdapter(recommendSkus);
                // Recommend rows fill a nested list, not a grid.
                recommendViewHolder.listView.setAdapter(hotRecommendAdapter);
                break;
            case viewTypePlaceholder:
                // Placeholder rows take no data from their bean; only an empty PlaceholderAdapter
                // is set.
                PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();
                placeholderViewHolder.gridView.setAdapter(placeholderAdapter);
                break;
            case viewTypeHyperlink:
                // Hyperlink rows use view type 7 for server code 6.
                HyperlinkTemplatesBean hyperlinkTemplatesBean = (HyperlinkTemplatesBean) eventBaseBean;
                String hyperlinkImagePath = hyperlinkTemplatesBean.getImagePath();
                if (!TextUtils.isEmpty(hyperlinkImagePath))
                    ImageLoader.loadImage(parent.getContext(),hyperlinkImagePath, hyperlinkViewHolder.titleImage);
                else
                    hyperlinkViewHolder.titleImage.setImageDrawable(null);
                List<HyperlinkTemplatesBean.LinksEntity> links = hyperlinkTemplatesBean.getLinks();
                HyperlinkAdapter hyperlinkAdapter = new HyperlinkAdapter(links);
                hyperlinkViewHolder.gridView.setAdapter(hyperlinkAdapter);
                break;
        }


        // Not null here, because getItemViewType only returns values matched by one of the
        // inflation cases.
        return convertView;
    }

    /**
     * banner
     */
    public class BannerViewHolder {
        /**
         * Filled once per inflated banner row from item0_img.
         */
        ImageView bannerImage;

        public BannerViewHolder(View view) {
            // Lookup happens once when the row is inflated, not on every bind.
            bannerImage = (ImageView) view.findViewById(R.id.item0_img);
        }
    }

    /**
     * coupon
     */
    public class CouponViewHolder {
        /**
         * Receives a new CouponAdapter on every bind.
         */
        OverscrollGridView gridView;

        public CouponViewHolder(View view) {
            gridView = (OverscrollGridView) view.findViewById(R.id.item1_gridview);
        }
    }

    /**
     * hot commodity
     */
    public class HotCommodityViewHolder {
        ImageView titleImage;
        OverscrollGridView gridView;

        public HotCommodityViewHolder(View view) {
            // Each layout has its own grid id, but every header layout uses event_item_title for
            // its title image.
            gridView = (OverscrollGridView) view.findViewById(R.id.item2_gridview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }

    /**
     * brand
     */
    public class BrandViewHolder {
        ImageView titleImage;
        OverscrollGridView gridView;

        public BrandViewHolder(View view) {
            // Lookups of the brand row's grid and title image.
            gridView = (OverscrollGridView) view.findViewById(R.id.item3_gridview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }

    /**
     * commodity
     */
    public class CommodityViewHolder {
        ImageView titleImage;
        OverscrollGridView gridView;

        public CommodityViewHolder(View view) {
            // Lookups of the commodity row's grid and title image.
            gridView = (OverscrollGridView) view.findViewById(R.id.item4_gridview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }

    /**
     * recommend
     */
    public class RecommendViewHolder {
        ImageView titleImage;
        OverscrollListView listView;

        public RecommendViewHolder(View view) {
            // The only holder whose nested view is an OverscrollListView rather than a grid.
            listView = (OverscrollListView) view.findViewById(R.id.item5_listview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }

    /**
     * placeholder
     */
    public class PlaceholderViewHolder {
        /**
         * Looked up but never bound by getView.
         */
        ImageView titleImage;
        OverscrollGridView gridView;

        public PlaceholderViewHolder(View view) {
            // Receives a PlaceholderAdapter on every bind.
            gridView = (OverscrollGridView) view.findViewById(R.id.item6_gridview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }

    /**
     * hyperlink
     */
    public class HyperlinkViewHolder {
        ImageView titleImage;
        OverscrollGridView gridView;

        public HyperlinkViewHolder(View view) {
            // Lookups of the hyperlink row's grid and title image.
            gridView = (OverscrollGridView) view.findViewById(R.id.item7_gridview);
            titleImage = (ImageView) view.findViewById(R.id.event_item_title);
        }
    }
}
