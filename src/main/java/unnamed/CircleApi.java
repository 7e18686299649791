/*
 * Maps the circle2 service's posts, diaries, sketches, articles, collections and specials onto
 * Retrofit calls, each an HTTP POST with a form-encoded body. Every method but
 * getRecommendViewList takes a String map whose entries Retrofit writes as form fields, so callers
 * build the whole parameter set themselves. Each call comes back as an ApiCallSupport.ApiCall
 * around BaseResponse, BaseListResponse or BaseDataListResponse, and that declared type decides
 * how the reply is parsed. The interface holds no state and sets no order of calls.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseDataListResponse;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.CardDetailBean;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.card.CardDetailReportBean;
import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.common.home.DecorateStrategyArticle;
import com.cylerio.api.bean.company.CompanyOwnerInterview;
import com.cylerio.api.bean.diary.DiaryContentBean;
import com.cylerio.api.bean.diary.DiaryDetailBean;
import com.cylerio.api.bean.diary.DiaryListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.api.bean.diary.DiaryStyleCountResult;
import com.cylerio.api.bean.friend.Atlas;
import com.cylerio.api.bean.friend.DecorateRecommend;
import com.cylerio.api.bean.friend.DecorateType;
import com.cylerio.api.bean.friend.hzone.effect.EffectImgList;
import com.cylerio.api.bean.friend.hzone.hzone.CollectCheck;
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo;
import com.cylerio.api.bean.grouppurchase.Shoplist;
import com.cylerio.api.bean.hzfriend.ArticleMenuBean;
import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.api.bean.hzfriend.BibleSortListBean;
import com.cylerio.api.bean.hzfriend.DecorateStrategyType;
import com.cylerio.api.bean.hzfriend.OwnerCoterieHotRecommend;
import com.cylerio.api.bean.hzfriend.TagBean;
import com.cylerio.api.bean.hzfriend.OwnerCircleListBean;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitationItems;
import com.cylerio.zxsq.http.bean.hzone.post.DiaryArchive;
import com.cylerio.zxsq.http.bean.hzone.post.HZoneTags;
import com.cylerio.api.bean.owner.HouseShowActive;
import com.cylerio.api.bean.owner.HouseShowDetail;
import com.cylerio.api.bean.owner.HouseShowPublishResult;
import com.cylerio.api.bean.owner.HouseShowRank;
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean;
import com.cylerio.api.bean.owner.OwnerCircleFirstData;
import com.cylerio.api.bean.owner.OwnerCircleTwoData;
import com.cylerio.api.bean.owner.ShowHomeBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the circle2 service.
 */

public interface CircleApi {

    /**
     * Each path begins with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL itself carries.
     */
    @FormUrlEncoded
    @POST("/circle2/sketch/index/getAlbumDetails.do")
    ApiCallSupport.ApiCall<BaseResponse<EffectImgList>> getAlbumDetails(@FieldMap Map<String, String> parm);

