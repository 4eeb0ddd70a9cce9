package com.brivetec.yyfenqi.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemHeader;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;

/**
 * Fills the common header of a home section (title, icon, subhead or countdown, "more") and wires
 * its clicks: the header reports the click, logs it and follows the header's jump; "more" only
 * follows the jump.
 */
public class HomeHeaderBinder {

    /**
     * @param inPage true when the header is repeated inside each page of a pager; such a page has
     *               no section divider, so the foot line is hidden. Rows of the home list set their
     *               foot line themselves.
     */
    public static void bindHeader(final Navigator host, HomeBaseViewHolder holder, final ItemHeader header,
                                  boolean inPage, final XClickStrBean click) {
        if (holder == null) {
            return;
        }
        // The header row shows only for a section that has a header.
        if (holder.headLayout != null) {
            holder.headLayout.setVisibility(header == null ? View.GONE : View.VISIBLE);
        }
        if (header == null) {
            return;
        }
        if (holder.titleView != null) {
            holder.titleView.setText(header.getTitle());
        }
        if (holder.headImageView != null) {
            if (TextUtils.isEmpty(header.getImg())) {
                holder.headImageView.setVisibility(View.GONE);
            } else {
                holder.headImageView.setVisibility(View.VISIBLE);
                FrescoUtil.setImageUri(holder.headImageView, header.getImg());
            }
        }
        // A running countdown (rushEndTime set, at least a second left) takes the subhead's place.
        boolean counting = !TextUtils.isEmpty(header.getRushEndTime()) && header.getRushEnd() >= 1000;
        if (holder.countDownView != null) {
            holder.countDownView.setVisibility(counting ? View.VISIBLE : View.GONE);
            if (counting) {
                holder.countDownView.setText(header.getRushEndTime());
            }
        }
        if (holder.subheadView != null) {
            holder.subheadView.setVisibility(counting ? View.GONE : View.VISIBLE);
            holder.subheadView.setText(header.getSubhead());
        }
        if (inPage && holder.footLineView != null) {
            holder.footLineView.setVisibility(View.GONE);
        }
        final JumpBean jump = header.getJump();
        final Context context = holder.itemView.getContext();
        if (holder.moreView != null) {
            holder.moreView.setVisibility(header.isShowMore() ? View.VISIBLE : View.GONE);
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jump != null) {
                        PageRouter.navigateByCode(host, jump.getJumpType(), jump.getJumpUri());
                    }
                }
            });
        }
        if (holder.headLayout != null) {
            holder.headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        ClickReporter.reportClick(context, click);
                        ActionLogger.logAction(host, "home", String.valueOf(click.getPosition()),
                                context.getString(R.string.new_home_event_calculate,
                                        click.getTabName(), click.getLayoutType(), click.getType()));
                    }
                    if (jump != null) {
                        PageRouter.navigateByCode(host, jump.getJumpType(), jump.getJumpUri());
                    }
                }
            });
        }
    }
}
