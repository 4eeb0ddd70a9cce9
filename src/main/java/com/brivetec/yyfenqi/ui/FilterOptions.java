/*
 * Holds a set of filter settings assembled through FilterOptionsBuilder and an optional nested
 * RangeOptions, with every value boxed so that null means unset. build() first runs validate(),
 * which clears a non-positive ratio or weight and drops a range that never had a setter called. It
 * also clears the start or end values of a range whose enabled flag is not true, drops a
 * non-positive range start ratio, and drops a mode outside Mode.FIRST to Mode.THIRD. The built
 * FilterOptions keeps a reference to the builder rather than a copy, so each getter reads the
 * builder's current field.
 */
package com.brivetec.yyfenqi.ui;

public class FilterOptions {

    /**
     * Shared with the builder: setter calls made on the builder after build() show through this
     * object's getters, and two builds from one builder read the same fields.
     */
    private FilterOptionsBuilder builder;

    /**
     * Private, so instances come only from FilterOptionsBuilder.build(), after validate() has run.
     */
    private FilterOptions(final FilterOptionsBuilder builder) {
        this.builder = builder;
    }

    public Float getRatio() {
        return builder.ratio;
    }

    public Integer getCount() {
        return builder.count;
    }

    /**
     * Returns a Boolean that is null when setEnabled was never called, so a caller unboxing it
     * into a boolean must handle that case first.
     */
    public Boolean isEnabled() {
        return builder.enabled;
    }

    public Float getWeight() {
        return builder.weight;
    }

    public Integer getLimit() {
        return builder.limit;
    }

