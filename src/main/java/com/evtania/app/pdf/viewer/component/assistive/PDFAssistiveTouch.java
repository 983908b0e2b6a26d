/*
 * Shows a two-level assistive menu, passed as a parcelable in the launching intent, in a
 * RecyclerView, and reports the user's choices as internal messages. Once permissions are granted,
 * mapMenu flattens the menu into root entries and per-parent arrays of child entries, and the
 * adapter is pointed at the root array. Tapping an entry posts a clicked message, then either
 * opens that entry's children or closes the screen when it has none. Back and the home button step
 * from a child list back to the root. Toggling a switch posts a switched message, and invalidate
 * messages received under the same prefix rewrite the matching shown entry and refresh the list.
 */
package com.evtania.app.pdf.viewer.component.assistive;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessageListener;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.event.InternalMessageReceiver;
import com.evtania.app.base.view.UICompatActivity;
import com.evtania.app.pdf.params.PDFAssistiveTouchMenu;
import com.evtania.app.pdf.params.assistive.event.PDFAssistiveTouchMenuItemClickedEvent;
import com.evtania.app.pdf.params.assistive.event.PDFAssistiveTouchMenuItemSwitchedEvent;

public class PDFAssistiveTouch extends UICompatActivity {
    /**
     * Extras key under which the caller puts the parcelable menu that postOnPermissionsGranted
     * reads.
     */
    public static final String ARG_MENU = "menu";

    private PDFAssistiveTouchMenu mPDFAssistiveTouchMenu;
    /**
     * Both the poster and the receiver are created in initializeEvtListeners with the same prefix,
     * taken from the intent extras.
     */
    private InternalMessagePoster mEvtPoster;
    private InternalMessageReceiver mEvtReceiver;

    private RecyclerView mRecyclerView;

    /**
     * True while the root entries are shown; handleSubMenuReturn uses it to decide whether back
     * leaves the screen.
     */
    private boolean mRootLevel = true;

    private PDFAssistiveTouchMenuAdapter.MenuEntry[] rootEntries;


    /**
     * Child entry arrays keyed by the id of their root entry; a root entry without children has no
     * key, so get returns null for it.
     */
    private SparseArray<PDFAssistiveTouchMenuAdapter.MenuEntry[]> subEntries = new SparseArray<>();

    private PDFAssistiveTouchMenuAdapter mMenuAdapter;

    /**
     * The array the adapter currently shows, either rootEntries or one of the subEntries arrays;
     * it becomes null after a tap on a leaf entry, just before finish.
     */
    private PDFAssistiveTouchMenuAdapter.MenuEntry[] currentEntries;

    @Override
    protected String getViewNameForTheme() {
        return "PDFAssistiveTouch";
    }

