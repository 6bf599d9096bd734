/*
 * Draws each row of an ordered checklist of operation steps from the SafeBean list it shares with
 * the activity, and writes the user's edits back into those beans. A row can be edited only while
 * status is "03", the row is not yet executed, and the row before it is executed or it is the
 * first row. Toggling an unlocked row's switch stamps the current time and passes the position to
 * ImageClick, and the host then sends the update and redraws. For ttkType "00" and ground types
 * "00" or "01", a ground wire must be chosen before the toggle is accepted.
 */
package net.telvonix.mdzhaj.ui.operate.operate;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.SwitchButton;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

public class SafeAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the same instance the activity fills, and rows read and write its beans directly, so
     * the owner must change this list in place rather than replace it.
     */
    private List<SafeBean> list;
    private ListView listView;
    /**
     * When this is "00", the switch needs a chosen ground wire for ground types "00" and "01", and
     * the ground field opens the picker. With any other value, clicking that field does nothing.
     */
    private String ttkType;

    /**
     * ScanClick asks the host to pick a ground wire for a row, and ImageClick asks it to record
     * the row as executed.
     */
    public interface ItemBottomClickListener {
        void ScanClick(String safeno, int pos);
        void ImageClick(int pos);
    }
    private ItemBottomClickListener itemBottomClickListener = null;
    private View.OnClickListener addListener;

    public SafeAdapter(Context context, String ttkType, List<SafeBean> list, ListView listView, ItemBottomClickListener itemBottomClickListener, View.OnClickListener addListener) {
        this.context = context;
        this.ttkType = ttkType;
        this.list = list;
        this.listView = listView;
        this.itemBottomClickListener = itemBottomClickListener;
        this.addListener = addListener;
    }

    /**
     * Only "03" lets rows be edited; any other value, null included, draws every row locked. The
     * activity sets this after construction.
     */
    public String status;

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
        // Each call inflates new views, so listeners from an earlier binding never stay on the row
        // that is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_item,null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.groundid_Lyt = (LinearLayout) view.findViewById(R.id.groundid_Lyt);
        viewHolder.label_sht = (TextView) view.findViewById(R.id.label_sht);
        viewHolder.lim_sht = (EditText) view.findViewById(R.id.lim_sht);
        viewHolder.danger_is_exec = (SwitchButton) view.findViewById(R.id.danger_is_exec);
        viewHolder.text_groundid = (TextView) view.findViewById(R.id.text_groundid);
        viewHolder.operatetime = (TextView)view.findViewById(R.id.text_operatetime);
        view.setTag(viewHolder);
        final SafeBean item= list.get(position);
        // The step number is 1-based: position 0 shows "( 1 )".
        viewHolder.label_sht.setText("操作项目( " + (position+1) + " )");
        if(viewHolder.textWatcher!=null) viewHolder.lim_sht.removeTextChangedListener(viewHolder.textWatcher);
        // Every edit goes straight into the bean, so the typed text survives the redraws that
        // follow notifyDataSetChanged.
        viewHolder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.handlerOperate = s.toString();
            }
        };
        viewHolder.lim_sht.addTextChangedListener(viewHolder.textWatcher);
        // The watcher is attached before this call, so setText also runs afterTextChanged; a null
        // handlerOperate is shown as empty and is stored back as "".
        viewHolder.lim_sht.setText(item.handlerOperate);
        viewHolder.text_groundid.setText(item.groundid);
        viewHolder.operatetime.setText(item.operatetime);
        // The ground-wire row shows only when SplitUtil.getIdBy1 of groundType gives "00" or "01";
        // for any other result it is GONE.
        if("00".equals(SplitUtil.getIdBy1(item.groundType)) || "01".equals(SplitUtil.getIdBy1(item.groundType))){
            viewHolder.groundid_Lyt.setVisibility(View.VISIBLE);
        }else{
            viewHolder.groundid_Lyt.setVisibility(View.GONE);
        }

        // The switch is set from execStatus before any change listener is attached below, so
        // drawing a row never starts an update.
        viewHolder.danger_is_exec.setChecked("1".equals(item.execStatus));
        viewHolder.operatetime.setEnabled("1".equals(item.execStatus));

        // Short-circuiting keeps position 0 from reading index -1. Example: with execStatus
        // "1","1",null,null and status "03", only row 2 is unlocked; rows 0 and 1 are done and row
        // 3 is blocked.
        boolean prePosCheck = (position==0) || "1".equals(list.get(position-1).execStatus);//前面是已打钩的或第一个
        if("03".equals(status)) {
            if ("1".equals(item.execStatus) || !prePosCheck){//已经执行或前面的没打钩
                viewHolder.danger_is_exec.setEnabled(false);
                viewHolder.operatetime.setEnabled(false);
                viewHolder.text_groundid.setEnabled(false);
                viewHolder.lim_sht.setEnabled(false);
                // Clearing the hints and drawables makes locked fields read as plain text instead
                // of pickers.
                viewHolder.operatetime.setHint("");
                viewHolder.operatetime.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                viewHolder.text_groundid.setHint("");
                viewHolder.text_groundid.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else{
                viewHolder.danger_is_exec.setEnabled(true);
                viewHolder.operatetime.setEnabled(true);
                viewHolder.text_groundid.setEnabled(true);
                viewHolder.lim_sht.setEnabled(true);

                // This fires on any toggle of an unlocked row. If a ground wire is required and
                // missing, it only warns, and the redraw sets the switch back from the unchanged
                // execStatus. Otherwise the current time is stored in the bean before ImageClick,
                // so the update sends that time.
                viewHolder.danger_is_exec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(itemBottomClickListener!=null){
                            if("00".equals(ttkType)){
                                if("00".equals(SplitUtil.getIdBy1(item.groundType)) || "01".equals(SplitUtil.getIdBy1(item.groundType))){
                                    if(TextUtils.isEmpty(item.groundid)){
                                        Utils.toast("请先选择接地线！");
                                        notifyDataSetChanged();
                                    }else {
                                        item.operatetime = DateFormatTools.getNowTimeString();
                                        itemBottomClickListener.ImageClick(position);
                                    }
                                }else{
                                    item.operatetime = DateFormatTools.getNowTimeString();
                                    itemBottomClickListener.ImageClick(position);
                                }
                            }else{
                                item.operatetime = DateFormatTools.getNowTimeString();
                                itemBottomClickListener.ImageClick(position);
                            }
                        }
                    }
                });
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.operatetime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pickDate shows the choice in the row's time view; the callback view's
                        // tag carries the chosen string, which is saved into the bean.
                        DateTimeChooseView.getInstance().pickDate(context, finalViewHolder.operatetime, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.operatetime = (String) v.getTag();
                            }
                        });
                    }
                });
                // The row's safeNo and position go to the host so the picked wire can be saved and
                // written back to this bean.
                viewHolder.text_groundid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemBottomClickListener != null){
                            if("00".equals(ttkType)){
                                itemBottomClickListener.ScanClick(item.safeNo, position);
                            }
                        }
                    }
                });
            }

        }else{
            viewHolder.danger_is_exec.setEnabled(false);
            viewHolder.operatetime.setEnabled(false);
            viewHolder.text_groundid.setEnabled(false);
            viewHolder.lim_sht.setEnabled(false);
            viewHolder.operatetime.setHint("");
            viewHolder.operatetime.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            viewHolder.text_groundid.setHint("");
            viewHolder.text_groundid.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        return view;
    }

    /**
     * Holds one row's views; a new holder is made on each getView call and stored as the view's
     * tag.
     */
    private class ViewHolder {
        LinearLayout groundid_Lyt;
        TextView label_sht;
        EditText lim_sht;
        SwitchButton danger_is_exec;
        TextView text_groundid;
        TextView operatetime;
        TextWatcher textWatcher;
    }
}
