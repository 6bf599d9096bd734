/*
 * Base for entry screens; it only keeps the activity itself in ctx once onCreate runs.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 入口界面（闪屏、登录）的基类。
 * 与 BaseActivity 不同，这里不清通知角标、不删缩略图目录：此时用户还未登录，应用尚未初始化完毕。
 */
public class EntryBaseActivity extends FragmentActivity {

    /**
     * 当前界面，onCreate 之后可用
     */
    protected Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx stays null until this line, so a subclass has to call super.onCreate before using
        // it.
        ctx = this;
    }
}
