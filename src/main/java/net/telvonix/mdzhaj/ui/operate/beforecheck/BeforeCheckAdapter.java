/*
 * Binds each BeforeCheckBean in a shared list to a freshly inflated row, and writes the row's two
 * text fields back into that bean as the user types. A row shows one of two flag layouts depending
 * on the bean's Flg, and its execStatus decides whether it can be edited. A tap on the flag text
 * of an editable row goes out through ItemBottomClickListener with the row's Flg and position, so
 * the owner can pick a value and write it into the same list.
 */
package net.telvonix.mdzhaj.ui.operate.beforecheck;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class BeforeCheckAdapter extends BaseAdapter {
    /**
     * Kept by reference rather than copied: the owner refills this list and calls
     * notifyDataSetChanged, and the watchers below write straight into its beans.
     */
    private List<BeforeCheckBean> list;
    private Context context;
    private ItemBottomClickListener itemBottomClickListener = null;

    public BeforeCheckAdapter(Context context, List<BeforeCheckBean> list, ItemBottomClickListener itemBottomClickListener) {
        this.context = context;
        this.list = list;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row gets its
        // own views and watchers, bound only to the bean at this position.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_before_check_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.enFlgLyt = (LinearLayout) view.findViewById(R.id.flg_EnLyt);
        viewHolder.FlgLyt = (LinearLayout) view.findViewById(R.id.flg_canLyt);
        viewHolder.label_sht = (TextView) view.findViewById(R.id.label_sht);
        viewHolder.lim_sht = (TextView) view.findViewById(R.id.lim_sht);
        viewHolder.text_flg = (TextView) view.findViewById(R.id.text_flg);
        viewHolder.note = (EditText) view.findViewById(R.id.note);
        viewHolder.edit_flg = (EditText) view.findViewById(R.id.edit_flg);
        view.setTag(viewHolder);
        final BeforeCheckBean item = list.get(position);

        if (viewHolder.noteWatcher != null) {
            viewHolder.note.removeTextChangedListener(viewHolder.noteWatcher);
        }
        // The watcher holds this position's bean, so every edit of the note replaces item.note
        // with the field's full current text.
        viewHolder.noteWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.note = s.toString();

            }
        };
        viewHolder.note.addTextChangedListener(viewHolder.noteWatcher);

        if (viewHolder.editFlgWatcher != null) {
            viewHolder.edit_flg.removeTextChangedListener(viewHolder.editFlgWatcher);
        }
        // Typed flag text goes into checkName, the same field the owner's popup writes when an
        // option is chosen.
        viewHolder.editFlgWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.checkName = s.toString();

            }
        };
        viewHolder.edit_flg.addTextChangedListener(viewHolder.editFlgWatcher);
        final ViewHolder finalViewHolder = viewHolder;
        // Rows are numbered from 1, so position 0 is labelled 1.
        viewHolder.label_sht.setText("检查项目( " + (position + 1) + " )");
        viewHolder.lim_sht.setText(item.checkContent);
        // Both flag views show checkName. The watchers are already attached, so these setText
        // calls fire them, and a null checkName or note is stored back as an empty string.
        viewHolder.text_flg.setText(item.checkName);
        viewHolder.edit_flg.setText(item.checkName);
        viewHolder.note.setText(item.note);
        // Only the four values FLG_10 to FLG_13 show FlgLyt. Any other Flg, null included, shows
        // enFlgLyt, because equals is called on the literal.
        if ("FLG_10".equals(item.Flg) || "FLG_11".equals(item.Flg) || "FLG_12".equals(item.Flg) || "FLG_13".equals(item.Flg)) {
            viewHolder.enFlgLyt.setVisibility(View.GONE);
            viewHolder.FlgLyt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.enFlgLyt.setVisibility(View.VISIBLE);
            viewHolder.FlgLyt.setVisibility(View.GONE);
        }
        // Any execStatus other than "1", null included, leaves the row editable and makes text_flg
        // respond to taps.
        if (!"1".equals(item.execStatus)) {
            viewHolder.text_flg.setEnabled(true);
            viewHolder.note.setEnabled(true);
            viewHolder.text_flg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBottomClickListener != null) {
                        // finalViewHolder and item belong to this row, so the callback receives
                        // this row's own text_flg, its Flg and its position.
                        itemBottomClickListener.ScanClick(finalViewHolder.text_flg, item.Flg, position);
                    }
                }
            });
        } else {
            // A row with execStatus "1" is read-only. All three inputs are disabled and their
            // hints cleared, text_flg loses its compound drawables, and no click listener is set.
            viewHolder.text_flg.setEnabled(false);
            viewHolder.note.setEnabled(false);
            viewHolder.edit_flg.setEnabled(false);
            viewHolder.text_flg.setHint("");
            viewHolder.note.setHint("");
            viewHolder.edit_flg.setHint("");
            viewHolder.text_flg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }

    private class ViewHolder {
        LinearLayout enFlgLyt;
        LinearLayout FlgLyt;
        TextView label_sht;
        TextView lim_sht;
        TextView text_flg;
        EditText note;
        EditText edit_flg;
        TextWatcher noteWatcher;
        TextWatcher editFlgWatcher;
    }

    /**
     * Implemented by the owning screen to open a value picker for the tapped row.
     */
    public interface ItemBottomClickListener {
        void ScanClick(TextView view, String flg, int pos);

    }
}
