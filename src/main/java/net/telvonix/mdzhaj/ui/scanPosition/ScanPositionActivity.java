/*
 * Handles the result of a place scan: once the scan request returns, it keeps the scanned place
 * number and name and pops a bottom menu asking whether to create a hidden-danger record or a
 * rule-break record for that place. Tapping a menu item opens the matching screen, passing the
 * stored place data and the class name of the current screen. The two menu builders differ only in
 * item order, and onRequestRet picks between them by organisation number, so the place fields are
 * always set before either builder runs.
 */
package net.telvonix.mdzhaj.ui.scanPosition;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.scanQuery.ScanQueryActivity;
import net.telvonix.mdzhaj.ui.scanQuery.ScanQueryResp;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

/**
 * 扫地点
 */
public class ScanPositionActivity extends ScanQueryActivity {

    /**
     * Place number from the last scan reply; the menu listeners read it when an item is tapped,
     * not when the menu is built, so a newer reply before the tap changes what is passed on.
     */
    private String placeno;
    private String placename;

    @Override
    public void onRequestRet(ZXingScanActivity.ScanParam sp, ScanQueryResp ret) {
        placeno = ret.placeno;
        placename = ret.placename;
        // a check-in scanned from the home screen (Modules.scanDispatch) never set the screen to show on
        if (context == null) {
            context = sp.activity;
        }

        // Only organisation number "3" gets the menu with rule-break first; every other value,
        // including null, gets the hidden-danger-first menu.
        if ("3".equals(Utils.getOrgNo())){
            onSpeFieldOptionClick();
        }else {
            onFieldOptionClick();
        }
    }

    /**
     * 在场生成隐患管理或者生成违章记录选择
     */
    public void onFieldOptionClick() {
        List<NameValueBean> nameValueBeen = new ArrayList<>();

        NameValueBean nameValueBean = new NameValueBean();
        nameValueBean.setName("生成隐患管理");
        nameValueBean.setValue("2");

        NameValueBean nameValueBean1 = new NameValueBean();
        nameValueBean1.setName("生成违章");
        nameValueBean1.setValue("3");

        NameValueBean nameValueBean4 = new NameValueBean();
        nameValueBean4.setName("取消");
        nameValueBean4.setValue("5");

        // Only these two beans go into the list. The order of these add calls is both the order
        // shown and the index the listener receives, so index 0 is hidden danger and index 1 is
        // rule break.
        nameValueBeen.add(nameValueBean);
        nameValueBeen.add(nameValueBean1);


        if (nameValueBeen == null || nameValueBeen.size() == 0) return;

        List<String> popValueList = new ArrayList<>();
        for (int i = 0; i < nameValueBeen.size(); i++) {
            popValueList.add(nameValueBeen.get(i).name);
        }

        // context must be an Activity, because it is cast both for the popup owner and for the
        // decor view the popup is anchored to; any other Context type throws ClassCastException
        // here.
        new BottomPopupWindow().showPopupWindow((Activity) context,
                ((Activity) context).getWindow().getDecorView(), popValueList,
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Any index other than 0 or 1 falls through both branches and opens
                        // nothing.
                        if (index == 0) {
                            /*
                            生成隐患管理
							 */
                            HiddenDangerCheckInfoActivity.jumpSafeVision(context ,
                                    context.getClass().getName(), placeno , placename);
                        } else if (index == 1) {
                            /*
                            生成违章
                             */
                            RuleBreakInfoActivity.jumpRuleBreak(context,
                                    context.getClass().getName(), placeno , placename);
                        }
                    }
                });
    }

    /**
     * 特殊在场生成违章或者生成隐患管理记录选择
     */
    public void onSpeFieldOptionClick() {
        List<NameValueBean> nameValueBeen = new ArrayList<>();

        NameValueBean nameValueBean1 = new NameValueBean();
        nameValueBean1.setName("生成违章");
        nameValueBean1.setValue("2");


        NameValueBean nameValueBean = new NameValueBean();
        nameValueBean.setName("生成隐患管理");
        nameValueBean.setValue("3");


        NameValueBean nameValueBean4 = new NameValueBean();
        nameValueBean4.setName("取消");
        nameValueBean4.setValue("5");

        // Same two items as in onFieldOptionClick but added in reverse, so here index 0 opens the
        // rule-break screen and index 1 the hidden-danger screen; the listener goes by position
        // and never reads the value strings.
        nameValueBeen.add(nameValueBean1);
        nameValueBeen.add(nameValueBean);


        if (nameValueBeen == null || nameValueBeen.size() == 0) return;

        List<String> popValueList = new ArrayList<>();
        for (int i = 0; i < nameValueBeen.size(); i++) {
            popValueList.add(nameValueBeen.get(i).name);
        }

        new BottomPopupWindow().showPopupWindow((Activity) context,
                ((Activity) context).getWindow().getDecorView(), popValueList,
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            /*
                            生成违章
							 */
                            RuleBreakInfoActivity.jumpRuleBreak(context,
                                    context.getClass().getName(), placeno , placename);
                        } else if (index == 1) {
                            /*
                            生成隐患管理
                             */
                            HiddenDangerCheckInfoActivity.jumpSafeVision(context ,
                                    context.getClass().getName(), placeno , placename);
                        }
                    }
                });
    }
}
