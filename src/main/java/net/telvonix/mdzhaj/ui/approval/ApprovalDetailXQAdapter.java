/*
 * Shows a record's detail fields as label and value rows grouped under headers. Each ThreeInfo
 * supplies a name, value, id and group key no. A row with an id shows a tappable label instead of
 * its value, and tapping it opens FileCheck on a document URL. The URL is built from the server
 * address saved in shared preferences, the id, and the tblNam given to the constructor. A group
 * header appears wherever the no key changes from the previous row.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.entity.ThreeInfo;
import net.telvonix.mdzhaj.ui.view.ViewHolder;
import net.telvonix.mdzhaj.util.FileCheck;

public class ApprovalDetailXQAdapter extends BaseAdapter {
    private Context ct;
    private List<ThreeInfo> data;
    private String tblNam="";
    public ApprovalDetailXQAdapter(Context context) {
        ct = context;
    }

    /**
     * Only this constructor sets tblNam; the others leave it empty, so the document URL then
     * carries an empty tblNam.
     */
    public ApprovalDetailXQAdapter(Context context, String tblNam) {
        ct = context;
        this.tblNam=tblNam;
    }

    public ApprovalDetailXQAdapter(Context context, List<ThreeInfo> datas) {
        ct = context;
        data = datas;
    }

    public void setList(List<ThreeInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    public void remove(SortUser item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list must have been set, through the list constructor or setList, before the adapter
        // is attached to a view.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call instead of reusing convertView, so group and divider
        // visibility start from the layout's defaults at every position.
        View view = LayoutInflater.from(ct).inflate(R.layout.approvaldetail_xq_item, null);
        TextView group = (TextView) ViewHolder.findViewById(view, R.id.approvaldetail_xq_group);
        TextView label = (TextView) ViewHolder.findViewById(view, R.id.approvaldetail_xq_label);
        TextView value = (TextView) ViewHolder.findViewById(view, R.id.approvaldetail_xq_value);
        View diverView = ViewHolder.findViewById(view, R.id.item_diver);
        View groupDiver = ViewHolder.findViewById(view, R.id.group_diver);
        View groupDiver1 = ViewHolder.findViewById(view, R.id.group_diver1);
        label.setText(data.get(position).name + "：");
        // An empty or null id marks a plain field whose value is shown as text.
        if (TextUtils.isEmpty(data.get(position).id)) {
            value.setText(data.get(position).value);
        } else {
            value.setText(" 查看正文 ");
            value.setTextColor(ct.getResources().getColor(R.color.theme));
            value.setBackgroundResource(R.drawable.rectangle_bg_3);
            // The width switches to wrap content, so the styled label takes only the space of its
            // text.
            ViewGroup.LayoutParams params = value.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            value.setLayoutParams(params);
            value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is read at click time, so an address saved after the list was
                    // built is still used.
                    SharedPreferences sharedPreferences =
                            ct.getSharedPreferences("address", Context.MODE_PRIVATE);
                    String tempIp = sharedPreferences.getString("ip", null);
                    String tempPort = sharedPreferences.getString("port", null);
                    String url="http://" + tempIp
                            + ":" + tempPort
                            + "/liems/webservice/webofficeFileContent?recordId="
                            +data.get(position).id+"&tblNam="+tblNam;
                    Intent intent = new Intent(ct, FileCheck.class);
                    intent.putExtra("url", url);
                    // The file name is the record id with a .doc suffix; for example, id 123 gives
                    // 123.doc.
                    intent.putExtra("filename", data.get(position).id
                            + ".doc");
                    ct.startActivity(intent);
                }
            });
        }
        // show the group header on the first item of each group
        if (!TextUtils.isEmpty(data.get(position).no)) {
            // With no values A, A, B at positions 0 to 2, headers appear at positions 0 and 2, and
            // rows with an empty no never get a header.
            if (position == 0 || !data.get(position).no.equals(data.get(position - 1).no)) {
                group.setVisibility(View.VISIBLE);
                group.setText(data.get(position).no);
                groupDiver.setVisibility(View.VISIBLE);
                groupDiver1.setVisibility(View.VISIBLE);
            }
        }
        // The item divider is hidden on the last row only.
        if (position == data.size() - 1)
            diverView.setVisibility(View.GONE);
        return view;
    }

}
