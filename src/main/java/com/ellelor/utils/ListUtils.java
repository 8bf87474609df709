package com.ellelor.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {

    /** True for a list that holds at least one item. */
    public static boolean isAvailableList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Drops repeated (equal) items in place, keeping the first of each in its order. */
    public static <T> void removeDuplicateWithOrder(List<T> list) {
        if (list == null) {
            return;
        }
        List<T> unique = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(unique);
    }
}
