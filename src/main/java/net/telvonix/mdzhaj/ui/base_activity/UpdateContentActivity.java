/*
 * Screen for renaming a group chat. A caller starts it with goActivityForResult, passing the
 * current name, which setText puts into the input. Confirming non-empty text returns it under
 * VALUE with RESULT_OK, and the caller reads it back with getResultValue. The back button finishes
 * without setting a result.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 修改信息
 */
public class UpdateContentActivity extends BaseActivity {

    public static final String FIELD_NAME = "fieldName";
    /**
     * Key under which the confirmed text is returned to the caller.
     */
    public static final String VALUE = "value";

    @InjectView(R.id.headerLayout)
    HeaderLayout title;
    @InjectView(R.id.modify_group_name)
    ClearEditText clearEditText;

    /**
     * @param activity
     * @param fieldName   传值名字
     * @param requestCode 请求值
     * @param groupName   初始显示的名称
     */
    public static void goActivityForResult(Activity activity, String fieldName, int requestCode, String groupName) {
        Intent intent = new Intent(activity, UpdateContentActivity.class);
        intent.putExtra(FIELD_NAME, fieldName);
        // The initial name is stored under the literal key "name", which setText reads back.
        intent.putExtra("name", groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getResultValue(Intent data) {
        return data.getStringExtra(VALUE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the HeaderLayout in the layout draws the title bar
        // instead.
        getActionBar().hide();
        setContentView(R.layout.update_content_layout);
        // Must follow setContentView, so that the views exist when the fields are injected.
        ButterKnife.inject(this);
        initTitle();
        setText();
    }

    private void initTitle() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        title.showTitle("修改群聊名称");
        title.isShowRightText(true);
        title.setRightText("确定");
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = clearEditText.getText().toString();
                // Empty text shows a toast and keeps the screen open; text made only of spaces
                // passes this check and is returned.
                if (content == null || content.equals("")) {
                    Toast.makeText(UpdateContentActivity.this, "群聊名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(VALUE, content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void setText() {
        // If the "name" extra is missing, getStringExtra returns null and the concatenation puts
        // the text "null" in the field.
        clearEditText.setText("" + getIntent().getStringExtra("name"));
    }
}
