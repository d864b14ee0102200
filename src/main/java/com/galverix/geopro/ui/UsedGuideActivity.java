/*
 * First-run guide screen: a ViewPager shows three full-screen images, a row of eight dot images
 * marks the current page, and a start button slides in only on the last page and closes the screen
 * when tapped. On creation it stores 1 under a fixed key in the "Person" preferences. The inner
 * adapter builds page ImageViews on demand and caches them in arImageVIew by position. The page
 * listener reads the same cache to give the selected image a tap-to-advance listener.
 */
package com.galverix.geopro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.galverix.geopro.R;

import java.util.ArrayList;
import java.util.List;

public class UsedGuideActivity extends Activity {
    SharedPreferences sharedpreferences;
    private View dot;
    /**
     * Page views indexed by pager position; a slot holds a view only while the pager has that page
     * attached, and is null otherwise.
     */
    private List<ImageView> arImageVIew = new ArrayList<>();
    private Animation slide_in_left;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usedguide_activity);
        final Button start = findViewById(R.id.home_start);
        start.setVisibility(View.GONE);


        final int[] GalImages = new int[]{
                R.drawable.im_start_1,
                R.drawable.im_start_2,
                R.drawable.im_start_3,
        };


        final ViewPager viewPager = findViewById(R.id.view_pager);
        dot = findViewById(R.id.layout_dotswitch);
        sharedpreferences = getSharedPreferences("Person", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        // commit() writes to storage synchronously and returns only after the value is saved.
        editor.putInt("Constants.PREES_START", 1);
        editor.commit();

        ImageAdapter adapter = new ImageAdapter(this, GalImages);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(0);
        viewPager.setPadding(0, 0, 0, 0);

        // Pre-fills eight null slots because instantiateItem stores views with List.set, which
        // throws for an index that does not exist yet.
        for (int i = 0; i < 8; i++) {
            arImageVIew.add(null);
        }

        slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Only the final image (index 2 with three images) shows the start button and
                // replays the slide-in animation each time it is reached; any other page hides the
                // button again.
                if (position == GalImages.length - 1) {
                    start.setVisibility(View.VISIBLE);
                    start.startAnimation(slide_in_left);
                } else {
                    start.setVisibility(View.GONE);
                }
                // Relies on the selected page's view already being cached here; tapping that image
                // then moves one page forward.
                arImageVIew.get(position).setOnClickListener(mClickListener);

                ((ImageView) dot.findViewById(R.id.dot1)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot2)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot3)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot4)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot5)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot6)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot7)).setImageResource(R.drawable.dot_disable);
                ((ImageView) dot.findViewById(R.id.dot8)).setImageResource(R.drawable.dot_disable);
                // All eight dots were just reset to disabled, so at most one is enabled: position
                // p lights dot p+1, for example position 1 lights dot2, and a position above 7
                // lights none.
                if (position == 0) {
                    ((ImageView) dot.findViewById(R.id.dot1)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 1) {
                    ((ImageView) dot.findViewById(R.id.dot2)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 2) {
                    ((ImageView) dot.findViewById(R.id.dot3)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 3) {
                    ((ImageView) dot.findViewById(R.id.dot4)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 4) {
                    ((ImageView) dot.findViewById(R.id.dot5)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 5) {
                    ((ImageView) dot.findViewById(R.id.dot6)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 6) {
                    ((ImageView) dot.findViewById(R.id.dot7)).setImageResource(R.drawable.dot_enable);
                }
                if (position == 7) {
                    ((ImageView) dot.findViewById(R.id.dot8)).setImageResource(R.drawable.dot_enable);
                }
            }

            // Advances one page with a smooth scroll; the upper bound is the cache size minus one,
            // which is 7 with eight slots.
            View.OnClickListener mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() < arImageVIew.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                }
            };
        });


    }

    /**
     * Pager adapter whose page objects are the ImageViews themselves; it takes images from the
     * given array and caches views in the enclosing activity's list.
     */
    public class ImageAdapter extends PagerAdapter {

        int[] GalImages;
        Context context;

        ImageAdapter(Context context, int[] GalImages) {
            this.context = context;
            this.GalImages = GalImages;
        }

        @Override
        public int getCount() {
            return GalImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("NewApi")
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // A non-null slot means the view is still in the container, so it is returned without
            // being added again; otherwise a new view is built, inserted and cached.
            if (arImageVIew.size() > position && arImageVIew.get(position) != null) {
                imageView = arImageVIew.get(position);
            } else {
                imageView = new ImageView(context);
                // The width is the container's width at creation time and the height fills the
                // parent; FIT_XY stretches each image to that box whatever its aspect ratio.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(container.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(GalImages[position]);
                container.addView(imageView, 0);
                arImageVIew.set(position, imageView);
            }

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view and nulling its slot go together, so a later instantiateItem for
            // this position builds a fresh view and does not reuse a detached one.
            container.removeView((ImageView) object);
            arImageVIew.set(position, null);
        }
    }
}
