/*
 * Inflates the search layout into this LinearLayout and listens on its input field. On the
 * keyboard's search action, or an Enter key going down, it hides the soft keyboard and passes the
 * trimmed text to the listener. Other editor actions are left to the field.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
 * 搜索输入框：软键盘点“搜索”（或回车）时把输入内容交给 OnSearchListener
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSerarch(String str);
    }

    private EditText searchInput;
    /**
     * Optional; with none set, the keyboard still closes on search.
     */
    private OnSearchListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        searchInput = (EditText) findViewById(R.id.view_search_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event may be null, for example for soft-keyboard actions, hence the check.
                // Matching only ACTION_DOWN makes one Enter press search once, not twice.
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                // Returning false lets the field handle other actions as usual.
                if (!search) return false;
                hideSoftInput();
                if (listener != null) {
                    listener.onSerarch(getSearchInputText());
                }
                return true;
            }
        });
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 当前输入的搜索内容，两端空白去掉
     */
    public String getSearchInputText() {
        return searchInput.getText().toString().trim();
    }

    private void hideSoftInput() {
        // The window token ties the hide request to this field's window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }
}
