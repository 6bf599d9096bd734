/*
 * Edits the safety measures of one category. It reads the category and its items from the Intent,
 * shows one editable row per item in a LinearLayout, and on confirm returns the items with text
 * plus the numbers of saved items that were removed. The items list and the container's children
 * stay in step by index: each row is appended together with its item, deleted together with it,
 * and returnResult reads row i back into item i. In locked mode neither confirm nor add is wired,
 * so nothing calls returnResult and no result is set.
 */
package net.telvonix.mdzhaj.ui.workbill.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 一类安全措施的编辑页。
 * 传入：TTK_SHT（类别名称，作标题）、TTKTYP_NO（类别编号）、opt_items（该类已选的措施）、
 * locked（为 true 时只能查看）。
 * 返回（RESULT_OK）：options（编辑后的措施）、TTKTYP_NO、deleteSaf（删掉的已保存措施编号，逗号分隔）。
 */
public class SafeOptActivity extends BaseActivity {

    private LinearLayout container;
    private String ttktypNo;
    private boolean locked;

    /**
     * 页面上每一行对应的措施；与 container 中的行一一对应、顺序相同。
     */
    private List<SafeOptItem> items = new ArrayList<>();
    /**
     * 已保存（有编号）又被删掉的措施编号
     */
    private List<String> deleted = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_opt);
        // initData runs first because initView uses locked, ttktypNo and the loaded items.
        initData();
        initView();
    }

    private void initData() {
        ttktypNo = getIntent().getStringExtra("TTKTYP_NO");
        locked = getIntent().getBooleanExtra("locked", false);
        // The received items are added as they come, in order, and become the first rows.
        ArrayList<SafeOptItem> optItems = getIntent().getParcelableArrayListExtra("opt_items");
        if (optItems != null) {
            items.addAll(optItems);
        }
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        String title = getIntent().getStringExtra("TTK_SHT");
        headerLayout.showTitle(TextUtils.isEmpty(title) ? getString(R.string.safe_opt_title) : title);

        container = (LinearLayout) findViewById(R.id.safe_opt_container);
        View addBtn = findViewById(R.id.safe_opt_add_btn);
        if (locked) {
            // 只读：不显示确定和添加
            addBtn.setVisibility(View.GONE);
        } else {
            headerLayout.setRightText(getString(R.string.sure));
            headerLayout.isShowRightText(true);
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult();
                }
            });
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SafeOptItem item = new SafeOptItem();
                    item.setSaf_no("");
                    item.setSaf_typ(ttktypNo);
                    // A new item has an empty saf_no, meaning it is not saved, so deleting it
                    // later adds nothing to deleted.
                    item.setSaf_edit("01");
                    items.add(item);
                    addRow(item);
                }
            });
        }
        // The initial rows are built after locked has been applied, so each row gets the right
        // enabled state and delete button.
        for (SafeOptItem item : items) {
            addRow(item);
        }
    }

    /**
     * 为一条措施加一行：序号、内容输入框和删除按钮。
     */
    private void addRow(final SafeOptItem item) {
        // Inflated with attachToRoot false so the row is added once, at the end, by addView below,
        // matching the item's position in items.
        final View row = LayoutInflater.from(this).inflate(R.layout.safe_opt_item, container, false);
        EditText contentEdit = (EditText) row.findViewById(R.id.safe_opt_item_text);
        TextView deleteTxt = (TextView) row.findViewById(R.id.safe_opt_item_delete);
        contentEdit.setText(item.getSaf_dsc());
        contentEdit.setEnabled(!locked);
        deleteTxt.setVisibility(locked ? View.GONE : View.VISIBLE);
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up through the item at click time, because earlier
                // deletions shift the rows; an index captured when the row was built would go
                // stale.
                int index = items.indexOf(item);
                if (index >= 0) {
                    items.remove(index);
                    container.removeViewAt(index);
                    // Only saved items, those with a number, are reported as deleted. Unsaved ones
                    // just disappear.
                    if (!TextUtils.isEmpty(item.getSaf_no())) {
                        deleted.add(item.getSaf_no());
                    }
                    refreshIndex();
                }
            }
        });
        container.addView(row);
        // Renumbers every row after each add, so numbering stays 1..n.
        refreshIndex();
    }

    /**
     * 行号从 1 开始，删除一行之后重新编号。
     */
    private void refreshIndex() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView indexTxt = (TextView) container.getChildAt(i).findViewById(R.id.safe_opt_item_index);
            indexTxt.setText((i + 1) + ".");
        }
    }

    /**
     * 读回每行的内容；内容为空的措施不返回（已保存的按删除处理）。
     */
    private void returnResult() {
        ArrayList<SafeOptItem> options = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SafeOptItem item = items.get(i);
            // Relies on row i belonging to item i, which add and delete preserve.
            EditText contentEdit = (EditText) container.getChildAt(i).findViewById(R.id.safe_opt_item_text);
            String content = contentEdit.getText().toString().trim();
            // Blank text after trim drops the measure. For rows A, blank and C where the blank one
            // was saved, options gets A and C, and deleteSaf gets the blank one's number.
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(item.getSaf_no())) {
                    deleted.add(item.getSaf_no());
                }
                continue;
            }
            item.setSaf_dsc(content);
            // A missing category is filled with this page's category number.
            if (TextUtils.isEmpty(item.getSaf_typ())) {
                item.setSaf_typ(ttktypNo);
            }
            options.add(item);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("options", options);
        intent.putExtra("TTKTYP_NO", ttktypNo);
        // Each number appears at most once, because a deleted item is removed from items and is
        // not read again. With nothing deleted, the joined string is empty.
        intent.putExtra("deleteSaf", TextUtils.join(",", deleted));
        setResult(RESULT_OK, intent);
        finish();
    }
}
