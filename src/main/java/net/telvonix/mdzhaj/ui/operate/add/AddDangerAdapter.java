/*
 * Backs a list of editable danger-point rows, each bound to one CheckListBean from a list owned by
 * the caller. Typing in a row writes straight into its bean through text watchers, so the caller's
 * list always holds the current input. The delete and add buttons either change the list here or
 * pass the row's data to an ItemBottomClickListener. The public ttkType field decides whether one
 * block of each row is shown.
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
import net.telvonix.mdzhaj.ui.operate.check.CheckListBean;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class AddDangerAdapter extends BaseAdapter {
    private Context context;
    private ItemBottomClickListener itemBottomClickListener = null;
    private List<CheckListBean> list;
    /**
     * Read on every getView call: "00" hides heatLyt and any other value, null included, shows it.
     * The owner sets it after construction, so rows drawn after that pick it up.
     */
    public String ttkType;


    public AddDangerAdapter(Context context, List<CheckListBean> list, ItemBottomClickListener ItemBottomClickListener) {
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
        // Always null, and getItemId always 0; rows are read from the list given to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and a fresh holder built on every call, with convertView not
        // reused, so each row's watchers and listeners belong to newly created views.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_danger_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.label_sht = (TextView) view.findViewById(R.id.label_sht);
        holder.dangePoint = (EditText) view.findViewById(R.id.text_dangePoint);
        holder.handlerOperate = (EditText) view.findViewById(R.id.text_handlerOperate);
        holder.deleteTxt = (TextView) view.findViewById(R.id.text_detele);
        holder.addTxt = (TextView) view.findViewById(R.id.text_add);
        holder.dangerPro = (EditText) view.findViewById(R.id.text_dangerPro);
        holder.harm = (EditText) view.findViewById(R.id.text_harm);
        holder.heatLyt = (LinearLayout) view.findViewById(R.id.heat_Lyt);
        view.setTag(holder);

        // Captured as final so the watchers and click handlers below keep acting on this exact
        // bean.
        final CheckListBean item = list.get(position);

        if("00".equals(ttkType)){
            holder.heatLyt.setVisibility(View.GONE);
        }else{
            holder.heatLyt.setVisibility(View.VISIBLE);
        }

        if (holder.textWatcher != null) {
            holder.dangePoint.removeTextChangedListener(holder.textWatcher);
        }
        // Each edit is copied into the bean as soon as it happens, so no separate step is needed
        // to collect the typed text.
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.dangePoint = s.toString();
            }
        };
        holder.dangePoint.addTextChangedListener(holder.textWatcher);

        if (holder.textWatcher1 != null) {
            holder.handlerOperate.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.handlerOperate = s.toString();
            }
        };
        holder.handlerOperate.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 != null) {
            holder.dangerPro.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.dangerPro = s.toString();
            }
        };
        holder.dangerPro.addTextChangedListener(holder.textWatcher2);

        if (holder.textWatcher3 != null) {
            holder.harm.removeTextChangedListener(holder.textWatcher3);
        }
        holder.textWatcher3 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.harm = s.toString();
            }
        };
        holder.harm.addTextChangedListener(holder.textWatcher3);

        // The watchers are attached before the fields are filled, so each setText also fires
        // afterTextChanged and writes the same value back into the bean. Labels count from 1:
        // position 0 shows "危险点1".
        holder.label_sht.setText("危险点" + (position + 1));
        holder.dangePoint.setText(item.dangePoint);
        holder.handlerOperate.setText(item.handlerOperate);
        holder.dangerPro.setText(item.dangerPro);
        holder.harm.setText(item.harm);
        // Acts only when a listener was given. A bean with an empty dangerNo is removed from the
        // shared list here and the rows are redrawn. Otherwise dangerNo, id and position go to
        // DeleteClick, and the listener decides what to remove.
        holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBottomClickListener != null) {
                    if (TextUtils.isEmpty(item.dangerNo)) {
                        list.remove(item);
                        notifyDataSetChanged();
                    } else {
                        itemBottomClickListener.DeleteClick(item.dangerNo,item.id, position);
                    }
                }
            }
        });
        // Only the position is passed; the listener chooses where the new row goes and must
        // refresh the adapter itself.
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
     * Holds one row's views and its four watchers; it is stored as the row's tag.
     */
    private class ViewHolder {
        TextView label_sht;
        TextView deleteTxt;
        TextView addTxt;
        EditText dangePoint;
        EditText handlerOperate;
        EditText harm;
        EditText dangerPro;
        TextWatcher textWatcher;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;
        TextWatcher textWatcher3;
        LinearLayout heatLyt;
    }

    /**
     * listview item按钮点击事件
     */
    public interface ItemBottomClickListener {
        /**
         * 删除按钮
         *
         * @param pos
         */
        void DeleteClick(String dangerNo,String id, int pos);

        /**
         * 增加按钮
         *
         * @param pos
         */
        void AddClick(int pos);
    }
}
