/*
 * Drives the notes screens, opened from the home grid, against the stub OA server's notes map,
 * which is keyed by note id. The test adds a note, edits its text and colour, then adds a second
 * note and deletes both through the list's long-press selection. The list is held as a controller
 * so that pause and resume make it reload after each edit screen closes. row measures and lays out
 * the list at a fixed 720 by 1000 size so that its children exist before one is taken.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J47: notes from the home grid: add, edit with another colour, delete; the OA server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private static View row(NoteListActivity list, int i) {
        RecyclerView rv = list.findViewById(R.id.note_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1000);
        return rv.getChildAt(i);
    }

    @Test
    public void addEditRecolourDelete() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // The Notes entry on the home grid is tapped once it appears, and the list screen is
            // opened from that click.
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Notes")));
            ActivityController<NoteListActivity> list = AppSession.open(main);

            list.get().findViewById(R.id.note_list_new).performClick();
            EditNoteActivity add = AppSession.next(list.get());
            ((EditText) add.findViewById(R.id.new_note_etcontent)).setText("Buy paper");
            // Pressing back on the edit screen saves the note and finishes the screen, which is
            // awaited before the server's copy is read.
            add.findViewById(R.id.back).performClick();
            assertTrue(AppSession.waitUntil(5000, add::isFinishing));
            // The stub holds the first note under key 1, and later steps read it by that key.
            JSONObject note = s.oa.notes.get(1);
            assertEquals("Buy paper", note.getString("CONTENT"));

            // Pause and resume make the list load again, and the adapter must then hold the one
            // saved note.
            list.pause().resume();
            assertTrue(AppSession.waitUntil(5000, () -> list.get().getMNoteAdapter().getItemCount() == 1));
            row(list.get(), 0).performClick();
            EditNoteActivity edit = AppSession.next(list.get());
            EditText content = edit.findViewById(R.id.new_note_etcontent);
            // The edit screen loads the content after it opens, so the field is polled until it
            // shows the saved text.
            assertTrue(AppSession.waitUntil(5000, () -> content.getText().toString().equals("Buy paper")));
            content.setText("Buy paper and ink");
            edit.findViewById(R.id.new_note_changebg).performClick();
            // A fixed 1 s pause lets the colour panel appear before it is looked up by its
            // COLOR-PANEL tag.
            AppSession.waitUntil(1000, () -> false);
            DialogFragment colours = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("COLOR-PANEL");
            RecyclerView grid = colours.requireView().findViewById(R.id.note_color_list);
            // The colour grid also gets a forced 600 by 600 layout so that its entries exist as
            // children.
            grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 600, 600);
            // The next colour index wraps at five, so it always differs from the stored one: COLOR
            // 1 gives 2, and COLOR 4 gives 0.
            int other = (note.getIntValue("COLOR") + 1) % 5;
            grid.getChildAt(other).performClick();
            edit.findViewById(R.id.back).performClick();
            assertTrue(AppSession.waitUntil(5000, edit::isFinishing));
            assertEquals("Buy paper and ink", s.oa.notes.get(1).getString("CONTENT"));
            // The server keeps the colour as the string form of the picked grid index.
            assertEquals(String.valueOf(other), s.oa.notes.get(1).getString("COLOR"));

            list.pause().resume();
            AppSession.waitUntil(1000, () -> false);
            // picked for deleting, then left with back
            row(list.get(), 0).performLongClick();
            // The later count of 2, after one more note is added, shows that leaving with back
            // removed nothing.
            row(list.get(), 0).performClick();
            list.get().onBackPressed();
            list.get().findViewById(R.id.note_list_new).performClick();
            EditNoteActivity second = AppSession.next(list.get());
            ((EditText) second.findViewById(R.id.new_note_etcontent)).setText("Call the printer");
            second.findViewById(R.id.back).performClick();
            assertTrue(AppSession.waitUntil(5000, second::isFinishing));
            list.pause().resume();
            assertTrue(AppSession.waitUntil(5000, () -> list.get().getMNoteAdapter().getItemCount() == 2));
            // The order of the two rows is not fixed, so row 0 is searched for the new note's
            // text. printer is 0 if the text is found there and 1 if not.
            ArrayList<View> first = new ArrayList<>();
            row(list.get(), 0).findViewsWithText(first, "Call the printer", View.FIND_VIEWS_WITH_TEXT);
            int printer = first.isEmpty() ? 1 : 0;
            // The long press on row 0 starts selection, and the click picks the printer note.
            // Deleting it must leave only key 1 on the server.
            row(list.get(), 0).performLongClick();
            row(list.get(), printer).performClick();
            list.get().findViewById(R.id.note_list_btn_delete).performClick();
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.notes.size() == 1 && s.oa.notes.containsKey(1)));

            // A short pause lets the list refresh after the delete before the last row is picked.
            AppSession.waitUntil(1000, () -> false);
            row(list.get(), 0).performLongClick();
            row(list.get(), 0).performClick();
            list.get().findViewById(R.id.note_list_btn_delete).performClick();
            // The stub's notes map must end up empty, and the adapter must show no rows.
            assertTrue(AppSession.waitUntil(5000, s.oa.notes::isEmpty));
            assertTrue(AppSession.waitUntil(5000, () -> list.get().getMNoteAdapter().getItemCount() == 0));
        }
    }
}
