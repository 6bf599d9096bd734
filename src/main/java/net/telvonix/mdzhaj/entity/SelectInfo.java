/*
 * A selectable person, notify target or return node that also serves as its own Comparator.
 * compare reads only its two arguments, so any instance can be passed as the sorter.
 */
package net.telvonix.mdzhaj.entity;

import java.util.Comparator;

/**
 * 审批时可选的处理人、知会人或退回节点。check 为 "1" 表示选中，"0" 表示未选中。
 * 作为 Comparator 时按 mopno 升序排列（能转为数字时按数值比较），相同时按姓名排列，
 * 没有 mopno 的排在最后。
 */
public class SelectInfo implements Comparator<SelectInfo> {
    public String no;//编号
    public String name;//名称
    public String position;//岗位
    public String mopno;
    public String check = "0";

    @Override
    public int compare(SelectInfo lhs, SelectInfo rhs) {
        boolean lEmpty = lhs.mopno == null || lhs.mopno.length() == 0;
        boolean rEmpty = rhs.mopno == null || rhs.mopno.length() == 0;
        int result;
        if (lEmpty || rEmpty) {
            // Two entries that both lack mopno tie here and are ordered by name below; if only one
            // lacks it, that one sorts after the other.
            result = lEmpty == rEmpty ? 0 : (lEmpty ? 1 : -1);
        } else {
            try {
                // If either mopno is not a number, both are compared as text: "10" against "9a"
                // compares characters and puts "10" first, while numeric "9" and "10" put "9"
                // first. Numerically equal values such as "1.0" and "1" fall through to the name
                // comparison.
                result = Double.compare(Double.parseDouble(lhs.mopno), Double.parseDouble(rhs.mopno));
            } catch (NumberFormatException e) {
                result = lhs.mopno.compareTo(rhs.mopno);
            }
        }
        if (result == 0) {
            String l = lhs.name == null ? "" : lhs.name;
            String r = rhs.name == null ? "" : rhs.name;
            result = l.compareTo(r);
        }
        return result;
    }
}
