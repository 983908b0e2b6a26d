/*
 * Keeps navigation tabs in a SparseArray keyed by tab id, so adding a tab whose id is already
 * present replaces the earlier one. Lookups by id, title or position, and the array export, all
 * read that one map. SparseArray keeps its keys sorted, so positions follow ascending id rather
 * than insertion order. Parceling writes the tab count followed by each tab's own data, and
 * reading rebuilds every entry as a SimpleNavigationTab.
 */
package com.evtania.app.pdf.params.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.evtania.app.pdf.params.navigation.impl.SimpleNavigationTab;

public class DefaultNavigationTabCreator implements CustomNavigationTabCreator{

    private SparseArray<CustomToolbarNavigation.NavigationTab> tabArray = new SparseArray<>();

    public DefaultNavigationTabCreator() {
    }

    /**
     * Whatever concrete type a tab had when written, it comes back as a SimpleNavigationTab. Each
     * tab's writeToParcel must therefore produce the layout that SimpleNavigationTab(Parcel)
     * reads.
     */
    protected DefaultNavigationTabCreator(Parcel in) {
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            // tabs are keyed by id, as in addNavigationTab
            SimpleNavigationTab tab = new SimpleNavigationTab(in);
            tabArray.put(tab.getId(), tab);
        }
    }

    @Override
    public CustomToolbarNavigation.NavigationTab addNavigationTab(int id, String title) {
        CustomToolbarNavigation.NavigationTab tab = new SimpleNavigationTab(id, title);
        tabArray.put(id, tab);
        return tab;
    }

    /**
     * Returns the same object with its own static type, so callers keep access to subclass
     * methods.
     */
    @Override
    public <VT extends CustomToolbarNavigation.NavigationTab>  VT addNavigationTab(VT tab) {
        tabArray.put(tab.getId(), tab);
        return tab;
    }

    @Override
    public void clear() {
        tabArray.clear();
    }

    /**
     * Scans the tabs in ascending id order and returns the first whose title equals the argument,
     * or null if none does. A null argument never matches.
     */
    @Override
    public CustomToolbarNavigation.NavigationTab getNavigationTab(String title) {
        CustomToolbarNavigation.NavigationTab rst = null;
        for (int i = 0; i < tabArray.size(); i++) {
            CustomToolbarNavigation.NavigationTab current = tabArray.valueAt(i);
            if(null != current && null != current.getTitle() && current.getTitle().equals(title)){
                rst = current;
                break;
            }
        }
        return rst;
    }

    @Override
    public CustomToolbarNavigation.NavigationTab getNavigationTab(int reqId) {
        return tabArray.get(reqId);
    }

    /**
     * The index is a position in ascending id order, from 0 to size minus 1. After adding ids 5
     * then 2, index 0 is the tab with id 2.
     */
    @Override
    public CustomToolbarNavigation.NavigationTab getNavigationTabByIndex(int index) {
        return tabArray.valueAt(index);
    }

    @Override
    public CustomToolbarNavigation.NavigationTab[] getNavigationTabs() {
        CustomToolbarNavigation.NavigationTab[] rst = new CustomToolbarNavigation.NavigationTab[tabArray.size()];
        for (int i = 0; i < tabArray.size(); i++) {
            rst[i] = tabArray.valueAt(i);
        }
        return rst;
    }

    @Override
    public boolean isEmpty() {
        return tabArray.size()==0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if(isEmpty()){
            parcel.writeInt(0);
        }else{
            CustomToolbarNavigation.NavigationTab[] tabs = getNavigationTabs();
            parcel.writeInt(tabs.length);
            for (CustomToolbarNavigation.NavigationTab tab : tabs) {
                tab.writeToParcel(parcel, i);
            }
        }
    }

    public static final Parcelable.Creator<DefaultNavigationTabCreator> CREATOR = new Parcelable.Creator<DefaultNavigationTabCreator>() {
        @Override
        public DefaultNavigationTabCreator createFromParcel(Parcel in) {
            return new DefaultNavigationTabCreator(in);
        }

        @Override
        public DefaultNavigationTabCreator[] newArray(int size) {
            return new DefaultNavigationTabCreator[size];
        }
    };
}
