/*
 * Full-screen pager over a list of attachments, opened at a chosen position, with a one-based
 * "current/total" label that follows page changes. goMyActivity packs the list and start index
 * into the intent, and onCreate reads them back and hands the list to PhotoSlideAdapter.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.photo.FixedViewPager;

public class PhotoSlideActivity extends BaseActivity{

    private static final String KEY_PHOTO_BEAN = "key_photo_bean";
    private static final String KEY_INDEX = "key_index";

    private ViewPager viewPager;
    private TextView indexText;

    /**
     * The list travels as a Serializable extra, so AttachEntity must be serializable for the
     * intent to be built.
     */
    public static void goMyActivity(Context packageContext, ArrayList<AttachEntity> beanList, int index){
        Intent intent = new Intent(packageContext,PhotoSlideActivity.class);
        intent.putExtra(KEY_PHOTO_BEAN,beanList);
        intent.putExtra(KEY_INDEX,index);

        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slide);

        viewPager = (FixedViewPager) findViewById(R.id.activity_photo_slide_viewPager);

        // Reads back the list stored by goMyActivity; a missing extra gives null, which the
        // adapter treats as zero pages.
        ArrayList<AttachEntity> arrayList = (ArrayList<AttachEntity>) getIntent().getSerializableExtra(KEY_PHOTO_BEAN);

        viewPager.setAdapter(new PhotoSlideAdapter(this,arrayList));
        // Defaults to the first page when no index was passed.
        int index = getIntent().getIntExtra(KEY_INDEX,0);
        viewPager.setCurrentItem(index);

        indexText = (TextView) findViewById(R.id.activity_photo_slide_indexText);
        // Shows the position one-based: index 2 of 5 attachments displays "3/5".
        indexText.setText((index+1)+"/"+viewPager.getAdapter().getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the label in step with swipes, using the same one-based format.
                indexText.setText((position+1)+"/"+viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
