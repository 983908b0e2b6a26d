/*
 * Describes custom toolbar navigation as a tree of tabs, buttons and button options, each
 * parcelable so the whole tree can travel with the reader's launch arguments. Tabs come from the
 * tab container returned by getTabCreator; each tab holds buttons, and each button holds ordered
 * options. Each level writes its own fields and then its children as a typed list, and reads them
 * back in the same order.
 */
package com.evtania.app.pdf.params.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器工具栏上的自定义导航：若干导航页签，每个页签带一组按钮，按钮可以有下拉选项
 */
public interface CustomToolbarNavigation {

    /**
     * @return 保存导航页签的容器
     */
    DefaultNavigationTabCreator getTabCreator();

    /**
     * 一个导航页签
     */
    interface NavigationTab extends Parcelable {

        int getId();

        String getTitle();

        ActionButton[] getActionButtons();

        ActionButton addActionButton(int id, String title);
    }

    /**
     * 页签上的一个按钮
     */
    class ActionButton implements Parcelable {

        /**
         * 按钮的一个下拉选项
         */
        public static class OptionEntry implements Parcelable {
            /**
             * The id and title are fixed at construction; there is no setter, so a changed option
             * means a new entry.
             */
            private final int id;
            private final String title;

            public OptionEntry(int id, String title) {
                this.id = id;
                this.title = title;
            }

            protected OptionEntry(Parcel in) {
                // Reads id and then title, the order writeToParcel uses.
                id = in.readInt();
                title = in.readString();
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(title);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<OptionEntry> CREATOR = new Creator<OptionEntry>() {
                @Override
                public OptionEntry createFromParcel(Parcel in) {
                    return new OptionEntry(in);
                }

                @Override
                public OptionEntry[] newArray(int size) {
                    return new OptionEntry[size];
                }
            };
        }

        private final int id;
        private final String title;
        /**
         * Left at 0 until setIcon is called, and parceled as that 0 when unset.
         */
        private int icon;
        /**
         * Created by the field initializer, which runs before either constructor body, so the
         * Parcel constructor can fill it directly.
         */
        private final List<OptionEntry> options = new ArrayList<>();

        public ActionButton(int id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * The order is id, title, icon, then the option list, matching writeToParcel; a mismatch
         * would shift every later field.
         */
        protected ActionButton(Parcel in) {
            id = in.readInt();
            title = in.readString();
            icon = in.readInt();
            in.readTypedList(options, OptionEntry.CREATOR);
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * Returns this, so setIcon can be chained after addActionButton.
         */
        public ActionButton setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public OptionEntry[] getOptions() {
            // toArray returns a new array, so changing the result does not add or remove options.
            return options.toArray(new OptionEntry[0]);
        }

        /**
         * No check for an existing id: adding the same option id twice keeps both entries, in the
         * order added.
         */
        public OptionEntry addOption(int optionId, String optionTitle) {
            OptionEntry entry = new OptionEntry(optionId, optionTitle);
            options.add(entry);
            return entry;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeInt(icon);
            // Writes the option count and then each option, which readTypedList reads back through
            // OptionEntry.CREATOR.
            dest.writeTypedList(options);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActionButton> CREATOR = new Creator<ActionButton>() {
            @Override
            public ActionButton createFromParcel(Parcel in) {
                return new ActionButton(in);
            }

            @Override
            public ActionButton[] newArray(int size) {
                return new ActionButton[size];
            }
        };
    }
}
