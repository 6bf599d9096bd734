/*
 * Binds TravelfeeEntity claims to expenseclaim_adapter rows. Each row shows an icon chosen by
 * claim type, plus the creator, the amount with 元, the creation date, the reason and the current
 * approval node. A ViewHolder kept in each row's tag stores the looked-up views so recycled rows
 * skip findViewById.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TravelfeeEntity;

public class ExpenseClaimAdapter_new extends BaseAdapter {

    private Context context;
    private List<TravelfeeEntity> data;

    /**
     * Only the Context is kept; statusShow has no effect on binding.
     */
    public ExpenseClaimAdapter_new(Context context, int statusShow) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as it is and redraws at once.
     */
    public void setList(List<TravelfeeEntity> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before setList, so the list view requests no rows until data is present.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.expenseclaim_adapter,null);
            holder.image_group = (ImageView)view.findViewById(R.id.image_group);
            holder.creatorname = (TextView) view.findViewById(R.id.expenseclaim_item_creatorname);
            holder.approvestat = (TextView) view.findViewById(R.id.expenseclaim_approvestat);
            holder.number = (TextView) view.findViewById(R.id.expenseclaim_circle_number);
            holder.reason = (TextView)view.findViewById(R.id.expenseclaim_item_business_reason);
            holder.confirm = (TextView)view.findViewById(R.id.expenseclaim_confirm);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Type exactly 费用报销 shows the claim_bao icon; any other type, including an empty string,
        // shows claim_chai.
        if(data.get(position).type.equals("费用报销")) holder.image_group.setImageDrawable(context.getResources().getDrawable(R.drawable.claim_bao));
        else holder.image_group.setImageDrawable(context.getResources().getDrawable(R.drawable.claim_chai));
        holder.creatorname.setText(data.get(position).creatorname);
        // The view named approvestat shows the amount, e.g. travelfee 120 shows as 120 元, and the
        // view named number shows the creation date.
        holder.approvestat.setText(data.get(position).travelfee+" 元");
        holder.number.setText(data.get(position).creatordate);
        holder.reason.setText(data.get(position).travelreason);
        holder.confirm.setText(data.get(position).approvenode);
        return view;
    }

    /**
     * Views looked up once when a row is inflated and reused each time that row is bound again.
     */
    class ViewHolder {
        public TextView approvestat;
        public TextView number;
        public TextView creatorname;
        public TextView reason;
        public TextView confirm;
        public ImageView image_group;
    }

}
