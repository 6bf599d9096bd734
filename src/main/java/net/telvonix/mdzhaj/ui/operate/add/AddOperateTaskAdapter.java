/*
 * Backs a list of operation-task rows, each bound to one SafeBean from a list owned by the caller.
 * A text watcher copies each row's typed text into its bean. The ground-type field is shown only
 * for some organisation numbers combined with the "00" ttkType, and a tap on it is passed to the
 * listener together with the view. Delete and add work as in the danger list: unsaved rows are
 * removed here, and saved rows are passed to the listener with their safeNo and id.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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
import net.telvonix.mdzhaj.ui.operate.operate.SafeBean;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 操作任务的adapter
 */

public class AddOperateTaskAdapter extends BaseAdapter {
    private Context context;
    private ItemBottomClickListener itemBottomClickListener = null;
    private List<SafeBean> list;
    /**
     * Read on every getView call. It only matters for the two organisation numbers checked below,
     * where "00" shows the ground-type block.
     */
    public  String ttkType;

    public AddOperateTaskAdapter(Context context, List<SafeBean> list, ItemBottomClickListener ItemBottomClickListener) {
        this.context = context;
        this.list = list;
        this.itemBottomClickListener = ItemBottomClickListener;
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
        // A new row and holder are made on every call, with convertView not reused, so each row
        // gets its own watcher.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_operate_task_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.label_sht = (TextView) view.findViewById(R.id.label_sht);
        holder.handlerOperate = (EditText) view.findViewById(R.id.text_handlerOperate);
        holder.text_groundid = (TextView) view.findViewById(R.id.text_groundid);
        holder.deleteTxt = (TextView) view.findViewById(R.id.text_detele);
        holder.addTxt = (TextView) view.findViewById(R.id.text_add);
        holder.groundid_Lyt = (LinearLayout) view.findViewById(R.id.groundid_Lyt);
        view.setTag(holder);
        final SafeBean item = list.get(position);


        // The ground-type block is visible only when the organisation number is "3" or "2142" and
        // ttkType is "00"; in every other case it is hidden.
        if("3".equals(Utils.getOrgNo()) || "2142".equals(Utils.getOrgNo())){
            if("00".equals(ttkType)){
                holder.groundid_Lyt.setVisibility(View.VISIBLE);
            }else{
                holder.groundid_Lyt.setVisibility(View.GONE);
            }
        }else{
            holder.groundid_Lyt.setVisibility(View.GONE);
        }

        if (holder.textWatcher1 != null) {
            holder.handlerOperate.removeTextChangedListener(holder.textWatcher1);
        }
        // Typed text goes straight into the bean. It is attached before the field is filled, so
        // filling it also writes the same value back.
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.handlerOperate = s.toString();
            }
        };
        holder.handlerOperate.addTextChangedListener(holder.textWatcher1);

        holder.label_sht.setText("操作项目" + (position + 1));
        holder.handlerOperate.setText(item.handlerOperate);
        holder.text_groundid.setText(item.groundTypeNam);
        // The TextView itself is passed along so the listener can write the chosen ground type
        // into this row's field. Only groundTypeNam is shown here.
        holder.text_groundid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBottomClickListener != null) {
                    itemBottomClickListener.ScanClick(holder.text_groundid,position);
                }
            }
        });
        // A bean with an empty safeNo is removed from the shared list and the rows are redrawn.
        // Otherwise the listener gets safeNo, id and position. Nothing happens when no listener
        // was given.
        holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBottomClickListener != null) {
                    if (TextUtils.isEmpty(item.safeNo)) {
                        list.remove(item);
                        notifyDataSetChanged();
                    } else {
                        itemBottomClickListener.DeleteClick(item.safeNo,item.id, position);
                    }
                }
            }
        });
        holder.addTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBottomClickListener != null) {
                    itemBottomClickListener.AddClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Attaches a watcher that forwards only the final text of each edit to the given listener. The
     * listener must not be null, because it is called on every change.
     */
    private void setTextChange(EditText et, final OnTextChangeListener listener) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChange(s.toString());
            }
        });
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Holds one row's views and its watcher; it is stored as the row's tag.
     */
    private class ViewHolder {
        LinearLayout groundid_Lyt;
        TextView label_sht;
        TextView deleteTxt;
        TextView addTxt;
        TextView text_groundid;
        EditText handlerOperate;
        TextWatcher textWatcher1;
    }

    /**
     * listview item按钮点击事件
     */
    public interface ItemBottomClickListener {

        void ScanClick(TextView text_groundid,int pos);
        /**
         * 删除按钮
         *
         * @param pos
         */
        void DeleteClick(String safeNo,String id, int pos);

        /**
         * 增加按钮
         *
         * @param pos
         */
        void AddClick(int pos);
    }
}
