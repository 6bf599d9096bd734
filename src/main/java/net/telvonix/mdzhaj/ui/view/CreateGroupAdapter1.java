/*
 * Plain list adapter for friends shown when creating a group. Each row shows a name, position,
 * avatar and a checkbox whose state comes from Utils.isCheck, and the letter header is always
 * hidden. The list is used as given, and updateDatas swaps it and refreshes.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 展示创建群的好友
 */
public class CreateGroupAdapter1 extends BaseAdapter {
    //创建用户集合
    private List<SortUser> msortUsers;
    private Context context;

    public CreateGroupAdapter1(Context context, List<SortUser> sortUsers){
        this.context = context;
        // Holds the caller's list without filtering it, so later changes to it show after
        // notifyDataSetChanged.
        this.msortUsers = sortUsers;
    }

    public void updateDatas(List<SortUser> datas){
        this.msortUsers = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
            return msortUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return msortUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are reused: a new row and holder are made only when no convertView is passed, and
        // reused rows read their views back from the tag.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.create_group_item,null);
            holder.alpha = (TextView) view.findViewById(R.id.create_group_alpha);
            holder.name = (TextView) view.findViewById(R.id.create_group_tv_friend_name);
            holder.job = (TextView) view.findViewById(R.id.create_group_tv_friend_position);
            holder.imHead = (ImageView) view.findViewById(R.id.create_group_img_friend);
            holder.checkBox = (CheckBox) view.findViewById(R.id.create_group_checkbox);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The checked state is recomputed from Utils.isCheck on every bind and written back to the
        // user, overwriting any earlier flag.
        msortUsers.get(i).setIsChecked(Utils.isCheck(msortUsers.get(i)));
        holder.name.setText(msortUsers.get(i).getUserName());
        holder.job.setText(msortUsers.get(i).getPosition());
        holder.checkBox.setChecked(msortUsers.get(i).getIsChecked());
        KitUtil.getInstance().setAvatar(context, msortUsers.get(i).getUserId(), holder.imHead);
        // The shared row layout carries a letter header; it is hidden here because this list has
        // no sections.
        holder.alpha.setVisibility(View.GONE);
        return view;
    }

    public static class ViewHolder{
        TextView alpha;
        TextView name;
        TextView job;
        ImageView imHead;
        CheckBox checkBox;
    }
}
