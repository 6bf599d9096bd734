/*
 * Feeds a list with two stacked sections of department rows, or a single placeholder row when both
 * lists are empty. Positions below firstBeanList.size() map to the first section (name, done/total
 * count, percent bar). Later positions map to the second section (name, undone count, undone
 * names), offset by that size. getCount sets isEmpty, which getItemViewType and getView then read,
 * so getCount must run first, as a ListView does. The lists are held by reference, so the owner
 * fills them and calls notifyDataSetChanged.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.PercentView;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 事件统计适配器
 */
public class EventStudyAnalyAdapter extends BaseAdapter {
    /**
     * Public so the owning activity can read the same lists when mapping a clicked position to a
     * row.
     */
    public List<EventStudyAnalyBean.DeptsBean> firstBeanList;
    public List<EventStudyAnalyBean.DeptsBean> SecondBeanList;
    private Context context;
    /**
     * Set only as a side effect of getCount.
     */
    boolean isEmpty;


    public EventStudyAnalyAdapter(Context context, List<EventStudyAnalyBean.DeptsBean> firstBeanList, List<EventStudyAnalyBean.DeptsBean> secondCommBeanList) {
        this.context = context;
        this.firstBeanList = firstBeanList;
        this.SecondBeanList = secondCommBeanList;
    }

    @Override
    public int getCount() {
        // Example: 3 first-section rows and 4 second-section rows give 7; 0 and 0 give 1, the
        // placeholder.
        int i = firstBeanList.size() + SecondBeanList.size();
        if (i == 0) {
            isEmpty = true;
            return 1;
        } else {
            isEmpty = false;
            return i;
        }
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; callers index the public lists directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // Type 0 is a first-section row, 1 a second-section row and 2 the placeholder. The list
        // recycles convertViews only within a type, so each getter's tag cast meets its own
        // holder.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 first-section rows, position 2 is type 0 and position 3 is type 1, drawn
        // as second-list index 0.
        return isEmpty ? 2 : (position < firstBeanList.size() ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder view comes from Utils on each call and does not use convertView.
        return getItemViewType(position) == 0 ? getFirstView(position, convertView, parent) : (getItemViewType(position) == 1 ? getSecondView(position - firstBeanList.size(), convertView, parent) : Utils.getEmptyViewForListView(context));
    }

    private View getFirstView(int position, View convertView, ViewGroup parent) {
        FirstHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FirstHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_event_study_analy_first_item, parent, false);
            viewHolder.TitleTxt = (TextView) convertView.findViewById(R.id.dept_name);
            viewHolder.countTxt = (TextView) convertView.findViewById(R.id.text_viewcount);
            viewHolder.percentView = (PercentView) convertView.findViewById(R.id.percentView);
            viewHolder.image_intent = (ImageView) convertView.findViewById(R.id.image_intent2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FirstHolder) convertView.getTag();
        }
        EventStudyAnalyBean.DeptsBean bean = firstBeanList.get(position);
        // Rows without a department name show the unit name and hide the arrow image; only rows
        // with a department name show it.
        if (TextUtils.isEmpty(bean.getDeptname())) {
            viewHolder.TitleTxt.setText(bean.getUnitname());
            viewHolder.image_intent.setVisibility(View.GONE);
        } else {
            viewHolder.TitleTxt.setText(bean.getDeptname());
            viewHolder.image_intent.setVisibility(View.VISIBLE);
        }
        // Shows done over total, so 5 done of 8 reads "5/8".
        viewHolder.countTxt.setText(bean.getDonecount() + "/" + bean.getTotalcount());
        viewHolder.percentView.setData(bean.getPercent());
        return convertView;
    }

    public View getSecondView(int position, View convertView, ViewGroup parent) {
        SecondHolder secondHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_event_study_analy_item_second, null);
            secondHolder = new SecondHolder();
            secondHolder.white_Lyt = (LinearLayout) convertView.findViewById(R.id.white_Lyt);
            secondHolder.lyt = (LinearLayout) convertView.findViewById(R.id.ll);
            secondHolder.text0 = (TextView) convertView.findViewById(R.id.text0);
            secondHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            secondHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(secondHolder);
        } else {
            secondHolder = (SecondHolder) convertView.getTag();
        }
        EventStudyAnalyBean.DeptsBean bean = SecondBeanList.get(position);
        if (TextUtils.isEmpty(bean.getDeptname())) {
            secondHolder.text0.setText(bean.getUnitname());
        } else {
            secondHolder.text0.setText(bean.getDeptname());
        }
        secondHolder.text1.setText(bean.getUndocount());
        secondHolder.text2.setText(bean.getUndoname());
        // Only the second list's first row, the column-title row the activity adds, shows the
        // white block that separates the two sections.
        if (position == 0) {
            secondHolder.white_Lyt.setVisibility(View.VISIBLE);
        } else {
            secondHolder.white_Lyt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a first-section row's views; stored as the row's tag and reused when that row is
     * recycled.
     */
    class FirstHolder {
        TextView TitleTxt;
        TextView countTxt;
        PercentView percentView;
        ImageView image_intent;
    }

    class SecondHolder {
        public TextView text0;
        public TextView text1;
        public TextView text2;
        public LinearLayout lyt;
        public LinearLayout white_Lyt;
    }
}
