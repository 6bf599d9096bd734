/*
 * Renders each check step as a row with a switch and enforces strict order. A row's switch is
 * enabled only when status is "03", the step is not yet executed and the row before it is
 * executed. Toggling an enabled switch forwards the position to the listener. The owning screen
 * then updates the bean and calls notifyDataSetChanged, so the following row unlocks.
 */
package net.telvonix.mdzhaj.ui.operate.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.SwitchButton;

public class CheckListAdapter extends BaseAdapter {

    private Context context;
    private List<CheckListBean> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Set by the owning screen and compared against "03" on every getView.
     */
    public String status;

    public CheckListAdapter(Context context, List<CheckListBean> list, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = listener;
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

        // A new row is inflated on each call and convertView is not used, so every row gets fresh
        // views and a fresh listener.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_first_check_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.label_sht = (TextView) view.findViewById(R.id.label_sht);
        viewHolder.lim_sht = (TextView) view.findViewById(R.id.lim_sht);
        viewHolder.danger_is_exec = (SwitchButton) view.findViewById(R.id.danger_is_exec);
        view.setTag(viewHolder);

        CheckListBean bean = list.get(position);
        viewHolder.label_sht.setText(bean.dangePoint);
        viewHolder.lim_sht.setText(bean.handlerOperate);
        viewHolder.danger_is_exec.setChecked("1".equals(bean.execStatus));

        // Row 0 has no predecessor, so it counts as done; e.g. execStatus "1","1",null,null
        // enables only row 2, and row 3 waits until row 2 is "1".
        boolean prePosCheck;
        if (position == 0) {
            prePosCheck = true;
        } else {
            prePosCheck = "1".equals(list.get(position - 1).execStatus);
        }

        if ("03".equals(status)) {
            if (!"1".equals(bean.execStatus) && prePosCheck) {
                viewHolder.danger_is_exec.setEnabled(true);
                viewHolder.danger_is_exec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Parent and view are passed as null; the receiver uses only position.
                        onItemClickListener.onItemClick(null, null, position, 0);
                    }
                });
            } else {
                // Rows already executed, and rows after an unfinished one, stay disabled and only
                // show their stored state.
                viewHolder.danger_is_exec.setEnabled(false);
            }
        } else {
            viewHolder.danger_is_exec.setEnabled(false);
        }
        return view;
    }

    private class ViewHolder {
        TextView lim_sht, label_sht;
        SwitchButton danger_is_exec;
    }

}
