package com.evtania.app.support.v8;

/**
 * 标记仍然使用 V8 以前版本回调（onAddStampToDocument、onDeleteStamp 旧参数）的生命周期监听者
 */
public interface V8DeprecatedApis {
}
