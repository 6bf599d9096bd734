/*
 * Renders each tracking row as an editable card in the list. getItemView fills a new or recycled
 * card from the row bean, then attaches fresh text watchers that copy every keystroke in the six
 * EditText fields back into that bean. Because of this, the activity can serialize the beans on
 * save without reading any views. Delete and the two person fields call the OnItemDeleteListener
 * with the row position, and the activity carries out the removal and the person selection.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class MonthHandleWorkTrackAdapter extends IBaseAdapter<TrackBean.RowsBean> {


    private Context context;
    /**
     * When false, every row's delete control is hidden.
     */
    private boolean isEdit = true;
    /**
     * A single listener receives delete and both person-picker clicks; each click is dropped while
     * it is null.
     */
    private OnItemDeleteListener mOnItemDeleteListener;

    public MonthHandleWorkTrackAdapter(Context context, boolean isEdit) {
        this.context = context;
        this.isEdit = isEdit;

    }


   public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        mOnItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TrackBean.RowsBean bean = objects.get(position);
        // Child views are looked up once per card and cached in the holder; a recycled convertView
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monthhandleworktrack_item, parent, false);
            holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
            holder.delete_lnr = (LinearLayout) convertView.findViewById(R.id.delete_lnr);
            holder.handleinfo = (EditText) convertView.findViewById(R.id.handleinfo);
            holder.chargername = (TextView) convertView.findViewById(R.id.chargername);
            holder.leadername = (TextView) convertView.findViewById(R.id.leadername);
            holder.progressinfo = (EditText) convertView.findViewById(R.id.progressinfo);
            holder.trouble = (EditText) convertView.findViewById(R.id.trouble);
            holder.nextproject = (EditText) convertView.findViewById(R.id.nextproject);
            holder.officeidea  = (EditText) convertView.findViewById(R.id.officeidea);
            holder.leaderidea  = (EditText) convertView.findViewById(R.id.leaderidea);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The label is one-based: position 0 shows " 明细 (1)".
        holder.item_label.setText(" 明细 (" + (position + 1) + ")");
        holder.delete_lnr.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because a recycled card may now stand for a
        // different position.
        holder.delete_lnr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });

        // The previous bean's watchers are detached before setText. Otherwise setText on a
        // recycled card would fire them and overwrite the previously shown row's bean with this
        // row's text.
        holder.handleinfo.removeTextChangedListener(holder.handleinfoWatcher);
        holder.progressinfo.removeTextChangedListener(holder.progressinfoWatcher);
        holder.trouble.removeTextChangedListener(holder.troubleWatcher);
        holder.nextproject.removeTextChangedListener(holder.nextprojectWatcher);
        holder.officeidea.removeTextChangedListener(holder.officeideaWatcher);
        holder.leaderidea.removeTextChangedListener(holder.leaderideaWatcher);
        // Null fields show as empty text.
        holder.handleinfo.setText(bean.handleinfo);
        holder.chargername.setText(bean.chargername);
        holder.leadername.setText(bean.leadername);
        holder.progressinfo.setText(bean.progressinfo);
        holder.trouble.setText(bean.trouble);
        holder.nextproject.setText(bean.nextproject);
        holder.officeidea.setText(bean.officeidea);
        holder.leaderidea.setText(bean.leaderidea);

        holder.chargername.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onChargerSelect(position);
                }
            }
        });

        holder.leadername.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onLeaderSelect(position);
                }
            }
        });


        holder.handleinfo.removeTextChangedListener(holder.handleinfoWatcher);
        // Each watcher captures this bind's bean, so typing updates the row now shown. It is kept
        // in the holder so the next bind can detach it.
        holder.handleinfoWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.handleinfo = charSequence.toString();
            }
        };
        holder.handleinfo.addTextChangedListener(holder.handleinfoWatcher);


        holder.progressinfo.removeTextChangedListener(holder.progressinfoWatcher);
        holder.progressinfoWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.progressinfo = charSequence.toString();
            }
        };
        holder.progressinfo.addTextChangedListener(holder.progressinfoWatcher);

        holder.trouble.removeTextChangedListener(holder.troubleWatcher);
        holder.troubleWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.trouble = charSequence.toString();
            }
        };
        holder.trouble.addTextChangedListener(holder.troubleWatcher);

        holder.nextproject.removeTextChangedListener(holder.nextprojectWatcher);
        holder.nextprojectWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.nextproject = charSequence.toString();
            }
        };
        holder.nextproject.addTextChangedListener(holder.nextprojectWatcher);

        holder.officeidea.removeTextChangedListener(holder.officeideaWatcher);
        holder.officeideaWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.officeidea = charSequence.toString();
            }
        };
        holder.officeidea.addTextChangedListener(holder.officeideaWatcher);

        holder.leaderidea.removeTextChangedListener(holder.leaderideaWatcher);
        holder.leaderideaWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.leaderidea = charSequence.toString();
            }
        };
        holder.leaderidea.addTextChangedListener(holder.leaderideaWatcher);
        return convertView;
    }


    /**
     * Caches one card's views and the watchers currently attached to its EditTexts.
     */
    class ViewHolder {
        TextView item_label;
        LinearLayout delete_lnr;//删除
        EditText handleinfo;//督办事项描述
        TextView chargername;//责任领导
        TextView leadername;//分管领导
        EditText progressinfo; // 进展情况
        EditText trouble;//存在问题及具体困难
        EditText nextproject;//下步工作计划
        EditText officeidea;//主要负责同志意见
        EditText leaderidea;//分管领导意见


        TextWatcher handleinfoWatcher;
        TextWatcher progressinfoWatcher;
        TextWatcher troubleWatcher;
        TextWatcher nextprojectWatcher;
        TextWatcher officeideaWatcher;
        TextWatcher leaderideaWatcher;
    }

    /**
     * Implemented by the activity; pos is the adapter position of the clicked row and is used to
     * index the activity's row list.
     */
    interface OnItemDeleteListener {
        void onDelete(int pos);

        void onChargerSelect(int pos);
        void onLeaderSelect(int pos);
    }
}
