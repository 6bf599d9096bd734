/*
 * Binds each Rows bean to a reusable item view with six editable fields, a person field, a state
 * field and a delete link. Typed text is written straight back into the bean through one watcher
 * per field. The person, state and delete taps are passed to the host through
 * ItemBottomClickListener, which owns the picker state and tracks deletions. Views are recycled
 * through a ViewHolder. Each bind removes the holder's old watchers before attaching new ones tied
 * to the current bean, so a reused view never writes into the row it showed before.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class MouthSuperviseAdapter extends IBaseAdapter<MouthSuperviseBean.Rows> {
    Activity activity;
    public String Type="";
    /*子项点击监听*/
    private ItemBottomClickListener itemBottomClickListener = null;

    public MouthSuperviseAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    /**
     * Inflates the item layout and caches its views in a ViewHolder only when no view is being
     * reused; otherwise it reads the holder from the tag.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                  R.layout.layout_mouth_supervise_item, parent, false);

            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.name_label = (TextView) convertView.findViewById(R.id.name_label);
            holder.diagnoseresult_label = (TextView) convertView.findViewById(R.id.diagnoseresult_label);
            holder.handleinfoTxt = (EditText) convertView.findViewById(R.id.handleinfo);
            holder.chargernameTxt = (TextView) convertView.findViewById(R.id.chargername);
            holder.stateTxt = (TextView) convertView.findViewById(R.id.state);
            holder.progressinfoTxt = (EditText) convertView.findViewById(R.id.progressinfo);
            holder.troubleTxt = (EditText) convertView.findViewById(R.id.trouble);
            holder.nextprojectTxt = (EditText) convertView.findViewById(R.id.nextproject);
            holder.officeideaTxt = (EditText) convertView.findViewById(R.id.officeidea);
            holder.leaderideaTxt = (EditText) convertView.findViewById(R.id.leaderidea);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MouthSuperviseBean.Rows bean = getItem(position);

        // The click listeners are replaced on every bind so that the position they report matches
        // the row now shown.
        if (itemBottomClickListener != null) {
            holder.chargernameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBottomClickListener.chargerNameClick(position);
                }
            });

            // The anonymous listener needs a final reference, and holder is reassigned above, so
            // it is copied here.
            final ViewHolder holder1 = holder;
            holder.stateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBottomClickListener.stateClick(holder1.stateTxt,position);
                }
            });

        }
        // Removing the previous watcher first keeps a recycled EditText from updating the old bean
        // and from gathering extra watchers.
        if (holder.textWatcher != null) {
            holder.handleinfoTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setHandleinfo(s.toString());
            }
        };
        holder.handleinfoTxt.addTextChangedListener(holder.textWatcher);


        if (holder.textWatcher1 != null) {
            holder.progressinfoTxt.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setProgressinfo(s.toString());
            }
        };
        holder.progressinfoTxt.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 != null) {
            holder.troubleTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setTrouble(s.toString());
            }
        };
        holder.troubleTxt.addTextChangedListener(holder.textWatcher2);

        if (holder.textWatcher3 != null) {
            holder.nextprojectTxt.removeTextChangedListener(holder.textWatcher3);
        }
        holder.textWatcher3 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setNextproject(s.toString());
            }
        };
        holder.nextprojectTxt.addTextChangedListener(holder.textWatcher3);

        if (holder.textWatcher4 != null) {
            holder.officeideaTxt.removeTextChangedListener(holder.textWatcher4);
        }
        holder.textWatcher4 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setOfficeidea(s.toString());
            }
        };
        holder.officeideaTxt.addTextChangedListener(holder.textWatcher4);

        if (holder.textWatcher5 != null) {
            holder.leaderideaTxt.removeTextChangedListener(holder.textWatcher5);
        }
        holder.textWatcher5 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setLeaderidea(s.toString());
            }
        };
        holder.leaderideaTxt.addTextChangedListener(holder.textWatcher5);


        // Rows are numbered from 1 in the title, so position 0 shows as item 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1)
        );
        // The watchers are attached before these setText calls, so each call fires its watcher and
        // writes the shown text back into the bean; a null field therefore becomes an empty
        // string.
        holder.handleinfoTxt.setText(bean.getHandleinfo());
        holder.chargernameTxt.setText(bean.getChargername());
        holder.stateTxt.setText(bean.getStatename());

        holder.progressinfoTxt.setText(bean.getProgressinfo());
        holder.troubleTxt.setText(bean.getTrouble());
        holder.nextprojectTxt.setText(bean.getNextproject());
        holder.officeideaTxt.setText(bean.getOfficeidea());
        holder.leaderideaTxt.setText(bean.getLeaderidea());


        // A new listener is created on each bind so that the position it holds is current.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));


        return convertView;
    }



    /**
     * Caches the item's views plus one watcher slot per EditText, so each watcher can be removed
     * on the next bind.
     */
    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView name_label;
        TextView diagnoseresult_label;
        EditText handleinfoTxt;
        TextView chargernameTxt;
        TextView stateTxt;
        EditText progressinfoTxt;
        EditText troubleTxt;
        EditText nextprojectTxt;
        EditText officeideaTxt;
        EditText leaderideaTxt;


        TextWatcher textWatcher;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;
        TextWatcher textWatcher3;
        TextWatcher textWatcher4;
        TextWatcher textWatcher5;

    }



    /**
     * Holds the position from bind time. The bean is read before removeObject so that its key can
     * still be reported to the host after the row is gone.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MouthSuperviseBean.Rows form = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener != null) {
                        // The key is passed on even when it is null, as for rows added on the
                        // device; the host ignores it when its stored list is empty.
                        itemBottomClickListener.deleteItem(form.getChildpkvalue());
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /*子项点击监听*/
    public interface ItemBottomClickListener {
        /**
         * Called after a row is removed, with that row's childpkvalue.
         */
        void deleteItem(String pkvalue);

        /**
         * Called with the row position when the person field is tapped; the host opens the picker.
         */
        void chargerNameClick(int position);

        /**
         * Called with the state view and row position; the host uses the view to anchor its popup.
         */
        void stateClick(TextView textView,int position);
    }


}
