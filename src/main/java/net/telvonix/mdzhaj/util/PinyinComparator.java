/*
 * Orders SortUser entries by their sort letter for an alphabetical contact list. A null or empty
 * letter is treated as "#", and "#" sorts after every other letter.
 */
package net.telvonix.mdzhaj.util;

import java.util.Comparator;

import net.telvonix.mdzhaj.entity.SortUser;

/**
 * 联系人按拼音首字母排序，"#"（非字母开头或没有首字母）排在最后
 */
public class PinyinComparator implements Comparator<SortUser> {

    @Override
    public int compare(SortUser o1, SortUser o2) {
        String l1 = letterOf(o1);
        String l2 = letterOf(o2);
        // Equal letters return 0 first, so two "#" entries compare equal. Otherwise, "A" against
        // "#" returns -1, which puts "A" first, and two real letters compare as plain strings.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }

    private String letterOf(SortUser user) {
        String letter = user.getSortLetters();
        return letter == null || letter.length() == 0 ? "#" : letter;
    }
}
