package com.calravel.commons.recyclerview.lifecycle.pres;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One row of a {@link ViewCollection}: its value, the index of its view type in the collection's
 * viewTypes, tags that link it to other objects (e.g. the layout or the filter panel it came
 * from), and an extra slot for state kept with the row. Entries are compared by identity.
 */
public final class ViewEntry<T> {

    private final int viewTypeIndex;
    private final T value;
    private final Set<Object> tags = new LinkedHashSet<>();
    private Object extra;

    ViewEntry(int viewTypeIndex, T value) {
        this.viewTypeIndex = viewTypeIndex;
        this.value = value;
    }

    public int getViewTypeIndex() {
        return viewTypeIndex;
    }

    public T getValue() {
        return value;
    }

    public Set<Object> getTags() {
        return tags;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
