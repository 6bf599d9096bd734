/*
 * Base adapter for single-choice lists. Subclasses supply generateChoice to turn each item into a
 * row's text, and rows use the platform single-choice layout, whose check mark follows the
 * ListView's choice state. setObjects swaps the list and refreshes.
 */
package net.telvonix.mdzhaj.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表的适配器，配合 ListView.CHOICE_MODE_SINGLE 使用，
 * 每行显示 generateChoice 给出的文字和选中标记
 */
public abstract class ChooseAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<T>();

    public void setObjects(List<T> objects) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        this.objects = objects == null ? new ArrayList<T>() : objects;
        notifyDataSetChanged();
    }

    /**
     * 一行显示的文字
     */
    public abstract String generateChoice(T item);

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is a CheckedTextView, so the whole row is used as the
        // TextView; a new row is inflated only when there is no recycled one.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(generateChoice(getItem(position)));
        return convertView;
    }
}
