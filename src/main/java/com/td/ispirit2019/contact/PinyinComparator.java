/*
 * Orders contacts by sortLetters, with "@" first, "#" last, and other values by String.compareTo.
 */
package com.td.ispirit2019.contact;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Contacter> {

    @Override
    public int compare(Contacter o1, Contacter o2) {
        // Equal letters (including two "@" or two "#") must compare as equal
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Example: "@" against "A" gives -1, "Z" against "#" gives -1, and "#" against "B" gives
        // 1.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
