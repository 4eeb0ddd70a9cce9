/*
 * Turns a list of home-page sections into rows of a RecyclerView, with one row per entry of items.
 * Each entry's layout type picks both the holder built in onCreateViewHolder and the branch of
 * onBindViewHolder that fills it. Most branches bind a title header through HomeHeaderBinder, give
 * the entry's content cells to a newly built nested adapter or pager, and show the foot line when
 * the entry is flagged as a foot. Three row types register their holders in countdownHolders while
 * binding, and updateCountdowns later rewrites their countdown text from the header at each stored
 * position. Clicks wired here report an XClickStrBean through ClickReporter, log through
 * ActionLogger, and then route through PageRouter with the cell's jump type and URI.
 */
package com.brivetec.yyfenqi.activity.home2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.DirectionMarquee;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home.adapter.GroupPurchaseAdapter;
import com.brivetec.yyfenqi.activity.home.adapter.SecondKillPagerAdapter;
import com.brivetec.yyfenqi.activity.home.section.GroupPurchaseBannerHolder;
import com.brivetec.yyfenqi.activity.home.section.GroupPurchaseListHolder;
import com.brivetec.yyfenqi.activity.home.section.ItemHeaderListHolder;
import com.brivetec.yyfenqi.activity.home.section.SecondKillBannerHolder;
import com.brivetec.yyfenqi.activity.home.adapter2.BannerPagerAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.GridItemAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.GroupPurchasePagerAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.ImageItemAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.ProductLineAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.SecondKillAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.SecondKillAdapter2;
import com.brivetec.yyfenqi.activity.home.adapter2.TenImageAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.TimeLimitAdapter;
import com.brivetec.yyfenqi.activity.home.adapter2.TwelveImageAdapter;
import com.brivetec.yyfenqi.activity.home3.BannerViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home10ViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home12ViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home15ViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home16ViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home8GridViewHolder;
import com.brivetec.yyfenqi.activity.home3.Home8ViewHolder;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;
import com.brivetec.yyfenqi.activity.home3.ImageViewHolder;
import com.brivetec.yyfenqi.activity.home3.NewsViewHolder;
import com.brivetec.yyfenqi.activity.home3.SecondKillViewHolder;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ContentDataItemCellsBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.ItemHeader;
import com.brivetec.yyfenqi.bean.home.ItemListDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.ui.DisplayUtil;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.HomeHeaderBinder;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.d.PageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw ViewHolder type, so each bind branch casts the holder to the class that
 * onCreateViewHolder built for that view type. The two switches must stay in step, or a cast fails
 * at bind time.
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * These constants hold the same values, 1 to 4, as typeBanner through typeGroupPurchase below.
     * onCreateViewHolder switches on the constants and onBindViewHolder switches on the fields.
     * Changing one set without the other would create holders of one class and cast them to
     * another.
     */
    private static final int VIEW_TYPE_BANNER = 1;          //banner
    private static final int VIEW_TYPE_ITEM_LIST = 2;       //八大金刚
    private static final int VIEW_TYPE_BULLETIN = 3;        //最新快报
    private static final int VIEW_TYPE_GROUP_PURCHASE = 4;  //团购banner
    public static final int VIEW_TYPE_9 = 9;                //9  一行一个
    /**
     * VIEW_TYPE_10 and VIEW_TYPE_12 get their own layouts and holder classes. Types 9, 11, 13 and
     * 14 share one layout and ImageViewHolder, and differ only in the column count that
     * bindImageLayout gives their grid.
     */
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_11 = 11;              //11 一行两个
    public static final int VIEW_TYPE_12 = 12;
    public static final int VIEW_TYPE_13 = 13;              //13 一行三个
    public static final int VIEW_TYPE_14 = 14;              //14 一行四个

    private final int unsetType = -1;
    private final int typeBanner = 1;
    private final int typeItemList = 2;
    private final int typeBulletin = 3;
    private final int typeGroupPurchase = 4;
    /**
     * Values 5 to 8 and 15 to 17 exist only as these fields. Because they are final and
     * initialised with constants, Java lets them act as case labels in both switches.
     */
    private final int typeGroupPurchaseGrid = 5;
    private final int typeSecondKill = 6;
    private final int typeSecondKillGrid = 7;
    private final int typeProduct2Line = 8;

    private final int typeLeft1Right2 = 15;
    private final int typeTimeLimit = 16;
    private final int typeSecondKillTitled = 17;

    /**
     * The caller's list, held by reference and not copied. getItemCount, every bind and
     * updateCountdowns read it directly, so a change to its contents needs the matching
     * RecyclerView notify call before rows are rebound.
     */
    private List<ItemListDetailBean> items;
    /**
     * Supplies the application context for sizing and inflating, and the current activity for
     * nested adapters. It is also the navigation target passed to PageRouter and ActionLogger.
     */
    private Navigator host;
    /**
     * Taken from the parent in onCreateViewHolder. Binding uses it for layout managers, dimension
     * math and click reporting, which works because RecyclerView always creates a holder before
     * binding it.
     */
    private Context context;
    /**
     * Stays null until setTabName runs. Bind branches hand its current value to nested adapters
     * and click beans, while the click listeners written here read the field at click time. A
     * later setTabName therefore changes what those listeners report, but not what already-built
     * nested adapters hold.
     */
    private String tabName;

    /**
     * Holds the holders of rows of type 6, 7 and 16, each added at most once. Only clearCountdowns
     * shrinks the list. A holder that RecyclerView reuses for another row stays registered and
     * just gets its stored position overwritten on the next bind.
     */
    private List<HomeBaseViewHolder> countdownHolders = new ArrayList<>();

    /**
     * Stores both arguments and binds nothing. items must be non-null, because getItemCount calls
     * size on it on the first layout pass.
     */
    public HomeAdapter(Navigator host, List<ItemListDetailBean> items) {
        this.items = items;
        this.host = host;
    }

    /**
     * Only changes the field. Rows already on screen keep adapters built with the old name until
     * RecyclerView binds them again.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's layout type unchanged as the view type, so RecyclerView pools and
        // reuses holders per layout type. The entry must be non-null here, or getLayoutType throws
        // before onBindViewHolder ever sees the row.
        ItemListDetailBean bean = items.get(position);
        return bean.getLayoutType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value getItemViewType can return needs a case below. Any other value gets an
        // empty placeholder view.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        this.context = context;
        View view;
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_1_banner, parent, false);
                holder = new BannerViewHolder(view);
                break;

            case VIEW_TYPE_ITEM_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_2_8_item, parent, false);
                holder = new Home8GridViewHolder(view);
                break;

            case VIEW_TYPE_BULLETIN:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_3_bulletin, parent, false);
                holder = new NewsViewHolder(view);
                break;

            case VIEW_TYPE_GROUP_PURCHASE:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_4_group_purchase, parent, false);
                holder = new GroupPurchaseBannerHolder(view);
                break;

            case typeGroupPurchaseGrid:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_5_group_purchase, parent, false);
                holder = new GroupPurchaseListHolder(view);
                break;
            case typeSecondKill:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_6_second_kill, parent, false);
                holder = new ItemHeaderListHolder(view);
                break;
            case typeSecondKillGrid:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_7_second_kill, parent, false);
                holder = new SecondKillBannerHolder(view);
                break;
            case typeProduct2Line:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_8_product_2line, parent, false);
                holder = new Home8ViewHolder(view);
                break;

            // Types 9, 11, 13 and 14 inflate the same layout into ImageViewHolder. Because their
            // view types differ, RecyclerView keeps a separate pool for each, so a visibility that
            // bindImageLayout sets for one type never reaches a holder of another.
            case VIEW_TYPE_9:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_img_layout, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case VIEW_TYPE_10:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_10_img, parent, false);
                holder = new Home10ViewHolder(view);
                break;
            case VIEW_TYPE_11:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_img_layout, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case VIEW_TYPE_12:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_12_img, parent, false);
                holder = new Home12ViewHolder(view);
                break;
            case VIEW_TYPE_13:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_img_layout, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case VIEW_TYPE_14:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_img_layout, parent, false);
                holder = new ImageViewHolder(view);
                break;

            case typeLeft1Right2:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_15_left1_right2, parent, false);
                holder = new Home15ViewHolder(view);
                break;
            case typeTimeLimit:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_16_time_limit, parent, false);
                holder = new Home16ViewHolder(view);
                break;
            case typeSecondKillTitled:
                view = LayoutInflater.from(context).inflate(R.layout.new_home_v2_17_second_kill, parent, false);
                holder = new SecondKillViewHolder(view);
                break;
            default:
                // The empty anonymous holder has no matching case in onBindViewHolder, so such
                // rows are never cast or filled.
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The bean is looked up by position. The switch then uses the holder's own view type,
        // which equals this bean's layout type because RecyclerView binds a holder only to
        // positions of its view type.
        ItemListDetailBean bean = items.get(position);
        switch (viewHolder.getItemViewType()) {
            case typeBanner:
                if (bean != null) {
                    final BannerViewHolder holder = (BannerViewHolder) viewHolder;
                    // Every branch sets the foot line both ways, because a reused holder keeps
                    // whatever visibility its previous row left behind.
                    if (bean.isFoot()) {
                        holder.bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomLineView.setVisibility(View.GONE);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        final List<ItemCellDetailBean> data = minfo.getContentData();
                        if (!ListUtils.isEmpty(data)) {
                            // The banner height scales the screen width by 140/375. For example, a
                            // 1080 px wide screen gives 1080 * 140 / 375 = 403 px in integer math,
                            // while the width fills the parent.
                            int screenWidth = DisplayUtil.getScreenWidth(host.getApplicationContext());
                            ViewGroup.LayoutParams params = holder.bannerLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = screenWidth * 140 / 375;
                            holder.bannerLayout.setLayoutParams(params);
                            // Each bind builds a new BannerPagerAdapter and page listener,
                            // replacing those left on the holder by its previous row.
                            final BannerPagerAdapter adapter = new BannerPagerAdapter(host, data, tabName);
                            holder.viewPager.setAdapter(adapter);
                            holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    // Maps the pager's current item to a dot index by taking it
                                    // modulo the banner count. With 3 banners, item 61 gives 61 %
                                    // 3 = 1, so only the second dot is enabled. The dot count is
                                    // data.size, so the index always falls inside dotLayout.
                                    int currentItem = holder.viewPager.getCurrentItem() % data.size();
                                    for (int i = 0; i < holder.dotLayout.getChildCount(); i++) {
                                        holder.dotLayout.getChildAt(i).setEnabled(i == currentItem);
                                    }
                                }

                                @Override
                                public void onPageSelected(int position) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // Removing old dots before adding new ones keeps the dot count equal
                            // to data.size when the holder is rebound. Otherwise the dots from
                            // earlier rows would pile up.
                            holder.dotLayout.removeAllViews();
                            for (int i = 0; i < data.size(); i++) {
                                View dot = new View(host.getApplicationContext());
                                // The dot size and the gap are raw pixels, not dp, so dots look
                                // smaller on denser screens. Each dot after the first gets a 10 px
                                // left margin.
                                LinearLayout.LayoutParams dotLayout = new LinearLayout.LayoutParams(15, 15);
                                if (i != 0) {
                                    dotLayout.leftMargin = 10;
                                }
                                dot.setLayoutParams(dotLayout);
                                // The selector drawable decides how a dot looks from its enabled
                                // state. onPageScrolled enables exactly one dot, so this drawable
                                // marks the current banner.
                                dot.setBackgroundResource(R.drawable.advertise_dot_selector);
                                holder.dotLayout.addView(dot);
                            }
                            // A single banner hides the dot row. Any larger count shows it, so a
                            // reused holder never keeps an earlier row's setting.
                            if (data.size() == 1) {
                                holder.dotLayout.setVisibility(View.GONE);
                            } else {
                                holder.dotLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            if (!ListUtils.isEmpty(data)) {
                                // Starts at data.size() * 20, a multiple of the count, so the
                                // modulo in onPageScrolled lights the first dot at the start. With
                                // 4 banners the pager opens at item 80, and 80 % 4 = 0.
                                holder.viewPager.setCurrentItem(data.size() * 20);
                            }
                            // Auto scroll is started again on every bind, after the adapter and
                            // start item are in place.
                            holder.viewPager.startAutoScroll();
                        }
                    }
                }
                break;
            case typeItemList:
                if (bean != null) {
                    //8大金刚
                    Home8GridViewHolder holder = (Home8GridViewHolder) viewHolder;
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (!ListUtils.isEmpty(data)) {
                            // bindGridItems picks 4 or 5 columns from the cell count. An empty
                            // list instead hides the whole kingLayout, while a null minfo leaves
                            // the layout's visibility unchanged.
                            bindGridItems(data, holder.recyclerView, tabName);
                        } else {
                            holder.kingLayout.setVisibility(View.GONE);
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case typeBulletin:
                if (bean != null) {
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        NewsViewHolder holder = (NewsViewHolder) viewHolder;
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (!ListUtils.isEmpty(data)) {
                            // The marquee is rebuilt only when there is at least one cell, and the
                            // news group is shown in that case. An empty list hides the group.
                            bindMarquee(data, holder.marqueeView);
                            holder.newsGroup.setVisibility(View.VISIBLE);
                        } else {
                            holder.newsGroup.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case typeGroupPurchase:
                if (bean != null) {
                    GroupPurchaseBannerHolder bannerHolder = (GroupPurchaseBannerHolder) viewHolder;
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            // This type gives its header to the pager adapter instead of
                            // HomeHeaderBinder. How the header is drawn therefore depends on
                            // GroupPurchasePagerAdapter.
                            ItemHeader header = bean.getHeader();
                            GroupPurchasePagerAdapter adapter = new GroupPurchasePagerAdapter(host);
                            int size = data.size();
                            adapter.setHeader(header);
                            adapter.setTabName(tabName);
                            adapter.setItems(data);
                            bannerHolder.viewPager.setAdapter(adapter);
                            // Passing true as reverseDrawingOrder tells ViewPager to draw pages
                            // from last to first while PageTransformer changes them.
                            bannerHolder.viewPager.setPageTransformer(true, new PageTransformer());
                            // Keeps up to five pages on each side of the current one created and
                            // attached, so neighbouring pages stay in place while the transformer
                            // works on them.
                            bannerHolder.viewPager.setOffscreenPageLimit(5);
                            // With more than one page the indicator is shown and tied to this
                            // pager, and the foot divider is hidden. A single page swaps them, so
                            // exactly one of the two is visible.
                            if (size > 1) {
                                bannerHolder.indicator.setVisibility(View.VISIBLE);
                                bannerHolder.footDivider.setVisibility(View.GONE);
                                bannerHolder.indicator.setViewPager(bannerHolder.viewPager);
                            } else {
                                bannerHolder.indicator.setVisibility(View.GONE);
                                bannerHolder.footDivider.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (bean.isFoot()) {
                        bannerHolder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case typeGroupPurchaseGrid:
                if (bean != null) {
                    GroupPurchaseListHolder groupPurchaseListHolder = (GroupPurchaseListHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        // This click bean is built at bind time, so it carries the tab name held
                        // now. The listeners written by hand further down instead read tabName
                        // when clicked.
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeGroupPurchaseGrid);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, groupPurchaseListHolder, header, false, clickBean);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            GroupPurchaseAdapter adapter = new GroupPurchaseAdapter(host);
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            groupPurchaseListHolder.list.setAdapter(adapter);
                            // Group purchase cells are laid out in a two-column grid.
                            groupPurchaseListHolder.list.setLayoutManager(new GridLayoutManager(context, 2));
                        }
                    }
                    if (bean.isFoot()) {
                        groupPurchaseListHolder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        groupPurchaseListHolder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;

            case typeSecondKill:
                if (bean != null) {
                    ItemHeaderListHolder holder = (ItemHeaderListHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeSecondKill);
                        clickBean.setType(ClickReporter.titleKey);
                        // Registration happens only inside this header check. A row of this type
                        // with no header is never refreshed by updateCountdowns.
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                        // A holder is registered only once, however often it is rebound.
                        // setBoundPosition stores the adapter position on every bind, and
                        // updateCountdowns later uses that number as an index into items.
                        if (!countdownHolders.contains(viewHolder)) {
                            countdownHolders.add(holder);
                        }
                        holder.setBoundPosition(position);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            // The nested adapter is built from the current activity, not from the
                            // parent's context.
                            SecondKillAdapter2 adapter = new SecondKillAdapter2(host.getCurrentActivity());
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            holder.sixList.setAdapter(adapter);
                            // A span count of 1 makes this grid a single vertical column.
                            holder.sixList.setLayoutManager(new GridLayoutManager(context, 1));
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case typeSecondKillGrid:
                if (bean != null) {
                    SecondKillBannerHolder bannerHolder = (SecondKillBannerHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeSecondKillGrid);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, bannerHolder, header, false, clickBean);
                        // Same one-time registration as type 6, followed by the stored-position
                        // update that updateCountdowns depends on.
                        if (!countdownHolders.contains(viewHolder)) {
                            countdownHolders.add(bannerHolder);
                        }
                        bannerHolder.setBoundPosition(position);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            SecondKillPagerAdapter adapter = new SecondKillPagerAdapter(host);
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            bannerHolder.viewPager.setAdapter(adapter);
                            // As for group purchase, up to five pages on each side are kept alive.
                            bannerHolder.viewPager.setOffscreenPageLimit(5);
                            // The indicator is made visible and tied to the pager only when there
                            // is more than one page.
                            if (data.size() > 1) {
                                bannerHolder.indicator.setVisibility(View.VISIBLE);
                                bannerHolder.indicator.setViewPager(bannerHolder.viewPager);
                            }
                        }
                    }
                    if (bean.isFoot()) {
                        bannerHolder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case typeProduct2Line:
                if (bean != null) {
                    Home8ViewHolder holder = (Home8ViewHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeProduct2Line);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            // Products use a two-column grid built from ProductLineAdapter.
                            ProductLineAdapter adapter = new ProductLineAdapter(host.getCurrentActivity());
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            holder.recyclerView.setAdapter(adapter);
                            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;

            case VIEW_TYPE_9:
                // bindImageLayout with span 1 lays the images out one per row.
                bindImageLayout(bean, 1, (HomeBaseViewHolder) viewHolder, VIEW_TYPE_9);
                break;
            case VIEW_TYPE_10:
                if (bean != null) {
                    Home10ViewHolder holder = (Home10ViewHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(VIEW_TYPE_10);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            TenImageAdapter adapter = new TenImageAdapter(host.getCurrentActivity());
                            // Only this type passes minfo's height rate to its adapter as the
                            // image ratio.
                            adapter.setImageRatio(minfo.getHeightRate());
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            holder.recyclerView.setAdapter(adapter);
                            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_11:
                // Span 2 puts two images per row.
                bindImageLayout(bean, 2, (HomeBaseViewHolder) viewHolder, VIEW_TYPE_11);
                break;
            case VIEW_TYPE_12:
                if (bean != null) {
                    Home12ViewHolder holder = (Home12ViewHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(VIEW_TYPE_12);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            TwelveImageAdapter adapter = new TwelveImageAdapter(host.getCurrentActivity());
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            holder.recyclerView.setAdapter(adapter);
                            // Twelve-type cells also use a two-column grid.
                            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_13:
                // Span 3 puts three images per row and also shows typeLineView when a header
                // exists.
                bindImageLayout(bean, 3, (HomeBaseViewHolder) viewHolder, VIEW_TYPE_13);
                break;
            case VIEW_TYPE_14:
                // Span 4 puts four images per row and shows typeLineView like type 13.
                bindImageLayout(bean, 4, (HomeBaseViewHolder) viewHolder, VIEW_TYPE_14);
                break;

            case typeLeft1Right2:
                if (bean != null) {
                    Home15ViewHolder holder = (Home15ViewHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeLeft1Right2);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            // Reads cells 0, 1 and 2 by index, so this row needs at least three
                            // cells. Index 1 or 2 throws IndexOutOfBoundsException on a shorter
                            // list, and cells after the third are ignored.
                            final ItemCellDetailBean leftBean = data.get(0);
                            final ItemCellDetailBean rightTopBean = data.get(1);
                            final ItemCellDetailBean rightBottomBean = data.get(2);
                            final JumpBean leftJump = leftBean.getJump();
                            final JumpBean rightTopJump = rightTopBean.getJump();
                            final JumpBean rightBottomJump = rightBottomBean.getJump();
                            String leftUrl = leftBean.getImg();
                            String rightTopUrl = rightTopBean.getImg();
                            String rightBottomUrl = rightBottomBean.getImg();
                            // Subtracts 15 dp from the screen width before halving it. For
                            // example, a 1080 px screen where dpToPx gives 45 px leaves 1035 px,
                            // so itemWidth = 517.
                            int screenWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 15.0F);
                            int itemWidth = screenWidth / 2;
                            // The left image is taller than it is wide by the factor 1/0.87. With
                            // itemWidth 517, itemHeight = (int)(517 / 0.87) = 594.
                            int itemHeight = (int) (itemWidth / 0.87);

                            // Each image is sized, loaded and given a click listener only when its
                            // URL is non-empty. An empty URL skips all three for that image.
                            if (!TextUtils.isEmpty(leftUrl)) {
                                ViewGroup.LayoutParams params = holder.leftImageView.getLayoutParams();
                                params.width = itemWidth;
                                params.height = itemHeight;
                                holder.leftImageView.setLayoutParams(params);
                                // The left image and the two right images ask ImageUrlHelper for
                                // different suffix codes, and that suffix is appended to the
                                // cell's URL before Fresco loads it.
                                FrescoUtil.setAnimatedImage(holder.leftImageView,
                                        leftUrl + ImageUrlHelper.getUrlSuffixByType(151));

                                // Each click reports and logs with a position equal to the cell's
                                // index, 0, 1 or 2. It then navigates only if that cell has a
                                // jump.
                                holder.leftImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        XClickStrBean strBean = new XClickStrBean();
                                        strBean.setTabName(tabName);
                                        strBean.setLayoutType(typeLeft1Right2);
                                        strBean.setPosition(0);
                                        strBean.setType(ClickReporter.contentKey);
                                        ClickReporter.reportClick(context, strBean);
                                        ActionLogger.logAction(host, "home", String.valueOf(0),
                                                String.format(context.getResources().getString(R.string.new_home_event_calculate),
                                                        tabName, typeLeft1Right2, ClickReporter.contentKey));

                                        // A missing jump still leaves the click reported and
                                        // logged. Only the navigation is skipped.
                                        if (null != leftJump) {
                                            PageRouter.navigateByCode(host, leftJump.getJumpType(), leftJump.getJumpUri());
                                        }
                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(rightTopUrl)) {
                                ViewGroup.LayoutParams params = holder.rightImageView1.getLayoutParams();
                                params.width = itemWidth;
                                // The two right images share the left height minus a 5 dp gap.
                                // With itemHeight 594 and a 15 px gap, each is (594 - 15) / 2 =
                                // 289 px, and 289 + 289 + 15 = 593 lines up with the left image
                                // within a pixel.
                                int imageHeight = (itemHeight - DisplayUtil.dpToPx(context, 5.0F)) / 2;
                                params.height = imageHeight;
                                holder.rightImageView1.setLayoutParams(params);
                                FrescoUtil.setAnimatedImage(holder.rightImageView1,
                                        rightTopUrl + ImageUrlHelper.getUrlSuffixByType(152));

                                holder.rightImageView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        XClickStrBean strBean = new XClickStrBean();
                                        strBean.setTabName(tabName);
                                        strBean.setLayoutType(typeLeft1Right2);
                                        strBean.setPosition(1);
                                        strBean.setType(ClickReporter.contentKey);
                                        ClickReporter.reportClick(context, strBean);
                                        ActionLogger.logAction(host, "home", String.valueOf(1),
                                                String.format(context.getResources().getString(R.string.new_home_event_calculate),
                                                        tabName, typeLeft1Right2, ClickReporter.contentKey));

                                        if (null != rightTopJump) {
                                            PageRouter.navigateByCode(host, rightTopJump.getJumpType(), rightTopJump.getJumpUri());
                                        }
                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(rightBottomUrl)) {
                                ViewGroup.LayoutParams params = holder.rightImageView2.getLayoutParams();
                                params.width = itemWidth;
                                int imageHeight = (itemHeight - DisplayUtil.dpToPx(context, 5.0F)) / 2;
                                params.height = imageHeight;
                                holder.rightImageView2.setLayoutParams(params);
                                FrescoUtil.setAnimatedImage(holder.rightImageView2,
                                        rightBottomUrl + ImageUrlHelper.getUrlSuffixByType(152));

                                holder.rightImageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        XClickStrBean strBean = new XClickStrBean();
                                        strBean.setTabName(tabName);
                                        strBean.setLayoutType(typeLeft1Right2);
                                        strBean.setPosition(2);
                                        strBean.setType(ClickReporter.contentKey);
                                        ClickReporter.reportClick(context, strBean);
                                        ActionLogger.logAction(host, "home", String.valueOf(2),
                                                String.format(context.getResources().getString(R.string.new_home_event_calculate),
                                                        tabName, typeLeft1Right2, ClickReporter.contentKey));

                                        if (null != rightBottomJump) {
                                            PageRouter.navigateByCode(host, rightBottomJump.getJumpType(), rightBottomJump.getJumpUri());
                                        }
                                    }
                                });
                            }
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;

            case typeTimeLimit:
                if (bean != null) {
                    Home16ViewHolder holder = (Home16ViewHolder) viewHolder;
                    ItemHeader header = bean.getHeader();
                    if (header != null) {
                        XClickStrBean clickBean = new XClickStrBean();
                        clickBean.setTabName(tabName);
                        clickBean.setLayoutType(typeTimeLimit);
                        clickBean.setType(ClickReporter.titleKey);
                        HomeHeaderBinder.bindHeader(host, holder, header, false, clickBean);
                        // Time-limit rows join the countdown list on the same terms as types 6 and
                        // 7: once, and only when a header exists.
                        if (!countdownHolders.contains(viewHolder)) {
                            countdownHolders.add(holder);
                        }
                        holder.setBoundPosition(position);
                    }
                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            TimeLimitAdapter adapter = new TimeLimitAdapter(host.getCurrentActivity());
                            adapter.setItems(data);
                            adapter.setTabName(tabName);
                            holder.recyclerView.setAdapter(adapter);
                            // Time-limit cells use a two-column grid.
                            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;

            case typeSecondKillTitled:
                if (bean != null) {
                    final SecondKillViewHolder holder = (SecondKillViewHolder) viewHolder;
                    // This branch calls getTitle and getJump on the header without a null check,
                    // so an entry of this type must carry a header. It is also the one
                    // countdown-style type that never registers in countdownHolders.
                    final ItemHeader header = bean.getHeader();
                    String title = header.getTitle();
                    // An empty title leaves timeView showing whatever text the holder already had.
                    if (!TextUtils.isEmpty(title)) {
                        holder.timeView.setText(title);
                    }
                    final JumpBean jump = header.getJump();
                    // A header click reports and logs before it navigates. The jump is captured at
                    // bind time, so the click uses the header of the row that was bound last.
                    holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XClickStrBean clickBean = new XClickStrBean();
                            clickBean.setTabName(tabName);
                            clickBean.setLayoutType(typeSecondKillTitled);
                            clickBean.setType(ClickReporter.titleKey);
                            // setPosition is never called on this bean, so the logged position is
                            // whatever XClickStrBean holds by default.
                            ClickReporter.reportClick(context, clickBean);
                            //顶部点击记录
                            ActionLogger.logAction(host, "home", String.valueOf(clickBean.getPosition()),
                                    String.format(context.getResources().getString(R.string.new_home_event_calculate),
                                            tabName, typeSecondKillTitled, ClickReporter.titleKey));
                            if (jump != null) {
                                PageRouter.navigateByCode(host, jump.getJumpType(), jump.getJumpUri());
                            }
                        }
                    });
                    // The more view is always shown. Unlike the header, it only navigates and
                    // reports nothing.
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jump != null) {
                                PageRouter.navigateByCode(host, jump.getJumpType(), jump.getJumpUri());
                            }
                        }
                    });

                    ContentDataItemCellsBean minfo = bean.getMinfo();
                    if (minfo != null) {
                        List<ItemCellDetailBean> data = minfo.getContentData();
                        if (data != null && data.size() > 0) {
                            SecondKillAdapter adapter = new SecondKillAdapter(host.getCurrentActivity());
                            adapter.setTabName(tabName);
                            adapter.setItems(data);
                            // This type scrolls its second-kill cells sideways in one horizontal
                            // row instead of a grid.
                            LinearLayoutManager mgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            holder.recyclerView.setLayoutManager(mgr);
                            holder.recyclerView.setAdapter(adapter);
                        }
                    }
                    if (bean.isFoot()) {
                        holder.footLineView.setVisibility(View.VISIBLE);
                    } else {
                        holder.footLineView.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    public void updateCountdowns() {
        // Refreshes the countdown text of every registered holder. It reads the header of the item
        // at the position stored when the holder was last bound, so it must run on the main thread
        // and only while items still holds that row.
        if (!ListUtils.isEmpty(countdownHolders)) {
            int size = countdownHolders.size();
            for (int j = 0; j < size; j++) {
                HomeBaseViewHolder holder = countdownHolders.get(j);
                // A null holder, item or header returns from the whole method, not just this
                // iteration, so holders later in the list are not refreshed this round.
                if (holder == null) {
                    return;
                }
                // boundPosition is the value setBoundPosition stored during the holder's last
                // bind.
                int i = holder.boundPosition;
                // Throws IndexOutOfBoundsException if items has shrunk below a stored position
                // since the last bind.
                ItemListDetailBean item = items.get(i);
                if (item == null) {
                    return;
                }
                ItemHeader header = item.getHeader();
                if (header == null) {
                    return;
                }
                // The header supplies both the display text and a separate numeric remaining
                // value. The number alone decides whether the countdown is still shown.
                String countdown = header.getRushEndTime();
                long countdownTime = header.getRushEnd();
                // An empty countdown string leaves both views as they are, whatever the number
                // says.
                if (!TextUtils.isEmpty(countdown)) {
                    // Below 1000 the countdown is hidden and the subhead is shown in its place.
                    // For example, rushEnd 999 switches to the subhead, while 1000 keeps writing
                    // the text. This method never makes countDownView visible again once it is
                    // hidden.
                    if (countdownTime < 1000) {
                        holder.countDownView.setVisibility(View.GONE);
                        holder.subheadView.setVisibility(View.VISIBLE);
                        holder.subheadView.setText(header.getSubhead());
                    } else {
                        holder.countDownView.setText(countdown);
                    }
                }

            }
        }

    }

    public void clearCountdowns(){
        // After clearing, updateCountdowns does nothing until rows of types 6, 7 and 16 are bound
        // again and register anew.
        if(countdownHolders!=null&&countdownHolders.size()>0){
            countdownHolders.clear();
        }
    }

    private void bindMarquee(List<ItemCellDetailBean> data, DirectionMarquee mMarqueeView) {
        // The marquee is stopped and emptied before any new views are added, and restarted only
        // after all entries are in place.
        mMarqueeView.stop();
        Context ctx = host.getApplicationContext();
        mMarqueeView.clear();
        // These indices are static, so resetting them here points every DirectionMarquee back at
        // its first and second views, not only this one.
        DirectionMarquee.currentIndex = 0;
        DirectionMarquee.nextIndex = 1;
        // a single entry is duplicated so the marquee has something to scroll to
        if (data.size() == 1) {
            // This changes the entry's own list. A later rebind of the same entry finds two cells
            // and adds nothing more, and a click on the copy reports position 1.
            data.add(1, data.get(0));
        }
        for (int i = 0; i < data.size(); i++) {
            // Each entry is inflated without a parent and then added to the marquee as its own
            // scrolling view.
            View emailMessageView = LayoutInflater.from(ctx).inflate(R.layout.item_main_news_marquee, null);
            TextView titleMsg = (TextView) emailMessageView.findViewById(R.id.news_msg);
            titleMsg.setText(data.get(i).getTitle());
            mMarqueeView.addView(emailMessageView);
            final JumpBean jumpBean = data.get(i).getJump();
            // Entries without a jump get no click listener, so clicking them neither reports nor
            // navigates.
            if (jumpBean != null) {
                final int position = i;
                titleMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click first sends the analytics event, then the click report and the
                        // action log, and navigates last.
                        AnalyticsHelper.onEvent(ctx, "kuaibao");
                        XClickStrBean bean = new XClickStrBean();
                        bean.setTabName(tabName);
                        bean.setLayoutType(typeBulletin);
                        bean.setPosition(position);
                        bean.setType(ClickReporter.contentKey);
                        ClickReporter.reportClick(ctx, bean);
                        ActionLogger.logAction(host, "home", String.valueOf(position),
                                String.format(ctx.getResources().getString(R.string.new_home_event_calculate),
                                        tabName, typeBulletin, ClickReporter.contentKey));
                        PageRouter.navigateByCode(host, jumpBean.getJumpType(), jumpBean.getJumpUri());
                    }
                });
            }

        }
        mMarqueeView.start();
    }

    private void bindGridItems(List<ItemCellDetailBean> data, RecyclerView recyclerView, String tabName) {
        // The adapter is built with the full cell list in its constructor, not through a setter as
        // elsewhere.
        if (!ListUtils.isEmpty(data)) {
            recyclerView.setVisibility(View.VISIBLE);
            GridItemAdapter adapter = new GridItemAdapter(host.getCurrentActivity(), data);
            adapter.setTabName(tabName);
            recyclerView.setAdapter(adapter);
            final int size = data.size();
            //8大金刚
            if (size % 4 == 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            }
            // The refresh call runs on the newly set adapter after the layout manager is chosen.
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * type becomes the grid's span count, 1 to 4. layoutType is the row's view type, passed both
     * to the click bean and to ImageItemAdapter so the cells know their own layout.
     */
    private void bindImageLayout(ItemListDetailBean bean, int type, HomeBaseViewHolder viewHolder, int layoutType) {
        if (bean != null) {
            // The cast holds for every caller here, because types 9, 11, 13 and 14 are all created
            // as ImageViewHolder.
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            ItemHeader header = bean.getHeader();
            if (header != null) {
                XClickStrBean clickBean = new XClickStrBean();
                clickBean.setTabName(tabName);

                clickBean.setType(ClickReporter.titleKey);
                // Only types 13 and 14 show typeLineView, and only when a header exists. Types 9
                // and 11 never change it, which stays consistent because each view type keeps its
                // own holder pool.
                switch (layoutType) {
                    case VIEW_TYPE_9:
                        clickBean.setLayoutType(VIEW_TYPE_9);
                        break;

                    case VIEW_TYPE_11:
                        clickBean.setLayoutType(VIEW_TYPE_11);
                        break;

                    case VIEW_TYPE_13:
                        clickBean.setLayoutType(VIEW_TYPE_13);
                        holder.typeLineView.setVisibility(View.VISIBLE);
                        break;

                    case VIEW_TYPE_14:
                        clickBean.setLayoutType(VIEW_TYPE_14);
                        holder.typeLineView.setVisibility(View.VISIBLE);
                        break;
                }
                // The header is bound through the base holder type, so HomeHeaderBinder needs only
                // the members that HomeBaseViewHolder exposes.
                HomeHeaderBinder.bindHeader(host, viewHolder, header, false, clickBean);
            }
            ContentDataItemCellsBean minfo = bean.getMinfo();
            if (minfo != null) {
                List<ItemCellDetailBean> data = minfo.getContentData();
                if (data != null && data.size() > 0) {
                    ImageItemAdapter adapter = new ImageItemAdapter(host.getCurrentActivity(), layoutType);
                    adapter.setTabName(tabName);
                    adapter.setItems(data);
                    holder.recyclerView.setAdapter(adapter);
                    // The span count sets the columns. For example, type 13 with 7 images lays
                    // them out in rows of 3, 3 and 1.
                    holder.recyclerView.setLayoutManager(new GridLayoutManager(context, type));
                }
            }
            if (bean.isFoot()) {
                holder.footLineView.setVisibility(View.VISIBLE);
            } else {
                holder.footLineView.setVisibility(View.GONE);
            }
        }
    }
}
