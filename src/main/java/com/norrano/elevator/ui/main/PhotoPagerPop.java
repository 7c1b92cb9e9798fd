/*
 * Shows a list of image URLs as a swipeable pager inside a popup, starting at a given index, with
 * an "index/total" counter and a save button. The constructor stores the URLs and the start index,
 * then calls bindEvent. bindEvent looks up views in popupView, installs MyImageAdapter, and adds a
 * page listener that keeps currentPosition and the counter in step. currentPosition is shared
 * state: the save click reads it to pick which URL to download. Tapping an image or the popup
 * background dismisses the popup.
 */
package com.norrano.elevator.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.norrano.elevator.R;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.basepopup.BasePopupWindow;

import java.util.List;

public class PhotoPagerPop extends BasePopupWindow implements View.OnClickListener {


    private View popupView;
    private ViewPager mViewPager;
    private TextView mTvImageCount;
    private TextView mTvSaveImage;

    private MyImageAdapter adapter;

    private List<String> imageUrls;
    /**
     * Index of the page on screen. It starts from the constructor argument, changes on every page
     * selection, and is read by the save click.
     */
    private int currentPosition;

    public PhotoPagerPop(Activity context, List<String> imageUrls, int currentPosition) {
        super(context);
        this.imageUrls = imageUrls;
        this.currentPosition = currentPosition;
        // bindEvent must run after the two assignments above, because the adapter and the counter
        // read imageUrls and currentPosition.
        bindEvent();
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_photo_pager, null);
        // Making this popup the root view's click listener lets the default branch of onClick
        // dismiss the popup on a background tap.
        popupView.setOnClickListener(this);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    private void bindEvent() {
        // Views are wired only if onCreatePopupView has already set popupView by the time the
        // constructor calls this method. Otherwise the pager gets no adapter and the counter stays
        // empty.
        if (popupView != null) {
            mViewPager = popupView.findViewById(R.id.view_pager);
            mTvImageCount = popupView.findViewById(R.id.page_index);

            mTvSaveImage = popupView.findViewById(R.id.page_save);
            mTvSaveImage.setOnClickListener(this);

            adapter = new MyImageAdapter();
            mViewPager.setAdapter(adapter);
            // Passing false jumps straight to the start page without a scroll animation.
            mViewPager.setCurrentItem(currentPosition, false);

            // The counter is one-based: a start index of 2 with 5 URLs shows "3/5".
            mTvImageCount.setText((currentPosition + 1) + "/" + imageUrls.size());

            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    currentPosition = position;
                    mTvImageCount.setText((currentPosition + 1) + "/" + imageUrls.size());
                }
            });

        }
    }

    /**
     * Creates one PhotoView per page when the pager asks for it and removes it when the pager
     * discards it. The view itself is the key object for its page.
     */
    public class MyImageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so all
            // pages are rebuilt rather than kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = imageUrls.get(position);
            PhotoView photoView = new PhotoView(getContext());
            RequestOptions options = new RequestOptions();
            // Glide loads the URL asynchronously into the PhotoView, which supports zoom gestures.
            // The view joins the container at once and shows the image when the load finishes.
            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(photoView);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned by instantiateItem, so removing it frees that page.
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_save:
                // Saves the page currently shown, as tracked by the page listener.
                saveImage(imageUrls.get(currentPosition));
                break;
            default:
                // tapping the popup background closes it
                if (v == popupView) {
                    dismiss();
                }
                break;
        }
    }


    /**
     * Loads the URL again through Glide into a drawable target, converts the result to a Bitmap,
     * and passes it to Utils.saveImageToGallery. A toast reports save_fail when the conversion
     * gives null. Nothing happens until the load completes.
     */
    private void saveImage(String url) {
        RequestOptions options = new RequestOptions();

        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ConvertUtils.drawable2Bitmap(resource);
                        if (bitmap != null) {
                            Utils.saveImageToGallery(getContext(), bitmap);
                        } else {
                            ToastUtils.showShort(R.string.save_fail);
                        }
                    }
                });
    }
}