    @Override
    protected void onDestroy() {
        // The receiver is only created in initializeEvtListeners, so it is still null if the
        // activity finishes earlier, for example when no menu was passed.
        if (mEvtReceiver != null) {
            mEvtReceiver.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Applies an updated menu to the shown entry with the same id, changing only the first match
     * in currentEntries. Example: with the root list shown, an update for a child id finds no
     * match and returns without changes.
     */
    public void handleMenuSourceUpdate(final PDFAssistiveTouchMenu.Menu menu) {
        if (menu == null || currentEntries == null) return;
        for (final PDFAssistiveTouchMenuAdapter.MenuEntry entry : currentEntries) {
            if (entry.id == menu.getId()) {
                entry.disabled = menu.isDisabled();
                entry.label = menu.getTitle();
                entry.description = menu.getDescription();
                entry.icon = menu.getIcon();
                entry.checkable = menu.isCheckable();
                entry.checkMark = menu.getCheckMark();
                entry.checked = menu.isChecked();
                // The entry fields change at once, but the list redraw is posted to run 200 ms
                // later.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMenuAdapter.notifyDataSetChanged();
                    }
                }, 200);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In a child list, back returns to the root list; only at the root does the default back
        // handling close the screen.
        if (handleSubMenuReturn()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button runs the same return path as back, and at the root it falls through to
        // the default handling.
        if (android.R.id.home == item.getItemId()) {
            if (handleSubMenuReturn()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void postOnPermissionsDenied() {

    }

    @Override
    protected void postOnPermissionsGranted(@Nullable Bundle savedInstanceState) {
        // All UI setup waits for the permission grant, so until then no list, adapter or message
        // listener exists.
        setContentView(R.layout.mosdk_activity_assistive_context_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                mPDFAssistiveTouchMenu = args.getParcelable(ARG_MENU);
            }
        }
        // Without a menu there is nothing to show, so the screen closes before any entries,
        // adapter or listeners are created.
        if (mPDFAssistiveTouchMenu == null) {
            Log.w("ExampleCo", "没有菜单项");
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mPDFAssistiveTouchMenu.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.mosdk_baseline_menu_24px));
        }

        // Must run before the adapter is built because it fills rootEntries and subEntries.
        mapMenu();
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mosdk_default_divider));
        mRecyclerView.addItemDecoration(decoration);

        currentEntries = rootEntries;

        mMenuAdapter = new PDFAssistiveTouchMenuAdapter(rootEntries) {
            @Override
            protected void onMenuClicked(final MenuEntry entry) {
                // Disabled entries are ignored here as well as in the view holder, which removes
                // their click listeners.
                if (entry.disabled) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("AssistiveMenuSource", new PDFAssistiveTouchMenuItemClickedEvent(entry.parent, entry.id, entry.label));
                // The click is reported before navigation, so a leaf entry's message is sent even
                // though the screen finishes right after.
                mEvtPoster.sendPDFContextMessage(PDFAssistiveTouch.this, "InternalEvent.PDFAssistiveMenuItemClicked", bundle);

                // Example: tapping root id 7, which mapMenu gave two children, shows those two
                // entries; an id with no children yields null and closes the screen.
                MenuEntry[] subEntryMenuEntries = subEntries.get(entry.id);
                currentEntries = subEntryMenuEntries;

                if (subEntryMenuEntries == null || subEntryMenuEntries.length <= 0) {
                    finish();
                } else {
                    mRootLevel = false;
                    mMenuAdapter.setMenu(subEntryMenuEntries);
                    mMenuAdapter.notifyDataSetChanged();
                    getSupportActionBar().setTitle(entry.label);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(PDFAssistiveTouch.this, R.drawable.mosdk_arrow_left));
                }
            }

            @Override
            protected void onMenuSwitcherClicked(final MenuEntry entry) {
                // The adapter passes entries from the shown array itself, so this copies the new
                // checked value to every shown entry with the same id.
                for (final MenuEntry shownEntry : currentEntries) {
                    if (shownEntry.id == entry.id) {
                        shownEntry.checked = entry.checked;
                    }
                }
                // If the receiver is no longer registered for this context, the poster and
                // receiver are rebuilt before the message is posted.
                if (!InternalMessageReceiver.isContextRegistered(PDFAssistiveTouch.this, mEvtReceiver)) {
                    initializeEvtListeners();
                }

                Bundle bundle = new Bundle();
                // The switched event carries the new checked state but is sent under the same
                // action name as a click.
                bundle.putParcelable("AssistiveMenuSource", new PDFAssistiveTouchMenuItemSwitchedEvent(entry.parent, entry.id, entry.label, entry.checked));
                mEvtPoster.sendPDFContextMessage(PDFAssistiveTouch.this, "InternalEvent.PDFAssistiveMenuItemClicked", bundle);
            }
        };
        mRecyclerView.setAdapter(mMenuAdapter);
        mMenuAdapter.notifyDataSetChanged();

