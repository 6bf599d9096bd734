/*
 * Shows one news item. The list title passed in the intent appears at once, then a POST to
 * notedetail fetches the detail and showDetail fills in the title, publish time and HTML body. The
 * body goes into a WebView with JavaScript on and an ImageClick object exposed to page script as
 * news. When a page finishes loading, a script gives every img a click handler that calls
 * news.open with the image address, which opens NewImageViewActivity. The progress dialog shown
 * before the request is closed first in both the success and the failure callbacks.
 */
package net.telvonix.mdzhaj.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 新闻详情。启动参数 nid 为新闻编号，ntitle 为列表中的标题（详情到达前先显示它）。
 * <p>
 * 接口 notedetail，POST 参数 userid、orgno、nid；
 * 返回 {"result":"success","title":"","pubDtm":"发布时间","content":"正文 HTML"}，
 * 失败时 {"result":"fail","message":"原因"}。
 * 正文中的图片相对地址按服务器地址补全；点图片全屏查看（NewImageViewActivity）。
 */
public class NewsDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private TextView titleText;
    private TextView timeText;
    private WebView contentView;
    /**
     * News key taken from the nid extra and sent as the nid body parameter of the detail request.
     */
    private String nid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity_layout);
        nid = getIntent().getStringExtra("nid");
        initView();
        // Must follow initView, because titleText is only found there. This title stays on screen
        // unless the response brings a non-empty one.
        titleText.setText(getIntent().getStringExtra("ntitle"));
        getDetail();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新闻详情");
        titleText = (TextView) findViewById(R.id.news_detail_title);
        timeText = (TextView) findViewById(R.id.news_detail_time);
        contentView = (WebView) findViewById(R.id.news_detail_content);
        WebSettings settings = contentView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Registered under the name news, so the injected script's window.news.open call reaches
        // ImageClick.open.
        contentView.addJavascriptInterface(new ImageClick(), "news");
        // onPageFinished runs after each load, so the handlers are attached only once the body's
        // img elements exist in the page.
        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 给正文里的每张图片加上点击，交给 ImageClick.open
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                        + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.news.open(this.src);};}})()");
            }
        });
    }

    private void getDetail() {
        showProgressDialog("正在获取新闻...");
        // Base parameters come from getParams_2 on App.ctx; only nid is added here.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("nid", nid);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("notedetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // Any result other than exactly "success" counts as failure, and the
                            // server message is shown if there is one, else a default text. A body
                            // that is not JSON is caught below and shows a data error toast.
                            if ("success".equals(json.optString("result"))) {
                                showDetail(json);
                            } else {
                                String message = json.optString("message");
                                toast(TextUtils.isEmpty(message) ? "获取新闻失败" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.netnotavaliable);
                    }
                });
    }

    private void showDetail(JSONObject json) {
        // optString gives an empty string for a missing title, in which case the title from the
        // intent is kept.
        String title = json.optString("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        timeText.setText(json.optString("pubDtm"));
        // 基地址为服务器根地址，正文里 /Liems/... 之类的图片地址才能加载
        contentView.loadDataWithBaseURL(Utils.getBasicServeUrl() + "/", json.optString("content"),
                "text/html", "UTF-8", null);
    }

    /**
     * 页面脚本回调：点了正文中的图片
     */
    class ImageClick {
        /**
         * Called by page script when an image is tapped; the browser has already resolved src
         * against the base URL, so the URL passed on is absolute.
         */
        @JavascriptInterface
        public void open(String url) {
            Intent intent = new Intent(NewsDetailActivity.this, NewImageViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
