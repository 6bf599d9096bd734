/*
 * Displays a single image full screen: the url extra from the launching intent is loaded by Glide
 * into a GestureImageView, and tapping the image closes the activity.
 */
package net.telvonix.mdzhaj.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.photoselector.polites.GestureImageView;

import net.telvonix.mdzhaj.R;

public class NewImageViewActivity extends Activity {

    private GestureImageView photoView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_image_view);
        // The url must be read before initData runs, since Glide loads whatever this field holds.
        url = getIntent().getStringExtra("url");
        initView();
        initData();
    }

    private void initView() {

        photoView = (GestureImageView) findViewById(R.id.iv_content_vpp);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        Glide.with(this)
                .load(url)
                .into(photoView);
    }
}
