/*
 * Renders CommonListActivity's rows, each as three text lines whose labels and values depend on
 * the module type, which is set before data arrives. setBeans or setData replace the row list and
 * refresh the view, and getView reuses row views through a holder stored as the view tag.
 */
package net.telvonix.mdzhaj.ui.AHB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.ModuleType;

public class CommonListAdapter extends BaseAdapter {
    private int type = -1;
    /**
     * Holds whatever list is passed in rather than a copy, so the caller's later changes show
     * after the next refresh.
     */
    private List<CommonListBean.Row> beans = new ArrayList<>();
    private Context context;

    public CommonListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommonListBean.Row> beans, int type) {
        this.type = type;
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so it is called before rows are set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setBeans(List<CommonListBean.Row> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans == null ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder created here is kept in the view's tag so that recycled views skip the
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_list_item, null);
            viewHolder.tv_weeks = (TextView) convertView.findViewById(R.id.tv_weeks);
            viewHolder.tv_creatername = (TextView) convertView.findViewById(R.id.tv_creatername);
            viewHolder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommonListBean.Row bean = beans.get(position);
        String tip;
        // Types 1 and 3 label the first line with the week value; every other type shows the month
        // value.
        if (type == ModuleType.TYPE1 || type == ModuleType.TYPE3) {
            tip = "周次";
            viewHolder.tv_weeks.setText(String.format(Locale.CHINA, "%s：%s", tip, bean.getWeekday()));
        } else {
            tip = "月份";
            viewHolder.tv_weeks.setText(String.format(Locale.CHINA, "%s：%s", tip, bean.getMonthday()));
        }
        tip = "建立人";
        viewHolder.tv_creatername.setText(String.format(Locale.CHINA, "%s：%s", tip, bean.getCreatername()));

        // Types 1 to 3 show the first ten characters of the creation time; other types show the
        // state name in the same text view.
        if (type == ModuleType.TYPE1 || type == ModuleType.TYPE2 || type == ModuleType.TYPE3) {
            tip = "建立时间";
            viewHolder.tv_createtime.setText(String.format(Locale.CHINA, "%s：%s", tip, bean.getCreatetime().substring(0, 10)));
        } else {
            tip = "状态";
            viewHolder.tv_createtime.setText(String.format(Locale.CHINA, "%s：%s", tip, bean.getStatename()));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_weeks;
        private TextView tv_creatername;
        private TextView tv_createtime;
    }
}
