/*
 * Supplies list rows for log files, each showing a LogInfo's file name and modification time plus
 * an optional check box. The host sets check box visibility and a force-checked mode through
 * setCheckBox, then must call notifyDataSetChanged for visible rows to redraw. Check changes the
 * user makes are passed back through the CheckBoxState callback with the row position, and the
 * host stores them.
 */
package net.telvonix.mdzhaj.ui.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class AdapterLogShow extends IBaseAdapter<LogInfo> {
    private Context context;
    private CheckBoxState mCheckBoxState;
    private boolean isShowCheckBox;
    private boolean isChoose;
    public AdapterLogShow(Context context,CheckBoxState mCheckBoxState) {
        this.context = context;
        this.mCheckBoxState =mCheckBoxState;
    }

    public  void setCheckBox(boolean isShowCheckBox, boolean isChoose){
        this.isShowCheckBox = isShowCheckBox;
        this.isChoose  =isChoose;
    }
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_log_show,null);
            viewHolder.fileNmae  = (TextView) convertView.findViewById(R.id.documentfragment_file_name);
            viewHolder.fileTime = (TextView) convertView.findViewById(R.id.documentfragment_file_modify_time);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.documentfragment_file_image);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.file_share_box);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(isShowCheckBox){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else{
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The old listener is removed before setChecked so that restoring a recycled row's state
        // does not fire the previous row's callback with a stale position.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // When isChoose is true every row is drawn checked whatever its item's own flag says; the
        // item flags themselves are not changed here.
        if(isChoose){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(getItem(position).isChoose);
        }

        // A new listener is attached on every bind so the callback reports this call's position
        // rather than the position the recycled view was first bound to.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckBoxState.setCheckBoxState(isChecked,position);
            }
        });
        viewHolder.fileNmae.setText(getItem(position).fileNmae);
        viewHolder.fileTime.setText(getItem(position).fileTime);
        return convertView;
    }

    /**
     * Implemented by the hosting screen to receive each check change together with its adapter
     * position.
     */
    interface  CheckBoxState {
        void  setCheckBoxState(boolean isChecked,int position);
    }
    /**
     * Cached on the row through setTag so the findViewById lookups run only when a row is first
     * inflated.
     */
    class  ViewHolder{
        TextView fileNmae;
        TextView fileTime;
        ImageView imageView;
        CheckBox checkBox;
    }
}
