/*
 * Shows each problem row as an editable card. isCanEdit enables or disables its fields and shows
 * or hides the delete button. Text typed into the description goes straight into the row through a
 * watcher swapped on every bind. An empty check date is filled with the current date, and the date
 * picker writes its choice back. Taps on checker, department, check type, danger level and danger
 * type go to the ItemBottomClickListener with the row position. Delete records the row's problemno
 * in deletedMxs and removes the row, and getDeletedMxs returns the recorded numbers joined by
 * commas.
 */
package net.telvonix.mdzhaj.ui.dangertask.info;

import android.app.Activity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class ProblemCheckAdapter extends IBaseAdapter<ProblemCheckListBean.RowsBean> {
    private ItemBottomClickListener itemBottomClickListener = null;
    Activity activity;
    /**
     * Fixed at construction; every bind applies it to all editable fields and the delete button
     * alike.
     */
    boolean isCanEdit;


    public ProblemCheckAdapter(Activity activity, boolean isCanEdit, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Holder recycling: views are looked up once per inflate and then read back from the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.problem_check_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.problemIdTxt = (TextView) convertView.findViewById(R.id.form_id_text);
            holder.problemDeptTxt = (TextView) convertView.findViewById(R.id.form_checkdept_text);
            holder.problemCheckerTxt = (TextView) convertView.findViewById(R.id.form_checker_text);
            holder.problemCheckdateTxt = (TextView) convertView.findViewById(R.id.form_checkdate_text);
            holder.problemChecktypeTxt = (TextView) convertView.findViewById(R.id.form_checktype_text);
            holder.problemDnglevelTxt = (TextView) convertView.findViewById(R.id.form_dnglevel_text);
            holder.problemDngtypeTxt = (TextView) convertView.findViewById(R.id.form_dngtype_text);
            holder.problemDecTxt = (EditText) convertView.findViewById(R.id.form_dec_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProblemCheckListBean.RowsBean bean = getItem(position);
        // The old watcher must come off before setText, or setting this row's text would fire it
        // and overwrite the previous row's description.
        holder.problemDecTxt.removeTextChangedListener(holder.textWatcher);
        holder.problemDecTxt.setText(bean.getDec());
        // The new watcher captures this bind's row and is kept in the holder so the next bind can
        // remove it.
        holder.problemDecTxt.addTextChangedListener(holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bean.setDec(s.toString());
            }
        });
        // Titled position + 1, so the first row shows 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.problem_check_item_title, position + 1));
        holder.problemIdTxt.setText(bean.getId());
        holder.problemDeptTxt.setText(bean.getCheckdept());
        holder.problemCheckerTxt.setText(bean.getChecker());
        holder.problemCheckdateTxt.setText(bean.getCheckdate());
        holder.problemChecktypeTxt.setText(bean.getChecktype());
        holder.problemDnglevelTxt.setText(bean.getDnglevel());
        holder.problemDngtypeTxt.setText(bean.getDngtype());
        // Set on every bind because recycled views keep the enabled state of the row they last
        // showed.
        holder.problemDeptTxt.setEnabled(isCanEdit);
        holder.problemCheckerTxt.setEnabled(isCanEdit);
        holder.problemCheckdateTxt.setEnabled(isCanEdit);
        holder.problemChecktypeTxt.setEnabled(isCanEdit);
        holder.problemDnglevelTxt.setEnabled(isCanEdit);
        holder.problemDngtypeTxt.setEnabled(isCanEdit);
        holder.problemDecTxt.setEnabled(isCanEdit);
        holder.formDeleteTxt.setEnabled(isCanEdit);
        holder.formDeleteTxt.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
        // A new listener per bind carries the current position, so delete acts on the row now
        // shown.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        // This changes the row itself, so an untouched row still holds the current date in its
        // data, not only on screen.
        if (TextUtils.isEmpty(bean.getCheckdate()))
            bean.setCheckdate(DateFormatTools.getNowDateHString());
        // Set again after the default fill, since the earlier setText may have shown an empty
        // date.
        holder.problemCheckdateTxt.setText(bean.getCheckdate());
        // Final copy so the anonymous listeners can reach the holder's views.
        final ViewHolder boundHolder = holder;
        holder.problemCheckdateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback copies whatever text the date view holds at that moment into the
                // row.
                DateChooseView.pickDate(activity, boundHolder.problemCheckdateTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCheckdate(boundHolder.problemCheckdateTxt.getText().toString());

                    }
                });

            }
        });
        holder.problemCheckerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checker and department taps pass only the position; the listener must update the
                // row and refresh the list itself.
                itemBottomClickListener.checkerClick(position);
            }
        });

        holder.problemDeptTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemBottomClickListener.deptClick(position);
            }
        });

        holder.problemChecktypeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type and level taps also pass their text view, so the listener can fill it
                // directly.
                itemBottomClickListener.checktypeClick(boundHolder.problemChecktypeTxt, position);
            }
        });

        holder.problemDnglevelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemBottomClickListener.dnglevelClick(boundHolder.problemDnglevelTxt, position);
            }
        });

        holder.problemDngtypeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemBottomClickListener.dngtypeClick(boundHolder.problemDngtypeTxt, position);
            }
        });

        return convertView;
    }

    /**
     * Holds problemno values of deleted rows in delete order; repeated deletes add repeated
     * entries.
     */
    List<String> deletedMxs = new ArrayList<>();

    /**
     * Appends a comma after each entry and then drops the last one, so entries "A" and "B" give
     * "A,B", and an empty list gives "".
     */
    public String getDeletedMxs() {
        StringBuilder sb = new StringBuilder();
        for (String mxno : deletedMxs) {
            sb.append(mxno).append(",");
        }
        if (sb.length() > 0)
            sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void addDelMx(final String mxno) {
        // A row with a null or empty problemno is still removed from the list, but nothing is
        // recorded for it.
        if (TextUtils.isEmpty(mxno))
            return;
        deletedMxs.add(mxno);
    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView problemIdTxt;
        TextView problemDeptTxt;
        TextView problemCheckerTxt;
        TextView problemCheckdateTxt;
        TextView problemChecktypeTxt;
        TextView problemDnglevelTxt;
        TextView problemDngtypeTxt;
        /**
         * Declared as TextView though the layout gives an EditText; only TextView methods are used
         * on it.
         */
        TextView problemDecTxt;
        TextWatcher textWatcher;
    }

    public interface ItemBottomClickListener {

        void dngtypeClick(TextView problemDngtypeTxt, int pisition);

        void dnglevelClick(TextView problemDnglevelTxt, int pisition);

        void checktypeClick(TextView problemChecktypeTxt, int pisition);

        void deptClick(int pisition);

        void checkerClick(int pisition);
    }

    /**
     * The position is fixed when the row is bound; onClick acts only when the clicked view has the
     * delete id.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ProblemCheckListBean.RowsBean bean = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    // Recorded before removeObject, because after removal getItem(position) would
                    // refer to another row.
                    addDelMx(bean.getProblemno());
                    removeObject(position);
                    break;

            }

        }
    }
}
