/*
 * Recycler adapter that shows NewsEntity items as rows with a title and an image from a drawable
 * resource id. It inflates news_home_list_item_new for each view holder.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.NewsEntity;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class NewsAdapter extends BaseRecyclerAdapter<NewsEntity, NewsAdapter.ViewHolder> {

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout, so viewType is not used.
        return new ViewHolder(parent, R.layout.news_home_list_item_new);
    }

    class ViewHolder extends BaseRecyclerVH<NewsEntity> {

        private ImageView newslist_pic;
        private TextView newslist_title;

        /**
         * The image and title views are looked up once per holder, and bindVH only sets their
         * content.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            newslist_pic = (ImageView) itemView.findViewById(R.id.newslist_pic);
            newslist_title = (TextView) itemView.findViewById(R.id.newslist_title);
        }

        @Override
        public void bindVH(Context context, NewsEntity data, int position) {
            newslist_title.setText(data.title);
            // imageId is used as a drawable resource id, so it must refer to an existing drawable.
            newslist_pic.setImageResource(data.imageId);
        }

    }

}