    /**
     * Retrofit rejects a null map, or any null key or value in it, with an
     * IllegalArgumentException when the request is built. The raw BaseResponse gives callers the
     * envelope only, with no typed payload.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Card/praise.do")
    ApiCallSupport.ApiCall<BaseResponse> praiseCard(@FieldMap Map<String, String> parm);

    /**
     * One of three Collect calls: add and delete return only the raw envelope, while checkCollect
     * reads a CollectCheck payload.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Collect/addCollect.do")
    ApiCallSupport.ApiCall<BaseResponse> addCollect(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Collect/checkCollect.do")
    ApiCallSupport.ApiCall<BaseResponse<CollectCheck>> checkCollect(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Collect/delCollect.do")
    ApiCallSupport.ApiCall<BaseResponse> delCollect(@FieldMap Map<String, String> parm);

    /**
     * Reads ShareInfo from Share/getShare; shareCommon and shareImg post to other share paths and
     * parse different types.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Share/getShare.do")
    ApiCallSupport.ApiCall<BaseResponse<ShareInfo>> getShare(@FieldMap Map<String, String> parm);

    /**
     * Lists CompanyOwnerInterview items, under the article/Shop path rather than index.
     */
    @FormUrlEncoded
    @POST("/circle2/article/Shop/getListByShop.do")
    ApiCallSupport.ApiCall<BaseListResponse<CompanyOwnerInterview>> getListByShop(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/diary/index/getAddBeforeInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<DiaryStyleCountResult>> getAddBeforeInfo(@FieldMap Map<String, String> parm);

    /**
     * Uses BaseDataListResponse, so swapping it for BaseListResponse would change how the body is
     * parsed.
     */
    @FormUrlEncoded
    @POST("/circle2/article/Index/getArticleTable.do")
    ApiCallSupport.ApiCall<BaseDataListResponse<ArticleMenuBean>> getArticleTable(@FieldMap Map<String, String> parm);

    /**
     * getSketchList posts to sketch/index while getSketchDetails uses sketch/Index; URL paths are
     * case-sensitive, so the letter case must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("/circle2/sketch/index/getSketchList.do")
    ApiCallSupport.ApiCall<BaseResponse<Atlas>> getSketchList(@FieldMap Map<String, String> parm);

    /**
     * Returns the same EffectImgList type as getAlbumDetails and getCircleAppSketch, so a change
     * to that bean touches all three.
     */
    @FormUrlEncoded
    @POST("/circle2/sketch/Index/getSketchDetails.do")
    ApiCallSupport.ApiCall<BaseResponse<EffectImgList>> getSketchDetails(@FieldMap Map<String, String> parm);

    /**
     * sendCardV3 and sendCardV2 post to different CardNew paths and parse different results:
     * HouseShowPublishResult here, SendResultBean there.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/sendCardV3.do")
    ApiCallSupport.ApiCall<BaseResponse<HouseShowPublishResult>> sendCardV3(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/card/index/getOrderShopByMobile.do")
    ApiCallSupport.ApiCall<BaseListResponse<Shoplist>> getOrderShopByMobile(@FieldMap Map<String, String> parm);



    /**
     * getCardIndexList and getMoreCardList both decode ShowHomeBean lists, so a change to that
     * bean affects both.
     */
    @FormUrlEncoded
    @POST("/circle2/card/index/getCardIndexList.do")
    ApiCallSupport.ApiCall<BaseListResponse<ShowHomeBean>> getCardIndexList(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/diary/index/getDiaryTop.do")
    ApiCallSupport.ApiCall<BaseResponse<DiaryContentBean>> getDiaryTop(@FieldMap Map<String, String> parm);

    /**
     * Diary comments share CardDetailReplysBean with card discussion lists and with the replies
     * returned by discussCard and discussDiary.
     */
    @FormUrlEncoded
    @POST("/circle2/diary/index/getDiaryComment.do")
    ApiCallSupport.ApiCall<BaseListResponse<CardDetailReplysBean>> getDiaryComment(@FieldMap Map<String, String> parm);

    /**
     * getRecommendV1 under diary/Recommend and getRecommend under card/Recommend both decode
     * DiaryRecommend lists.
     */
    @FormUrlEncoded
    @POST("/circle2/diary/Recommend/getRecommendV1.do")
    ApiCallSupport.ApiCall<BaseListResponse<DiaryRecommend>> getRecommendV1(@FieldMap Map<String, String> parm);
    /**
     * Retrofit sends only the annotation path showFamily; the method name getShowFamily has no
     * effect on the request.
     */
    @FormUrlEncoded
    @POST("/circle2/card/index/showFamily.do")
    ApiCallSupport.ApiCall<BaseResponse<HouseShowDetail>> getShowFamily(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/card/index/getMoreCardList.do")
    ApiCallSupport.ApiCall<BaseListResponse<ShowHomeBean>> getMoreCardList(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/card/index/getDiscussList.do")
    ApiCallSupport.ApiCall<BaseListResponse<CardDetailReplysBean>> getDiscussList(@FieldMap Map<String, String> parm);

    /**
     * Wraps ShowHomeBean in BaseDataListResponse, not the BaseListResponse used by the card index
     * calls.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/userCardList.do")
    ApiCallSupport.ApiCall<BaseDataListResponse<ShowHomeBean>> userCardList(@FieldMap Map<String, String> parm);

    /**
     * The special's detail and its rank list are two separate requests, each parsed into its own
     * type.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Special/getDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<HouseShowActive>> getSpecialDetail(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Special/getRank.do")
    ApiCallSupport.ApiCall<BaseListResponse<HouseShowRank>> getSpecialRank(@FieldMap Map<String, String> parm);


    @FormUrlEncoded
    @POST("/circle2/index/common/getRecommendViewList.do")
    ApiCallSupport.ApiCall<BaseListResponse<OwnerCoterieHotRecommend>> getRecommendViewList(@Field("limit") String limit);

    /**
     * Posts to index/common/share, a different path from Share/getShare and Share/shareImg; only
     * the envelope is typed.
     */
    @FormUrlEncoded
    @POST("/circle2/index/common/share.do")
    ApiCallSupport.ApiCall<BaseResponse> shareCommon(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/CardNew/sendCardV2.do")
    ApiCallSupport.ApiCall<BaseResponse<SendResultBean>> sendCardV2(@FieldMap Map<String, String> parm);

    /**
     * addDiaryV2 and sendCardV2 both answer with SendResultBean.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Diary/addDiaryV2.do")
    ApiCallSupport.ApiCall<BaseResponse<SendResultBean>> addDiaryV2(@FieldMap Map<String, String> parm);

    /**
     * 日记档案：当前用户的（EditDiaryArchivePresenterImpl）
     */
    @FormUrlEncoded
    @POST("/circle2/index/Diary/getDiaryArchive.do")
    ApiCallSupport.ApiCall<BaseResponse<DiaryArchive>> getDiaryArchive(@FieldMap Map<String, String> parm);

    /**
     * Writes the diary archive read by getDiaryArchive and reads back only the raw envelope.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Diary/saveDiaryArchive.do")
    ApiCallSupport.ApiCall<BaseResponse> saveDiaryArchive(@FieldMap Map<String, String> parm);


    @FormUrlEncoded
    @POST("/circle2/index/Special/getSpecialIndex.do")
    ApiCallSupport.ApiCall<BaseListResponse<OwnerCircleRecommendBean>> getSpecialIndex(@FieldMap Map<String, String> parm);

    /**
     * 业主圈首页第一屏：导航、券、弹窗、精选
     */
    @FormUrlEncoded
    @POST("/circle2/index/index/getBasicFirst.do")
    ApiCallSupport.ApiCall<BaseResponse<OwnerCircleFirstData>> getBasicFirst(@FieldMap Map<String, String> parm);

    /**
     * Parses OwnerCircleTwoData, a separate type from getBasicFirst's OwnerCircleFirstData, so the
     * two results come from two requests.
     */
    @FormUrlEncoded
    @POST("/circle2/index/index/getBasicV3.do")
    ApiCallSupport.ApiCall<BaseResponse<OwnerCircleTwoData>> getBasicV3(@FieldMap Map<String, String> parm);

    /**
     * Returns BibleBean lists; getArticleSort serves the categories from the sibling Article path.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Article/getArticleList.do")
    ApiCallSupport.ApiCall<BaseListResponse<BibleBean>> getArticleList(@FieldMap Map<String, String> parm);

    /**
     * 装修圣经的分类
     */
    @FormUrlEncoded
    @POST("/circle2/index/Article/getArticleSort.do")
    ApiCallSupport.ApiCall<BaseListResponse<BibleSortListBean>> getArticleSort(@FieldMap Map<String, String> parm);

    /**
     * The path carries a V1 suffix that the method name drops.
     */
    @FormUrlEncoded
    @POST("/circle2/article/index/getDecorationCollectionTypeV1.do")
    ApiCallSupport.ApiCall<BaseResponse<DecorateStrategyType>> getDecorationCollectionType(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/article/index/getDecorationCollectionList.do")
    ApiCallSupport.ApiCall<BaseListResponse<DecorateStrategyArticle>> getDecorationCollectionList(@FieldMap Map<String, String> parm);


    @FormUrlEncoded
    @POST("/circle2/index/CardNew/cardDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<CardDetailBean>> getCardDetail(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/card/Recommend/getRecommend.do")
    ApiCallSupport.ApiCall<BaseListResponse<DiaryRecommend>> getRecommend(@FieldMap Map<String, String> parm);

    /**
     * RecommendAndLatestInvitationItems comes from the zxsq.http package root, unlike most
     * response beans here.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Card/getInvitationList.do")
    ApiCallSupport.ApiCall<BaseResponse<RecommendAndLatestInvitationItems>> getInvitationList(@FieldMap Map<String, String> parm);

    /**
     * The method name getTagPostList differs from the path getTagCardList; items are
     * OwnerCircleListBean.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/getTagCardList.do")
    ApiCallSupport.ApiCall<BaseListResponse<OwnerCircleListBean>> getTagPostList(@FieldMap Map<String, String> parm);

    /**
     * Shares its path with getPostTags; Retrofit decodes each method's reply by its own declared
     * type, so one server answer can feed either TagBean or HZoneTags.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/getTagList.do")
    ApiCallSupport.ApiCall<BaseResponse<TagBean>> getFriendTags(@FieldMap Map<String, String> parm);

    /**
     * The same tag lists read as HZoneTags (TagRequest), which also holds the archive's room_style,
     * room_type and decorate_type lists.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/getTagList.do")
    ApiCallSupport.ApiCall<BaseResponse<HZoneTags>> getPostTags(@FieldMap Map<String, String> parm);

    /**
     * Decodes CardDetailReportBean items through BaseDataListResponse.
     */
    @FormUrlEncoded
    @POST("/circle2/index/index/getTagReportInfo.do")
    ApiCallSupport.ApiCall<BaseDataListResponse<CardDetailReportBean>> getTagReportInfo(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Index/report.do")
    ApiCallSupport.ApiCall<BaseResponse> reportIndex(@FieldMap Map<String, String> parm);

    /**
     * praiseCardNew posts under CardNew while praiseCard uses index/Card; both return only the raw
     * envelope.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/praise.do ")
    ApiCallSupport.ApiCall<BaseResponse> praiseCardNew(@FieldMap Map<String, String> parm);

    /**
     * discussCard and discussDiary both return the posted reply as CardDetailReplysBean.
     */
    @FormUrlEncoded
    @POST("/circle2/index/CardNew/discuss.do")
    ApiCallSupport.ApiCall<BaseResponse<CardDetailReplysBean>> discussCard(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/CardNew/getCardListV2.do")
    ApiCallSupport.ApiCall<BaseListResponse<CardListBean>> getCardListV2(@FieldMap Map<String, String> parm);

    /**
     * The path segment getDiaryDetial is part of the URL and must stay as written, whatever the
     * method is called.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Diary/getDiaryDetial.do")
    ApiCallSupport.ApiCall<BaseResponse<DiaryDetailBean>> getDiaryDetail(@FieldMap Map<String, String> parm);

    /**
     * This path uses lowercase diary, unlike Diary/praise and Diary/getDiaryDetial; the case is
     * sent as written.
     */
    @FormUrlEncoded
    @POST("/circle2/index/diary/discuss.do")
    ApiCallSupport.ApiCall<BaseResponse<CardDetailReplysBean>> discussDiary(@FieldMap Map<String, String> parm);


    @FormUrlEncoded
    @POST("/circle2/index/Diary/praise.do")
    ApiCallSupport.ApiCall<BaseResponse> praiseDiary(@FieldMap Map<String, String> parm);

    /**
     * getIndexDiaryListV2 and getDiaryIndexList decode DiaryListBean lists from two different
     * paths.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Diary/getIndexDiaryListV2.do")
    ApiCallSupport.ApiCall<BaseListResponse<DiaryListBean>> getIndexDiaryListV2(@FieldMap Map<String, String> parm);

    /**
     * The map parameter is named params here; the name has no effect on the request.
     */
    @FormUrlEncoded
    @POST("/circle2/diary/index/getDiaryIndexList.do")
    ApiCallSupport.ApiCall<BaseListResponse<DiaryListBean>> getDiaryIndexList(@FieldMap Map<String, String> params);

    /**
     * Decodes DiaryListHeadBean items from index/Common/getListType.
     */
    @FormUrlEncoded
    @POST("/circle2/index/Common/getListType.do")
    ApiCallSupport.ApiCall<BaseListResponse<DiaryListHeadBean>> getListType(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Share/shareImg.do")
    ApiCallSupport.ApiCall<BaseResponse<SendResultBean>> shareImg(@FieldMap Map<String, String> parm);

    @FormUrlEncoded
    @POST("/circle2/index/Index/drawingList.do")
    ApiCallSupport.ApiCall<BaseResponse<DecorateRecommend>> drawingList(@FieldMap Map<String, String> parm);


    /**
     * Returns Atlas, the same type as getSketchList.
     */
    @FormUrlEncoded
    @POST("/circle2/index/diary/getCircleAppSketchAlbum.do")
    ApiCallSupport.ApiCall<BaseResponse<Atlas>> getCircleAppSketchAlbum(@FieldMap Map<String, String> parm);


    /**
     * Decodes one DecorateType from diary/getXgtSearch.
     */
    @FormUrlEncoded
    @POST("/circle2/index/diary/getXgtSearch.do")
    ApiCallSupport.ApiCall<BaseResponse<DecorateType>> getXgtSearch(@FieldMap Map<String, String> parm);

    /**
     * Returns EffectImgList, the type also parsed by getAlbumDetails and getSketchDetails.
     */
    @FormUrlEncoded
    @POST("/circle2/index/diary/getCircleAppSketch.do")
    ApiCallSupport.ApiCall<BaseResponse<EffectImgList>> getCircleAppSketch(@FieldMap Map<String, String> parm);


}
