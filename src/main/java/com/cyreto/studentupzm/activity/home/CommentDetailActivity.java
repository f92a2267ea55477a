/*
 * Shows a review screen where the user writes a comment, sets four star scores and picks up to
 * four tags, then posts them in one request. onCreate reads the target id, a numeric comment type,
 * a tag type and four star captions from the Intent, binds the views, requests the tags and wires
 * the grid and text watcher. The tag reply fills a grid of at most eight tags, and grid clicks
 * keep four ordered selection slots that rebuild tagIds. On submit, commentType decides which
 * request keys receive the four star scores, and success sends a type-specific broadcast and
 * closes the screen.
 */
package com.cyreto.studentupzm.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.CommentTagAdapter;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.TagGridView;
import com.cyreto.studentupzm.views.ViewCommentStar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is its own listener for both inputs: the submit view routes to onClick and the tag
 * grid to onItemClick, each switching on the id of the view that fired.
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";
    private TagGridView gvCommentTag;

    private TextView tvCommentTitle,tvCommentSubmit,tvCommentStar1,tvCommentStar2,tvCommentStar3,tvCommentStar4;
    /**
     * Four rating rows; getScore's result is stored as a String and sent unchanged.
     */
    private ViewCommentStar commentStar1,commentStar2,commentStar3,commentStar4;
    private EditText etCommentData;
    /**
     * Raw "searchType" extra; it picks the heading text in initializeView and is sent unchanged as
     * tagType when tags are requested.
     */
    private String searchType;
    /**
     * Parsed from the "type" extra; values 0 to 3 each have a submit path, a star mapping and a
     * broadcast, and any other value makes the submit click do nothing.
     */
    private int commentType;
    private String type;
    /**
     * Target of the review, sent as communityId when commentType is 0 and as schoolId for types 1
     * to 3.
     */
    private String id;
    /**
     * Trimmed text of the comment box, written only by the text watcher, so it stays null until
     * the user first edits the field.
     */
    private String content;
    /**
     * The Data fields are row captions copied from Intent extras into the four star labels; the
     * Count fields are filled from the star views only when submit is clicked.
     */
    private String commentStarData1,commentStarData2,commentStarData3,commentStarData4,commentStarCount1,commentStarCount2,commentStarCount3,commentStarCount4;
    /**
     * Every tag parsed from the last successful tag reply.
     */
    private List<TagBean> tagAllList = new ArrayList<>();
    /**
     * Tags shown in the grid, at most the first eight of tagAllList; the selection slots hold
     * indices into this list and onItemClick flips the checked flag on its items.
     */
    private List<TagBean> tagList;
    private CommentTagAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // The "type" extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException when it is not, including when the extra is absent.
        commentType= Integer.parseInt(type);
        searchType=getIntent().getStringExtra("searchType");
        commentStarData1=getIntent().getStringExtra("commentStarData1");
        commentStarData2=getIntent().getStringExtra("commentStarData2");
        commentStarData3=getIntent().getStringExtra("commentStarData3");
        commentStarData4=getIntent().getStringExtra("commentStarData4");
        // Order matters: extras are read first because initializeView uses searchType, and views
        // are bound before loadDataFromServer and initializeData touch them.
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // The navigation title is the same for every comment type; only the heading set in
        // initializeView depends on searchType.
        setTitleName("点评");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeView() {
        gvCommentTag= (TagGridView) ViewHolder.init(activity, R.id.gvCommentTag);
        tvCommentTitle= (TextView) ViewHolder.init(activity, R.id.tvCommentTitle);
        tvCommentStar1= (TextView) ViewHolder.init(activity, R.id.tvCommentStar1);
        tvCommentStar2= (TextView) ViewHolder.init(activity, R.id.tvCommentStar2);
        tvCommentStar3= (TextView) ViewHolder.init(activity, R.id.tvCommentStar3);
        tvCommentStar4= (TextView) ViewHolder.init(activity, R.id.tvCommentStar4);
        commentStar1= (ViewCommentStar) ViewHolder.init(activity, R.id.commentStar1);
        commentStar2= (ViewCommentStar) ViewHolder.init(activity, R.id.commentStar2);
        commentStar3= (ViewCommentStar) ViewHolder.init(activity, R.id.commentStar3);
        commentStar4= (ViewCommentStar) ViewHolder.init(activity, R.id.commentStar4);
        etCommentData= (EditText) ViewHolder.init(activity, R.id.etCommentData);
        tvCommentSubmit= (TextView) ViewHolder.init(activity, R.id.tvCommentSubmit);
        // Only the submit view gets its click listener here; the grid's item listener is set in
        // initializeData.
        tvCommentSubmit.setOnClickListener(this);
        // searchType must be non-null since equals is called on it; "2" selects the community
        // review heading and any other value the parents' impression heading.
        if(searchType.equals("2")){
            tvCommentTitle.setText("小区点评");
        }
        else  {
            tvCommentTitle.setText("家长印象");
        }

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Tags are requested only when a network is available; otherwise a toast is shown and
        // nothing in this class asks again, so the grid stays empty.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestAllTag(searchType);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeData() {

         // requestAllTag's reply clears and refills this list and then notifies this adapter, so
         // both are created here before any tag can be shown.
         tagList = new ArrayList<>();
        adapter=new CommentTagAdapter(activity,tagList);
        gvCommentTag.setAdapter(adapter);
        gvCommentTag.setOnItemClickListener(this);
        // Captions come straight from the commentStarData extras.
        tvCommentStar1.setText(commentStarData1);
        tvCommentStar2.setText(commentStarData2);
        tvCommentStar3.setText(commentStarData3);
        tvCommentStar4.setText(commentStarData4);
        // Only afterTextChanged does work; it runs after each edit of the comment box.
        etCommentData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps content current for onClick, which reads this field rather than the
                // EditText.
                content = etCommentData.getText().toString().trim();
                if(StringUtil.isBlank(content)){
                    // Only the look of the button changes; a click still reaches onClick, which
                    // repeats the blank check and shows a toast.
                    tvCommentSubmit.setBackgroundResource(R.drawable.button_invalid);
                }
                else{
                    tvCommentSubmit.setBackgroundResource(R.drawable.button_reg);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the submit view is handled; a click from any other view falls through.
        switch (v.getId()) {
            case R.id.tvCommentSubmit:
                // All four cases follow the same steps: check the network, reject blank content
                // with a toast, read the four star scores, then call requestComment with the
                // scores in type-specific argument positions.
                switch (commentType) {
                    case 0:
                        if (NetUtil.isNetworkAvailable(activity)) {
                            if(StringUtil.isBlank(content)){
                                dataManager.showToast("评论内容不能为空");
                            }
                            else{

                                // Scores are read from the star views at click time, so the latest
                                // ratings are sent.
                                commentStarCount1=commentStar1.getScore();
                                commentStarCount2=commentStar2.getScore();
                                commentStarCount3=commentStar3.getScore();
                                commentStarCount4=commentStar4.getScore();
                                LogUtil.d("commentStarCount1=" + commentStarCount1);
                                // The scores fill the communityScore, managementScore,
                                // peripheralScore and cTrafficScore parameters, so star rows 1 to
                                // 4 become those four keys in that order.
                                requestComment(id,content,"","","","","",commentStarCount1,commentStarCount2,commentStarCount3,commentStarCount4,"",tagIds);
                            }

                        } else {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                        break;
                    case 1:
                        if (NetUtil.isNetworkAvailable(activity)) {
                            if(StringUtil.isBlank(content)){
                                dataManager.showToast("评论内容不能为空");
                            }
                            else{

                                commentStarCount1=commentStar1.getScore();
                                commentStarCount2=commentStar2.getScore();
                                commentStarCount3=commentStar3.getScore();
                                commentStarCount4=commentStar4.getScore();
                                LogUtil.d("commentStarCount1=" + commentStarCount1);
                                LogUtil.d("commentStarCount2=" +  commentStarCount2);
                                LogUtil.d("commentStarCount3="  +commentStarCount3);
                                LogUtil.d("commentStarCount4="  +commentStarCount4);
                                // The scores fill the facilityScore, teacherScore, americanScore
                                // and sTrafficScore parameters in that order; requestComment's
                                // type 1 branch renames them when building keys.
                                requestComment(id,content,"",commentStarCount1,commentStarCount2,commentStarCount3,commentStarCount4,"","","","","",tagIds);
                            }

                        } else {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                        break;
                    case 2:
                        if (NetUtil.isNetworkAvailable(activity)) {
                            if(StringUtil.isBlank(content)){
                                dataManager.showToast("评论内容不能为空");
                            }
                            else{
                                commentStarCount1=commentStar1.getScore();
                                commentStarCount2=commentStar2.getScore();
                                commentStarCount3=commentStar3.getScore();
                                commentStarCount4=commentStar4.getScore();
                                LogUtil.d("commentStarCount1=" +commentStarCount1);
                                LogUtil.d("commentStarCount2=" +commentStarCount2);
                                LogUtil.d("commentStarCount3=" +commentStarCount3);
                                LogUtil.d("commentStarCount4=" +commentStarCount4);
                                // Star 3 fills the teachingScore parameter, star 1 facilityScore,
                                // star 2 teacherScore and star 4 studentPlaceScore;
                                // requestComment's type 2 branch swaps the first two back when
                                // naming keys.
                                requestComment(id,content,commentStarCount3,commentStarCount1,commentStarCount2,"","","","","","",commentStarCount4,tagIds);
                            }

                        } else {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                        break;
                    case 3:
                        if (NetUtil.isNetworkAvailable(activity)) {
                            if(StringUtil.isBlank(content)){
                                dataManager.showToast("评论内容不能为空");
                            }
                            else{
                                commentStarCount1=commentStar1.getScore();
                                commentStarCount2=commentStar2.getScore();
                                commentStarCount3=commentStar3.getScore();
                                commentStarCount4=commentStar4.getScore();
                                LogUtil.d("commentStarCount1=" + commentStarCount1);
                                LogUtil.d("commentStarCount2=" +commentStarCount2);
                                LogUtil.d("commentStarCount3=" +commentStarCount3);
                                LogUtil.d("commentStarCount4=" +commentStarCount4);
                                // Same argument order as type 2, matching requestComment's
                                // identical branch for type 3.
                                requestComment(id,content,commentStarCount3,commentStarCount1,commentStarCount2,"","","","","","",commentStarCount4,tagIds);
                            }

                        } else {
                            dataManager.showToast(R.string.NoSignalException);
                        }
                        break;

                }
                break;
        }
    }

    /**
     * Builds the request from positional arguments; which ones are sent, and under which key,
     * depends on commentType, so parameter names do not always match the keys sent. Arguments a
     * type does not use arrive as empty strings from onClick. tagIds must have at least four
     * entries; the field it comes from always holds a four-slot array.
     */
    private void requestComment(String id, String content, String teachingScore, String facilityScore,
                                String teacherScore, String americanScore, String sTrafficScore,
                                String communityScore, String managementScore, String peripheralScore,
                                String cTrafficScore, String studentPlaceScore,String[] tagIds) {
        RequestParams params = new RequestParams();
        // A commentType outside 0 to 3 adds no parameters, though onClick never calls this method
        // for such a type.
        switch (commentType) {
            case 0:
                // The access token goes with every type.
                params.put("accessToken", dataManager.getAccessToken());
                params.put("content", content);
                params.put("communityId", id);
                params.put("communityScore", communityScore);
                params.put("managementScore", managementScore);
                params.put("peripheralScore", peripheralScore);
                params.put("cTrafficScore", cTrafficScore);
                // The four tag keys are put in slot order, and a slot with no selected tag holds
                // null, so a gap keeps its index, as in slots [a, null, c, d].
                params.put("tagIds[0]", tagIds[0]);
                params.put("tagIds[1]", tagIds[1]);
                params.put("tagIds[2]", tagIds[2]);
                params.put("tagIds[3]", tagIds[3]);
                break;
            case 1:
                params.put("accessToken", dataManager.getAccessToken());
                params.put("content", content);
                params.put("schoolId", id);
                // Keys are shifted against parameter names: teachingScore comes from
                // facilityScore, facilityScore from americanScore and americanScore from
                // sTrafficScore, which with onClick's argument order sends stars 1 to 4 as
                // teachingScore, teacherScore, facilityScore and americanScore.
                params.put("teachingScore", facilityScore);
                params.put("teacherScore", teacherScore);
                params.put("facilityScore", americanScore);
                params.put("americanScore", sTrafficScore);
                params.put("tagIds[0]", tagIds[0]);
                params.put("tagIds[1]", tagIds[1]);
                params.put("tagIds[2]", tagIds[2]);
                params.put("tagIds[3]", tagIds[3]);
                break;
            case 2:
                params.put("accessToken", dataManager.getAccessToken());
                params.put("content", content);
                params.put("schoolId", id);
                // teachingScore and facilityScore are taken from each other's parameters; since
                // onClick passes star 3 as teachingScore and star 1 as facilityScore, stars 1 to 4
                // go out as teachingScore, teacherScore, facilityScore and studentPlaceScore.
                params.put("teachingScore", facilityScore);
                params.put("teacherScore", teacherScore);
                params.put("facilityScore", teachingScore);
                params.put("studentPlaceScore", studentPlaceScore);
                params.put("tagIds[0]", tagIds[0]);
                params.put("tagIds[1]", tagIds[1]);
                params.put("tagIds[2]", tagIds[2]);
                params.put("tagIds[3]", tagIds[3]);
                break;
            // Sends the same keys from the same parameters as type 2.
            case 3:
                params.put("accessToken", dataManager.getAccessToken());
                params.put("content", content);
                params.put("schoolId", id);
                params.put("teachingScore", facilityScore);
                params.put("teacherScore", teacherScore);
                params.put("facilityScore", teachingScore);
                params.put("studentPlaceScore", studentPlaceScore);
                params.put("tagIds[0]", tagIds[0]);
                params.put("tagIds[1]", tagIds[1]);
                params.put("tagIds[2]", tagIds[2]);
                params.put("tagIds[3]", tagIds[3]);
                break;
        }
        // The outcome is handled only in the callbacks below.
        ZnzHttpClient.post(this, "https://app.example/api/s/commentAll", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                super.onSuccess(status, headers, bytes);
                // this.content is the field inherited from ZnzHttpResponse, parsed here as the
                // JSON reply; the anonymous class shadows the activity's comment text of the same
                // name.
                JSONObject response = JSON.parseObject(this.content);
                int returnStatusCode = response.getIntValue("statusCode");
                // statusCode 20011 passes the server message to dataManager.againLogin, 0 is
                // success, and any other code shows the server message as a toast.
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);

                } else if (returnStatusCode == 0) {
                     dataManager.showToast("评论成功");
                    // Types 2 and 3 share the "school_comment" broadcast; type 1 sends
                    // "primary_school_comment" and type 0 "community_comment".
                    switch (commentType) {
                        case 0:
                            broadcastUtil.sendBroadcast("community_comment");
                            break;
                        case 1:
                            broadcastUtil.sendBroadcast("primary_school_comment");
                            break;
                        case 2:
                            broadcastUtil.sendBroadcast("school_comment");
                            break;
                        case 3:
                            broadcastUtil.sendBroadcast("school_comment");
                            break;
                    }
                    // The screen closes only on statusCode 0; with any other code it stays open
                    // with the comment intact.
                    finish();

                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }


            // Failure and finish just defer to ZnzHttpResponse; this class shows nothing of its
            // own for a failed request.
            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * Posts the accessToken and tagType, then on success replaces both tag lists with the reply's
     * tagList array.
     */
    private void requestAllTag(String tagType) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("tagType", tagType);
        ZnzHttpClient.post(activity, "https://app.example/api/s/searchTagList", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                super.onSuccess(status, headers, bytes);
                // Unqualified content resolves to the field inherited from ZnzHttpResponse, not
                // the activity's comment text.
                JSONObject response = JSON.parseObject(content);
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    // Both lists are emptied first so a repeated reply replaces the tags instead
                    // of appending to them.
                    if (tagAllList.size() > 0) {
                        tagAllList.clear();
                    }
                    if(tagList.size()>0){
                        tagList.clear();
                    }
                    // The tagList value is read as a JSON array string and mapped to TagBean
                    // objects.
                    tagAllList.addAll(JSONObject.parseArray(response.getString("tagList"), TagBean.class));
                    // The loop visits every tag but copies only while tagList has fewer than
                    // eight, so a reply with 12 tags shows tags 0 to 7 and keeps all 12 in
                    // tagAllList.
                    for(int i=0;i<tagAllList.size();i++){
                        if(tagList.size()<8){
                            tagList.add(tagAllList.get(i));
                        }

                    }
                    // Redraws the grid from the refilled tagList.
                    adapter.notifyDataSetChanged();

                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
            }

        });
    }


    /**
     * Slot i holds the id of the tag in selection slot i, refilled after every click; an empty
     * slot holds null.
     */
    private String[] tagIds=new String[4];
    /**
     * Four selection slots holding tagList indices, -1 for empty; slot one is the oldest, and a
     * new tag clicked while all four are full evicts it.
     */
    private int firstSelectedPosition = -1;
    private int secondSelectedPosition = -1;
    private int thirdSelectedPosition = -1;
    private int fourthSelectedPosition = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tag grid is handled.
        switch (parent.getId()) {
            case R.id.gvCommentTag:
                // First click with nothing selected: the tag goes into slot one and its checked
                // flag is flipped.
                if (firstSelectedPosition == -1 && secondSelectedPosition == -1 && thirdSelectedPosition == -1 && fourthSelectedPosition == -1) {
                    firstSelectedPosition = position;
                    if (tagList.get(firstSelectedPosition).isChecked()) {
                        tagList.get(firstSelectedPosition).setChecked(false);
                    } else {
                        tagList.get(firstSelectedPosition).setChecked(true);
                    }
                } else if (firstSelectedPosition == position) {
                    // Clicking the tag already in a slot toggles it, and unchecking empties the
                    // slot, leaving a gap. Each slot's equality test is reached only after that
                    // slot's fill tests fail, so a click on any selected tag lands in its own
                    // slot's branch and later branches see only unselected tags.
                    if (tagList.get(firstSelectedPosition).isChecked()) {
                        tagList.get(firstSelectedPosition).setChecked(false);
                        //由于上一个已经取消，则去掉
                        firstSelectedPosition = -1;
                    } else {
                        tagList.get(firstSelectedPosition).setChecked(true);
                    }
                } else if (secondSelectedPosition == -1 && thirdSelectedPosition == -1&& fourthSelectedPosition == -1) {
                    // Slot one is taken and the other three are empty, so the new tag goes into
                    // slot two.
                    secondSelectedPosition = position;
                    if (tagList.get(secondSelectedPosition).isChecked()) {
                        tagList.get(secondSelectedPosition).setChecked(false);
                    } else {
                        tagList.get(secondSelectedPosition).setChecked(true);
                    }
                } else if (secondSelectedPosition == position) {
                    if (tagList.get(secondSelectedPosition).isChecked()) {
                        tagList.get(secondSelectedPosition).setChecked(false);
                        //由于上一个已经取消，则去掉
                        secondSelectedPosition = -1;
                    } else {
                        tagList.get(secondSelectedPosition).setChecked(true);
                    }
                } else if (thirdSelectedPosition == -1 && fourthSelectedPosition == -1) {
                    // Also reached when slot one has been emptied: slots [-1, 5, -1, -1] plus a
                    // click on 3 give [-1, 5, 3, -1], and the gap in slot one stays.
                    thirdSelectedPosition = position;
                    if (tagList.get(thirdSelectedPosition).isChecked()) {
                        tagList.get(thirdSelectedPosition).setChecked(false);
                    } else {
                        tagList.get(thirdSelectedPosition).setChecked(true);
                    }
                } else if (thirdSelectedPosition == position) {

                    if (tagList.get(thirdSelectedPosition).isChecked()) {
                        tagList.get(thirdSelectedPosition).setChecked(false);
                        //由于上一个已经取消，则去掉
                        thirdSelectedPosition = -1;
                    } else {
                        tagList.get(thirdSelectedPosition).setChecked(true);
                    }
                } else if (fourthSelectedPosition == -1) {
                    // Any state with slot four empty that no earlier branch took ends here, so
                    // gaps further left stay open: [2, -1, 7, -1] plus a click on 3 gives [2, -1,
                    // 7, 3].
                    fourthSelectedPosition = position;
                    if (tagList.get(fourthSelectedPosition).isChecked()) {
                        tagList.get(fourthSelectedPosition).setChecked(false);
                    } else {
                        tagList.get(fourthSelectedPosition).setChecked(true);
                    }
                } else if (fourthSelectedPosition == position) {

                    if (tagList.get(fourthSelectedPosition).isChecked()) {
                        tagList.get(fourthSelectedPosition).setChecked(false);
                        //由于上一个已经取消，则去掉
                        fourthSelectedPosition = -1;
                    } else {
                        tagList.get(fourthSelectedPosition).setChecked(true);
                    }
                } else if( firstSelectedPosition == -1  && secondSelectedPosition != -1 && thirdSelectedPosition != -1 && fourthSelectedPosition != -1){

                        // From here on slot four is occupied and the clicked tag is in no slot;
                        // these branches close gaps by shifting filled slots left and appending
                        // the new tag, as [-1, 5, 7, 1] plus a click on 3 giving [5, 7, 1, 3].
                        firstSelectedPosition = secondSelectedPosition;
                        secondSelectedPosition =thirdSelectedPosition;
                        thirdSelectedPosition=fourthSelectedPosition;
                        fourthSelectedPosition=position;
                        tagList.get(position).setChecked(true);

                }
                else if( firstSelectedPosition != -1  && secondSelectedPosition == -1 && thirdSelectedPosition != -1 && fourthSelectedPosition != -1){

                    // For example [2, -1, 7, 1] plus a click on 3 gives [2, 7, 1, 3]; the new tag
                    // is checked directly rather than toggled.
                    secondSelectedPosition = thirdSelectedPosition;
                    thirdSelectedPosition=fourthSelectedPosition;
                    fourthSelectedPosition=position;
                    tagList.get(position).setChecked(true);

                }
                else if( firstSelectedPosition != -1  && secondSelectedPosition != -1 && thirdSelectedPosition == -1 && fourthSelectedPosition != -1){

                    // For example [2, 5, -1, 1] plus a click on 3 gives [2, 5, 1, 3].
                    thirdSelectedPosition=fourthSelectedPosition;
                    fourthSelectedPosition=position;
                    tagList.get(position).setChecked(true);

                }
                else if( firstSelectedPosition == -1  && secondSelectedPosition != -1 && thirdSelectedPosition != -1 && fourthSelectedPosition == -1){

                    firstSelectedPosition = secondSelectedPosition;
                    secondSelectedPosition =thirdSelectedPosition;
                    thirdSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    fourthSelectedPosition=-1;

                }
                else if( firstSelectedPosition == -1  && secondSelectedPosition == -1 && thirdSelectedPosition != -1 && fourthSelectedPosition != -1){

                    // Two gaps at the front: [-1, -1, 7, 1] plus a click on 3 gives [7, 1, 3, -1],
                    // freeing slot four again.
                    firstSelectedPosition = thirdSelectedPosition;
                    secondSelectedPosition =fourthSelectedPosition;
                    thirdSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    fourthSelectedPosition=-1;

                }
                else if( firstSelectedPosition == -1  && secondSelectedPosition != -1 && thirdSelectedPosition == -1 && fourthSelectedPosition != -1){

                    // For example [-1, 5, -1, 1] plus a click on 3 gives [5, 1, 3, -1].
                    firstSelectedPosition = secondSelectedPosition;
                    secondSelectedPosition =fourthSelectedPosition;
                    thirdSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    fourthSelectedPosition=-1;

                }
                else if( firstSelectedPosition != -1  && secondSelectedPosition == -1 && thirdSelectedPosition == -1 && fourthSelectedPosition != -1){

                    // For example [2, -1, -1, 1] plus a click on 3 gives [2, 1, 3, -1].
                    secondSelectedPosition =fourthSelectedPosition;
                    thirdSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    fourthSelectedPosition=-1;

                }
                else if( firstSelectedPosition != -1  && secondSelectedPosition == -1 && thirdSelectedPosition != -1 && fourthSelectedPosition == -1) {
                    secondSelectedPosition=thirdSelectedPosition;
                    thirdSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    fourthSelectedPosition=-1;
                }
                else if( firstSelectedPosition == -1  && secondSelectedPosition == -1 && thirdSelectedPosition == -1 && fourthSelectedPosition != -1) {
                    // Only slot four was filled: [-1, -1, -1, 1] plus a click on 3 gives [1, 3,
                    // -1, -1].
                    firstSelectedPosition=fourthSelectedPosition;
                    secondSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    thirdSelectedPosition=-1;
                    fourthSelectedPosition=-1;
                }
                else if(firstSelectedPosition == -1  && secondSelectedPosition == -1 && thirdSelectedPosition != -1 && fourthSelectedPosition == -1) {
                    firstSelectedPosition=thirdSelectedPosition;
                    secondSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    thirdSelectedPosition=-1;
                    fourthSelectedPosition=-1;
                }
                else if( firstSelectedPosition == -1   && secondSelectedPosition != -1 && thirdSelectedPosition == -1 && fourthSelectedPosition == -1) {
                    firstSelectedPosition=secondSelectedPosition;
                    secondSelectedPosition=position;
                    tagList.get(position).setChecked(true);
                    thirdSelectedPosition=-1;
                    fourthSelectedPosition=-1;
                }
                else {
                    // all four slots taken: drop the oldest selection and append the new one
                    if (tagList.get(firstSelectedPosition).isChecked()) {
                        tagList.get(firstSelectedPosition).setChecked(false);

                    }
                    // For example [2, 5, 7, 1] plus a click on 3 unchecks tag 2 and gives [5, 7,
                    // 1, 3].
                    firstSelectedPosition = secondSelectedPosition;
                    secondSelectedPosition =thirdSelectedPosition;
                    thirdSelectedPosition=fourthSelectedPosition;
                    fourthSelectedPosition=position;
                    tagList.get(fourthSelectedPosition).setChecked(true);
                }
                // Redraws the grid so the checked flags changed above show.
                adapter.notifyDataSetChanged();
                // A fresh array each click, so a slot emptied by this click no longer carries its
                // old id; ids follow slot order with null in gaps, so slots [2, -1, 7, 1] give the
                // ids of tags 2, none, 7 and 1.
                tagIds=new String[4];
                if(firstSelectedPosition!=-1){
                    tagIds[0]=tagList.get(firstSelectedPosition).getTagId();

                }
                if(secondSelectedPosition!=-1){
                    tagIds[1]=tagList.get(secondSelectedPosition).getTagId();

                }
                if(thirdSelectedPosition!=-1){
                    tagIds[2]=tagList.get(thirdSelectedPosition).getTagId();

                }
                if(fourthSelectedPosition!=-1){
                    tagIds[3]=tagList.get(fourthSelectedPosition).getTagId();

                }
                break;
        }
    }
}
