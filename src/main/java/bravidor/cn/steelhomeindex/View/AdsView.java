/*
 * ViewPager banner that builds one ImageView page per URL and installs an adapter over that fixed
 * list. It then downloads the pictures in order on a single new thread. Each decoded bitmap is
 * handed back through post, so the views are touched only on the main thread. The height is forced
 * to the minimum height unless the parent gives an exact height.
 */
package bravidor.cn.steelhomeindex.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播：one page per picture URL, swiped sideways. Pictures are downloaded on a
 * background thread and set on the main thread.
 */
public class AdsView extends ViewPager {

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the pages with one picture per URL. A URL that cannot be loaded leaves its page
     * empty.
     */
    public void getAdPic(final List<String> urls) {
        // The pages are created up front, so the page count is known before any picture arrives.
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pages.add(imageView);
        }
        // Each call installs a new adapter over its own page list. A download still running from
        // an earlier call keeps filling that call's old, detached views.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the ImageViews themselves, so the key object and the view are the
                // same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is added when instantiated and removed when destroyed. The list keeps
                // it, so it can be shown again with its bitmap.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // One thread loads the URLs one after another, so a slow picture delays every later one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size(); i++) {
                    final ImageView imageView = pages.get(i);
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(urls.get(i)).openConnection();
                        InputStream in = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // page empty instead of throwing.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        connection.disconnect();
                        // post runs the setter on the UI thread, because views may only be changed
                        // there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure, such as a malformed URL or an I/O error, is logged and the
                        // loop moves on to the next page.
                        Log.e("AdsView", urls.get(i) + ": " + e);
                    }
                }
            }
        }).start();
    }

    /**
     * Pages have no height of their own, so unless the parent fixes the height the banner takes
     * its minimum height (set by the fragments from the display height).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // In a wrap_content parent the mode is AT_MOST, so with a minimum height of 300 px the
            // banner is measured at exactly 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
