package com.renbera.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * One tab of the bottom tab bar: an icon above a label, with a red dot at the icon's top right
 * corner for unread news. The icon and label colour switch between a normal and a selected look.
 * {@link #setTab(String, int, int)} uses local drawables; {@link #setRemoteTab} uses icons loaded
 * from the server, with the local drawables shown until they arrive or if they fail.
 */
public class MainTabItemView extends FrameLayout {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");
    private static final int DEFAULT_SELECTED_TEXT_COLOR = Color.parseColor("#f55e5e");

    private final ImageView iconView;
    private final TextView labelView;
    private final View redPoint;

    private int normalRes;
    private int selectedRes;
    private String normalUrl;
    private String selectedUrl;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int selectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private boolean isSelected = false;

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        labelView.setSingleLine();
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(2);
        column.addView(labelView, labelParams);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackgroundDrawable(dot);
        redPoint.setVisibility(GONE);
        // Centred horizontally, then pushed right so it sits on the icon's top right corner.
        LayoutParams pointParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        pointParams.leftMargin = dp(12);
        pointParams.topMargin = dp(4);
        addView(redPoint, pointParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Local look: the label and the normal and selected icon drawables. */
    public void setTab(String title, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        this.normalUrl = null;
        this.selectedUrl = null;
        labelView.setText(title);
        refresh();
    }

    /**
     * Server look: icon urls and label colours (like "#ff5a5a") for the selected and normal
     * states. Empty urls or colours that do not parse keep the local drawables and the current
     * colours.
     */
    public void setRemoteTab(Activity activity, String selectedIconUrl, String iconUrl, String title,
            String selectedColor, String color, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        this.normalUrl = iconUrl;
        this.selectedUrl = selectedIconUrl;
        if (!TextUtils.isEmpty(title)) {
            labelView.setText(title);
        }
        textColor = parseColor(color, textColor);
        selectedTextColor = parseColor(selectedColor, selectedTextColor);
        refresh();
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
        refresh();
    }

    public void setRedPointVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    private void refresh() {
        int res = isSelected ? selectedRes : normalRes;
        String url = isSelected ? selectedUrl : normalUrl;
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).cancelRequest(iconView);
            if (res != 0) {
                iconView.setImageResource(res);
            }
        } else if (res != 0) {
            Picasso.with(getContext()).load(url).placeholder(res).error(res).into(iconView);
        } else {
            Picasso.with(getContext()).load(url).into(iconView);
        }
        labelView.setTextColor(isSelected ? selectedTextColor : textColor);
    }
}
