/*
 * Recycler adapter that lists ScoreBean entries as editable score fields and hides the username
 * text. Each bound row writes typed text straight back into its ScoreBean through a TextWatcher,
 * so after editing, callers read the results from the list data itself.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class BaseScoreAdapter extends BaseRecyclerAdapter<DemocraticInfoBean.ContentBean.ScoreBean, BaseScoreAdapter.ViewHolder> {

    public BaseScoreAdapter(Context context) {
        super(context);
        setShowEmpty(false);

    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.layout_democratic_base_score_item);
    }

    class ViewHolder extends BaseRecyclerVH<DemocraticInfoBean.ContentBean.ScoreBean> {
        TextView usernameTxt;
        EditText scoreTxt;
        TextWatcher textWatcher;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            usernameTxt = (TextView) itemView.findViewById(R.id.username);
            scoreTxt = (EditText) itemView.findViewById(R.id.score);
        }

        @Override
        public void bindVH(Context context, DemocraticInfoBean.ContentBean.ScoreBean bean, int position) {
            usernameTxt.setVisibility(View.GONE);
            // A recycled holder still carries the watcher for its previous bean; removing it
            // before setText keeps that old bean from receiving this row's text.
            if (textWatcher != null)
                scoreTxt.removeTextChangedListener(textWatcher);
            // setText runs before the new watcher is added, so filling the field does not write
            // back into bean.
            scoreTxt.setText(bean.getScore());
            textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setScore(s.toString());
                }
            };
            scoreTxt.addTextChangedListener(textWatcher);
        }
    }
}
