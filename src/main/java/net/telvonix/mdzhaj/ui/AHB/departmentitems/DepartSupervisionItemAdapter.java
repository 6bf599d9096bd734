/*
 * Binds each supervision row to a form view with text inputs for handling info, phones and
 * opinions, and with tappable fields for people and state. Text the user types flows straight into
 * the row bean through per-view text watchers. Taps on the person fields, the state field and
 * delete are forwarded to the ItemBottomClickListener given in the constructor, which owns the
 * pickers and the deletion bookkeeping. The canEdit value set by the owning screen decides whether
 * rows are greyed out and shown without a delete action.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class DepartSupervisionItemAdapter extends IBaseAdapter<DepartSupervisionItemBean.Row> {
    Activity activity;
    public  String Type="";
    private int canEdit;

    /**
     * May be null. In that case the person and state fields get no listeners, and delete still
     * removes the row but skips the notification.
     */
    private ItemBottomClickListener itemBottomClickListener = null;

    public DepartSupervisionItemAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
        isForceShowEmpty=false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_depart_supervision_item, parent, false);
            holder.formTitleTxt = convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = convertView.findViewById(R.id.form_delete_text);
            holder.name_label=convertView.findViewById(R.id.name_label);
            holder.diagnoseresult_label=convertView.findViewById(R.id.diagnoseresult_label);
            holder.charger_phoneTxt=convertView.findViewById(R.id.charger_phone);
            holder.director_phoneTxt=convertView.findViewById(R.id.director_phone);
            holder.dutypersionnameTxt=convertView.findViewById(R.id.dutypersionname);
            holder.directorTxt=convertView.findViewById(R.id.director);
            holder.handleinfoTxt=convertView.findViewById(R.id.handleinfo);
            holder.chargernameTxt=convertView.findViewById(R.id.chargername);
            holder.stateTxt=convertView.findViewById(R.id.state);
            holder.officeideaTxt=convertView.findViewById(R.id.officeidea);
            holder.leaderideaTxt=convertView.findViewById(R.id.leaderidea);
            holder.lnr_info = convertView.findViewById(R.id.lnr_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartSupervisionItemBean.Row bean = getItem(position);
        // Listeners are set again on every bind; otherwise a recycled view would report the
        // position of the row it showed before.
        if (itemBottomClickListener != null){
            holder.chargernameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.chargerNameClick(position, 1);
                }
            });
            holder.directorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBottomClickListener.chargerNameClick(position, 2);
                }
            });
            holder.dutypersionnameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBottomClickListener.chargerNameClick(position, 3);
                }
            });
            // A final copy of the holder lets the anonymous listener pass the state view to
            // stateClick as the popup anchor.
            final ViewHolder stateHolder = holder;
            holder.stateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   itemBottomClickListener.stateClick(stateHolder.stateTxt,position);
                }
            });

        }
        // Removing the previous watcher matters with recycled views: without it, edits would also
        // write into the bean of the row this view showed earlier.
        if(holder.handleinfoWatcher != null){
            holder.handleinfoTxt.removeTextChangedListener(holder.handleinfoWatcher);
        }
        // The watchers are attached before the setText calls below, so binding itself fires them.
        // A null field is shown as empty text and is written back into the bean as "".
        holder.handleinfoWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setHandleinfo(s.toString());
            }
        };
        holder.handleinfoTxt.addTextChangedListener(holder.handleinfoWatcher);

        if(holder.chargerPhoneWatcher != null){
            holder.charger_phoneTxt.removeTextChangedListener(holder.chargerPhoneWatcher);
        }
        holder.chargerPhoneWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setChargerphone(s.toString());
            }
        };
        holder.charger_phoneTxt.addTextChangedListener(holder.chargerPhoneWatcher);

        if(holder.leaderPhoneWatcher != null){
            holder.director_phoneTxt.removeTextChangedListener(holder.leaderPhoneWatcher);
        }
        holder.leaderPhoneWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setLeaderphone(s.toString());
            }
        };
        holder.director_phoneTxt.addTextChangedListener(holder.leaderPhoneWatcher);

        if(holder.officeIdeaWatcher != null){
            holder.officeideaTxt.removeTextChangedListener(holder.officeIdeaWatcher);
        }
        holder.officeIdeaWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setOfficeidea(s.toString());
            }
        };
        holder.officeideaTxt.addTextChangedListener(holder.officeIdeaWatcher);

        if(holder.leaderIdeaWatcher != null){
            holder.leaderideaTxt.removeTextChangedListener(holder.leaderIdeaWatcher);
        }
        holder.leaderIdeaWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setLeaderidea(s.toString());
            }
        };
        holder.leaderideaTxt.addTextChangedListener(holder.leaderIdeaWatcher);


        // Titles are numbered from 1; for example, position 0 formats item_title with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));
        // The delete listener keeps the position fixed at bind time.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));

        holder.handleinfoTxt.setText(bean.getHandleinfo());
        holder.chargernameTxt.setText(bean.getChargername());
        holder.charger_phoneTxt.setText(bean.getChargerphone());
        holder.directorTxt.setText(bean.getLeadername());
        holder.director_phoneTxt.setText(bean.getLeaderphone());
        holder.dutypersionnameTxt.setText(bean.getDutypersionname());
        holder.stateTxt.setText(bean.getStatename());
        holder.officeideaTxt.setText(bean.getOfficeidea());
        holder.leaderideaTxt.setText(bean.getLeaderidea());
        // Only the value 0 hides delete and hands the field container to
        // ViewManager.blockAllChildGreyView.
        if(canEdit==0){
            holder.formDeleteTxt.setVisibility(View.GONE);
            ViewManager.blockAllChildGreyView(holder.lnr_info);
        }
        return convertView;
    }

    /**
     * Cached in the view's tag. It also keeps the current watchers so the next bind can detach
     * them.
     */
    private class ViewHolder{
        TextView formTitleTxt;
        TextView name_label;
        TextView formDeleteTxt;
        TextView diagnoseresult_label;
        EditText handleinfoTxt;
        TextView  stateTxt;
        TextView chargernameTxt;
        EditText charger_phoneTxt;
        TextView directorTxt;
        EditText director_phoneTxt;
        TextView dutypersionnameTxt;
        EditText officeideaTxt;
        EditText leaderideaTxt;

        TextWatcher handleinfoWatcher;
        TextWatcher chargerPhoneWatcher;
        TextWatcher leaderPhoneWatcher;
        TextWatcher officeIdeaWatcher;
        TextWatcher leaderIdeaWatcher;
        LinearLayout lnr_info;
    }
    class ItemSelectListener implements View.OnClickListener {
        int position;
        public ItemSelectListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The row is read before removeObject so its child key is still available for
            // deleteItem after the row leaves the list.
            DepartSupervisionItemBean.Row bean = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener!=null){
                        itemBottomClickListener.deleteItem(bean.getChildpkvalue());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In chargerNameClick, type is 1 for the charger field, 2 for the director field and 3 for the
     * duty person field, as getItemView passes them.
     */
    public interface ItemBottomClickListener {
        void deleteItem(String pkvalue);
        void chargerNameClick(int pos,int type);
        void stateClick(final TextView textView, int position);
    }


}
