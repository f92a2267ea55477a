/*
 * Shows four inflated guide pages in a ViewPager, keeps four indicator images in step with the
 * selected page, and opens LoginActivity when the user drags on the last page without the page
 * turning. onPageSelected records currIndex. onPageScrollStateChanged combines it with oldTemp,
 * the highest scroll state seen since the pager was last idle, to detect that drag.
 */
package com.cyreto.studentupzm.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private ViewPager vpWelcome;
    /**
     * Index of the selected page, set in onPageSelected; 0 matches the pager's first page.
     */
    private int currIndex = 0;
    //引导页的各个页面
    List<View> list = new ArrayList<>();
    /**
     * Highest scroll state seen since the pager was last idle; reset to 0 each time it goes idle.
     */
    int oldTemp;

    private ImageView iv1, iv2, iv3, iv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initializeView();
        initializeData();

    }

    @Override
    protected void initializeView() {
        vpWelcome = (ViewPager) ViewHolder.init(this, R.id.vpWelcome);
        iv1 = (ImageView) ViewHolder.init(this, R.id.iv1);
        iv2 = (ImageView) ViewHolder.init(this, R.id.iv2);
        iv3 = (ImageView) ViewHolder.init(this, R.id.iv3);
        iv4 = (ImageView) ViewHolder.init(this, R.id.iv4);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();

        // Only warns when offline; the guide pages are local layouts and load either way.
        if (!NetUtil.isNetworkAvailable(activity)) {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        //加载ViewPager具体布局（自定义）
        list.add(LayoutInflater.from(activity).inflate(R.layout.item_welcome_viewpager1, null));
        list.add(LayoutInflater.from(activity).inflate(R.layout.item_welcome_viewpager2, null));
        list.add(LayoutInflater.from(activity).inflate(R.layout.item_welcome_viewpager3, null));
        list.add(LayoutInflater.from(activity).inflate(R.layout.item_welcome_viewpager4, null));
        //实例化适配器（自定义）
        ViewpagerAdapter adapter = new ViewpagerAdapter(list);
        //加载适配器
        vpWelcome.setAdapter(adapter);
        //设置监听
        vpWelcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // list holds four pages, one per case: the selected position's image gets
                // R.drawable.page and the other three get page_now.
                switch (i) {
                    case 0:
                        iv1.setBackgroundResource(R.drawable.page);
                        iv2.setBackgroundResource(R.drawable.page_now);
                        iv3.setBackgroundResource(R.drawable.page_now);
                        iv4.setBackgroundResource(R.drawable.page_now);
                        break;
                    case 1:
                        iv2.setBackgroundResource(R.drawable.page);
                        iv1.setBackgroundResource(R.drawable.page_now);
                        iv3.setBackgroundResource(R.drawable.page_now);
                        iv4.setBackgroundResource(R.drawable.page_now);
                        break;
                    case 2:
                        iv3.setBackgroundResource(R.drawable.page);
                        iv2.setBackgroundResource(R.drawable.page_now);
                        iv1.setBackgroundResource(R.drawable.page_now);
                        iv4.setBackgroundResource(R.drawable.page_now);
                        break;
                    case 3:
                        iv4.setBackgroundResource(R.drawable.page);
                        iv2.setBackgroundResource(R.drawable.page_now);
                        iv3.setBackgroundResource(R.drawable.page_now);
                        iv1.setBackgroundResource(R.drawable.page_now);
                        break;
                }
                // Kept for onPageScrollStateChanged, which checks it when the pager returns to
                // idle.
                currIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 在最后一页拖动后未发生翻页（直接回到空闲状态）时进入登录页
                if (i >= oldTemp) {
                    oldTemp = i;
                }
                if (i == 0) {
                    if (currIndex == list.size() - 1 && oldTemp == 1) {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing removes the guide from the back stack, so pressing back in
                        // LoginActivity does not return here.
                        finish();
                    }
                    oldTemp = 0;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
