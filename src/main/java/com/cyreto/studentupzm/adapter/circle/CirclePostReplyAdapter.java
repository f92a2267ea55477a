/*
 * Binds ReplyModel entries into item_circle_reply rows, showing the replier's avatar, nickname,
 * gender icon, reply text, relative time and any attached images in a PostAnswerView. The adapter
 * registers itself as that view's callback. When the callback fires, it hides the soft keyboard
 * for the EditText given at construction, using the InputMethodManager also given there. Each
 * reply's images come from a comma-separated string.
 */
package com.cyreto.studentupzm.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.reply.PostAnswerView;

import java.util.ArrayList;
import java.util.List;

public class CirclePostReplyAdapter<T extends BaseModel> extends Adapter implements PostAnswerView.IQuestionAddImageViewCallback {
    private Context context;
    private List<ReplyModel> dataList;
    DataManager dataManager;
    /**
     * Together with et, this is read only by onAddImage to hide the keyboard; both come from the
     * caller.
     */
    private InputMethodManager imm;
    private EditText et;
    private List<String> imageList = new ArrayList<String>();
    private int index;

    public CirclePostReplyAdapter(Context context, List<ReplyModel> dataList, InputMethodManager imm, EditText et) {
        super(context, dataList);
        this.context = context;
        this.dataList = dataList;
        this.imm=imm;
        this.et=et;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        final ReplyModel model = dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_reply, null);
        }

        PostAnswerView btnAddImage= ViewHolder.get(convertView,R.id.btnAddImage);
        // Each bind registers this adapter again, so a reused row reports to the same callback.
        btnAddImage.setIQuestionAddImageViewCallback(this);
        ImageView userHead = ViewHolder.get(convertView, R.id.user_head);
        ImageView user_gender= ViewHolder.get(convertView, R.id.user_gender);
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        TextView timeHour = ViewHolder.get(convertView, R.id.time_hour);
        TextView data = ViewHolder.get(convertView, R.id.reply_data);
        // A blank image string hides the image area. Otherwise the string is split on commas, so
        // "a.jpg,b.jpg" gives two entries added at indexes 0 and 1. Java's split drops trailing
        // empty strings, so "a.jpg," gives one entry.
        if(!StringUtil.isBlank(model.getImages())){
            btnAddImage.setVisibility(View.VISIBLE);
            // When the view reports a nonzero position, removeView is called before this reply's
            // images are added.
            if(btnAddImage.getPosition()!=0){
                btnAddImage.removeView();
            }
            String[] images=model.getImages().split(",");
            for(int i=0;i<images.length;i++){
                // The full array is passed before each addImageView call, which receives one entry
                // and its index.
                btnAddImage.setData(images);
                btnAddImage.addImageView(images[i],i);
            }
        }else{
            btnAddImage.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(model.getHeadImage())) {
            userHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(), userHead, true);
        }
        userName.setText(model.getNickName());
        // Here only "2" selects the woman icon and every other value shows the man icon, the
        // reverse of the default in the post adapters.
        if(model.getSex().equals("2")){
            user_gender.setBackgroundResource(R.drawable.icon_woman);
        }else{
            user_gender.setBackgroundResource(R.drawable.icon_man);
        }
        // Blank content shows the placeholder 暂无数据 instead of an empty line.
        if (!StringUtil.isBlank(model.getContent())) {
            data.setText(model.getContent());
        } else {
            data.setText("暂无数据");
        }
        timeHour.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
        return convertView;
    }
    @Override
    public void onAddImage(int positon,int index) {
        imm.hideSoftInputFromWindow(et.getWindowToken(),0); //强制隐藏键盘
    }
    /**
     * Replaces the contents of imageList with the array entries in order, so {"a","b"} leaves
     * exactly those two.
     */
    private void setData(String[] images){
        if(imageList.size()>0){
            imageList.clear();
        }
        for(int i=0;i<images.length;i++){
            imageList.add(images[i]);
        }
    }
}
