/*
 * Data that can render itself as JSON and release its memory.
 */
package com.evtania.app.base.model;

import org.json.JSONObject;

/**
 * 可以输出为 JSON、可以释放占用内存的数据
 */
public interface DataEntity {

    JSONObject toJson();

    void recycle();
}
