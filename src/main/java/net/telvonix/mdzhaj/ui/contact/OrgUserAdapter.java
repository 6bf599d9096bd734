/*
 * Binds a list of SortUser entries to ListView rows. It inflates the row layout once and reuses it
 * through a ViewHolder kept in the view's tag. On every bind, getView resets the entry's checked
 * flag from Utils.isCheck, so the checkbox state comes from that shared helper. The select flag
 * decides whether checkboxes are shown at all, and updateListView swaps in a new list and redraws.
 */
package net.telvonix.mdzhaj.ui.contact;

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

public class OrgUserAdapter extends BaseAdapter {
    private List<SortUser> sortUses;
    private Context context;
    private boolean select;

    /**
     * Holds the four child views, looked up once per inflated row, so recycled rows skip repeated
     * findViewById calls.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView imFace;
        TextView tvName;
        TextView tvPosition;

        ViewHolder() {
        }
    }

    public OrgUserAdapter(Context context, List<SortUser> users) {
        this.sortUses = users;
        this.context = context;
    }

    /**
     * Only getView reads this flag, and this setter does not call notifyDataSetChanged, so rows
     * already on screen change only when they are bound again.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Stores the caller's list reference, so the adapter reads that same list on every later
     * redraw.
     */
    public void updateListView(List<SortUser> list) {
        this.sortUses = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.sortUses.size();
    }

    public Object getItem(int position) {
        return this.sortUses.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; the holder is stored as the tag
        // so the else branch can recover it on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_user_friend, null);
            viewHolder = new ViewHolder();
            viewHolder.imFace = (ImageView) convertView.findViewById(R.id.img_friend_avatar);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_friend_name);
            viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_friend_position);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.user_select_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Overwrites the entry's own checked flag with Utils.isCheck's answer before binding, so
        // the checkbox follows that helper even if the entry was toggled elsewhere.
        this.sortUses.get(position).setIsChecked(Utils.isCheck(this.sortUses.get(position)));
        // GONE rather than INVISIBLE also removes the checkbox's space from the row layout.
        viewHolder.checkBox.setVisibility(this.select ? View.VISIBLE : View.GONE);
        viewHolder.checkBox.setChecked(this.sortUses.get(position).getIsChecked());
        viewHolder.tvName.setText(this.sortUses.get(position).getUserName());
        viewHolder.tvPosition.setText(this.sortUses.get(position).getPosition());
        // Because rows are recycled, each bind must set the avatar again by user id, or a reused
        // row would keep the previous user's image.
        KitUtil.getInstance().setAvatar(context, this.sortUses.get(position).getUserId(), viewHolder.imFace);

        return convertView;
    }
}
