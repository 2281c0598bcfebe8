/*
 * Pager adapter that turns each banner into a full-size ImageView and loads its first image url
 * with Glide. The ImageView itself is returned as the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import top.sydedor.footbath.model.pojo.Banner;

public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Banner> mBanners;
    private int mWidth;

    public BannerAdapter(Context context, List<Banner> banners, int width) {
        mContext = context;
        mBanners = banners;
        mWidth = width;
    }

    /**
     * Without a width argument, mWidth stays at its default of 0.
     */
    public BannerAdapter(Context context, List<Banner> banners) {
        mContext = context;
        mBanners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(mContext);
        // Final so the click listener below can capture it; position stays below getCount, which
        // is the size of mBanners.
        final Banner banner = mBanners.get(position);
        String imgUrls = banner.getImg();
        // only the first of several comma-separated image urls is shown
        int end = imgUrls.indexOf(",");
        if (end != -1) {
            // For example, with "a.jpg,b.jpg" indexOf gives 5 and substring(0, 5) keeps "a.jpg"; a
            // value with no comma is used whole.
            imgUrls = imgUrls.substring(0, end);
        }
        Log.d("FootBath", "instantiateItem imgUrls = " + imgUrls);
        Glide.with(mContext)
                .load(imgUrls)
                .into(img);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(img, params);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (banner.getTargetType()) {
                    default:
                        break;
                }
            }
        });
        return img;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView from instantiateItem, so the cast holds.
        container.removeView((View)object);
    }
}
