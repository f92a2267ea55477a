/*
 * Holds the server addresses the app calls, as string constants. Nearly every one is BASE_URL plus
 * a path, mostly under /s, so changing BASE_URL moves them all; IMAGE_URL names a separate file
 * host and IMAGE_SIZE is a query fragment ending at w/. Each field is a static final String built
 * only from literals and other constants, so Java inlines its value into every class that reads
 * it, and an edited address takes effect only in recompiled code. Several names share one address,
 * and path suffixes (.json, .do or none) differ per endpoint, so copy them exactly.
 */
package com.cyreto.studentupzm.common;

/**
 * 网络连接地址
 */
public class Urls {

	/** 基础地址 */
	public static final String BASE_URL = "https://www.host.example/api";

    /** 登陆 */
    public static final String LOGIN = BASE_URL + "/login.json";
    /** 注册 */
    public static final String REGIST = BASE_URL + "/register.json";
    /** 发送短信验证码 */
    public static final String SEND_MESSAGE = BASE_URL + "/sendValidationCode.json";
    /** 重置密码 */
    public static final String UPDATA_PASSWORD = BASE_URL + "/resetUserPassword.do";

    /** 微周报 */
    public static final String WEEK_MAN_SHOW = BASE_URL + "/s/weekManShow";
    /** 信息流评论列表 */
    public static final String COMMENT_LIST = BASE_URL + "/s/commentList";
    /** 信息流（推荐）列表 */
    public static final String COMMUNITY_RECOMMEND_LIST = BASE_URL + "/s/recomendInfo.json";
    /** 文章列表 */
    public static final String ARTICLE_LIST = BASE_URL + "/s/getBabyExperienceArticle.json";
    /** 消息列表 */
    public static final String MESSAGE_LIST = BASE_URL + "/s/messageList.json";
    /** 消息详情 */
    public static final String MESSAGE_DETAIL = BASE_URL + "/s/messageDetail.json";
    /** 未读消息数 */
    public static final String MESSAGE_UNREAD = BASE_URL + "/s/unreadMessageCount.json";

    /** 图片地址 */
    public static final String IMAGE_URL = "http://file.host.example/";
	/** 图片大小 */
    public static final String IMAGE_SIZE = "?imageView2/2/w/";

    /** 图片七牛云 token获取 */
    public static final String QINIU_KEY = BASE_URL + "/s/getToken.do";
    /** 签到 */
    public static final String USER_SIGN = BASE_URL + "/s/userSign.do";

    /** ---------------------------------------帖子---------------------------------------- */
    /** 判断用户是否签到 */
    public static final String CHECK_SIGN = BASE_URL + "/s/checkSigned.do";
	/** 帖子详情 */
	public static final String BBS_DETAIL = BASE_URL + "/s/bbsDetail";
	/** 帖子列表 */
	public static final String BBS_LIST = BASE_URL + "/s/bbsList";
    /** 发帖接口 */
    public static final String POST_COMMIT_NEW = BASE_URL + "/s/publishPosts";

    /** 帖子分享 */
    public static final String SHARE = BASE_URL + "/s/share.do";
    /** 帖子收藏 */
    public static final String POST_COLLECT = BASE_URL + "/s/collectionAction.do";

	/** 用户接口地址 */
    public static final String USER = BASE_URL;
	/** 获用户信息和修改用户信息接口 userID 为可选参数部位空时，读取用户信息 userInfo 为需要修改的用户信息 json 修改用户信息值 */
	public static final String USER_EDIT = BASE_URL + "/s/userEdit.do";

	/** ---------------------------------------圈子---------------------------------------- */


    public static final String COMMUNITY = BASE_URL + "/s";
    /**
     * SCHOOL holds the same string as COMMUNITY, BASE_URL plus /s, which is the prefix shared by
     * most endpoints here; editing one of the two does not change the other.
     */
    public static final String SCHOOL = BASE_URL + "/s";
	/** 全部圈子列表 */
	public static final String COMMUNITY_LIST = BASE_URL + "/s/communityList";
    /** 全部圈子列表（以学校为单位） */
	public static final String SCHOOL_LIST = BASE_URL + "/s/schoolList";
    /** 圈子详情 */
	public static final String COMMUNITY_DETAIL = BASE_URL + "/s/communityDetail";
    /** 圈子相册 */
    public static final String COMMUNITY_PHOTO = BASE_URL + "/s/communityAlbumList";
    /** 学校详情 */
	public static final String SCHOOL_DATAIL = BASE_URL + "/s/schoolDetail";
    /** 学校相册 */
    public static final String SCHOOL_PHOTO = BASE_URL + "/s/schoolAlbumList";
    /** 根据区域坐标查询学校 */
	public static final String SCHOOL_AREA = BASE_URL + "/s/schoolAreaCoordinate";
    /** 根据圈子坐标查询学校 */
    public static final String SCHOOLBYCOMMUNITY = BASE_URL + "/s/communityChoolCoordinates";
    /** 查询圈子列表，要根据学校 */
    public static final String COMMUNITY_LIST_BY_SCHOOL = BASE_URL + "/s/searchCommunityBySchoolId";

