package com.evtania.app.utils.res;

import android.content.res.Resources;

/**
 * 按名称查找应用资源的编号
 */
public interface AppCompatResource {

    /**
     * @throws Resources.NotFoundException 没有该名称的样式
     */
    int style(String name) throws Resources.NotFoundException;

    /**
     * @throws Resources.NotFoundException 没有该名称的颜色
     */
    int color(String name) throws Resources.NotFoundException;
}