    public Boolean isVisible() {
        return builder.visible;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getSubtitle() {
        return builder.subtitle;
    }

    public String getHint() {
        return builder.hint;
    }

    public String getLabel() {
        return builder.label;
    }

    public String getCaption() {
        return builder.caption;
    }

    public String getNote() {
        return builder.note;
    }

    /**
     * Null when unset, or when validate() found the value outside Mode.FIRST to Mode.THIRD; for
     * example, a mode of 3 reads back as null.
     */
    public Integer getMode() {
        return builder.mode;
    }

    public Float getWidth() {
        return builder.width;
    }

    public Float getHeight() {
        return builder.height;
    }

    public Float getPadding() {
        return builder.padding;
    }

    public Float getMargin() {
        return builder.margin;
    }

    public Float getSpacing() {
        return builder.spacing;
    }

    public Float getOffset() {
        return builder.offset;
    }

    public Float getRadius() {
        return builder.radius;
    }

    public Float getMinimum() {
        return builder.minimum;
    }

    public Float getMaximum() {
        return builder.maximum;
    }

    public Float getStep() {
        return builder.step;
    }

    public Boolean isActive() {
        return builder.active;
    }

    public Boolean isSelected() {
        return builder.selected;
    }

    public Boolean isChecked() {
        return builder.checked;
    }

    public Boolean isLocked() {
        return builder.locked;
    }

    public Boolean isHidden() {
        return builder.hidden;
    }

    /**
     * Null when no range was set, or when the given RangeOptions never had any setter called
     * before build().
     */
    public RangeOptions getRange() {
        return builder.range;
    }

    /**
     * Collects values through chained setters that each return this; checks happen only in
     * build(), so values set after the last build() are not validated.
     */
    public static class FilterOptionsBuilder {

        private Float ratio;
        private Integer count;
        private Boolean enabled;
        private Float weight;
        private Integer limit;
        private Boolean visible;
        private String title;
        private String subtitle;
        private String hint;
        private String label;
        private String caption;
        private String note;
        private Integer mode;
        private Float width;
        private Float height;
        private Float padding;
        private Float margin;
        private Float spacing;
        private Float offset;
        private Float radius;
        private Float minimum;
        private Float maximum;
        private Float step;
        private Boolean active;
        private Boolean selected;
        private Boolean checked;
        private Boolean locked;
        private Boolean hidden;
        private RangeOptions range;

        /**
         * Takes a primitive and autoboxes it, so this setter can never put the field back to null;
         * only validate() can clear it.
         */
        public FilterOptionsBuilder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public FilterOptionsBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public FilterOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public FilterOptionsBuilder setWeight(float weight) {
            this.weight = weight;
            return this;
        }

        public FilterOptionsBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public FilterOptionsBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public FilterOptionsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public FilterOptionsBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public FilterOptionsBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public FilterOptionsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public FilterOptionsBuilder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public FilterOptionsBuilder setNote(String note) {
            this.note = note;
            return this;
        }

        public FilterOptionsBuilder setWidth(float width) {
            this.width = width;
            return this;
        }

        public FilterOptionsBuilder setHeight(float height) {
            this.height = height;
            return this;
        }

        public FilterOptionsBuilder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public FilterOptionsBuilder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public FilterOptionsBuilder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public FilterOptionsBuilder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public FilterOptionsBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public FilterOptionsBuilder setMinimum(float minimum) {
            this.minimum = minimum;
            return this;
        }

        public FilterOptionsBuilder setMaximum(float maximum) {
            this.maximum = maximum;
            return this;
        }

        public FilterOptionsBuilder setStep(float step) {
            this.step = step;
            return this;
        }

        public FilterOptionsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Unlike the primitive setters, this one and the following flag setters take a Boolean, so
         * passing null clears a value set earlier.
         */
        public FilterOptionsBuilder setActive(Boolean active) {
            this.active = active;
            return this;
        }

        public FilterOptionsBuilder setSelected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        public FilterOptionsBuilder setChecked(Boolean checked) {
            this.checked = checked;
            return this;
        }

        public FilterOptionsBuilder setLocked(Boolean locked) {
            this.locked = locked;
            return this;
        }

        public FilterOptionsBuilder setHidden(Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        /**
         * Stores the caller's object itself, so validate() later modifies that same RangeOptions
         * instance.
         */
        public FilterOptionsBuilder setRange(RangeOptions range) {
            this.range = range;
            return this;
        }

        // Clears values that are out of range or belong to a disabled part of the range.
        private void validate() {
            // Non-positive values are treated as unset: a ratio of 0 or -0.5 becomes null, while
            // 0.01 is kept. Weight below follows the same rule.
            if (ratio != null && ratio <= 0) {
                ratio = null;
            }
            if (weight != null && weight <= 0) {
                weight = null;
            }
            // A RangeOptions whose changed flag is still false, meaning none of its setters ran,
            // is dropped entirely; passing a bare new RangeOptions() makes getRange() return null.
            if (range != null && !range.changed) {
                range = null;
            }
            if (range != null) {
                // A null start flag counts as disabled, so a range that only had setStartLimit(5)
                // called loses that limit here. These clearing setters also mark the range as
                // changed.
                Boolean enabled = range.isStartEnabled();
                if (enabled == null || !enabled) {
                    range.setStartLimit(null);
                    range.setStartWeight(null);
                }
                // The end side follows the same rule, clearing its count, weight and step; the end
                // ratio is left as given whatever the flag.
                enabled = range.isEndEnabled();
                if (enabled == null || !enabled) {
                    range.setEndCount(null);
                    range.setEndWeight(null);
                    range.setEndStep(null);
                }
                // The start ratio is the only range value checked for being positive, and it is
                // cleared even when the start side is enabled.
                if (range.getStartRatio() != null && range.getStartRatio() <= 0) {
                    range.setStartRatio(null);
                }
            }
            // Keeps only values from 0 to 2 inclusive, the bounds given by Mode.FIRST and
            // Mode.THIRD; Mode.SECOND lies between them.
            if (mode != null && (mode < Mode.FIRST || mode > Mode.THIRD)) {
                mode = null;
            }
        }

        public FilterOptions build() {
            // validate() changes the builder's own fields, so calling build() again repeats the
            // checks on already cleared values and reaches the same result.
            validate();
            return new FilterOptions(this);
        }
    }

    /**
     * Describes a start part and an end part, each with its own enabled flag; in validate() that
     * flag decides whether the part's values survive build().
     */
    public static class RangeOptions {

        private Float startRatio;
        private Integer startCount;
        private Boolean startEnabled;
        private Integer startLimit;
        private Float startWeight;
        private Float endRatio;
        private Boolean endEnabled;
        private Integer endCount;
        private Float endStep;
        private Float endWeight;
        /**
         * Set by every setter, including calls given null, and never reset; validate() uses it to
         * tell an untouched range from a configured one.
         */
        private boolean changed = false;

        public RangeOptions setStartRatio(Float startRatio) {
            changed = true;
            this.startRatio = startRatio;
            return this;
        }

        public RangeOptions setStartCount(Integer startCount) {
            changed = true;
            this.startCount = startCount;
            return this;
        }

        public RangeOptions setStartEnabled(Boolean startEnabled) {
            changed = true;
            this.startEnabled = startEnabled;
            return this;
        }

        public RangeOptions setStartLimit(Integer startLimit) {
            changed = true;
            this.startLimit = startLimit;
            return this;
        }

        public RangeOptions setStartWeight(Float startWeight) {
            changed = true;
            this.startWeight = startWeight;
            return this;
        }

        public RangeOptions setEndRatio(Float endRatio) {
            changed = true;
            this.endRatio = endRatio;
            return this;
        }

        public RangeOptions setEndCount(Integer endCount) {
            changed = true;
            this.endCount = endCount;
            return this;
        }

        public RangeOptions setEndEnabled(Boolean endEnabled) {
            changed = true;
            this.endEnabled = endEnabled;
            return this;
        }

        public RangeOptions setEndStep(Float endStep) {
            changed = true;
            this.endStep = endStep;
            return this;
        }

        public RangeOptions setEndWeight(Float endWeight) {
            changed = true;
            this.endWeight = endWeight;
            return this;
        }

        public Float getStartRatio() {
            return startRatio;
        }

        public Integer getStartCount() {
            return startCount;
        }

        public Boolean isStartEnabled() {
            return startEnabled;
        }

        public Integer getStartLimit() {
            return startLimit;
        }

        public Float getStartWeight() {
            return startWeight;
        }

        public Float getEndRatio() {
            return endRatio;
        }

        public Integer getEndCount() {
            return endCount;
        }

        public Boolean isEndEnabled() {
            return endEnabled;
        }

        public Float getEndStep() {
            return endStep;
        }

        public Float getEndWeight() {
            return endWeight;
        }
    }

    /**
     * Constants that bound the mode values accepted by validate(); any other int passed to setMode
     * is cleared at build time.
     */
    public static class Mode {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
        public static final int THIRD = 2;
    }
}