    /** 点赞 */
    public static final String PARISE = BASE_URL + "/s/praise";
    /** 取消圈子点赞 */
    public static final String POST_CANCEL_PARISE = BASE_URL + "/s/cancelBbsPraiseRecord.do";
	/** 发现点赞 */
	public static final String POST_PARISE = BASE_URL + "/s/postPraise";
	/** 提交帖子 */
	public static final String POST_COMMIT = BASE_URL + "/s/submitPost";
	/** 发布奖励接口 */
	public static final String POST_REWARD = BASE_URL + "/s/postReward";
	/** 话题列表、我的 详情 */
	public static final String POST_DETAIL = BASE_URL + "/s/postsDetail";
	/** 帖子列表 */
	public static final String POST_LIST = BASE_URL + "/s/postList";
    /** 评论按钮后获取相应标签列表 */
    public static final String COMMENT_TAG = BASE_URL + "/s/searchTagList";
    /** 帖子收藏 */
	public static final String POST_COLLECTION = BASE_URL + "/s/postCollection";

    /** ---------------------------------------标签---------------------------------------- */
	/** 搜索标签接口 */
	public static final String SEARCH_LiST = BASE_URL + "/s/searchList";
    /**
     * TAG_LIST resolves to the same /s/searchTagList address as COMMENT_TAG, so both names reach
     * one endpoint and a path change has to be made in both constants.
     */
    public static final String TAG_LIST = BASE_URL + "/s/searchTagList";

    /** ---------------------------------------消息/社交---------------------------------------- */
    /** 点赞/评论/系统消息接口 */
    public static final String OTHER_COMMENT = BASE_URL + "/s/commentAll";
    /**
     * OTHER_POST and NEW_POST_LIST both hold BASE_URL plus /s/posts, and OTHER_COMMENT and COMMENT
     * both hold /s/commentAll, so searching the code for one name misses the callers of its twin.
     */
    public static final String OTHER_POST = BASE_URL + "/s/posts";

    /** 圈子话题/帖子列表 发现：接口 */
    public static final String NEW_POST_LIST = BASE_URL + "/s/posts";

    /** ---------------------------------------活动---------------------------------------- */
    /** 我的/发现 活动列表接口 */
    public static final String ACTIVITY_LIST = BASE_URL + "/s/activityList.json";
    /** 我的/发现 活动详情接口 */
    public static final String ACTIVITY_DETAIL = BASE_URL + "/s/activityDetail.json";


    /**
     * These four addresses carry no doc comment; their paths end in .json except
     * ACTIVITY_EXCHANGE, and the extra space before the equals sign has no effect on the value.
     */
    public static final String USER_WALLET_LIST  = BASE_URL + "/s/userWalletDealList.json";
    public static final String USER_WALLET_DETAIL  = BASE_URL + "/s/userWalletDetail.json";
    /**
     * MY_ACTIVITY uses userActivityList.json, a different path from ACTIVITY_LIST's
     * activityList.json, so the two lists come from separate requests.
     */
    public static final String MY_ACTIVITY  = BASE_URL + "/s/userActivityList.json";
    /**
     * Ends in .do, like USER_SIGN, SHARE and BABY_EDIT, rather than in .json like its neighbours.
     */
    public static final String ACTIVITY_EXCHANGE  = BASE_URL + "/s/exchangeActivity.do";
	/** 小黑板列表 */
	public static final String BLACKBOARD = BASE_URL + "/s/backboardList";
	/** 小黑板贴子 */
	public static final String BLACKBOARD_HOME = BASE_URL + "/s/stickBlackBoard";
	/** 收藏列表 */
	public static final String COLLECT_LIST = BASE_URL + "/s/collectionList.json";
    /** 删除收藏 */
	public static final String COLLECT = BASE_URL + "/s/collection";
    /** 收藏列表 */
    public static final String COLLECTIONS = BASE_URL + "/s/collections";
	/** 广告列表接口 */
	public static final String ADV = BASE_URL + "/s/banners";
    /** 我的宝宝详情 */
    public static final String BABY_DETAIL = BASE_URL + "/s/babyDetail.do";
    /** 编辑宝宝信息 */
    public static final String BABY_EDIT = BASE_URL + "/s/babyEdit.do";
    /** 宝宝标签修改接口*/
    public static final String BABY_TAG = BASE_URL + "/s/updateTag.do";

    /** 其他信息详情 评论列表*/
    public static final String COMMENT = BASE_URL + "/s/commentAll";
    /** 奖励*/
    public static final String REWARD = BASE_URL + "/s/reward";
    /** 搜索接口 */
    public static final String SEARCH = BASE_URL + "/s/search";
    /** 推荐圈子列表 */
    public static final String COMMUNITY_RECOMMEND = BASE_URL + "/s/recommenedCommunityList";
    /** 推荐学校列表 */
    public static final String SCHOOL_RECOMMEND = BASE_URL + "/s/recommenedSchoolList";
    /** 最新文章列表接口 */
    public static final String NEW_ARTICLE = BASE_URL + "/s/articles";
    /** 其他模块列表接口 */
    public static final String OTHER_MODULES = BASE_URL + "/s/modules";

}
