package com.calravel.commons.collect;

import com.calravel.commons.func.Function2;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * The elements of {@code items} at the smallest distance from {@code reference}, in their
     * order; several when they tie. An element whose distance is null does not match at all, so
     * the result is empty when no element matches or {@code items} is empty.
     */
    public static <R, E, D> List<E> findClosest(R reference, Collection<E> items,
                                                Function2<R, E, D> distance, Comparator<? super D> comparator) {
        List<E> closest = new ArrayList<>();
        D best = null;
        for (E item : items) {
            D d = distance.apply(reference, item);
            if (d == null) {
                continue;
            }
            int cmp = best == null ? -1 : comparator.compare(d, best);
            if (cmp < 0) {
                closest.clear();
                best = d;
            }
            if (cmp <= 0) {
                closest.add(item);
            }
        }
        return closest;
    }

    /**
     * Goes through {@code keys} in their order of preference and gives the first item that
     * matches the first key that any item matches.
     */
    public static <E, K> Optional<E> firstMatchOpt(Collection<E> items, Collection<K> keys, BiPredicate<E, K> matches) {
        for (K key : keys) {
            for (E item : items) {
                if (matches.test(item, key)) {
                    return Optional.of(item);
                }
            }
        }
        return Optional.absent();
    }

    /**
     * One element per key: the last one with that key, at the position where the key first
     * occurs.
     */
    public static <E, K> List<E> groupByAndTakeLast(Collection<E> items, Function<E, K> key) {
        Map<K, E> byKey = new LinkedHashMap<>();
        for (E item : items) {
            byKey.put(key.apply(item), item);
        }
        return new ArrayList<>(byKey.values());
    }

    /**
     * The elements of {@code from} that are not in {@code removed}, in order.
     */
    public static <E> List<E> sub(Collection<E> from, Collection<E> removed) {
        Set<E> out = new HashSet<>(removed);
        List<E> result = new ArrayList<>();
        for (E e : from) {
            if (!out.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * The elements of {@code from} whose key no element of {@code removed} has, in order.
     */
    public static <E, K> List<E> subByProjection(Collection<E> from, Collection<E> removed, Function<E, K> key) {
        Set<K> out = new HashSet<>();
        for (E e : removed) {
            out.add(key.apply(e));
        }
        List<E> result = new ArrayList<>();
        for (E e : from) {
            if (!out.contains(key.apply(e))) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Three-way merge of a list edited locally ({@code mine}) with a new version
     * ({@code theirs}) of the list it started from ({@code base}): what {@code theirs} dropped
     * from {@code base} is removed, what it added is appended in its order, and local additions
     * and removals are kept. Example: mine [1, 2, 9], base [1, 2, 3], theirs [2, 4] gives [2, 9, 4].
     */
    public static <E> List<E> merge(List<E> mine, List<E> theirs, List<E> base) {
        Set<E> theirSet = new HashSet<>(theirs);
        Set<E> baseSet = new HashSet<>(base);
        List<E> result = new ArrayList<>();
        for (E e : mine) {
            if (theirSet.contains(e) || !baseSet.contains(e)) {
                result.add(e);
            }
        }
        Set<E> present = new HashSet<>(mine);
        for (E e : theirs) {
            if (!baseSet.contains(e) && present.add(e)) {
                result.add(e);
            }
        }
        return result;
    }
}
