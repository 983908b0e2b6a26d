// Stand-in for the signing SDK's default pop-up editors (com.caltemex.editutil.DJEditViewUtil), which
// are not in the tree: written from the view's use of them. Plain dialogs: a text field (action 7
// edits the selected form field; the kinds 1-4 narrow the keyboard), a date picker, and a list for
// combo boxes. Confirming writes the value into the view's selected node and redraws. The blank
// editor of action 6 (new note) has no selected node; how the SDK names a new note is not known, so
// that text is not inserted.
package com.caltemex.editutil;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import com.caltemex.showpdf.DJContentView;
import java.util.Calendar;
import java.util.List;

public class DJEditViewUtil {
    private final Context context;
    private DJContentView contentView;

    public DJEditViewUtil(Context context) {
        this.context = context;
    }

    /** kind: 1 edit box, 2 decimal, 3 integer, 4 amount, other plain text. */
    public EditText getEditView(String text, DJContentView view, int action, int kind) {
        contentView = view;
        EditText editText = new EditText(context);
        if (kind == 2 || kind == 4) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (kind == 3) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        if (text != null) {
            editText.setText(text);
        }
        return editText;
    }

    public DatePicker getCalendarView(String text, DJContentView view) {
        contentView = view;
        DatePicker picker = new DatePicker(context);
        Calendar c = Calendar.getInstance();
        if (text != null) {
            String[] parts = text.trim().split("[^0-9]+");
            try {
                if (parts.length >= 3) {
                    c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                }
            } catch (NumberFormatException e) {
                // not a date: start from today
            }
        }
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    public ListView getComboxView(DJContentView view, List<String> values, int sel) {
        contentView = view;
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, values));
        if (sel >= 0 && sel < values.size()) {
            list.setItemChecked(sel, true);
        }
        return list;
    }

    public void showView(final View v, boolean cancelable) {
        final DJContentView view = contentView;
        new AlertDialog.Builder(context)
                .setView(v)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String node = view.currNodeName;
                    if (node == null || node.isEmpty()) {
                        return;
                    }
                    if (v instanceof ListView) {
                        int pos = ((ListView) v).getCheckedItemPosition();
                        if (pos >= 0) {
                            view.setComboxIndex(node, pos);
                        }
                    } else if (v instanceof EditText) {
                        view.setValue(node, ((EditText) v).getText().toString());
                    }
                    view.freshClearPDF();
                })
                .show();
    }

    public void showCalendarView(final DatePicker picker) {
        final DJContentView view = contentView;
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String node = view.currNodeName;
                    if (node == null || node.isEmpty()) {
                        return;
                    }
                    String date = String.format(java.util.Locale.ROOT, "%04d-%02d-%02d",
                            picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    view.setValue(node, date);
                    view.freshClearPDF();
                })
                .show();
    }
}
