package net.telvonix.mdzhaj.ui.approval;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import net.telvonix.mdzhaj.ui.view.ViewPagerAdapter;

/**
 * 页签的 Fragment 适配器：一页一个 Fragment，顺序与页签标题一致。
 * 标题由 CustomTabView 自己设置，或由匿名子类重写 getPageTitle 给 TabLayout 使用。
 */
public class PageFragmentAdapter extends ViewPagerAdapter {

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
