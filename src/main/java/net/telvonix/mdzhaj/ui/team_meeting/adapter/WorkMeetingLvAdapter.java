/*
 * Binds each MeetingPlanBean to a numbered row of KVWidget fields, and each field's listener
 * writes edits back into the adapter's data list. Two flags, each set through a setter that
 * redraws the list, decide what can be edited. In create mode (isCreate, true by default) the four
 * plan fields are editable, the delete button shows and the work state is hidden. Outside create
 * mode those fields are locked and the work state is editable only for the row's responsible
 * person. isOver is applied last and locks every field in either mode.
 */
package net.telvonix.mdzhaj.ui.team_meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.form.BiConsumer;
import com.example.form.FieldOptionKVWidget;
import com.example.form.KVWidget;

import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;

public class  WorkMeetingLvAdapter
      extends AbstractBaseListAdapter< MeetingPlanBean,  WorkMeetingLvAdapter.ViewHolder > {

    private boolean isCreate = true;
    private boolean isOver;

    public WorkMeetingLvAdapter(Context ctx,  List< MeetingPlanBean > datas) {
        super(ctx, R.layout.item_work_meeting_layout,datas);
    }

    public void setCreate(boolean create) {
        this.isCreate = create;
        notifyDataSetChanged();
    }

    public void setOver(boolean over) {
        isOver = over;
        notifyDataSetChanged();
    }

    @Override
    protected  ViewHolder onCreateViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected boolean isRecycle() {
        return false;
    }

    @Override
    protected void onBindView( ViewHolder holder,  MeetingPlanBean item, final int position) {
        // Positions are shown from one, so position 0 reads "(1)".
        holder.tvPos.setText(String.format(Locale.CHINA,"(%d)",position+1));
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove uses the position captured at bind time, so the row must have been
                // redrawn since any earlier insert or removal.
                remove(position);
            }
        });

            holder.kvw_workDes.setValue(item.getWorkDes());
            holder.kvw_riskInfo.setValue(item.getRiskInfo());
            holder.kvw_riskInfo.setValueViewTag(item.getRiskInfoNo());
            holder.kvw_responsible.setValue(item.getResponsibleName());
            holder.kvw_responsible.setValueViewTag(item.getResponsibleNo());
            // Names and ids are joined with a trailing comma after each entry. Two people A and B
            // give "A,B,", which the substring below trims to "A,B". A null or empty list leaves
            // "" and skips the trim.
            StringBuilder sbJpName = new StringBuilder();
            StringBuilder sbJpNo = new StringBuilder();
            if (item.getJoinPerson() != null) {
                for ( JoinPersonBean joinPersonBean : item.getJoinPerson()) {
                    sbJpName.append(joinPersonBean.getUserName()).append(",");
                    sbJpNo.append(joinPersonBean.getUserid()).append(",");
                }
            }
            String names = sbJpName.toString();
            String nos = sbJpNo.toString();
            holder.kvw_joinPerson.setValue(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
            holder.kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(nos) ? "" : nos.substring(0, nos.length() - 1));
            holder.kvw_workState.setValue(item.getWorkStateName());
            holder.kvw_workState.setValueViewTag(item.getWorkStateNO());

        // The listeners look up the bean through the position captured at bind time rather than
        // using item. The description keeps the shown text s, while risk, responsible and work
        // state keep only the second value s2, their number.
        holder.kvw_workDes.setListener(new BiConsumer<String, String>() {
            @Override
            public void accept(String s, String s2) {
                getDatas().get(position).setWorkDes(s);
            }
        });
        holder.kvw_riskInfo.setListener(new BiConsumer<String, String>() {
            @Override
            public void accept(String s, String s2) {
                getDatas().get(position).setRiskInfoNo(s2);
            }
        });
        holder.kvw_responsible.setListener(new BiConsumer<String, String>() {
            @Override
            public void accept(String s, String s2) {
                getDatas().get(position).setResponsibleNo(s2);
            }
        });
        holder.kvw_joinPerson.setListener(new BiConsumer<String, String>() {
            @Override
            public void accept(String name, String value) {
                getDatas().get(position).setJoinPersonNo(value);
                // The names are kept too, so a redraw of the row shows the people picked.
                getDatas().get(position).setJoinPerson(JoinPersonBean.list(name, value));
            }
        });
        holder.kvw_workState.setListener(new BiConsumer<String, String>() {
            @Override
            public void accept(String name, String value) {
                getDatas().get(position).setWorkStateNO(value);
            }
        });

        // In create mode the work state's operate flag is left alone, because the line after the
        // delete button hides that widget.
        if (isCreate){
            holder.kvw_workDes.needOperate(true);
            holder.kvw_riskInfo.needOperate(true);
            holder.kvw_responsible.needOperate(true);
            holder.kvw_joinPerson.needOperate(true);
        } else {
            // only the responsible person may change the work state
            boolean editable = App.ctx.getUserId_2().equals(item.getResponsibleNo());
            holder.kvw_workDes.needOperate(false);
            holder.kvw_riskInfo.needOperate(false);
            holder.kvw_responsible.needOperate(false);
            holder.kvw_joinPerson.needOperate(false);
            // The work state can be edited only when the logged-in id from App.ctx.getUserId_2()
            // equals this row's responsibleNo. For example "u1" against "u1" gives true, and a
            // null responsibleNo gives false.
            holder.kvw_workState.needOperate(editable);
        }
        // INVISIBLE, unlike GONE, keeps the button's space, so rows line up the same in both
        // modes.
        holder.tv_delete.setVisibility(isCreate?View.VISIBLE:View.INVISIBLE);
        if(isCreate)holder.kvw_workState.setVisibility(View.GONE);
        else holder.kvw_workState.setVisibility(View.VISIBLE);
        // This runs after the mode branch, so a finished meeting overrides both the create-mode
        // edits and the responsible person's right to change the state.
        if (isOver){
            holder.kvw_workDes.needOperate(false);
            holder.kvw_riskInfo.needOperate(false);
            holder.kvw_responsible.needOperate(false);
            holder.kvw_joinPerson.needOperate(false);
            holder.kvw_workState.needOperate(false);
        }

    }

    /**
     * Finds every field once per inflated row so that onBindView can reuse them.
     */
    static class ViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
        TextView tvPos , tv_delete;

         KVWidget kvw_workDes;
         KVWidget kvw_riskInfo;
         KVWidget kvw_responsible;
         KVWidget kvw_joinPerson;
         FieldOptionKVWidget kvw_workState;

        ViewHolder(View view) {
            super(view);
            tvPos = view.findViewById(R.id.tv_index);
            tv_delete = view.findViewById(R.id.tv_delete);
            kvw_workDes = view.findViewById(R.id.kvw_workDes);
            kvw_riskInfo = view.findViewById(R.id.kvw_riskInfo);
            kvw_responsible = view.findViewById(R.id.kvw_responsible);
            kvw_joinPerson = view.findViewById(R.id.kvw_joinPerson);
            kvw_workState = view.findViewById(R.id.kvw_workState);
        }
    }
}
