package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for the bigkoo picker view library, which no registry serves here. A dialog with up to
 * three linked wheels: the second wheel lists the entries of the first wheel's row and the third
 * those of the second's. OK calls the listener with the chosen row of each wheel; a wheel with
 * nothing to show is hidden and reports -1. The title settings and cycling are read from the builder
 * each time the dialog is shown, so a title set on the builder after build still applies.
 */
public class OptionsPickerView<T> {

    /** Told the chosen rows when the user confirms. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Collects the dialog settings. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private int titleColor;
        private int titleSize;
        private boolean outSideCancelable = true;
        private boolean cyclic1;
        private boolean cyclic2;
        private boolean cyclic3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Colour of the title text; 0 keeps the theme's colour. */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /** Size of the title text in sp; 0 keeps the theme's size. */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /** Whether a touch outside the dialog closes it without a choice. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** Whether each wheel wraps around from its last row to its first. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** One wheel. */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    /**
     * Linked wheels: options2Items.get(i) are the rows under row i of the first wheel, and
     * options3Items.get(i).get(j) those under row j of the second. Either may be null.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        Context context = builder.context;
        final LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = addWheel(wheels);
        final NumberPicker wheel2 = addWheel(wheels);
        final NumberPicker wheel3 = addWheel(wheels);

        fill(wheel1, options1Items, builder.cyclic1);
        fillSecond(wheel1, wheel2);
        fillThird(wheel1, wheel2, wheel3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(wheel1, wheel2);
                fillThird(wheel1, wheel2, wheel3);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(wheel1, wheel2, wheel3);
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onOptionsSelect(chosen(wheel1), chosen(wheel2), chosen(wheel3), wheels);
                    }
                });
        if (builder.titleText != null) {
            TextView title = new TextView(context);
            title.setText(builder.titleText);
            title.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            if (builder.titleColor != 0) {
                title.setTextColor(builder.titleColor);
            }
            if (builder.titleSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
            }
            dialogBuilder.setCustomTitle(title);
        }
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    private static NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(wheels.getContext());
        // Rows are chosen by turning the wheel, not by typing.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fillSecond(NumberPicker wheel1, NumberPicker wheel2) {
        fill(wheel2, rowsUnder(options2Items, chosen(wheel1)), builder.cyclic2);
    }

    private void fillThird(NumberPicker wheel1, NumberPicker wheel2, NumberPicker wheel3) {
        List<List<T>> under1 = rowsUnder(options3Items, chosen(wheel1));
        fill(wheel3, rowsUnder(under1, chosen(wheel2)), builder.cyclic3);
    }

    /** The entry at index, or null when the list is null or has no such entry. */
    private static <E> E rowsUnder(List<E> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) {
            return null;
        }
        return lists.get(index);
    }

    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(View.VISIBLE);
    }

    private static int chosen(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : -1;
    }

    /**
     * Text is shown as it is. Other items show their getName(), which the region beans passed by
     * the callers have, and anything without one shows toString().
     */
    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (!(item instanceof CharSequence)) {
            try {
                Method getName = item.getClass().getMethod("getName");
                Object name = getName.invoke(item);
                if (name != null) {
                    return name.toString();
                }
            } catch (Exception e) {
                // No usable getName(): fall back to toString().
            }
        }
        return item.toString();
    }
}
