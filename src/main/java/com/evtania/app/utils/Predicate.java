/*
 * Generic helpers that test each element of a collection with an IPredicate in iteration order:
 * select stops at the first match, returning null or a supplied default when none matches, and
 * filter copies every match into a new list.
 */
package com.evtania.app.utils;

import java.util.ArrayList;
import java.util.Collection;

public class Predicate {
    public static <T> T select(Collection<T> col, IPredicate<T> p) {
        T ret = null;
        for (T t : col) {
            if (p.apply(t)) {
                ret = t;
                break;
            }
        }
        return ret;
    }

    public static <T> T select(Collection<T> col, IPredicate<T> p, T defVal) {
        T ret = defVal;
        for (T t : col) {
            if (p.apply(t)) {
                ret = t;
                break;
            }
        }
        return ret;
    }

    public static <T> Collection<T> filter(Collection<T> col, IPredicate<T> p) {
        Collection<T> ret = new ArrayList<T>();
        for (T t : col)
            if (p.apply(t))
                ret.add(t);
        return ret;
    }
}
