package com.td.ispirit2019.widget.spinner;

import android.view.View;

/**
 * 选择事件回调
 */
public interface OnSpinnerItemSelectedListener {

    /**
     * @param parent spinner
     * @param view selected view
     * @param position position of selected item
     * @param id id of selected item
     */
    public void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
