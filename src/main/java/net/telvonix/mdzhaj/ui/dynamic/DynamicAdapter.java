/*
 * Turns a list of DynamicInfoBean entries into list rows, ordered so that the bean whose
 * dayStartTime compares greatest comes first. The constructor and setListData both sort the
 * caller's list in place before any row is built, so the positions that getView reads already
 * follow that order. A null or empty list yields one placeholder row inflated from listempty_view
 * instead of item rows. Each item row shows an importance dot, a time range or an all-day label,
 * the content (struck through when done), the name, the comment, and a follow icon whose taps go
 * to the OnFollowClickListener given through setOnFollowClickListener.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.DynamicInfoBean;
import net.telvonix.mdzhaj.util.DateUtil;

public class DynamicAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicInfoBean> mBeans;
    private LayoutInflater mInflater;
    /**
     * Null until setOnFollowClickListener is called; until then, taps on the follow icon do
     * nothing.
     */
    OnFollowClickListener onFollowClickListener;

    public DynamicAdapter(Context context, List<DynamicInfoBean> mBeans) {
        this.context = context;
        this.mBeans = mBeans;
        // Collections.sort reorders the caller's own list. Comparing p2 against p1 makes the order
        // descending. Every bean needs a non-null dayStartTime, because compareTo is called on it.
        if (this.mBeans != null) Collections.sort(this.mBeans, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                DynamicInfoBean p1 = (DynamicInfoBean) arg0;
                DynamicInfoBean p2 = (DynamicInfoBean) arg1;
                return p2.dayStartTime.compareTo(p1.dayStartTime);
            }
        });
        mInflater = LayoutInflater.from(context);
    }

    public void setOnFollowClickListener(
            OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
    }

    /**
     * The new list is sorted before notifyDataSetChanged so that the redraw reads rows in the same
     * order the constructor would produce.
     */
    public void setListData(List<DynamicInfoBean> mBeans) {
        this.mBeans = mBeans;
        if (this.mBeans != null) Collections.sort(this.mBeans, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                DynamicInfoBean p1 = (DynamicInfoBean) arg0;
                DynamicInfoBean p2 = (DynamicInfoBean) arg1;
                return p2.dayStartTime.compareTo(p1.dayStartTime);
            }
        });
        notifyDataSetChanged();
    }

    public int getCount() {
        // a single row holds the empty placeholder view
        if (mBeans == null || mBeans.size() == 0) {
            return 1;
        }
        // Only reached with a non-empty list, so the result is one row per bean.
        return mBeans == null ? 0 : mBeans.size();
    }

    public Object getItem(int position) {
        return mBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // The placeholder is inflated without a tag under R.layout.dailyhome_item. When data
        // arrives later and this view is recycled, the check below fails and a real item row is
        // inflated in its place.
        if (mBeans == null || mBeans.size() == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listempty_view, null);
            return convertView;
        }

        ViewHolder viewHolder;
        // The holder is kept under the layout-id key rather than the plain tag, so any recycled
        // view without that key gets a freshly inflated item row.
        if (convertView != null && convertView.getTag(R.layout.dailyhome_item) != null) {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.dailyhome_item);
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dailyhome_item, null);
            viewHolder.important = (ImageView) convertView
                    .findViewById(R.id.dailyhome_item_important);
            viewHolder.starttime = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_starttime);
            viewHolder.allday = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_allday);
            viewHolder.endtime = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_endtime);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_content);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_name);
            viewHolder.comment = (TextView) convertView
                    .findViewById(R.id.dailyhome_item_comment);
            viewHolder.following = (ImageView) convertView
                    .findViewById(R.id.dailyhome_item_following);
            convertView.setTag(R.layout.dailyhome_item, viewHolder);
        }
        final DynamicInfoBean bean = mBeans.get(position);
        // An importance of "3" gives red and "2" gives orange. Any other value, such as "1", gives
        // blue. important must not be null, because equals is called on it.
        if (bean.important.equals("3")) {
            viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_red));
        } else if (bean.important.equals("2")) {
            viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_orange));
        } else {
            viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_blue));
        }
        // Writing "1".equals(...) tolerates a null following field, which then shows the
        // not-following icon.
        viewHolder.following.setImageDrawable("1".equals(bean.following)?context.getResources().getDrawable(R.drawable.following_icon1)
                :context.getResources().getDrawable(R.drawable.following_icon));
        // Both times are always set. All-day rows only hide them with INVISIBLE, which keeps their
        // space in the layout.
        viewHolder.starttime.setText(DateUtil.getMinute(bean.dayStartTime));
        viewHolder.endtime.setText(DateUtil.getMinute(bean.dayEndTime));

        // Each branch sets visibility, text and size, so a recycled row never keeps the look of
        // the other case. allDay must be non-null.
        if (bean.allDay.equals("1")) {
            viewHolder.starttime.setVisibility(View.INVISIBLE);
            viewHolder.allday.setText("全天");
            viewHolder.allday.setTextSize(14);
            viewHolder.endtime.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.starttime.setVisibility(View.VISIBLE);
            viewHolder.allday.setText("|");
            viewHolder.allday.setTextSize(12);
            viewHolder.endtime.setVisibility(View.VISIBLE);
        }

        // contains matches any status holding the character 2, so both "2" and "12" match. The
        // text is cleared first, then replaced by a span that strikes through the whole content
        // from 0 to its length, shown in light_black.
        if (bean.status.contains("2")) {
            viewHolder.content.setText("");
            SpannableString spanStr=new SpannableString(bean.content);
            spanStr.setSpan(new StrikethroughSpan(), 0, bean.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.content.append(spanStr);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.light_black));
        } else {
            viewHolder.content.setText(bean.content);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.black));
        }
        viewHolder.name.setText(bean.name);
        // A comment value of "0" is shown as empty text. Any other value is shown as it is.
        viewHolder.comment.setText(bean.comment.equals("0") ? "" : bean.comment);

        // A new listener is attached on every bind and captures this position's bean, so a
        // recycled row reports the bean it now shows. The action is "unfollow" when following is
        // "1" and "follow" otherwise. The listener field is read at click time.
        viewHolder.following.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFollowClickListener != null) {
                    onFollowClickListener.onFollowClick(bean.no, "1".equals(bean.following) ? "unfollow" : "follow");
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs once for each inflated row.
     */
    class ViewHolder {
        public ImageView important, following;
        public TextView starttime, allday, endtime, content, name, comment;
    }

    /**
     * Receives the bean's no and either "follow" or "unfollow".
     */
    public interface OnFollowClickListener {
        public void onFollowClick(String no, String action);
    }
}
