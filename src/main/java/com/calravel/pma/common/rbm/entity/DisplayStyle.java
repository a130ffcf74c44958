/*
 * Wraps a raw display-style string and parses it into a StationLayoutDisplayStyle only when it is
 * first asked for. Both aspect-ratio checks go through that parsed form.
 */
package com.calravel.pma.common.rbm.entity;

import java.io.Serializable;

/**
 * A layout's or a segment's display-style value with its parsed form.
 */
public class DisplayStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;
    /**
     * Transient, so only the raw value is serialized. After deserialization this is null, and
     * getDisplayStyle parses the value again on first use.
     */
    private transient StationLayoutDisplayStyle displayStyle;

    public DisplayStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public StationLayoutDisplayStyle getDisplayStyle() {
        if (displayStyle == null) {
            displayStyle = StationLayoutDisplayStyle.parse(value);
        }
        return displayStyle;
    }

    public boolean isFitWidth() {
        return getDisplayStyle().getAspectRatio() == StationLayoutDisplayStyle.AspectRatio.FIT_WIDTH;
    }

    public boolean isRect() {
        return getDisplayStyle().getAspectRatio() == StationLayoutDisplayStyle.AspectRatio.RECT;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null value as "null" instead of throwing.
        return String.valueOf(value);
    }
}
