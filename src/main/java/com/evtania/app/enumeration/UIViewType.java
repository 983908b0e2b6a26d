/*
 * Two layout modes; PHONE is declared first, so its ordinal is 0 and TABLET's is 1.
 */
package com.evtania.app.enumeration;

/**
 * 界面布局类型：手机或者平板
 */
public enum UIViewType {
    PHONE,
    TABLET
}
