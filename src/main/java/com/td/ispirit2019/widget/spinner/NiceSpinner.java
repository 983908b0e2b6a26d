/*
 * Shows the selected item of a list as this view's text, made by spinnerTextFormatter. A click
 * opens a ListPopupWindow under the view that lists every other item, and positions maps each row
 * back to its index in items. Picking a row updates selectedIndex and the text, closes the popup
 * and notifies the listener. attachDataSource resets the selection to 0, and setSelectedIndex
 * changes it without a callback.
 */
package com.td.ispirit2019.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.td.ispirit_hw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击后在下方弹出其余选项，选中后回调 OnSpinnerItemSelectedListener。
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Holds a copy of the list's contents, so later changes to the caller's list are not shown.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Stays within items while items is non-empty, and is 0 when it is empty.
     */
    private int selectedIndex = 0;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    private SpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private ListPopupWindow popupWindow;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        setOnClickListener(v -> {
            // A disabled or empty spinner opens nothing; with one item, the popup opens with no
            // rows.
            if (isEnabled() && !items.isEmpty()) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        // A null list just clears the items. An open popup is closed because its positions refer
        // to the old list.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        showSelected();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 代码设置选中项，不触发选择回调。
     */
    public void setSelectedIndex(int position) {
        // An index outside items is ignored and the selection stays.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            showSelected();
        }
    }

    public Object getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
        return onSpinnerItemSelectedListener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.onSpinnerItemSelectedListener = listener;
    }

    public void setSpinnerTextFormatter(SpinnerTextFormatter formatter) {
        this.spinnerTextFormatter = formatter;
        // The text is redrawn at once with the new formatter.
        showSelected();
    }

    @SuppressWarnings("unchecked")
    private CharSequence format(Object item) {
        return spinnerTextFormatter.format(item);
    }

    private void showSelected() {
        if (!items.isEmpty()) {
            setText(format(items.get(selectedIndex)));
        } else {
            setText("");
        }
    }

    private void showDropDown() {
        // 弹出列表只列出当前未选中的项
        final List<Integer> positions = new ArrayList<>();
        // With items a, b, c, d and index 1 selected, positions is [0, 2, 3], so row 1 shows c.
        for (int i = 0; i < items.size(); i++) {
            if (i != selectedIndex) {
                positions.add(i);
            }
        }
        // A new popup is built on each open; the field keeps it so attachDataSource can close it.
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setWidth(getWidth());
        popupWindow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return positions.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(positions.get(position));
            }

            @Override
            public long getItemId(int position) {
                // Row ids are the items' original indexes.
                return positions.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_list_item, parent, false);
                }
                TextView text = view.findViewById(R.id.text_view_spinner);
                // If the row layout lacks that id but is itself a TextView, the root gets the
                // text.
                if (text == null && view instanceof TextView) {
                    text = (TextView) view;
                }
                if (text != null) {
                    text.setText(format(getItem(position)));
                }
                return view;
            }
        });
        popupWindow.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The listener gets the original index as both position and id, after the text has
            // changed and the popup has closed.
            int index = positions.get(position);
            selectedIndex = index;
            showSelected();
            popupWindow.dismiss();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, index, index);
            }
        });
        popupWindow.show();
    }
}
