/*
 * Opens a screen whose header shows a back button and the title passed in, and whose body is one
 * UserTodoFragment built from the type passed in. jumpUserTodo is the way in: it packs title and
 * type as Intent extras, and onCreate reads the same two keys back, so both places must keep
 * matching key names.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 待办管理：年龄超限、证件超期、黑名单共用的界面，按 type 放入一个 UserTodoFragment。
 */
public class UserTodoActivity extends BaseActivity {

    /**
     * @param title 标题
     * @param type  0 年龄超限，1 证件超期，2 黑名单
     */
    public static void jumpUserTodo(Context context, String title, String type) {
        Intent intent = new Intent(context, UserTodoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getIntent().getStringExtra("title"));
        // 重建时 FragmentManager 会恢复已有的 Fragment，只在首次创建时加入
        if (savedInstanceState == null) {
            // The type string is handed on unchanged, and the fragment decides how to read it.
            UserTodoFragment fragment = UserTodoFragment.newInstance(getIntent().getStringExtra("type"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.common_fragment_container, fragment)
                    .commit();
        }
    }
}
