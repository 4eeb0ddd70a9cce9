/*
 * Turns a list of home-page sections into RecyclerView rows, where each section's layout and type
 * numbers pick one of eight holder kinds. getItemViewType picks the kind and onCreateViewHolder
 * inflates its layout and stores the context. onBindViewHolder then fills titles, images, nested
 * product grids and click targets, and every click goes through PageRouter with the activity cast
 * to Navigator. Countdown holders collect in module8Items so updateCountdowns can rewrite their
 * hours, minutes and seconds. Two-column list holders collect in module5Items so each gets its
 * divider decoration only once.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbera.util.ListUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home.holder.CountdownListHolder;
import com.brivetec.yyfenqi.activity.home.holder.FourImageHolder;
import com.brivetec.yyfenqi.activity.home.holder.LiftThreeImageHolder;
import com.brivetec.yyfenqi.activity.home.holder.ModuleThreeImageHolder;
import com.brivetec.yyfenqi.activity.home.holder.ModuleTwoImageHolder;
import com.brivetec.yyfenqi.activity.home.holder.SingleImageHolder;
import com.brivetec.yyfenqi.activity.home.holder.ThreeListHolder;
import com.brivetec.yyfenqi.activity.home.holder.TwoListHolder;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * Codes returned by getItemViewType. The number after MODULE does not follow the numeric
     * order, so match on the constants and never on their values.
     */
    private final int VIEW_TYPE_MODULE1 = 1000;//单个图片入口
    private final int VIEW_TYPE_MODULE2 = 1001;//两个图片入口
    private final int VIEW_TYPE_MODULE5 = 1002;//2列商品列表
    private final int VIEW_TYPE_MODULE4 = 1003;//3个图片入口
    private final int VIEW_TYPE_MODULE3 = 1004;//3列*n行商品列表
    private final int VIEW_TYPE_MODULE6 = 1005;//4个图片入口
    private final int VIEW_TYPE_MODULE7 = 1006;//3个推广图片入口
    private final int VIEW_TYPE_MODULE8 = 1007;//倒计时2列*n行商品列表
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<HomeListBean.CommonsEntity> entities;

    /**
     * Countdown holders registered on their first bind and never removed; updateCountdowns walks
     * this list.
     */
    public List<CountdownListHolder> module8Items = new ArrayList<>();
    /**
     * Two-column list holders that have already received their divider decoration.
     */
    public List<TwoListHolder> module5Items = new ArrayList<>();

    /**
     * Set in onCreateViewHolder and read while binding, to build decorations and grid layout
     * managers.
     */
    private Context context;
    /**
     * Passed to the child adapters and cast to Navigator on every click, so the activity given
     * here must implement Navigator.
     */
    private Activity activity;

    public HomeListAdapter(Activity activity, List<HomeListBean.CommonsEntity> list) {
        this.entities = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
    /**
     * Mapping: layout 1 gives MODULE1. Layout 2 gives MODULE2 for type 1, MODULE5 for type 2 and
     * MODULE8 for any other type. Layout 3 gives MODULE4 for type 1 and MODULE3 otherwise. Layout
     * 4 gives MODULE6, and every other layout, including 0 and 5, falls through to MODULE7.
     */
    @Override
    public int getItemViewType(int position) {
        HomeListBean.CommonsEntity entity = entities.get(position);
        int layout = entity.getLayout();
        int type = entity.getType();
        if (layout == 1) {
            return VIEW_TYPE_MODULE1;
        }else if (layout == 2) {
            if (type == 1) {
                return VIEW_TYPE_MODULE2;
            } else if (type == 2) {
                return VIEW_TYPE_MODULE5;
            } else {
                // Example: layout 2 with type 0 or type 3 lands here and becomes a countdown list.
                return VIEW_TYPE_MODULE8;
            }
        } else if (layout == 3) {
            if (type == 1) {
                return VIEW_TYPE_MODULE4;
            } else {
                return VIEW_TYPE_MODULE3;
            }
        }else if(layout == 4){
            return VIEW_TYPE_MODULE6;
        }else{
            return VIEW_TYPE_MODULE7;
        }

    }

    /**
     * Each case inflates its layout without attaching it, because RecyclerView attaches the item
     * view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is built here before it can be bound, so this field is set by the time
        // onBindViewHolder reads it.
        context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_MODULE1:
                View singleView = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle1, parent, false);
                holder = new SingleImageHolder(singleView);
                break;
            case VIEW_TYPE_MODULE2:
                View moduleTwoView = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle2, parent, false);
                holder = new ModuleTwoImageHolder(moduleTwoView);
                break;
            case VIEW_TYPE_MODULE5:
                View module5View = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle5, parent, false);
                holder = new TwoListHolder(module5View);
                break;
            case VIEW_TYPE_MODULE4:
                View moduleThreeView = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle4, parent, false);
                holder = new ModuleThreeImageHolder(moduleThreeView);
                break;
            case VIEW_TYPE_MODULE3:
                View module3View = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle3, parent, false);
                holder = new ThreeListHolder(module3View);
                break;
            case VIEW_TYPE_MODULE8:
                View module8View = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle8, parent, false);
                holder = new CountdownListHolder(module8View);
                break;
            case VIEW_TYPE_MODULE6:
                View module6View = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle6, parent, false);
                holder = new FourImageHolder(module6View);
                break;
            case VIEW_TYPE_MODULE7:
                View module7View = LayoutInflater.from(context).inflate(R.layout.homeactivity_item_modle7, parent, false);
                holder = new LiftThreeImageHolder(module7View);
                break;
            // getItemViewType yields only the eight constants above, so this null-holder branch is
            // not reached through it.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions index straight into entities, so the list must not change size without the
        // adapter being notified.
        final HomeListBean.CommonsEntity entity = entities.get(position);
        final List<HomeListBean.CommonsEntity.ContentEntity> contents = entity.getContent();
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MODULE1:
                final SingleImageHolder singleImageViewHolder = (SingleImageHolder) holder;
                // The whole image container stands in for the divider here, so the image is hidden
                // when the section connects to the previous one.
                bindConnectPre(entity, singleImageViewHolder.itemImageView);
                // Only the first content entry is used. A non-empty image URL loads it and makes
                // the image open that entry's jump target.
                if (!ListUtils.isEmpty(contents)){
                    String img = contents.get(0).getImg();
                    if (!TextUtils.isEmpty(img) ) {
                        FrescoUtil.displayImage(singleImageViewHolder.itemImage, img);
                        singleImageViewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener reads the captured contents list at tap time, not
                                // at bind time.
                                PageRouter.navigateByCode((Navigator) activity, contents.get(0).getJumpType(), contents.get(0).getJumpUri());
                            }
                        });
                    }
                }

                break;
            case VIEW_TYPE_MODULE2:
                ModuleTwoImageHolder moduleTwoImageHolder = (ModuleTwoImageHolder) holder;
                bindConnectPre(entity, moduleTwoImageHolder.divider);
                bindShowMore(entity, moduleTwoImageHolder.titleMore);
                bindImageEntry(entity, moduleTwoImageHolder.titleLayout, moduleTwoImageHolder.titleImage);
                moduleTwoImageHolder.titleText.setText(entity.getTitle());

                // Images and listeners are set only when there are exactly two entries. With any
                // other count, both image views keep whatever an earlier bind gave them.
                if (contents.size() == 2) {
                    String img = contents.get(0).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(moduleTwoImageHolder.image1, img);
                        moduleTwoImageHolder.image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(0).getJumpType(), contents.get(0).getJumpUri());
                            }
                        });
                    }
                    img = contents.get(1).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(moduleTwoImageHolder.image2, img);
                        moduleTwoImageHolder.image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(1).getJumpType(), contents.get(1).getJumpUri());
                            }
                        });
                    }
                }
                break;

            case VIEW_TYPE_MODULE5:
                TwoListHolder twoListHolder = (TwoListHolder) holder;
                bindConnectPre(entity, twoListHolder.divider);
                bindShowMore(entity, twoListHolder.titleMore);
                bindImageEntry(entity, twoListHolder.titleLayout, twoListHolder.titleImage);
                twoListHolder.titleText.setText(entity.getTitle());
                // The decoration is added on a holder's first bind only; RecyclerView keeps every
                // added decoration, so adding one on each rebind would stack the dividers.
                if (!module5Items.contains(twoListHolder)) {
                    module5Items.add(twoListHolder);
                    twoListHolder.twoList.addItemDecoration(new GridDividerDecoration(context, R.drawable.gridviewdivider));
                }
                // A new child adapter and a new two-column GridLayoutManager are built on every
                // bind, so the inner list always reflects this section's contents.
                CommodityTwoAdapter commodityTwoAdapter = new CommodityTwoAdapter(activity, contents);
                twoListHolder.twoList.setAdapter(commodityTwoAdapter);
                twoListHolder.twoList.setLayoutManager(new GridLayoutManager(context, 2));
                break;

            case VIEW_TYPE_MODULE4:
                ModuleThreeImageHolder moduleThreeImageHolder = (ModuleThreeImageHolder) holder;
                bindConnectPre(entity, moduleThreeImageHolder.divider);
                bindShowMore(entity, moduleThreeImageHolder.titleMore);
                bindImageEntry(entity, moduleThreeImageHolder.titleLayout, moduleThreeImageHolder.titleImage);

                moduleThreeImageHolder.titleText.setText(entity.getTitle());
                // Needs exactly three entries, mapped in order to image1, image2 and image3.
                if (contents.size() == 3) {

                    String img = contents.get(0).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(moduleThreeImageHolder.image1, img);
                        moduleThreeImageHolder.image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(0).getJumpType(), contents.get(0).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(1).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(moduleThreeImageHolder.image2, img);
                        moduleThreeImageHolder.image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(1).getJumpType(), contents.get(1).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(2).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(moduleThreeImageHolder.image3, img);
                        moduleThreeImageHolder.image3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(2).getJumpType(), contents.get(2).getJumpUri());
                            }
                        });
                    }
                }
                break;

            case VIEW_TYPE_MODULE3:
                ThreeListHolder threeListHolder = (ThreeListHolder) holder;
                bindConnectPre(entity, threeListHolder.divider);
                bindShowMore(entity, threeListHolder.titleMore);
                bindImageEntry(entity, threeListHolder.titleLayout, threeListHolder.titleImage);
                threeListHolder.titleText.setText(entity.getTitle());

                // Three columns with no divider decoration, unlike the two-column list.
                CommodityAdapter commodityAdapter = new CommodityAdapter(activity, contents);
                threeListHolder.threeList.setAdapter(commodityAdapter);
                threeListHolder.threeList.setLayoutManager(new GridLayoutManager(context, 3));
                break;
            case VIEW_TYPE_MODULE6:
                FourImageHolder fourImageHolder = (FourImageHolder) holder;
                bindConnectPre(entity, fourImageHolder.divider);
                bindShowMore(entity, fourImageHolder.titleMore);
                bindImageEntry(entity, fourImageHolder.titleLayout, fourImageHolder.titleImage);
                fourImageHolder.titleText.setText(entity.getTitle());
                // Needs exactly four entries, mapped in order to image1 through image4.
                if (contents.size() == 4) {
                    String img = contents.get(0).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(fourImageHolder.image1, img);
                        fourImageHolder.image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(0).getJumpType(), contents.get(0).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(1).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(fourImageHolder.image2, img);
                        fourImageHolder.image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(1).getJumpType(), contents.get(1).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(2).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(fourImageHolder.image3, img);
                        fourImageHolder.image3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(2).getJumpType(), contents.get(2).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(3).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(fourImageHolder.image4, img);
                        fourImageHolder.image4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.navigateByCode((Navigator) activity, contents.get(3).getJumpType(), contents.get(3).getJumpUri());
                            }
                        });
                    }
                }
                break;
            case VIEW_TYPE_MODULE7:
                LiftThreeImageHolder liftThreeImageHolder=(LiftThreeImageHolder)holder;
                bindConnectPre(entity, liftThreeImageHolder.divider);
                bindShowMore(entity, liftThreeImageHolder.titleMore);
                bindImageEntry(entity, liftThreeImageHolder.titleLayout, liftThreeImageHolder.titleImage);
                // Entry 0 fills the left image and entries 1 and 2 fill the right top and bottom
                // images. The title is set only when all three entries exist.
                if (contents.size() == 3) {
                    String img = contents.get(0).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(liftThreeImageHolder.liftImage, img);
                        liftThreeImageHolder.liftImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each promotion click first saves a click record tagged
                                // home.promotion through CacheStore, then navigates.
                                XclickBean xclickBean = new XclickBean();
                                xclickBean.setSrc("home.promotion");
                                CacheStore.saveXclick(xclickBean);
                                PageRouter.navigateByCode((Navigator) activity, contents.get(0).getJumpType(), contents.get(0).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(1).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(liftThreeImageHolder.rightTopImage, img);
                        liftThreeImageHolder.rightTopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XclickBean xclickBean = new XclickBean();
                                xclickBean.setSrc("home.promotion");
                                CacheStore.saveXclick(xclickBean);
                                PageRouter.navigateByCode((Navigator) activity, contents.get(1).getJumpType(), contents.get(1).getJumpUri());
                            }
                        });
                    }

                    img = contents.get(2).getImg();
                    if (!TextUtils.isEmpty(img)) {
                        FrescoUtil.setImageUri(liftThreeImageHolder.rightBottomImage, img);
                        liftThreeImageHolder.rightBottomImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XclickBean xclickBean = new XclickBean();
                                xclickBean.setSrc("home.promotion");
                                CacheStore.saveXclick(xclickBean);
                                PageRouter.navigateByCode((Navigator) activity, contents.get(2).getJumpType(), contents.get(2).getJumpUri());
                            }
                        });
                    }
                    liftThreeImageHolder.titleText.setText(entity.getTitle());
                }
                break;
            case VIEW_TYPE_MODULE8:
                CountdownListHolder countdownListHolder = (CountdownListHolder) holder;
                // The same once-only rule as the two-column list; it also enrolls the holder for
                // countdown refreshes.
                if (!module8Items.contains(holder)) {
                    module8Items.add(countdownListHolder);
                    countdownListHolder.list.addItemDecoration(new GridDividerDecoration(context, R.drawable.gridviewdivider1));
                }
                FlashSaleAdapter commodityAdp = new FlashSaleAdapter(activity, contents);
                countdownListHolder.list.setAdapter(commodityAdp);
                countdownListHolder.list.setLayoutManager(new GridLayoutManager(context, 2));
                // Stores the adapter position that updateCountdowns uses to find this section's
                // countdown values.
                countdownListHolder.setPosition(position);
                // Countdown sections skip bindConnectPre and bindImageEntry; only the more link
                // and the text title are bound.
                bindShowMore(entity, countdownListHolder.titleMore);
                countdownListHolder.titleText.setText(entity.getTitle());
                break;
            default:
                break;
        }

    }

    /**
     * 更新module8的倒计时
     */
    public void updateCountdowns() {
        // Walks every holder ever registered, not only those on screen, and writes the three time
        // fields from the entity at each holder's stored position.
        for (int i = 0; i < module8Items.size(); i++) {
            CountdownListHolder holder = module8Items.get(i);
            int pos = module8Items.get(i).position;
            // Positions past the end of the current list are skipped, so a shrunken entity list
            // does not throw here.
            if (pos < entities.size()) {
                holder.hours.setText(entities.get(pos).getCountDownTimeHours());
                holder.minutes.setText(entities.get(pos).getCountDownTimeMinutes());
                holder.seconds.setText(entities.get(pos).getCountDownTimeSecond());

            }

        }

    }

    /**
     * With no section image, the text title layout shows. With one, the image replaces the text
     * and opens the section's jump target on click.
     */
    private void bindImageEntry(final HomeListBean.CommonsEntity entity, LinearLayout layoutText, SimpleDraweeView titleImage) {
        String img = entity.getImg();
        if (TextUtils.isEmpty(img)) {
            layoutText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        } else {
            layoutText.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
            FrescoUtil.setImageUri(titleImage, img);
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.navigateByCode((Navigator) activity, entity.getJumpType(), entity.getJumpUri());
                }
            });
        }
    }

    /**
     * The more link opens the same jump target as the section image.
     */
    private void bindShowMore(final HomeListBean.CommonsEntity entity, View titleMore) {
        if (entity.isShowMore()) {
            titleMore.setVisibility(View.VISIBLE);
            titleMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.navigateByCode((Navigator) activity, entity.getJumpType(), entity.getJumpUri());
                }
            });
        } else {
            titleMore.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the given view when the section connects to the previous one and shows it otherwise.
     */
    private void bindConnectPre(HomeListBean.CommonsEntity entity, View divider) {
        // The null check lets holders without this view pass their field through unchanged.
        if (divider != null) {
            if (entity.isConnectPre()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

    }
}
