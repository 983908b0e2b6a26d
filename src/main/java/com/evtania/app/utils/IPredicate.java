/*
 * A single test method that decides, for one element, whether it meets a filter condition.
 */
package com.evtania.app.utils;

/**
 * 集合元素的筛选条件
 */
public interface IPredicate<T> {
    boolean apply(T t);
}
