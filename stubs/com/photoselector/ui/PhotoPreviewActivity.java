// Stand-in for the photoselector library (com.photoselector), not served by any registry.
package com.photoselector.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.polites.GestureImageView;
import com.photoselector.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：参数 "photos"（ArrayList&lt;PhotoModel&gt;，本地路径或 http 地址）与 "position"（起始页）。
 * 左右滑动翻页，图片可手势缩放，顶部显示 "当前/总数"，点【返回】关闭。
 */
public class PhotoPreviewActivity extends Activity {
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<PhotoModel> photos = new ArrayList<>();
    private TextView indexText;
    private int maxSide;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            Object list = extras.getSerializable("photos");
            if (list instanceof List) {
                photos = (List<PhotoModel>) list;
            }
            position = extras.getInt("position", 0);
        }
        maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        root.addView(pager);

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(0x88000000);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        bar.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        if (position < 0 || position >= photos.size()) {
            position = 0;
        }
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int page) {
        indexText.setText(photos.isEmpty() ? "0/0" : (page + 1) + "/" + photos.size());
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GestureImageView image = new GestureImageView(PhotoPreviewActivity.this);
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final String path = photos.get(position).getOriginalPath();
            image.setTag(path);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapLoader.decode(path, maxSide);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && path.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }, "PhotoPreview").start();
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            view.setTag(null);
            container.removeView(view);
        }
    }
}
