/*
 * Binds drill observation rows into survey_info_form_item views for an IBaseAdapter list, reusing
 * recycled views through a ViewHolder kept in the view's tag. Each call fills the title, project,
 * demand, confirm text and note, and sets up the image area with the row's attachments, editable
 * according to the flag given at construction.
 */
package net.telvonix.mdzhaj.ui.survey;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.ImageLayout;

/**
 * 演练观察明细adapter
 */

public class SurveyInfoAdapter extends IBaseAdapter<SurveyInfoBean.RowsBean> {

    private Activity activity;
    private boolean isCanEdit;

    public interface ItemBottomClickListener {
        void iamgeClick(String auditno, String mxno, int position);

        void confirmClick(String text, int i);
    }

    private ItemBottomClickListener itemBottomClickListener = null;

    /**
     * isCanEdit is fixed for the adapter's life and here only governs the image area.
     */
    public SurveyInfoAdapter(Activity activity, boolean isCanEdit, ItemBottomClickListener listener) {
        super();
        isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
        this.itemBottomClickListener = listener;
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new view looks up its children once and keeps them in a holder; a recycled view reuses
        // that holder, so each value below must be set on every call, or the view would still show
        // the previous row's data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_info_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.projectTxt = (TextView) convertView.findViewById(R.id.project_text);
            holder.demandTxt = (TextView) convertView.findViewById(R.id.demand_text);
            holder.confirmTxt = (TextView) convertView.findViewById(R.id.confirm_text);
            holder.noteTxt = (EditText) convertView.findViewById(R.id.note_text);
            holder.imageLayout = (ImageLayout) convertView.findViewById(R.id.imagelayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SurveyInfoBean.RowsBean bean = getItem(position);
        // Numbering starts at 1, so position 0 is titled 明细1.
        holder.formTitleTxt.setText("明细" + (position + 1));
        holder.projectTxt.setText(bean.getProject());
        holder.demandTxt.setText(bean.getDemand());
        holder.confirmTxt.setText(bean.getConfirm());
        holder.noteTxt.setText(bean.getNote());
        holder.imageLayout.init(activity);
        // The image area is editable only when isCanEdit holds.
        holder.imageLayout.setEditable(isCanEdit);
        holder.imageLayout.setDocs(bean.getAttach());
        // Here the image area is shown when isphoto is "0" and hidden for any other value.
        if ("0".equals(bean.getIsphoto())) {
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView formTitleTxt, projectTxt, demandTxt, confirmTxt;
        ImageLayout imageLayout;
        TextWatcher textWatcher;
        TextView noteTxt;
    }
}
