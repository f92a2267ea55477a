/*
 * Full-screen image gallery. onCreate reads a PutExtraImageUrlModel from the intent and builds one
 * inflated page per URL, each with an HttpImageView that starts loading its URL at once. The pages
 * go to a ViewpagerAdapter, a page-change listener keeps the counter label in step, and the pager
 * opens on the model's position. Both the model and its URL list must be non-null, or
 * initializeData throws.
 */
package com.cyreto.studentupzm.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.bean.PutExtraImageUrlModel;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: one page per URL of the "image_urls" extra (a PutExtraImageUrlModel), opened on its
 * position, with "current/total" under the pictures.
 */
public class ImageShowActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView tv_page_number;
    /**
     * Must be present in the intent under "image_urls", since it supplies both the URL list and
     * the starting index.
     */
    private PutExtraImageUrlModel imageUrlModel;
    /**
     * Pages in URL order; its size is the total shown in the counter.
     */
    private List<View> pageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show_layout);
        imageUrlModel = getIntent().getParcelableExtra("image_urls");
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeView() {
        mViewPager = ViewHolder.init(this, R.id.mViewPager);
        tv_page_number = ViewHolder.init(this, R.id.tv_page_number);
    }

    @Override
    protected void initializeData() {
        List<String> urls = imageUrlModel.getImage_urls();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String url : urls) {
            View page = inflater.inflate(R.layout.image_item, null);
            HttpImageView imgView = ViewHolder.init(page, R.id.imgView);
            imgView.loadHttpImage(url);
            pageList.add(page);
        }
        mViewPager.setAdapter(new ViewpagerAdapter(pageList));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });
        // The label is also set directly, because no page change is reported when the start
        // position is already current, as with position 0.
        mViewPager.setCurrentItem(imageUrlModel.getPosition());
        showPageNumber(imageUrlModel.getPosition());
    }

    private void showPageNumber(int position) {
        // Turns the 0-based index into a 1-based one: index 2 of 5 pages shows "3/5".
        tv_page_number.setText((position + 1) + "/" + pageList.size());
    }
}
