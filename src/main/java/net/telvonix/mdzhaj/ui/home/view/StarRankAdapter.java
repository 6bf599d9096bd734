/*
 * List adapter for the star ranking, where each row shows an organisation name, star label and
 * score. The first three positions show medal images; every later position shows its rank number
 * instead.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 星级榜单
 */
public class StarRankAdapter extends IBaseAdapter<StarRankListBean.DataBean> {
    /**
     * Kept only so the row layout can be inflated.
     */
    private Context context;


    public StarRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the visibility set
        // below always starts from the layout's defaults.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.star_rank_list_item, parent, false);

        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.rank = (TextView) convertView.findViewById(R.id.rank);
        holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
        holder.star = (TextView) convertView.findViewById(R.id.star);
        holder.grade = (TextView) convertView.findViewById(R.id.grade);

        convertView.setTag(holder);
        StarRankListBean.DataBean bean = getItem(position);
        // Positions 0–2 get the first, second and third images, and their rank text is hidden.
        if (position == 0) {
            holder.image.setImageResource(R.drawable.first);
            holder.rank.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.image.setImageResource(R.drawable.second);
            holder.rank.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.image.setImageResource(R.drawable.third);
            holder.rank.setVisibility(View.GONE);
        } else {
            // From position 3 onward the image is hidden and the rank text is shown.
            holder.image.setVisibility(View.GONE);
            holder.rank.setVisibility(View.VISIBLE);
        }
        // The rank is 1-based: position 4 shows "5". It is set on every row, even when hidden.
        holder.rank.setText((position + 1) + "" );

        holder.orgname.setText(bean.getOrgNam());
        holder.star.setText(bean.getStarNam());
        // getScore's result is passed directly to setText.
        holder.grade.setText(bean.getScore());

        return convertView;
    }

    class ViewHolder {
        private TextView orgname;
        private TextView star;
        private TextView grade;

        private ImageView image;
        private TextView rank;
    }
}
