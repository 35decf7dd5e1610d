/*
 * Full-screen pager for a list of images passed in the intent, with a row of dots that tracks the
 * current page. With IMAGE_TABLE_NAME, each id is a URL or file path loaded by Glide, or an id
 * that HttpUtil fetches for that table. With IMAGE_TABLE_NAME_LOCAL, the extra itself is decoded
 * from Base64 into one bitmap shown on every page. Both branches build the dots, start on the page
 * whose id equals IMAGE_CURRENT_ID and repaint the dots on each page change. If both extras are
 * present, the local branch runs second and the pager keeps its adapter.
 */
package com.normenix.zszf.comm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.normenix.zszf.R;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {
    public static final String IMAGE_TABLE_NAME = "IMAGE_TABLE_NAME";
    public static final String IMAGE_TABLE_NAME_LOCAL = "IMAGE_TABLE_NAME_LOCAL";
    public static final String IMAGE_ARRAY_LIST = "IMAGE_IMAGEIDS";
    public static final String IMAGE_CURRENT_ID = "IMAGE_CURRENT_ID";
    private ViewPager viewPager;
    private LinearLayout pagerGroup;
    private MyPagerAdapter myPagerAdapter;
    private MyPagerAdapterLocal myPagerAdapterLocal;
    private ImageView iv_base_back;

    /**
     * One dot per image in list order; setImageBackground indexes it by page position, so its
     * length must match the adapter's count.
     */
    private ImageView[] tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Intent intent = getIntent();
        String tablename = intent.getStringExtra(IMAGE_TABLE_NAME);
        String tablenameLoacl = intent.getStringExtra(IMAGE_TABLE_NAME_LOCAL);
        List<String> imgids = intent.getStringArrayListExtra(IMAGE_ARRAY_LIST);
        String cid = intent.getStringExtra(IMAGE_CURRENT_ID);
        iv_base_back = findViewById(R.id.iv_base_back);
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without an id list no adapter or dots are created; only the page listener is attached.
        if (tablename != null) {
            pagerGroup = findViewById(R.id.pagerGroup);
            viewPager = findViewById(R.id.viewPager);

            myPagerAdapter = new MyPagerAdapter(this, tablename);
            if (imgids != null) {
                myPagerAdapter.setItems(imgids);
                // Falls back to 0 when cid is null or not in the list; for example, cid "x" with
                // ids [a, b] opens page 0.
                int imgIdx = myPagerAdapter.getIndexOfItem(cid);
                tips = new ImageView[imgids.size()];

                for (int i = 0; i < imgids.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // These 8x8 pixel params are replaced by the wrap-content params passed to
                    // addView below.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
                    // The starting image gets ball_1 and the others ball_2, the same rule
                    // setImageBackground applies on each page change.
                    if (i == imgIdx)
                        imageView.setImageResource(R.drawable.ball_1);
                    else
                        imageView.setImageResource(R.drawable.ball_2);
                    tips[i] = imageView;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 5;
                    params.rightMargin = 5;
                    pagerGroup.addView(imageView, params);
                }
                viewPager.setAdapter(myPagerAdapter);
                // Called after setAdapter, so the index falls within the adapter's count.
                viewPager.setCurrentItem(imgIdx);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setImageBackground(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        if (tablenameLoacl != null) {
            pagerGroup = findViewById(R.id.pagerGroup);
            viewPager = findViewById(R.id.viewPager);

            // The local adapter receives the extra's string itself, which instantiateItem decodes;
            // the ids only set the page count and the start index.
            myPagerAdapterLocal = new MyPagerAdapterLocal(this, tablenameLoacl);
            if (imgids != null) {
                myPagerAdapterLocal.setItems(imgids);
                int imgIdx = myPagerAdapterLocal.getIndexOfItem(cid);
                tips = new ImageView[imgids.size()];

                for (int i = 0; i < imgids.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
                    if (i == imgIdx)
                        imageView.setImageResource(R.drawable.ball_1);
                    else
                        imageView.setImageResource(R.drawable.ball_2);
                    tips[i] = imageView;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 5;
                    params.rightMargin = 5;
                    pagerGroup.addView(imageView, params);
                }
                viewPager.setAdapter(myPagerAdapterLocal);
                viewPager.setCurrentItem(imgIdx);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setImageBackground(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    /**
     * Repaints every dot, filled for selectItems and plain for the rest; with ids [a, b, c] and
     * page 2, only tips[2] gets ball_1.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.drawable.ball_1);
            } else {
                tips[i].setImageResource(R.drawable.ball_2);
            }
        }
    }

    /**
     * Decodes a Base64 string into a bitmap. Returns null if decoding throws, and also when
     * BitmapFactory cannot read the bytes, since decodeByteArray returns null in that case.
     */
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Pages for local mode: every page shows the same bitmap decoded from tablename, and the items
     * only decide how many pages exist.
     */
    class MyPagerAdapterLocal extends PagerAdapter {
        List<String> items = new ArrayList<String>();
        private Context context;
        private String tablename;

        public MyPagerAdapterLocal(Context context, String tablename) {
            this.context = context;
            this.tablename = tablename;
        }

        public void addItem(String imageid) {
            items.add(imageid);
        }

        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            container.addView(imageView);
            // The bitmap is decoded again for each page created.
            Bitmap bitmap = convertStringToIcon(tablename);
            // The placeholder shows only when the text does not decode to an image.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.head_pic);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its ImageView, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        /**
         * Returns the index of the first matching id, or 0 when the id is null or absent.
         */
        public int getIndexOfItem(String imageid) {
            int r = 0;
            if (imageid != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (imageid.equals(items.get(i))) {
                        r = i;
                        break;
                    }
                }
            }
            return r;
        }
    }


    /**
     * Pages for remote mode: each item is an image id, a URL or a storage path, loaded when its
     * page is created.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<String> items = new ArrayList<String>();
        private Context context;
        private String tablename;

        public MyPagerAdapter(Context context, String tablename) {
            this.context = context;
            this.tablename = tablename;
        }

        public void addItem(String imageid) {
            items.add(imageid);
        }

        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imgid = items.get(position);
            ImageView imageView = new ImageView(context);
            container.addView(imageView);
            // Strings holding a web scheme or a storage path go to Glide, with head_pic as both
            // placeholder and error image. Any other string is treated as an image id in tablename
            // and fetched through HttpUtil.
            if (imgid.contains("http://") || imgid.contains("https://") || imgid.contains("/storage") || imgid.contains("/sdcard")) {
                if (Util.isNotEmpty(imgid)) {
                    Glide.with(ImagePreviewActivity.this).load(imgid).error(R.drawable.head_pic).placeholder(R.drawable.head_pic).into(imageView);
                }
            } else {
                HttpUtil.doImageRequest(tablename, imgid, imageView, "");
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Same lookup as the local adapter: the first match, else 0.
         */
        public int getIndexOfItem(String imageid) {
            int r = 0;
            if (imageid != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (imageid.equals(items.get(i))) {
                        r = i;
                        break;
                    }
                }
            }
            return r;
        }
    }
}
