/*
 * Adapts a list of news entities to rows that show only the title. It reads the list handed in at
 * construction, so edits to that list appear after notifyDataSetChanged.
 */
package net.telvonix.mdzhaj.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.NewsEntity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 新闻中心列表：每行显示一条新闻的标题。
 * 持有 NewsActivity 的 rows，数据变化后由界面调用 notifyDataSetChanged。
 */
public class NewsListAdapter_new extends BaseAdapter {

    private Context context;
    private List<NewsEntity> rows;
    /**
     * @param listView 所在列表。它带下拉头，第 0 行是头部，点击位置减 1 才是 rows 的下标（由界面处理）
     */
    public NewsListAdapter_new(Context context, List<NewsEntity> rows, XListView listView) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so the caller's edits are what the
        // adapter shows.
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows and no call reaches the
        // list.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its title view only when there is no row to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item_new, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsEntity news = getItem(position);
        // A null title is shown as empty text, so a recycled row does not keep the previous item's
        // title.
        holder.title.setText(news.title == null ? "" : news.title);
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
