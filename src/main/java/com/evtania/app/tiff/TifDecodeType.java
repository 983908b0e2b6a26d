/*
 * Chooses whether a decode asks for the page count or one page's image.
 */
package com.evtania.app.tiff;

/**
 * TIFF 解码的内容：页数或某一页的图像
 */
public enum TifDecodeType {
    PAGE_SIZE,
    PAGE_IMAGE
}
