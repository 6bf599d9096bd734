/*
 * Adapter for the editable list of supervision project items. Each row shows a numbered title, an
 * editable project name, and a tappable conclusion that opens a bottom popup of option names.
 * Edits are written straight into the row's ProjectsBean, so getList returns the items with the
 * user's changes for submission. Conclusion names and values are kept in two parallel lists filled
 * by setConclusionNameValueBean, so one popup index picks both.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.add;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class HighRiskSupervisionAddAdapter extends IBaseAdapter<VisionInfoResp.ProjectsBean> {

    private Activity activity;

    /**
     * Parallel to conclusionValueList: the same index holds an option's name and its value.
     */
    ArrayList<String> conclusionNameList = new ArrayList<>();//监督结论NAME数组
    ArrayList<String> conclusionValueList = new ArrayList<>();//监督结论值数组

    /**
     * Returns the base adapter's objects, which the activity serializes on submit.
     */
    public List<VisionInfoResp.ProjectsBean> getList() {
        return objects;
    }

    public HighRiskSupervisionAddAdapter(Activity activity) {
        this.activity = activity;
    }


    //获取监督结论的数据
    public void setConclusionNameValueBean(ArrayList<NameValueBean> conclusionNameValueBean) {
        // Appends without clearing, so a second call would list each option twice in the popup.
        for (NameValueBean bean : conclusionNameValueBean) {
            conclusionNameList.add(bean.getName());
            conclusionValueList.add(bean.getValue());
        }
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.layout_high_risk_supervision_add_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.high_risk_supervision_add_item_title);
            viewHolder.project = (EditText) view.findViewById(R.id.high_risk_supervision_add_item_project);
            viewHolder.conclusion = (TextView) view.findViewById(R.id.high_risk_supervision_add_item_conclusion);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled row still carries the watcher bound to its previous item; removing it first
        // stops the setText below, and later typing, from overwriting that old item's project
        // name.
        if (viewHolder.projectTextWatcher != null) {
            viewHolder.project.removeTextChangedListener(viewHolder.projectTextWatcher);
        }

        final VisionInfoResp.ProjectsBean item = getItem(i);
        // Example: position 0 shows the number 1.
        viewHolder.title.setText("监督项目（" + (i + 1) + "）");
        viewHolder.project.setText(item.getProjectname());
        viewHolder.conclusion.setText(item.getConclusionname());

        // A final copy is needed so the anonymous listeners can reach this row's views.
        final ViewHolder finalHolder = viewHolder;
        viewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BottomPopupWindow().showPopupWindow(activity, finalHolder.conclusion, conclusionNameList, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // The size check skips the update when no options have loaded; otherwise
                        // the picked index sets the shown name and both the name and the value on
                        // the item.
                        if (conclusionNameList.size() > 0) {
                            finalHolder.conclusion.setText(conclusionNameList.get(index));
                            item.setConclusionname(conclusionNameList.get(index));
                            item.setConclusionno(conclusionValueList.get(index));
                        }
                    }
                });
            }
        });

        // A new watcher is made on each bind so it captures this row's item, and it is attached
        // after setText so filling the field does not fire it.
        viewHolder.projectTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                item.setProjectname(charSequence.toString());
            }
        };
        viewHolder.project.addTextChangedListener(viewHolder.projectTextWatcher);
        return view;
    }

    /**
     * Also keeps the current text watcher, so the next bind of this recycled view can detach it.
     */
    class ViewHolder {
        TextView title;
        EditText project;
        TextView conclusion;

        SimpleTextWatcher projectTextWatcher;
    }
}
