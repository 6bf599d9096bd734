/*
 * Pager adapter that gives each attachment its own inflated page with a zoomable image view loaded
 * by Glide. A page's source is chosen by two tests: an empty file number means a local file at the
 * stored path, otherwise a download URL built from the file number. Then GIFs load as animations,
 * photo types accepted by FileExtUtil load as still images, and any other type shows only its
 * extension icon. In every branch the extension icon is also the placeholder and error image.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.photoselector.polites.GestureImageView;

import java.io.File;
import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.util.FileExtUtil;

public class PhotoSlideAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<AttachEntity> beanList;

    public PhotoSlideAdapter(Activity activity, ArrayList<AttachEntity> beanList) {
        this.activity = activity;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem for this position.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and attached by addView below, so it is not added to the
        // container twice.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_photo_slide_item, null);

        GestureImageView photoView = (GestureImageView) view.findViewById(R.id.activity_photo_slide_item_photoView);
        AttachEntity attachEntity = beanList.get(position);
        // An empty file number marks an attachment that exists only on the device, so it loads
        // from its file path.
        if (TextUtils.isEmpty(attachEntity.getFileno())) {
            // The lower-case suffix check matches "gif", "GIF" or ".gif" alike.
            if (attachEntity.getFileext().toLowerCase().endsWith("gif")){
                Glide.with(activity)
                        .load(new File(attachEntity.getFilepath()))
                        .asGif()
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            } else if (FileExtUtil.isCanCompressPhotoFile(attachEntity)){
                // Still-image branch for the photo types that FileExtUtil accepts.
                Glide.with(activity)
                        .load(new File(attachEntity.getFilepath()))
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            } else {
                // Non-image file: the extension icon resource is loaded as the image, so the page
                // shows the icon.
                Glide.with(activity)
                        .load(Integer.valueOf(FileExtUtil.getExtIcon(attachEntity.getFileext())))
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            }
        } else {
            // Same three-way choice as above, but the source is the download URL for the
            // server-side file number.
            if (attachEntity.getFileext().toLowerCase().endsWith("gif")){
                Glide.with(activity)
                        .load(NetFileUtil.getUrlForNormalDownload(attachEntity.getFileno()))
                        .asGif()
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            } else if (FileExtUtil.isCanCompressPhotoFile(attachEntity)){
                Glide.with(activity)
                        .load(NetFileUtil.getUrlForNormalDownload(attachEntity.getFileno()))
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            } else {
                // Non-image server file: shows only its extension icon, with nothing downloaded.
                Glide.with(activity)
                        .load(Integer.valueOf(FileExtUtil.getExtIcon(attachEntity.getFileext())))
                        .error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
                        .into(photoView);
            }
        }

        // The view must be in the container before it is returned, or ViewPager would show an
        // empty page.
        container.addView(view);

        return view;
    }
}
