/*
 * Binds the rows of a work-meeting plan list, copying each MeetingPlanBean into form widgets and
 * writing widget edits back into the adapter's data list by position. Two flags set from outside
 * decide what can be edited. In create mode the four plan fields are editable and the work-state
 * field is hidden. Otherwise the work state is shown, and it can be changed only when the current
 * user's id equals the stored responsible number. Once the meeting is marked over, every field is
 * read-only. Each setter redraws all rows so the new state applies at once.
 */
package net.telvonix.mdzhaj.ui.team_meeting.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.form.BiConsumer;
import com.example.form.FieldOptionKVWidget;
import com.example.form.KVWidget;

import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class NewWorkMeetingLvAdapter extends BaseRecyclerAdapter<MeetingPlanBean, NewWorkMeetingLvAdapter.ViewHolder> {
    private boolean isCreate = true;
    private boolean isOver;
    /**
     * Compared with the current user's id to decide who may change the work state. It starts as ""
     * and is replaced by setOver.
     */
    private String responsibleNo = "";

    public NewWorkMeetingLvAdapter(Context context) {
        super(context);
        setShowEmpty(false);
    }

    public void setCreate(boolean create) {
        isCreate = create;
        notifyDataSetChanged();
    }

    /**
     * Sets both values together and redraws. The responsible number is read only while rows are
     * out of create mode.
     */
    public void setOver(boolean over, String responsibleNo) {
        isOver = over;
        this.responsibleNo = responsibleNo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_work_meeting_layout);
    }

    class ViewHolder extends BaseRecyclerVH<MeetingPlanBean> {
        TextView tvPos;
        TextView tv_delete;
        KVWidget kvw_workDes;
        KVWidget kvw_riskInfo;
        KVWidget kvw_responsible;
        KVWidget kvw_joinPerson;
        FieldOptionKVWidget kvw_workState;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            tvPos = itemView.findViewById(R.id.tv_index);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            kvw_workDes = itemView.findViewById(R.id.kvw_workDes);
            kvw_riskInfo = itemView.findViewById(R.id.kvw_riskInfo);
            kvw_responsible = itemView.findViewById(R.id.kvw_responsible);
            kvw_joinPerson = itemView.findViewById(R.id.kvw_joinPerson);
            kvw_workState = itemView.findViewById(R.id.kvw_workState);

        }

        @Override
        public void bindVH(Context context, MeetingPlanBean item, final int position) {
            tvPos.setText(String.format(Locale.CHINA, "(%d)", position + 1));
            // Unlike the before-meeting list, removal here is immediate, with no confirmation and
            // no check for the last row.
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });

            // Text goes into each widget's value and ids into its tag. The listeners store only
            // the second argument they receive, except for the work description.
            kvw_workDes.setValue(item.getWorkDes());
            kvw_riskInfo.setValue(item.getRiskInfo());
            kvw_riskInfo.setValueViewTag(item.getRiskInfoNo());
            kvw_responsible.setValue(item.getResponsibleName());
            kvw_responsible.setValueViewTag(item.getResponsibleNo());

            // Same join as the before-meeting rows: people A and B give "A,B,", which is trimmed
            // to "A,B". A null or empty list gives "".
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
            // The work state shows its name as the value and keeps its code in the tag. Only the
            // code is written back when it changes.
            kvw_workState.setValue(item.getWorkStateName());
            kvw_workState.setValueViewTag(item.getWorkStateNO());

            // Listeners write into getData().get(position) using the position from this bind, not
            // into the item parameter.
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
            kvw_workState.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String s, String s2) {
                    getData().get(position).setWorkStateNO(s2);
                }
            });

            // The four plan fields follow the create flag together, and the delete view keeps its
            // space when hidden, so the row does not shift.
            kvw_workDes.needOperate(isCreate);
            kvw_riskInfo.needOperate(isCreate);
            kvw_responsible.needOperate(isCreate);
            kvw_joinPerson.needOperate(isCreate);
            tv_delete.setVisibility(isCreate ? View.VISIBLE : View.INVISIBLE);
            if (isCreate) {
                kvw_workState.setVisibility(View.GONE);
            } else {
                // only the responsible person may change the work state
                kvw_workState.setVisibility(View.VISIBLE);
                // equals is called on the current user's id. With the default "" for
                // responsibleNo, the field stays locked unless that id is also empty.
                kvw_workState.needOperate(App.ctx.getUserId_2().equals(responsibleNo));
            }
            // Runs last so it overrides both the create flag and the responsible check. A finished
            // meeting shows every field locked, even in create mode.
            if (isOver) {
                kvw_workDes.needOperate(false);
                kvw_riskInfo.needOperate(false);
                kvw_responsible.needOperate(false);
                kvw_joinPerson.needOperate(false);
                kvw_workState.needOperate(false);
            }
        }
    }
}
