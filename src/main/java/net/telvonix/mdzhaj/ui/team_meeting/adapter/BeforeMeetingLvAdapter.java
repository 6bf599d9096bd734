/*
 * Binds editable rows of meeting plans in a recycler list and writes each widget edit straight
 * back into the adapter's data list. bindVH fills the widgets from a MeetingPlanBean, then
 * attaches listeners that update the bean at the bound position through getData(). setCreate
 * switches every row between editable and read-only and redraws. The delete action will not empty
 * the list and asks for confirmation before it removes a row.
 */
package net.telvonix.mdzhaj.ui.team_meeting.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.example.form.BiConsumer;
import com.example.form.KVWidget;

import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;
import net.telvonix.mdzhaj.util.ToastUtil;

public class BeforeMeetingLvAdapter extends BaseRecyclerAdapter<MeetingPlanBean, BeforeMeetingLvAdapter.ViewHolder> {
    /**
     * Rows are editable until setCreate(false) is called; the flag is read again on every bind.
     */
    private boolean isCreate = true;
    private boolean isOver = false;

    public BeforeMeetingLvAdapter(Context context) {
        super(context);
        setShowEmpty(false);
    }

    /**
     * Redrawing all rows lets each rebind apply the new flag to the row's fields and delete
     * action.
     */
    public void setCreate(boolean create) {
        isCreate = create;
        notifyDataSetChanged();
    }

    public void setOver(boolean over) {
        isOver = over;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_before_meeting_layout);
    }

    class ViewHolder extends BaseRecyclerVH<MeetingPlanBean> {
        TextView tvPos;
        TextView tv_delete;
        KVWidget kvw_workDes;
        KVWidget kvw_riskInfo;
        KVWidget kvw_responsible;
        KVWidget kvw_joinPerson;
        Switch sw_check;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            tvPos = itemView.findViewById(R.id.tv_index);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            kvw_workDes = itemView.findViewById(R.id.kvw_workDes);
            kvw_riskInfo = itemView.findViewById(R.id.kvw_riskInfo);
            kvw_responsible = itemView.findViewById(R.id.kvw_responsible);
            kvw_joinPerson = itemView.findViewById(R.id.kvw_joinPerson);
            sw_check = itemView.findViewById(R.id.sw_check);

        }

        @Override
        public void bindVH(Context context, MeetingPlanBean item, int position) {
            // Positions are zero-based, so the first row shows "(1)".
            tvPos.setText(String.format(Locale.CHINA, "(%d)", position + 1));
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last remaining row cannot be deleted: with one item a toast is shown
                    // instead. Otherwise a dialog asks first, and only the positive button removes
                    // the row.
                    if (getData().size() == 1) {
                        ToastUtil.shortToast(context, "明细列表不允许为空");
                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage("是否确认删除")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Uses the position captured when this row was last bound.
                                        removeItem(position);
                                    }
                                }).show();
                    }
                }
            });

            kvw_workDes.setValue(item.getWorkDes());
            kvw_riskInfo.setValue(item.getRiskInfo());
            // Each field keeps readable text as its value and the matching id as its view tag. The
            // listeners below store only the second argument they receive into the id setters.
            kvw_riskInfo.setValueViewTag(item.getRiskInfoNo());
            kvw_responsible.setValue(item.getResponsibleName());
            kvw_responsible.setValueViewTag(item.getResponsibleNo());

            // Names and ids are built in step, each followed by a comma. For two people A and B
            // this gives "A,B,", and the last character is cut off below, giving "A,B". A null or
            // empty list leaves both strings empty, so the widget gets "".
            StringBuilder sbJpName = new StringBuilder();
            StringBuilder sbJpNo = new StringBuilder();

            if (item.getJoinPerson() != null) {
                for (JoinPersonBean joinPersonBean : item.getJoinPerson()) {
                    sbJpName.append(joinPersonBean.getUserName()).append(",");
                    sbJpNo.append(joinPersonBean.getUserid()).append(",");
                }
            }
            String names = sbJpName.toString();
            String nos = sbJpNo.toString();
            kvw_joinPerson.setValue(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
            kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(nos) ? "" : nos.substring(0, nos.length() - 1));
            // Binding writes the joined ids back into the bean when it has none yet, so it matches
            // the widget tag before any edit.
            if (item.getJoinPersonNo() == null) {
                item.setJoinPersonNo(TextUtils.isEmpty(nos) ? "" : nos.substring(0, nos.length() - 1));
            }

            // Each listener writes into getData().get(position), the list entry for this row, not
            // into the item parameter. For risk and responsible, only the id side is stored.
            kvw_workDes.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String s, String s2) {
                    getData().get(position).setWorkDes(s);
                }
            });
            kvw_riskInfo.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String s, String s2) {
                    getData().get(position).setRiskInfoNo(s2);
                }
            });
            kvw_responsible.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String s, String s2) {
                    getData().get(position).setResponsibleNo(s2);
                }
            });
            kvw_joinPerson.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String s, String s2) {
                    getData().get(position).setJoinPersonNo(s2);
                    // The names are kept too, so a redraw of the row shows the people picked.
                    getData().get(position).setJoinPerson(JoinPersonBean.list(s, s2));
                }
            });

            // The old listener is cleared before setChecked. Otherwise setting the state of a
            // reused row would fire the previous row's listener and write this value into that
            // row's bean.
            sw_check.setOnCheckedChangeListener(null);
            sw_check.setChecked(item.isWorkMeeting());
            sw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getData().get(position).setWorkMeeting(isChecked);
                }
            });

            // The four text fields all follow the create flag, so they lock and unlock together.
            kvw_workDes.needOperate(isCreate);
            kvw_riskInfo.needOperate(isCreate);
            kvw_responsible.needOperate(isCreate);
            kvw_joinPerson.needOperate(isCreate);
            // 已加入列表后就不能修改
            ((View) sw_check.getParent()).setVisibility(TextUtils.isEmpty(item.getPkvalue()) ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the delete view's space, so the row layout does not shift between
            // modes.
            tv_delete.setVisibility(isCreate ? View.VISIBLE : View.INVISIBLE);

        }
    }
}
