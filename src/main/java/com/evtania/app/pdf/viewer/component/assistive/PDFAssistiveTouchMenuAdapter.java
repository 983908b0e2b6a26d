/*
 * Binds an array of menu entries to rows that show a label, description, icon and an optional
 * switch, and hands taps and switch changes to abstract callbacks that a subclass supplies. The
 * array is held by reference, so changes the owner makes to entry fields appear on the next
 * notify, and setMenu and clear swap the array without notifying. Each row keeps its bound entry:
 * a tap reports that entry, and a switch change first writes the new checked state into it.
 */
package com.evtania.app.pdf.viewer.component.assistive;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.R;

public abstract class PDFAssistiveTouchMenuAdapter extends RecyclerView.Adapter<PDFAssistiveTouchMenuAdapter.ViewHolder> {

    /**
     * Not copied; entries are mutable, and each position indexes straight into this array.
     */
    private MenuEntry[] mMenu;

    PDFAssistiveTouchMenuAdapter(MenuEntry[] menu) {
        this.mMenu = menu;
    }

    /**
     * Swaps in an empty array and returns the old count; the caller must notify the list itself.
     */
    public int clear() {
        final int size = mMenu.length;
        this.mMenu = new MenuEntry[0];
        return size;
    }

    @Override
    public int getItemCount() {
        return mMenu.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setup(mMenu[position]);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mosdk_rv_assistive_context_menu_item, parent, false);
        return new ViewHolder(view);
    }

    protected abstract void onMenuClicked(MenuEntry entry);

    protected abstract void onMenuSwitcherClicked(final MenuEntry entry);

    /**
     * Only replaces the array; the caller must call notifyDataSetChanged afterwards, as the
     * activity does.
     */
    public void setMenu(MenuEntry[] menu) {
        this.mMenu = menu;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        MenuEntry mEntry;

        final LinearLayout mMenuLayout;
        final TextView mLabelView;
        final TextView mSubLabelView;
        final ImageView mIconView;
        final SwitchCompat mSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mMenuLayout = itemView.findViewById(R.id.rhmo_menu_layout);
            mLabelView = itemView.findViewById(R.id.rhmo_menu_title);
            mSubLabelView = itemView.findViewById(R.id.rhmo_menu_sub_title);
            mIconView = itemView.findViewById(R.id.rhmo_touch_menu_icon);
            mSwitch = itemView.findViewById(R.id.rhmo_menu_switch);
            // Only a MenuEntry tag is acted on, and the entry's checked field is written before
            // the callback so the callback sees the new state.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object tag = buttonView.getTag();
                    if (tag instanceof MenuEntry) {
                        MenuEntry entry = ((MenuEntry) tag);
                        entry.checked = isChecked;
                        onMenuSwitcherClicked(entry);
                    }
                }
            });

            // clickListener is a field initializer, which Java runs after super(itemView) and
            // before this body, so it is already set here.
            itemView.setOnClickListener(clickListener);
            mLabelView.setOnClickListener(clickListener);
            mSubLabelView.setOnClickListener(clickListener);
            mIconView.setOnClickListener(clickListener);
            mMenuLayout.setOnClickListener(clickListener);
        }

        /**
         * Runs on every bind and resets all view state from the entry, so a recycled row keeps
         * nothing from its previous entry.
         */
        public void setup(MenuEntry entry) {
            this.mEntry = entry;
            this.mLabelView.setText(this.mEntry.label);
            this.mSubLabelView.setText(this.mEntry.description);
            this.mIconView.setImageResource(this.mEntry.icon);
            final Resources resources = mView.getResources();

            mLabelView.setTextColor(resources.getColorStateList(R.color.mosdk_assistive_context_menu_states));
            mSubLabelView.setTextColor(resources.getColorStateList(R.color.mosdk_assistive_context_menu_states));
            mSwitch.setTextColor(resources.getColorStateList(R.color.mosdk_assistive_context_menu_states));
            mIconView.setImageTintList(resources.getColorStateList(R.color.mosdk_assistive_context_menu_states));
            if (mEntry.checkable) {
                this.mSwitch.setVisibility(View.VISIBLE);
                // The tag is cleared while the state is set, so the check listener reports no
                // change during binding.
                this.mSwitch.setTag(null);
                this.mSwitch.setChecked(mEntry.checked);
                this.mSwitch.setShowText(false);
                this.mSwitch.setText(mEntry.checkMark);
                // The tag is set on every bind, so it always holds the displayed entry.
                this.mSwitch.setTag(mEntry);
            } else {
                // INVISIBLE rather than GONE keeps the switch's layout space in rows without a
                // switch.
                this.mSwitch.setVisibility(View.INVISIBLE);
            }
            disabled(mEntry.disabled);
        }

        @NonNull
        @Override
        public String toString() {
            return mLabelView.getText().toString();
        }

        /**
         * Gives the four child views the same enabled, activated, clickable and focusable state.
         * It then removes or restores the shared click listener on the row and its children, so a
         * tap on a disabled row does not reach onMenuClicked.
         */
        void disabled(boolean disabled) {
            mLabelView.setEnabled(!disabled);
            mSubLabelView.setEnabled(!disabled);
            mIconView.setEnabled(!disabled);
            mSwitch.setEnabled(!disabled);

            mLabelView.setActivated(!disabled);
            mSubLabelView.setActivated(!disabled);
            mIconView.setActivated(!disabled);
            mSwitch.setActivated(!disabled);

            mLabelView.setClickable(!disabled);
            mSubLabelView.setClickable(!disabled);
            mIconView.setClickable(!disabled);
            mSwitch.setClickable(!disabled);

            mLabelView.setFocusable(!disabled);
            mSubLabelView.setFocusable(!disabled);
            mIconView.setFocusable(!disabled);
            mSwitch.setFocusable(!disabled);

            if (disabled) {
                mView.setOnClickListener(null);
                mLabelView.setOnClickListener(null);
                mSubLabelView.setOnClickListener(null);
                mIconView.setOnClickListener(null);
                mMenuLayout.setOnClickListener(null);
            } else {
                mView.setOnClickListener(clickListener);
                mLabelView.setOnClickListener(clickListener);
                mSubLabelView.setOnClickListener(clickListener);
                mIconView.setOnClickListener(clickListener);
                mMenuLayout.setOnClickListener(clickListener);
            }
        }

        /**
         * Reads mEntry at tap time, so it reports whichever entry the holder was last bound to.
         */
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClicked(mEntry);
            }
        };
    }

    /**
     * Mutable row model. parent is -1 for root entries and the root entry's id for children; id is
     * the key for sub-menu lookups, updates and events.
     */
    static class MenuEntry {
        MenuEntry(int parent, int id, String label, int icon, String description,
                  boolean checkable, boolean checked, String checkMark, boolean disabled) {
            this.parent = parent;
            this.id = id;
            this.label = label;
            this.description = description;
            this.icon = icon;
            this.checkable = checkable;
            this.checked = checked;
            this.checkMark = checkMark;
            this.disabled = disabled;
        }

        int parent;
        int id;
        String label;
        String description;

        int icon;
        boolean checkable;
        boolean checked;
        String checkMark;
        boolean disabled;
    }
}