        // Runs last because an invalidate message reads currentEntries and the adapter. It also
        // creates mEvtPoster, which taps need.
        initializeEvtListeners();
    }

    private String getEventPrefix() {
        // Returns the "events.prefix" extra, or an empty string when the intent, its extras or the
        // key is missing.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                return bundle.getString("events.prefix", "");
            }
        }
        return "";
    }

    /**
     * When a child list is shown, restores the root list, title and menu icon and returns true. At
     * the root it returns false so the caller uses the default handling.
     */
    private boolean handleSubMenuReturn() {
        if (!mRootLevel) {
            mRootLevel = true;
            currentEntries = rootEntries;
            mMenuAdapter.setMenu(rootEntries);
            mMenuAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle(mPDFAssistiveTouchMenu.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.mosdk_baseline_menu_24px));
            return true;
        }
        return false;
    }


    private void initializeEvtListeners() {
        final String prefix = getEventPrefix();
        mEvtPoster = new InternalMessagePoster(prefix);
        mEvtReceiver = new InternalMessageReceiver(prefix);
        // accept filters by event name only; onReceiveInternalMessage also checks the category and
        // that the payload is a menu before applying it.
        mEvtReceiver.registerInternalEvents(PDFAssistiveTouch.this, new InternalMessageListener() {
            @Override
            public boolean accept(String category, String event) {
                return "InternalEvent.PDFAssistiveMenuSourceInvalidate".equals(event);
            }

            @Override
            public void onReceiveInternalMessage(String prefix, String category, String action, Bundle args) {
                if ("InternalEvent.PDF".equals(category) && "InternalEvent.PDFAssistiveMenuSourceInvalidate".equals(action)) {
                    Parcelable parcelable = args.getParcelable("AssistiveMenuSource");
                    if (parcelable instanceof PDFAssistiveTouchMenu.Menu) {
                        PDFAssistiveTouchMenu.Menu menu = (PDFAssistiveTouchMenu.Menu) parcelable;
                        handleMenuSourceUpdate(menu);
                    }
                }
            }
        });
    }

    private void mapMenu() {
        // Builds one root entry per top-level item, in menu order, with parent -1. Example: three
        // items whose second (id 7) has two children give rootEntries of length 3 and a subEntries
        // map holding only key 7, with two entries whose parent is 7.
        rootEntries = new PDFAssistiveTouchMenuAdapter.MenuEntry[mPDFAssistiveTouchMenu.size()];
        for (int i = 0; i < mPDFAssistiveTouchMenu.size(); i++) {
            PDFAssistiveTouchMenu.Menu menu = mPDFAssistiveTouchMenu.indexOf(i);
            PDFAssistiveTouchMenuAdapter.MenuEntry menuEntry = new PDFAssistiveTouchMenuAdapter.MenuEntry(
                    -1,
                    menu.getId(),
                    menu.getTitle(),
                    menu.getIcon(),
                    menu.getDescription(),
                    menu.isCheckable(),
                    menu.isChecked(),
                    menu.getCheckMark(),
                    menu.isDisabled());
            rootEntries[i] = menuEntry;

            // Items without children get no subEntries key, so a tap on them closes the screen.
            if (menu.getItems().length == 0) {
                continue;
            }
            subEntries.delete(menu.getId());
            final PDFAssistiveTouchMenuAdapter.MenuEntry[] subMenuEntries =
                    new PDFAssistiveTouchMenuAdapter.MenuEntry[menu.getItems().length];
            // Only one level is mapped; children of a child item are not read.
            for (int j = 0; j < menu.getItems().length; j++) {
                PDFAssistiveTouchMenu.Menu subMenu = menu.getItems()[j];
                subMenuEntries[j] = new PDFAssistiveTouchMenuAdapter.MenuEntry(
                        menu.getId(),
                        subMenu.getId(),
                        subMenu.getTitle(),
                        subMenu.getIcon(),
                        subMenu.getDescription(),
                        subMenu.isCheckable(),
                        subMenu.isChecked(),
                        subMenu.getCheckMark(),
                        subMenu.isDisabled());
            }
            subEntries.put(menu.getId(), subMenuEntries);
        }
    }

}
