/*
 * Form field whose value click runs the action registered under CUST_POP in the shared
 * DataActionFactory. The action receives this widget's DataFetcher, listener, value EditText and
 * mSingleChose. An optional ClickIntercept can veto the click in before() and is notified in
 * after(). Without one, a default that never vetoes is used.
 */
package com.example.form;

import android.content.Context;
import android.util.AttributeSet;

public class CustomPopKVWidget extends UserKVWidget{

    protected DataFetcher<?> dataFetcher;

    protected ClickIntercept mClickIntercept;

    public static ClickIntercept defaultClickIntercept = new ClickIntercept() {
        @Override
        public boolean before() {
            //默认不拦截
            return false;
        }

        @Override
        public void after() {}
    };

    public CustomPopKVWidget(Context context) {
        super(context);
    }

    public CustomPopKVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPopKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onEtValueClick() {
        if (mClickIntercept == null) {
            mClickIntercept = defaultClickIntercept;
        }

        // after() runs only when before() returned false. It runs even when no action or fetcher
        // is present.
        if (!mClickIntercept.before()) {
            ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction(
                    DataActionFactory.CUST_POP);

            // The action runs only when one is registered and setDataFetcher has supplied a
            // fetcher.
            if (clickAction != null && dataFetcher != null) {
                clickAction.apply(dataFetcher, listener, etValue,mSingleChose);
            }

            mClickIntercept.after();
        }
    }

    public void setDataFetcher(DataFetcher<?> dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setClickIntercept(ClickIntercept clickIntercept){
        mClickIntercept = clickIntercept;
    }

    public interface ClickIntercept{
        boolean before();

        void after();
    }
}
