/*
 * Picker grid for attaching up to eight pictures to a question, four per row in a top and a bottom
 * row. Slots are AddLoadingImageViews; the slot numbered position waits empty for a picture. A tap
 * sends position and the slot's 1-based tag to the callback, which returns a Bitmap through
 * addImageView. That fills the slot and appends a new empty one until eight are held. position is
 * shared by addImageView, deleteImage, deleteAllImage and the click handlers.
 */
package com.cyreto.studentupzm.views.reply;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.DipUtil;
import com.cyreto.studentupzm.utils.Screen;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuestionAddImageView extends LinearLayout {

    private static final String TAG = QuestionAddImageView.class.getSimpleName();
    private Context context;
    private View frame_view;
    /**
     * Every slot in display order, including the empty one; element i carries tag i + 1.
     */
    private List<AddLoadingImageView> imageViewList = new ArrayList<AddLoadingImageView>();
    /**
     * 1-based number of the slot awaiting a picture, from 1 to 9; at 9 all eight slots hold
     * pictures and no empty slot exists.
     */
    private int position = 1;
    private LinearLayout frame_add_top_image_view, frame_add_bottom_image_view;
    private IQuestionAddImageViewCallback callback;

    public QuestionAddImageView(Context context) {
        super(context);
        initializeView(context);
    }

    public QuestionAddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    private void initializeView(Context context) {
        this.context = context;
        frame_view = LayoutInflater.from(context).inflate(R.layout.view_question_add_image, this);
        frame_add_top_image_view = (LinearLayout) ViewHolder.init(frame_view, R.id.frame_add_top_image_view);
        frame_add_bottom_image_view = (LinearLayout) ViewHolder.init(frame_view, R.id.frame_add_bottom_image_view);
        // The first empty slot is made during construction, so a new view already shows one add
        // target.
        addFirstImageView();
    }


    private void addFirstImageView() {
        //计算加载图片的宽高
        int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
        int width = max_width / 4;
        // A quarter of the usable width, and 5/4 as tall: with 1080 px and 16 dp as 32 px,
        // max_width is 1048 and the slot 262 by 327 px.
        int height = (max_width / 4) * 5 / 4;

        AddLoadingImageView image = new AddLoadingImageView(context);
        image.setTag(position);
        image.getView_image().setTag(position);
        image.getView_loading().setTag(position);
        image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        image.setLayoutParams(layoutParams);

        image.getView_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                // position is read when the tap happens, so the callback gets the current count.
                callback.onAddImage(position, index);


            }
        });

        frame_add_top_image_view.addView(image);
        // Added to the list as element 0, which matches its tag of 1.
        imageViewList.add(image);
    }

    /**
     * Views in both rows are detached, the list is cleared and a single empty slot is restored in
     * the top row. No effect on an empty list.
     */
    public void deleteAllImage() {
        if (imageViewList.size() > 0) {
            for (int i = 0; i < imageViewList.size(); i++) {
                frame_add_top_image_view.removeView(imageViewList.get(i));
                // Each view is removed from both rows, since slots from the fifth on sit in the
                // bottom row.
                frame_add_bottom_image_view.removeView(imageViewList.get(i));
            }
            imageViewList.clear();
            // Reset before addFirstImageView so the new slot is tagged 1.
            position = 1;
            // 添加空的位置
            addFirstImageView();
        }

    }

    /**
     * index is the 1-based tag of the slot to drop. For a top-row slot (1 to 4) with position 5 or
     * more, element 4, the first bottom slot, moves up so the top row stays four wide. At position
     * 9 the grid was full, so an empty slot is appended. Example: with eight pictures,
     * deleteImage(2) removes element 1, moves element 4 up, adds an empty slot, sets position to 8
     * and renumbers tags 1 to 8.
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
        // The list is trimmed only after the row changes, so get(index - 1) and get(4) still mean
        // the original elements.
        imageViewList.remove(index - 1);
        position--;

        // The slot and both children are retagged, so each tap reports the slot's new 1-based
        // number.
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setTag(i + 1);
            imageViewList.get(i).getView_image().setTag(i + 1);
            imageViewList.get(i).getView_loading().setTag(i + 1);
        }
    }

    /**
     * Appends an empty slot to the bottom row and the list, tagged with position. It is called
     * only from deleteImage, when position was 9.
     */
    private void addEmptyImage() {
        //计算加载图片的宽高
        int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
        int width = max_width / 4;
        int height = (max_width / 4) * 5 / 4;

        AddLoadingImageView image = new AddLoadingImageView(context);
        image.setTag(position);
        image.getView_image().setTag(position);
        image.getView_loading().setTag(position);
        image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        image.setLayoutParams(layoutParams);

        image.getView_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                callback.onAddImage(position, index);
            }
        });
        frame_add_bottom_image_view.addView(image);
        imageViewList.add(image);
        this.invalidate();
    }

    public void setIQuestionAddImageViewCallback(IQuestionAddImageViewCallback listener) {
        this.callback = listener;
    }

    public List<AddLoadingImageView> getImageViewList() {
        return imageViewList;
    }

    public int getPosition() {
        return position;
    }

    /**
     * index is the 1-based tag from the callback. A tag below position names a filled slot, whose
     * picture is replaced. Otherwise the empty slot at position is filled, position advances, and
     * a new empty slot is appended unless it reached 9. Tags 1 to 4 go in the top row and 5 to 8
     * in the bottom. Example: at position 4, addImageView(b, 4) fills element 3 and sets position
     * to 5, and slot 5 goes to the bottom row.
     */
    public void addImageView(Bitmap bitmap, int index) {

        if (index < position) {
            imageViewList.get(index - 1).getView_image().setImageBitmap(bitmap);
        } else {
            // Any index at or above position fills the empty slot, whatever its value.
            imageViewList.get(position - 1).getView_image().setImageBitmap(bitmap);

            position++;
            // At 9 all eight slots hold pictures, so no new add target is made.
            if (position != 9) {
                int max_width = Screen.getInstance().widthPixels - DipUtil.dipToPixels(16);
                int width = max_width / 4;
                int height = (max_width / 4) * 5 / 4;

                AddLoadingImageView image = new AddLoadingImageView(context);
                image.setTag(position);
                image.getView_image().setTag(position);
                image.getView_loading().setTag(position);
                image.setPadding(DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4), DipUtil.dipToPixels(4));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                image.setLayoutParams(layoutParams);

                image.getView_image().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        callback.onAddImage(position, index);
                    }
                });

                if (position < 5) {
                    frame_add_top_image_view.addView(image);
                } else {
                    frame_add_bottom_image_view.addView(image);
                }

                imageViewList.add(image);
            }
        }
    }

    public void setVisible() {
        // Only the bottom row is hidden, with GONE so it takes no space; the top row stays shown.
        frame_add_bottom_image_view.setVisibility(GONE);
    }

    public interface IQuestionAddImageViewCallback {
        /**
         * addedCount gets position at tap time, and index gets the tapped slot's tag.
         */
        public void onAddImage(int addedCount, int index);
    }
}
