/*
 * Recycler adapter that renders numbered scoring items: each row shows the content, explanation
 * and basic score of a ScoreBean, plus an EditText for the score. Typed text is written back into
 * the ScoreBean taken from getData(), so the host reads results straight from the adapter's list.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class ContentAdapter extends BaseRecyclerAdapter<DemocraticInfoBean.ContentBean.ScoreBean, ContentAdapter.ViewHolder> {

    public ContentAdapter(Context context) {
        super(context);
        setShowEmpty(false);

    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.layout_democratic_content_item);
    }

    class ViewHolder extends BaseRecyclerVH<DemocraticInfoBean.ContentBean.ScoreBean> {
        TextWatcher textWatcher;

        BaseScoreAdapter subAdapter;
        TextView item;
        TextView contentTxt;
        TextView explainTxt;
        TextView scoreTxt;
        EditText score;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            item = (TextView) itemView.findViewById(R.id.item);
            contentTxt = (TextView) itemView.findViewById(R.id.content);
            explainTxt = (TextView) itemView.findViewById(R.id.explain);
            scoreTxt = (TextView) itemView.findViewById(R.id.basicscore);
            score = (EditText) itemView.findViewById(R.id.score);
        }

        @Override
        public void bindVH(Context context, DemocraticInfoBean.ContentBean.ScoreBean bean, int position) {
            // Numbers rows from 1: position 0 shows "1.", because + is evaluated left to right and
            // the int addition happens before the string concatenation.
            item.setText(position + 1 + ".");
            // The watcher below captures this list entry, so edits land in the adapter's own data.
            final DemocraticInfoBean.ContentBean.ScoreBean tbean = getData().get(position);
            // Numeric keyboard that also accepts a decimal point, matching the Float parsing done
            // when scores are saved.
            score.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            if (textWatcher != null)
                score.removeTextChangedListener(textWatcher);
            textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    tbean.setScore(s.toString());
                }
            };
            score.addTextChangedListener(textWatcher);
            // The watcher is already attached, so this setText fires afterTextChanged and rewrites
            // tbean's score with the shown text, turning a null score into an empty string.
            score.setText(tbean.getScore());

            contentTxt.setText(tbean.getContent());
            explainTxt.setText(tbean.getExplain());
            scoreTxt.setText(tbean.getBasicscore());

        }

    }
}
