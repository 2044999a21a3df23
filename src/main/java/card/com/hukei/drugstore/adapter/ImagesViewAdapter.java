/*
 * Pages through images given as paths or URLs in a ViewPager, each page a zoomable PhotoView
 * filled by Glide. Pages are built on demand in instantiateItem and removed in destroyItem, with
 * the page view itself serving as the key object. A tap on the image or on its surrounding layout
 * fires the same single callback.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import card.com.hukei.drugstore.R;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片滑动展示+图片缩放
 */
public class ImagesViewAdapter extends PagerAdapter {
    /**
     * Stored as the caller's list reference; getCount and instantiateItem read it each time.
     */
    List<String> imageList;
    Context context;
    private ItemImgViewOnclick itemImgViewOnclick;
    public ImagesViewAdapter(List<String> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }

    public void setItemImgViewOnclick(ItemImgViewOnclick itemImgViewOnclick){
        this.itemImgViewOnclick=itemImgViewOnclick;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of failing.
        return imageList != null && imageList.size() != 0 ? imageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it adds to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path=imageList.get(position);
        // Inflated without a parent; the view is attached to the container below before it is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_images_view, null);
        LinearLayout ll_root=(LinearLayout)view.findViewById(R.id.ll_root);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        photoView.enable(); //设置支持缩放
        Glide.with(context).load(path).into(photoView);
        // The listener is read when a page is created, so pages built before setItemImgViewOnclick
        // is called do not respond to taps.
        if(itemImgViewOnclick!=null){
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemImgViewOnclick.itemImgViewOnclick();
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemImgViewOnclick.itemImgViewOnclick();
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key object returned by instantiateItem is the page view.
        container.removeView((View) object);
    }

    public interface ItemImgViewOnclick{
        void itemImgViewOnclick();
    }
}
