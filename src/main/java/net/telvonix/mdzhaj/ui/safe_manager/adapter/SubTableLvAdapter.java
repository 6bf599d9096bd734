/*
 * Adapts a list of inspection rows to an editable list, one item view per row. onBindView fills
 * each view from its RowsBean and shows the row's place as "n/total". Delete clicks, clicks on the
 * picker fields, and text typed into the problem and remark fields are passed on with the row
 * position to one OnItemOperateListener. The adapter does not write edits back into the beans
 * itself.
 */
package net.telvonix.mdzhaj.ui.safe_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesInfoEntity;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.util.listener.TextWatcherImpl;

public class SubTableLvAdapter extends AbstractBaseListAdapter<SafeFacilitiesInfoEntity.RowsBean, SubTableLvAdapter.CreateViewHolder> {
    private boolean isCreate = true;
    private OnItemOperateListener mListener;

    public SubTableLvAdapter(Context context) {
        super(context, R.layout.item_sub_table);
    }

    public SubTableLvAdapter(Context context, List<SafeFacilitiesInfoEntity.RowsBean> datas) {
        super(context, R.layout.item_sub_table, datas);
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the flag and redraws all rows through notifyDataSetChanged.
     */
    public void setCreate(boolean create) {
        this.isCreate = create;
        notifyDataSetChanged();
    }

    @Override
    protected CreateViewHolder onCreateViewHolder(View convertView) {
        return new CreateViewHolder(convertView);
    }

    @Override
    protected boolean isRecycle() {
        return false;
    }

    @Override
    protected void onBindView(CreateViewHolder viewHolder, SafeFacilitiesInfoEntity.RowsBean item, final int position) {
        // Numbering starts at one, so position 0 in a list of 3 shows "1/3".
        viewHolder.tvPos.setText(String.format(Locale.CHINA, "%d/%d", position + 1, getCount()));
        viewHolder.kvw_JC_DTM.setValue(item.getJC_DTM());
        // As in the form holder, picker fields show the name while the value view's tag carries
        // the code.
        viewHolder.kvw_JC_DSC.setValue(item.getJC_DSC_NAM());
        viewHolder.kvw_JC_DSC.getValueView().setTag(item.getJC_DSC());
        viewHolder.kvw_JCUSR_ID.setValue(item.getJCUSR_NAM());
        viewHolder.kvw_JCUSR_ID.getValueView().setTag(item.getJCUSR_ID());
        viewHolder.kvw_CLR_ID.setValue(item.getCLR_NAM());
        viewHolder.kvw_CLR_ID.getValueView().setTag(item.getCLR_ID());
        viewHolder.kvw_QUE_DSC.setValue(item.getQUE_DSC());
        viewHolder.kvw_NEXT_DTM.setValue(item.getNEXT_DTM());
        viewHolder.kvw_BZ_TXT.setValue(item.getBZ_TXT());

        // mListener is checked when the click happens, not when the row is bound, so a listener
        // set after binding is still reached.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDelete(position);
                }
            }
        });
        viewHolder.kvw_JC_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onJC_DTM(position);
                }
            }
        });
        viewHolder.kvw_JC_DSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onJC_DSC(position);
                }
            }
        });
        viewHolder.kvw_JCUSR_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onJCUSR_ID(position);
                }
            }
        });
        viewHolder.kvw_CLR_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCLR_ID(position);
                }
            }
        });
        viewHolder.kvw_NEXT_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onNEXT_DTM(position);
                }
            }
        });
        // Each text change reports the full current text together with the bound position, so the
        // listener can store it into the row at that index.
        viewHolder.kvw_QUE_DSC.getValueView().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(String input) {
                if (null != mListener) {
                    mListener.onQUE_DSC(input, position);
                }
            }
        });
        viewHolder.kvw_BZ_TXT.getValueView().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(String input) {
                if (null != mListener) {
                    mListener.onBZ_TXT(input, position);
                }
            }
        });
    }

    /**
     * Finds the row's widgets once per item view.
     */
    static class CreateViewHolder extends BaseViewHolder {
        TextView tvPos, tv_delete;
        KVWidget kvw_JC_DTM;// 检查日期
        KVWidget kvw_JC_DSC;
        KVWidget kvw_JCUSR_ID;// 检查人
        KVWidget kvw_CLR_ID;
        KVWidget kvw_QUE_DSC;// 存在的问题
        KVWidget kvw_NEXT_DTM;// 下次检查日期
        KVWidget kvw_BZ_TXT;// 备注

        CreateViewHolder(View view) {
            super(view);
            tvPos = (TextView) view.findViewById(R.id.tv_index);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            kvw_JC_DTM = (KVWidget) view.findViewById(R.id.kvw_JC_DTM);
            kvw_JC_DSC = (KVWidget) view.findViewById(R.id.kvw_JC_DSC);
            kvw_JCUSR_ID = (KVWidget) view.findViewById(R.id.kvw_JCUSR_ID);
            kvw_CLR_ID = (KVWidget) view.findViewById(R.id.kvw_CLR_ID);
            kvw_QUE_DSC = (KVWidget) view.findViewById(R.id.kvw_QUE_DSC);
            kvw_NEXT_DTM = (KVWidget) view.findViewById(R.id.kvw_NEXT_DTM);
            kvw_BZ_TXT = (KVWidget) view.findViewById(R.id.kvw_BZ_TXT);
        }
    }

    /**
     * Callbacks for row actions. Picker fields report only the row position, text fields also pass
     * their current text, and onDelete asks for the row to be removed.
     */
    public interface OnItemOperateListener {
        void onDelete(int position);

        void onJC_DTM(int position);

        void onJC_DSC(int position);

        void onJCUSR_ID(int position);

        void onCLR_ID(int position);

        void onQUE_DSC(String text, int position);

        void onNEXT_DTM(int position);

        void onBZ_TXT(String text, int position);
    }
}
