/*
 * Shows the detail screen for either an album or a single video, picked by the intent's video_type
 * extra. Intent extras are read into ids and pushed into the adapter. The presenter then calls
 * back through the VideoDetailView methods, which fill the adapter and swap between loading,
 * content and error views. The first album and commodity responses after a create or new intent
 * build the content, and later ones only update it. Each resume also refreshes the signed-in
 * user's account with a chain of Volley requests, storing results in the login helper and the user
 * table.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.VideoDetailAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.base.BaseFragmentActivity;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.model.UserLikeRank;
import com.cybenia.tv.vod.lib.push.event.RefreshUserEvent;
import com.cybenia.tv.vod.lib.push.event.RefreshVideoDetailEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.lib.widgets.ViewPager;
import com.cybenia.tv.vod.model.AlbumInfo;
import com.cybenia.tv.vod.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.model.TrailerVideos;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.presenter.VideoDetailPresenter;
import com.cybenia.tv.vod.presenter.VideoDetailPresenterImpl;
import com.cybenia.tv.vod.ui.VideoDetailLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerView;
import com.cybenia.tv.vod.view.VideoDetailView;
import com.cybenia.tv.vod.widget.SohuImageView;
import com.valsaro.base.config.DeviceConstants;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VideoDetailActivity extends BaseFragmentActivity implements VideoDetailView, ViewPager.OnPageChangeListener {
    /**
     * Message code for mHandler; sending it defers the database write of mUser to a later message
     * on the handler's queue instead of doing it inside the response callback.
     */
    private static final int MSG_SAVE_USER_INFO_TO_DB = 1;

    private static String TAG = VideoDetailActivity.class.getSimpleName();

    private VideoDetailAdapter mAdapter;
    private CustomRecyclerView mRecyclerView;

    /**
     * Only one of mAlbumId and mVideoId comes from the intent's "aid" extra, depending on
     * mVideoType; addAlbumData fills the other one from the album response.
     */
    private int mAlbumId;
    private int mVideoId;
    private int mCarouselEpisode;
    private int mCarouselEpisodeVid;
    private int mCateCode;
    private int mVideoType;
    private VideoDetailLayoutManager mLinearLayoutManager;
    private LoadingView mLoadingView;
    private SohuImageView mBgView;
    private VideoDetailPresenter mVideoPresenter;
    private EpisodeVideos mEpisodeVideos;

    private AlbumInfo mAlbumInfo;
    /**
     * isCommFirst and isAlbumFirst stay true until the first commodity or album response after
     * onCreate or onNewIntent, and choose between building the content and updating it in place.
     */
    private boolean isCommFirst;
    private boolean isAlbumFirst;
    private boolean mIsCarousel;
    /**
     * Set by RefreshVideoDetailEvent and cleared by the next onResume, which shows the loading
     * view.
     */
    private boolean needRefresh;
    /**
     * Set in onPause, so onResume reloads album info only when returning to the screen, not on the
     * first start after onCreate or onNewIntent.
     */
    private boolean mReloadAlbumInfo;
    private View mErrorView;
    private User mUser;
    private UserDao mUserDao;
    private LoginUserInformationHelper mHelper;

    /**
     * The no-argument Handler binds to the thread that constructs the activity; insertOrReplace
     * overwrites any existing row with the same key, so repeated saves keep one row per user.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_USER_INFO_TO_DB:
                    mUserDao.insertOrReplace(mUser);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // With no window background, only the layout's own background view is drawn behind the
        // list.
        getWindow().setBackgroundDrawable(null);

        mBgView = (SohuImageView) findViewById(R.id.fragment_bg);
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.detail_list);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        // The adapter must exist before handleData, which pushes ids, type and carousel parameters
        // into it.
        mAdapter = new VideoDetailAdapter(this, mRecyclerView);
        if (getIntent() != null) {
            int sourceid = getIntent().getIntExtra("source_id", 0);
            // Only source_id 1 refreshes the partner number in DeviceConstants; any other value,
            // including a missing extra, leaves it unchanged.
            if (sourceid == 1) {
                DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
            }
            handleData();
        }
        // 0: horizontal orientation
        mLinearLayoutManager = new VideoDetailLayoutManager(this, 0, false);
        // mVideoType is only known after handleData has run, so the layout manager is configured
        // after it.
        mLinearLayoutManager.setDataType(mVideoType);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setCommdityButtonFocus(false);

        mVideoPresenter = new VideoDetailPresenterImpl(this, mVideoType);
        // getDetailDataId gives the album id for type 0 and the video id for every other type.
        mVideoPresenter.initialize(getApplicationContext(), getDetailDataId());
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mUserDao = DaoSessionInstance.getDaoSession(this).getUserDao();
        isCommFirst = true;
        isAlbumFirst = true;
        mReloadAlbumInfo = false;
        // Logs a detail-page event carrying the current detail id; onNewIntent logs the same event
        // for the new content.
        RequestManager.getInstance().onEvent("5_info", "100001", String.valueOf(getDetailDataId()), null, null, null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for new content: the old rows, views and episode list are discarded
        // before the new extras are read.
        mAdapter.clearAllData();
        mRecyclerView.removeAllViews();
        mRecyclerView.removeAllViewsInLayout();
        mEpisodeVideos = null;
        // getIntent still returns the previous intent here; setIntent swaps in the new one so
        // handleData reads the new extras.
        if (getIntent() != null){
            setIntent(intent);
            int sourceid = getIntent().getIntExtra("source_id", 0);
            if (sourceid == 1){
                DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
            }
            handleData();
        }

        mVideoPresenter.initialize(getApplicationContext(), getDetailDataId());
        // Resetting the flags makes the next album and commodity responses rebuild the content
        // instead of only updating it.
        isCommFirst = true;
        isAlbumFirst = true;
        mReloadAlbumInfo = false;
        RequestManager.getInstance().onEvent("5_info", "100001", String.valueOf(getDetailDataId()), null, null, null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Missing extras default to 0 or false. Example: video_type 1 with aid 42 sets mVideoId to 42
     * and leaves mAlbumId as it was, which is 0 on first create.
     */
    private void handleData() {
        mVideoType = getIntent().getIntExtra("video_type", 0);
        mIsCarousel = getIntent().getBooleanExtra("is_from_carousel", false);
        mCarouselEpisode = getIntent().getIntExtra("video_order", 0);
        mCarouselEpisodeVid = getIntent().getIntExtra("vid", 0);
        mCateCode = getIntent().getIntExtra("cate_id", 0);

        if (mVideoType == 0) {
            mAlbumId = getIntent().getIntExtra("aid", 0);
            mAdapter.setAid(mAlbumId);
            Logger.d(TAG, "aid = " + mAlbumId);
        } else {
            mVideoId = getIntent().getIntExtra("aid", 0);
            mAdapter.setVid(mVideoId);
            Logger.d("TAG", "vid = " + mVideoId);
        }
        mAdapter.setVideoType(mVideoType);
        mAdapter.setCarouselParams(mIsCarousel, mCarouselEpisode, mCarouselEpisodeVid);
    }

    public int getDetailDataId() {
        return mVideoType == 0 ? mAlbumId : mVideoId;
    }

    @Override
    public void showLoading() {
        // Loading hides the list, background and error view; hideLoading shows the list and
        // background again but keeps the error view hidden.
        mLoadingView.show();
        mErrorView.setVisibility(View.GONE);
        mBgView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mBgView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    @Override
    public void addAlbumData(AlbumInfo model) {
        // A response after the first one, such as the reload from onResume, only updates the like
        // button in the adapter.
        if (isAlbumFirst) {
            mAdapter.setContentData(model, true);
            isAlbumFirst = false;
        } else {
            mAdapter.changeLikeBtn(model);
        }

        // Fills in the id the intent did not supply: for albums the video id comes from
        // getTvVerId, otherwise the album id comes from getId.
        if (mVideoType == 0) {
            mVideoId = model.getData().getTvVerId();
            mAdapter.setVid(mVideoId);
            Logger.d("TAG", "vid = " + model.getData().getTvVerId());
        } else {
            mAlbumId = model.getData().getId();
            mAdapter.setAid(mAlbumId);
        }

        mAlbumInfo = model;
        if (model.getData() != null) {
            setBackground(model.getData().getAlbumExtendsPic_640_360());
            // Category code 100 hides the episode section in the layout manager; every other
            // category shows it.
            if(model.getData().getCateCode() == 100){
                mLinearLayoutManager.showEpisode(false);
            }else{
                mLinearLayoutManager.showEpisode(true);
            }
        }
    }

    @Override
    public void addRecommendData(VideoDetailRecommend model) {
        mAdapter.setRecommendData(model);
    }

    @Override
    public void addAlbumTrailerList(List<TrailerVideos.Data.Result.Video> trailerVideoEntityList) {
        mAdapter.setAlbumTrailerVideos(trailerVideoEntityList);
    }

    @Override
    public void addCommodityData(FilmCommodities model) {
        // The first commodity response after create or new intent is passed with true, and every
        // later one with false.
        if (isCommFirst) {
            mAdapter.setCommodityData(model, true);
            isCommFirst = false;
        } else {
            mAdapter.setCommodityData(model, false);
        }
    }

    @Override
    public void onError() {
        ToastUtils.showToast2(this, "other error in VideoDetailActivity");
    }

    @Override
    public void onAlbumError() {
        // Shows the error view in place of the list and background and stops the loading
        // indicator.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mBgView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setBackground(String url) {
        // Only non-empty URLs containing "http" are loaded through ImageLoader and drawn at alpha
        // 0.2; null, empty or other strings fall back to the bundled background at full opacity.
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            ImageLoader.getInstance().displayImage(url, mBgView);
            mBgView.setAlpha(0.2f);
        } else {
            mBgView.setImageResource(R.drawable.activity_background);
            mBgView.setAlpha(1f);
        }
    }

    private void startPlayerActivity(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        if (mVideoType == 1 || mAlbumInfo.getData().getCateCode() == 213) {
            intent.setClass(this, VrPlayerActivity.class);
            intent.putExtra("mode",mEpisodeVideos.videos.get(position).tvIsVr);
        }

        intent.putExtra("video_type", mVideoType);
        intent.putExtra("aid", mAlbumId);
        intent.putExtra("vid", mEpisodeVideos.videos.get(position).tvVerId);//每一剧的id
        intent.putExtra("video_type", mVideoType);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReloadAlbumInfo = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user account is re-fetched on every resume, including the first one after onCreate.
        getUserInfo();
        if (needRefresh) {
            showLoading();
            needRefresh = false;
        }
        mAdapter.changePlayBtn();
        // When returning from pause, commodity data is reloaded before album info only for a paid
        // album: tvIsFee 2, ottFee 1 or cornerType 5, any one of which is enough.
        if (mReloadAlbumInfo){
            // The id check confirms the cached album info belongs to the album currently shown; if
            // it does not match, the commodity reload is skipped but album info is still reloaded.
            if (mAlbumInfo != null && mAlbumInfo.getData() != null && mAlbumInfo.getData().getId() == mAlbumId){
                if (mAlbumInfo.getData().getTvIsFee() == 2
                        || mAlbumInfo.getData().getOttFee() == 1
                        || mAlbumInfo.getData().getCornerType() == 5){
                    mVideoPresenter.loadCommodity();
                }
            }
            mVideoPresenter.loadAlbuminfo(false);
        }
        // Cleared on every resume, so a later resume reloads only after another onPause.
        mReloadAlbumInfo = false;
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(RefreshUserEvent event){
    }

    @Subscribe
    public void onEventMainThread(RefreshVideoDetailEvent event){
        // The loading view appears at the next onResume; the adapter is also told the commodity
        // button may take focus.
        if (event != null) {
            needRefresh = true;
            mAdapter.setCommdityButtonFocus(true);
        }
    }

    /**
     * A body that fails to parse leaves login null and is ignored, and network errors are dropped
     * silently, so stored account data stays as it was.
     */
    private void getUserInfo() {
        Request<String> stringRequest = new StringRequest(Request.Method.GET, UrlWrapper.getUserInfoUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                Login login = null;
                try {
                    login = gson.fromJson(s, Login.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (login != null) {
                    Login.LoginData data = login.getData();
                    int status = login.getStatus();

                    if (status == 200 && data != null) {
                        List<Login.LoginData.Privilege> privileges = data.getPrivileges();
                        User sohuUser = data.getSohuUser();
                        // The first privilege with id 3 and a positive expire_in marks the user as
                        // VIP 1 and ends the loop; otherwise the last pass stores non-member
                        // values. Example: [id 1, id 3 with expire_in 0] fails at index 1, which
                        // is the last, so 0, "0", "0" are saved.
                        if (privileges != null && privileges.size() > 0) {
                            for (int i = 0; i < privileges.size(); i++) {
                                Login.LoginData.Privilege privilege = privileges.get(i);
                                long id = privilege.getId();
                                long expire_in = privilege.getExpireIn();
                                if (id == 3 && expire_in > 0) {
                                    saveNonMemberInfo(sohuUser, 1, privilege.getTime(), String.valueOf(expire_in));
                                    break;
                                } else if (i == privileges.size() - 1) {
                                    saveNonMemberInfo(sohuUser, 0, "0", "0");
                                }
                            }
                        } else {
                            saveNonMemberInfo(sohuUser, 0, "0", "0");
                        }
                        mUser = sohuUser;
                        mHelper.putSohuUserInformation(sohuUser);
                        // saveNonMemberInfo has already set the VIP fields on this user object, so
                        // the queued database write includes them.
                        mHandler.sendEmptyMessage(MSG_SAVE_USER_INFO_TO_DB);
                        // The ticket and like-rank requests are only sent after a successful
                        // user-info response with status 200.
                        getUserTicket();
                        getUserLikeRank();
                        PostHelper.postLoginSuccessEvent();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    private void getUserTicket() {
        Request<String> stringRequest = new StringRequest(Request.Method.GET, UrlWrapper.getUserTicketUrl(mHelper.getLoginPassport(), mHelper.getLoginToken()), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                Ticket ticket = null;
                try {
                    ticket = gson.fromJson(s, Ticket.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ticket != null) {
                    int status = ticket.getStatus();
                    String message = ticket.getMessage();
                    Ticket.TicketData data = ticket.getData();
                    if (status == 200 && data != null) {
                        String number = data.getNumber();
                        if (number != null) {
                            // The number is trimmed and then stored only if it is not the literal
                            // text "null"; a non-200 status or missing data shows the server
                            // message as a toast instead.
                            number = number.trim();
                        }
                        if (number != null && !number.equals("null")) {
                            mHelper.putUserTicketNumber(number);
                            PostHelper.postTicketEvent();
                        }
                    } else {
                        ToastUtils.showToast2(VideoDetailActivity.this, message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    private void getUserLikeRank() {
        GsonRequest<UserLikeRank> userLikeRequest = new GsonRequest<>(Request.Method.GET, UrlWrapper.getUserLikeRankUrl(mHelper.getLoginPassport(), "nocheck"), UserLikeRank.class, new Response.Listener<UserLikeRank>() {
            @Override
            public void onResponse(UserLikeRank response) {
                if (response != null) {
                    long userLikeRank = response.getData();
                    String message = response.getMessage();
                    int status = response.getStatus();
                    // This endpoint signals success with status 0, unlike the 200 checked by the
                    // other two requests; any other status shows the server message.
                    if (status == 0) {
                        // A rank of zero or below is stored as 1. Example: data 0 or -3 both
                        // become 1.
                        if (userLikeRank <= 0) {
                            userLikeRank = 1;
                        }
                        mHelper.putUserLikeRank(userLikeRank);
                        PostHelper.postUserLikeRankingEvent();
                    } else {
                        ToastUtils.showToast2(VideoDetailActivity.this, message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(userLikeRequest);
    }

    /**
     * Writes the VIP status, time and expiry both to the login helper, when one exists, and to the
     * user object that is later saved to the database.
     */
    private void saveNonMemberInfo(User sohuUser, int vipStatus, String vipTime, String vipExpireIn) {
        if (mHelper != null) {
            mHelper.putUserGrade(vipStatus);
            mHelper.putVipTime(vipTime);
            mHelper.putVipExpireIn(vipExpireIn);
        }
        sohuUser.setVipStatus(vipStatus);
        sohuUser.setVipTime(vipTime);
        sohuUser.setVipExpireIn(vipExpireIn);
    }
}
