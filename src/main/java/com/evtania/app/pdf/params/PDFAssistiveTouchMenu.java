/*
 * Builds a two-level menu, with top-level menus each holding child items, that can be passed
 * between components as a Parcelable. Each Menu keeps a back reference to the root container, and
 * that reference is not parcelled. Setters on a Menu report through it to onMenuChanged, which
 * subclasses can override to react. The root attaches each menu when it is added or rebuilt from a
 * parcel, and attach walks down the child list, so items created before their parent was attached
 * pick up the owner later.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮弹出的两级菜单：标题和若干菜单项，菜单项可以再有子项
 */
public class PDFAssistiveTouchMenu implements Parcelable {

    /**
     * 一个菜单项
     */
    public static class Menu implements Parcelable {
        /**
         * Identifier used by findMenu. It is not checked for uniqueness, so with duplicates the
         * first match in traversal order wins.
         */
        private final int id;
        private String title;
        private int icon;
        private String description;
        private boolean checkable;
        private boolean checked;
        private String checkMark;
        private boolean disabled;
        private final List<Menu> items = new ArrayList<>();
        /**
         * Root container to notify on changes. It is not written to the parcel and stays null
         * until attach runs, and while it is null changes are not reported.
         */
        private transient PDFAssistiveTouchMenu owner;

        public Menu(int id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Child items are rebuilt
         * recursively through CREATOR, and owner stays null until the root attaches this menu.
         */
        protected Menu(Parcel in) {
            id = in.readInt();
            title = in.readString();
            icon = in.readInt();
            description = in.readString();
            checkable = in.readByte() != 0;
            checked = in.readByte() != 0;
            checkMark = in.readString();
            disabled = in.readByte() != 0;
            in.readTypedList(items, CREATOR);
        }

        /**
         * Sets the owner on this menu and on every descendant, recursing through the items lists.
         */
        void attach(PDFAssistiveTouchMenu owner) {
            this.owner = owner;
            for (Menu item : items) {
                item.attach(owner);
            }
        }

        private void changed() {
            if (owner != null) {
                owner.onMenuChanged(this);
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Every setter stores the value, notifies the owner if attached and returns this so calls
         * can be chained.
         */
        public Menu setTitle(String title) {
            this.title = title;
            changed();
            return this;
        }

        public int getIcon() {
            return icon;
        }

        public Menu setIcon(int icon) {
            this.icon = icon;
            changed();
            return this;
        }

        public String getDescription() {
            return description;
        }

        public Menu setDescription(String description) {
            this.description = description;
            changed();
            return this;
        }

        public boolean isCheckable() {
            return checkable;
        }

        public Menu setCheckable(boolean checkable) {
            this.checkable = checkable;
            changed();
            return this;
        }

        public boolean isChecked() {
            return checked;
        }

        public Menu setChecked(boolean checked) {
            this.checked = checked;
            changed();
            return this;
        }

        public String getCheckMark() {
            return checkMark;
        }

        public Menu setCheckMark(String checkMark) {
            this.checkMark = checkMark;
            changed();
            return this;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public Menu setDisabled(boolean disabled) {
            this.disabled = disabled;
            changed();
            return this;
        }

        /**
         * Returns a new array on each call, so changing the array does not change the child list.
         */
        public Menu[] getItems() {
            return items.toArray(new Menu[0]);
        }

        /**
         * The child takes this menu's current owner, which is null if this menu is not yet
         * attached. Attaching the parent later also reaches the child.
         */
        public Menu addItem(int itemId, String itemTitle) {
            Menu item = new Menu(itemId, itemTitle);
            item.attach(owner);
            items.add(item);
            return item;
        }

        /**
         * Field order here and in the parcel constructor must stay identical, or values are read
         * into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeInt(icon);
            dest.writeString(description);
            dest.writeByte((byte) (checkable ? 1 : 0));
            dest.writeByte((byte) (checked ? 1 : 0));
            dest.writeString(checkMark);
            dest.writeByte((byte) (disabled ? 1 : 0));
            dest.writeTypedList(items);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Menu> CREATOR = new Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };
    }

    private String title;
    private final List<Menu> menus = new ArrayList<>();

    public PDFAssistiveTouchMenu() {
    }

    /**
     * Menus come back without an owner, so each one is attached here to restore change
     * notification for the whole tree.
     */
    protected PDFAssistiveTouchMenu(Parcel in) {
        title = in.readString();
        in.readTypedList(menus, Menu.CREATOR);
        for (Menu menu : menus) {
            menu.attach(this);
        }
    }

    /**
     * 菜单项有改动时调用
     */
    protected void onMenuChanged(Menu menu) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int size() {
        return menus.size();
    }

    /**
     * Looks up by position rather than id and returns null outside the list. With three menus,
     * indexOf(3) and indexOf(-1) both give null.
     */
    public Menu indexOf(int index) {
        return index >= 0 && index < menus.size() ? menus.get(index) : null;
    }

    /**
     * Searches top-level menus and their direct items only, checking each menu before its
     * children. Items added under an item sit one level deeper and are not found, and an id that
     * is not present gives null.
     */
    public Menu findMenu(int id) {
        for (Menu menu : menus) {
            if (menu.getId() == id) {
                return menu;
            }
            for (Menu item : menu.getItems()) {
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public Menu addMenu(int id, String menuTitle) {
        Menu menu = new Menu(id, menuTitle);
        menu.attach(this);
        menus.add(menu);
        return menu;
    }

    public void clear() {
        menus.clear();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(menus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDFAssistiveTouchMenu> CREATOR = new Creator<PDFAssistiveTouchMenu>() {
        @Override
        public PDFAssistiveTouchMenu createFromParcel(Parcel in) {
            return new PDFAssistiveTouchMenu(in);
        }

        @Override
        public PDFAssistiveTouchMenu[] newArray(int size) {
            return new PDFAssistiveTouchMenu[size];
        }
    };
}
