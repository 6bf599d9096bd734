/*
 * Binds a field name and the TextView showing its chosen name to two option lists, where position
 * i in no_results matches position i in name_results. selectNo stays null until a caller sets it.
 */
package net.telvonix.mdzhaj.entity;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一个下拉选择框：显示选中名称的 textView，可选项的编号和名称（按位置对应），
 * 以及当前选中的编号 selectNo。
 */
public class SpinnerSelectedInfo {
    public String field;//对应的字段
    public TextView textView;
    public ArrayList<String> no_results = new ArrayList<String>();//可选项编号
    public ArrayList<String> name_results = new ArrayList<String>();//可选项名称
    public String selectNo;//选中的编号

    public SpinnerSelectedInfo(String field, TextView textView, String[] nos, String[] names) {
        this.field = field;
        this.textView = textView;
        // Copies the array contents into the lists already created, so later changes to the arrays
        // do not affect this object; a null array makes Arrays.asList throw a
        // NullPointerException.
        no_results.addAll(Arrays.asList(nos));
        name_results.addAll(Arrays.asList(names));
    }

    public SpinnerSelectedInfo(String field, TextView textView, ArrayList<String> nos, ArrayList<String> names) {
        this.field = field;
        this.textView = textView;
        if (nos != null) {
            // Keeps the caller's lists themselves rather than copies, so later changes to them
            // show here; a null argument leaves the empty default list in place.
            no_results = nos;
        }
        if (names != null) {
            name_results = names;
        }
    }
}
