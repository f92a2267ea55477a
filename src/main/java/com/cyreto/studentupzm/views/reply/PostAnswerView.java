/*
 * Two-row image strip that shows an answer's pictures. addImageView places up to five
 * HttpImageViews, four in the top row and the fifth in the bottom row, and starts loading each
 * url. setData holds the url list, which a tapped image passes to ImageShowActivity together with
 * its tag. position follows the last index added and is shared with the click handlers, which
 * report it to the callback. The callback must be set before any tap, because the handlers call it
 * directly.
 */
package com.cyreto.studentupzm.views.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.common.ImageShowActivity;
import com.cyreto.studentupzm.bean.PutExtraImageUrlModel;
import com.cyreto.studentupzm.utils.DipUtil;
import com.cyreto.studentupzm.utils.Screen;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class PostAnswerView extends LinearLayout {

    private static final String TAG = QuestionAddImageView.class.getSimpleName();
    private Context context;
    private View frame_view;
    /**
     * Views in display order; each view's tag matches its list index, starting at 0.
     */
    private List<HttpImageView> imageViewList = new ArrayList<HttpImageView>();
    /**
     * Urls for the full-screen viewer, filled only by setData and not tied to the views added.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Set to index + 1 by addImageView, so after index 3 it is 4; deleteImage lowers it by one.
     */
    private int position = 0;
    private LinearLayout frame_add_top_image_view, frame_add_bottom_image_view;
    private IQuestionAddImageViewCallback callback;

    public PostAnswerView(Context context) {
        super(context);
        initializeView(context);
    }

    public PostAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    private void initializeView(Context context) {
        this.context = context;
        // Reuses the question image layout, which supplies the top and bottom rows looked up
        // below.
        frame_view = LayoutInflater.from(context).inflate(R.layout.view_question_add_image, this);
        frame_add_top_image_view = (LinearLayout) ViewHolder.init(frame_view, R.id.frame_add_top_image_view);
        frame_add_bottom_image_view = (LinearLayout) ViewHolder.init(frame_view, R.id.frame_add_bottom_image_view);
    }


    private void addFirstImageView() {
        //计算加载图片的宽高
        int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
        // Half the usable width, square: on a 1080 px screen where 16 dp is 32 px, max_width is
        // 1048 and the slot 524 px on a side.
        int width = max_width / 2;
        int height = max_width / 2;

        AddLoadingImageView image = new AddLoadingImageView(context);
        image.setTag(position);
        image.getView_image().setTag(position);
        image.getView_loading().setTag(position);
        image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        image.setLayoutParams(layoutParams);

        image.getView_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                // The tap reports the current position and the tapped view's tag.
                callback.onAddImage(position, index);


            }
        });

        frame_add_top_image_view.addView(image);
    }

    /**
     * Removes each listed view from the top row and then appends an empty slot to the bottom row.
     * The list and position are left unchanged, and nothing happens on an empty list.
     */
    public void deleteAllImage() {
        if (imageViewList.size() > 0) {
            for (int i = 0; i < imageViewList.size(); i++) {
                frame_add_top_image_view.removeView(imageViewList.get(i));
            }
            // 添加空的位置
            addEmptyImage();
        }

    }

    /**
     * index is 1-based, so index 1 removes list element 0. For 1 to 4 the view leaves the top row,
     * and when position is 5 or more, element 4 is moved from the bottom row up into the top.
     * Index 5 or more removes from the bottom row. Example: position 5 and deleteImage(2) drop
     * element 1, move element 4 up and leave position at 4.
     */
    public void deleteImage(int index) {

        if (index < 5) {
            frame_add_top_image_view.removeView(imageViewList.get(index - 1));
            if (position >= 5) {
                frame_add_bottom_image_view.removeView(imageViewList.get(4));
                frame_add_top_image_view.addView(imageViewList.get(4));
                if (position == 9) {
                    addEmptyImage();
                }

            }
        } else {
            frame_add_bottom_image_view.removeView(imageViewList.get(index - 1));
            if (position == 9) {
                addEmptyImage();
            }

        }
        // The list shrinks only after the row moves, so get(index - 1) and get(4) above still
        // address the original elements.
        imageViewList.remove(index - 1);
        position--;

        // Renumbers the remaining tags from 0 in list order.
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setTag(i);
        }
    }

    /**
     * Appends a placeholder slot, square at a quarter of the usable width, to the bottom row,
     * tagged with the current position; it is not put in imageViewList.
     */
    private void addEmptyImage() {
        //计算加载图片的宽高
        int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
        int width = max_width / 4;
        int height = max_width / 4;

        AddLoadingImageView image = new AddLoadingImageView(context);
        image.setTag(position);
        image.getView_image().setTag(position);
        image.getView_loading().setTag(position);
        image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        image.setLayoutParams(layoutParams);

        image.getView_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                // position is read at tap time, so the callback gets the current value, not the
                // one from creation.
                callback.onAddImage(position, index);
            }
        });
        frame_add_bottom_image_view.addView(image);
        this.invalidate();
    }

    public void setIQuestionAddImageViewCallback(IQuestionAddImageViewCallback listener) {
        this.callback = listener;
    }

    public List<HttpImageView> getImageViewList() {
        return imageViewList;
    }

    public int getPosition() {
        return position;
    }

    /**
     * index is 0-based and sets position to index + 1, so position follows the last index given,
     * not the number of calls. Only indexes 0 to 4 create a view.
     */
    public void addImageView(String url, int index) {

        position = index + 1;

        if (index < 5) {
            int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
            int width = max_width / 4;
            // Quarter width and 5/4 of that tall: with max_width 1048, the view is 262 by 327 px
            // (1310 / 4 truncates to 327).
            int height = (max_width / 4) * 5 / 4;

            HttpImageView image = new HttpImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is the 0-based index, used as the list slot and as the viewer's start image.
            image.setTag(position - 1);
            image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            image.setLayoutParams(layoutParams);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read on each click, so renumbering in deleteImage is picked up.
                    Integer index = (Integer) v.getTag();
                    callback.onAddImage(position, index);

                    Intent pushImageShow = new Intent(context, ImageShowActivity.class);
                    // The viewer gets the setData url list and the tapped index, so the urls must
                    // be in the same order as the indexes added here.
                    pushImageShow.putExtra("image_urls", new PutExtraImageUrlModel(imageList, null, index));
                    // The cast needs an Activity context; the 0, 0 transition turns off the open
                    // animation.
                    context.startActivity(pushImageShow);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });

            // Indexes 0 to 3 go into the top row and index 4 into the bottom row; larger indexes
            // are skipped.
            if (position < 5) {
                frame_add_top_image_view.addView(image);
            } else {
                frame_add_bottom_image_view.addView(image);
            }

            imageViewList.add(image);

            // get(position - 1) is the view just added only while indexes arrive in order from 0
            // with no gaps, because the list size then equals position.
            imageViewList.get(position - 1).loadHttpImage(url);
        }
    }

    /**
     * Detaches the element at position - 1 from the top row and drops it from the list, leaving
     * position as it is.
     */
    public void removeView() {
        frame_add_top_image_view.removeView(imageViewList.get(position - 1));
        imageViewList.remove(position - 1);
    }

    /**
     * Replaces the url list with the array's contents in order; an empty array leaves it empty.
     */
    public void setData(String[] urls) {
        if (imageList.size() > 0)
            imageList.clear();

        for (int i = 0; i < urls.length; i++) {
            imageList.add(urls[i]);
        }
    }

    public interface IQuestionAddImageViewCallback {
        /**
         * addedCount gets position at tap time, and index gets the tapped view's tag.
         */
        public void onAddImage(int addedCount, int index);
    }
}
