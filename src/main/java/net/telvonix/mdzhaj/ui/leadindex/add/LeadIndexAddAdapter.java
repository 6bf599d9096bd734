/*
 * List adapter that shows one editable row per check item of the chosen card type. Each row binds
 * the item's content and three counts to EditTexts, and a text watcher writes every change
 * straight back into the item, so the adapter's list always holds the current form state that
 * getData returns. The applicability field is a tap-to-choose view: labels and values from
 * setFitNameValueBean are shown in a bottom popup, and the chosen pair is written into both the
 * view and the item. canEdit enables or disables all input views when rows are bound.
 */
package net.telvonix.mdzhaj.ui.leadindex.add;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class LeadIndexAddAdapter extends IBaseAdapter<CheckCardTypeResp.Checks>
{
    private Activity activity;
    /**
     * Parallel lists: the label at index i belongs to the value at index i, which the popup
     * depends on.
     */
    private List<String> isfit_labels = new ArrayList<>();
    private List<String> isfit_values = new ArrayList<>();
    private boolean canEdit = true;  //是否能编辑

    public LeadIndexAddAdapter(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns the base adapter's own objects list rather than a copy, so the edits the watchers
     * made are visible to the caller.
     */
    public List<CheckCardTypeResp.Checks> getData()
    {
        return objects;
    }

    /**
     * Appends each option's name and value in order; a null or empty list adds nothing.
     */
    public void setFitNameValueBean(ArrayList<NameValueBean> isFitNameValueBean)
    {
        if (isFitNameValueBean != null && isFitNameValueBean.size() > 0)
        {
            for (int i = 0; i < isFitNameValueBean.size(); i++)
            {
                isfit_labels.add(isFitNameValueBean.get(i).getName());
                isfit_values.add(isFitNameValueBean.get(i).getValue());
            }
        }
    }

    /**
     * Takes effect on rows as they are next bound in setData.
     */
    public void setCanEdit(boolean canEdit)
    {
        this.canEdit = canEdit;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // The holder is stored in the tag so that a recycled row reuses its looked-up views
            // instead of searching for them again.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_lead_index_add_item, null);
            viewHolder.title = convertView.findViewById(R.id.lead_index_add_item_title);
            viewHolder.content = convertView.findViewById(R.id.lead_index_add_item_content);
            viewHolder.safenum = convertView.findViewById(R.id.lead_index_add_item_safecount);
            viewHolder.dangernum = convertView.findViewById(R.id.lead_index_add_item_havedangercount);
            viewHolder.bigdangernum = convertView.findViewById(R.id.lead_index_add_item_seriousdangercount);
            viewHolder.fitname = convertView.findViewById(R.id.lead_index_add_item_isapply);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(position, viewHolder);
        return convertView;
    }

    private void setData(final int position, final ViewHolder holder)
    {
        holder.content.setEnabled(canEdit);
        holder.safenum.setEnabled(canEdit);
        holder.dangernum.setEnabled(canEdit);
        holder.bigdangernum.setEnabled(canEdit);
        holder.fitname.setEnabled(canEdit);

        CheckCardTypeResp.Checks item = getItem(position);
        holder.position = position;
        // A recycled row still has the watchers of the item it showed before; they must come off
        // before setText below, or setting the new item's text would be written into the old item.
        if (holder.contentTextWatcher != null)
        {
            holder.content.removeTextChangedListener(holder.contentTextWatcher);
        }
        if (holder.safenumTextWatcher != null)
        {
            holder.safenum.removeTextChangedListener(holder.safenumTextWatcher);
        }
        if (holder.dangernumTextWatcher != null)
        {
            holder.dangernum.removeTextChangedListener(holder.dangernumTextWatcher);
        }
        if (holder.bigdangernumTextWatcher != null)
        {
            holder.bigdangernum.removeTextChangedListener(holder.bigdangernumTextWatcher);
        }

        // Numbering starts at one, so position 0 shows item 1.
        holder.title.setText("检查项（" + (position + 1) + ")");
        holder.content.setText(item.getContent());
        holder.safenum.setText(item.getSafenum());
        holder.dangernum.setText(item.getDangernum());
        holder.bigdangernum.setText(item.getBigdangernum());
        holder.fitname.setText(item.getFitname());

        holder.fitname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new BottomPopupWindow().showPopupWindow(activity, holder.fitname, isfit_labels, new BottomPopupItemClickListener()
                {
                    @Override
                    public void onItemClick(int i)
                    {
                        // i indexes the labels shown in the popup, so the value at the same index
                        // is the matching code; both are saved on the item so they reach the
                        // submitted JSON.
                        holder.fitname.setText(isfit_labels.get(i));
                        holder.fitname.setTag(isfit_values.get(i));
                        getItem(position).setFitname(isfit_labels.get(i));
                        getItem(position).setFitno(isfit_values.get(i));
                    }
                });
            }
        });
        // Each watcher captures this binding's position, so it updates the item now shown in this
        // row.
        holder.contentTextWatcher = new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                getItem(position).setContent(s.toString());
            }
        };
        holder.safenumTextWatcher = new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                getItem(position).setSafenum(s.toString());
            }
        };
        holder.dangernumTextWatcher = new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                getItem(position).setDangernum(s.toString());
            }
        };
        holder.bigdangernumTextWatcher = new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                getItem(position).setBigdangernum(s.toString());
            }
        };

        // Added only after the texts are set, so filling the fields does not itself fire the
        // watchers.
        holder.content.addTextChangedListener(holder.contentTextWatcher);
        holder.safenum.addTextChangedListener(holder.safenumTextWatcher);
        holder.dangernum.addTextChangedListener(holder.dangernumTextWatcher);
        holder.bigdangernum.addTextChangedListener(holder.bigdangernumTextWatcher);

    }


    class ViewHolder
    {
        public TextView title;
        public EditText content;
        public EditText safenum;
        public EditText dangernum;
        public EditText bigdangernum;
        public TextView fitname;
        int position;
        /**
         * Kept on the holder so the next bind of this row can remove them.
         */
        SimpleTextWatcher contentTextWatcher;
        SimpleTextWatcher safenumTextWatcher;
        SimpleTextWatcher dangernumTextWatcher;
        SimpleTextWatcher bigdangernumTextWatcher;
    }
}
