/*
 * Adapter for picking group members from a contact list grouped by sort letter. Users with no sort
 * string are stripped on construction and on update. Each row shows a name, position, avatar and
 * checkbox, and the first row of each letter group shows the letter as a header. Section lookup
 * pairs getSectionForPosition, which yields a row's first sort character, with
 * getPositionForSection, which finds the first row whose sort string starts with that character.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 创建群聊适配器
 */
public class CreateGroupAdapter extends BaseAdapter implements SectionIndexer{
    //创建用户集合
    private List<SortUser> msortUsers;
    private Context context;

    /**
     * The given list itself is filtered, so the caller's list also loses the removed users.
     */
    public CreateGroupAdapter(Context context, List<SortUser> sortUsers){
        this.context = context;
        this.msortUsers = removeInVaildData(sortUsers);
    }

    public void updateDatas(List<SortUser> datas){
        this.msortUsers = removeInVaildData(datas);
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
        // Users already in Utils.allUsers are marked checked; other users keep whatever flag they
        // carry, since this line never clears it.
        if(Utils.allUsers.contains(msortUsers.get(i)))
            msortUsers.get(i).setIsChecked(true);
        holder.name.setText(msortUsers.get(i).getUserName());
        holder.job.setText(msortUsers.get(i).getPosition());
        holder.checkBox.setChecked(msortUsers.get(i).getIsChecked());
        // Avatar loading is delegated to the chat kit by user id.
        KitUtil.getInstance().setAvatar(context, msortUsers.get(i).getUserId(), holder.imHead);

        // For rows with letters A, A, B the sections are 65, 65 and 66; only rows 0 and 2 are the
        // first position of their section, so only they show the letter.
        int section = getSectionForPosition(i);
        if(i == getPositionForSection(section)){
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(msortUsers.get(i).getSortLetters());
        }else{
            holder.alpha.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as its char code, so 'B' becomes 66; an empty sort
        // string throws here.
        return msortUsers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan, so each row's header check costs up to one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = msortUsers.get(i).getSortLetters();
            Log.e("createGroup","sortStr = "+sortStr);
            if (sortStr.toUpperCase() != null){
                Log.e("createGroup","sortStr.toUpperCase() = "+sortStr.toUpperCase());
            }
            // Compares the upper-cased first letter; -1 means that no row starts with it.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is provided.
        return null;
    }

    /**
     * Removes users with a null sort string from the passed list through its iterator and returns
     * that same list, so the section methods never read a null sort string; the list must support
     * removal.
     */
    private List<SortUser> removeInVaildData(List<SortUser> adapterUsers){
        Iterator<SortUser> iterator = adapterUsers.iterator();
        while(iterator.hasNext()){
            SortUser user = iterator.next();
            if(user.getSortLetters()== null ){
                iterator.remove();
            }
        }
        return adapterUsers;
    }

    public static class ViewHolder{
        TextView alpha;
        TextView name;
        TextView job;
        ImageView imHead;
        CheckBox checkBox;
    }
}
