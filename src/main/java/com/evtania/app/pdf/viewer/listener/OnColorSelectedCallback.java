/*
 * Callback that receives the palette position of the colour the user picked.
 */
package com.evtania.app.pdf.viewer.listener;

/**
 * 选中调色板中一种颜色的回调
 */
public interface OnColorSelectedCallback {
    void onColorSelected(int position);
}
