/*
 * Pages are built on demand. instantiateItem looks the page's name up in imageNames and uses the
 * same index in imageIds, so the two arrays must keep the same order and length. Each page is a
 * new ImageView added to the container and returned as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The dashboard slider: one ImageView page per image name of the GETIMAGES reply. The names
 * "image1" to "image4" show the slider1 to slider4 drawables; any other name gives an empty page.
 */
public class SliderCustomAdapter extends PagerAdapter {

    private static final String[] imageNames = {"image1", "image2", "image3", "image4"};
    private static final int[] imageIds = {R.drawable.slider1, R.drawable.slider2, R.drawable.slider3, R.drawable.slider4};

    private Context context;
    private ArrayList<String> images;

    public SliderCustomAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The page count follows the list as given, including names that match no drawable.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // For example, "image3" gives index 2 and so slider3, while "image9" gives -1 and the page
        // stays blank.
        int index = Arrays.asList(imageNames).indexOf(images.get(position));
        if (index >= 0) {
            imageView.setImageResource(imageIds[index]);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
