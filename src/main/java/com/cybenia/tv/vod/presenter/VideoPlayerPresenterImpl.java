/*
 * Drives a player view through one of two load paths chosen in initialize. For video type 0 it
 * fetches the video's play info, the album and the recommendations at once, and once play info
 * arrives it also fetches the album's episode list. For any other type it fetches the PGC album by
 * vid, then the episodes of its play list. A non-zero tag id adds the label's album list in either
 * path. Responses reach the view only while it is attached, so after onDestory later callbacks do
 * nothing beyond logging; initialize must run first because every request reads the context and
 * ids it stores.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.payment.PayApi;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.BaseListItemModel;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.PgcEpisodeVideos;
import com.cybenia.tv.vod.lib.model.PostLikeModel;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.view.VideoPlayerView;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter of the older full-screen players: loads the video's play info (VRS) or the PGC album
 * with its play list, then the album, its episodes, recommendations and the label's list the
 * video was started from; also the mkey of a paid video and the like.
 */
public class VideoPlayerPresenterImpl implements VideoPlayerPresenter {

    /**
     * Episode requests ask for page 1 with at most this many entries, so an album with more
     * episodes lists only its first 100.
     */
    private static final int EPISODE_PAGE_SIZE = 100;
    private static final int RECOMMEND_COUNT = 10;
    /**
     * Category code that switches the episode request from sort order 1 to sort order 0.
     */
    private static final int CATE_CODE_VARIETY = 106;

    private Context mContext;
    private VideoPlayerView mVideoPlayerView;
    private int mAid;
    private int mVid;
    private int mVideoType;
    private int mTagId;
    /**
     * Last episode list handed to the view; clearVideoList drops it.
     */
    private List<EpisodeVideos.Video> mVideoList;

    public VideoPlayerPresenterImpl(VideoPlayerView videoPlayerView) {
        mVideoPlayerView = new WeakReference<VideoPlayerView>(videoPlayerView).get();
    }

    @Override
    public void initialize(Context context, int aid, int vid, int videoType, int tagId, boolean isSystem) {
        // Only the application context is kept, so mContext holds no reference to the calling
        // activity.
        mContext = context.getApplicationContext();
        mAid = aid;
        mVid = vid;
        mVideoType = videoType;
        mTagId = tagId;
        // showLoading is answered by hideLoading in whichever primary request runs: loadVideoInfo
        // for type 0, loadPgcAlbumInfo otherwise. The album, recommend and tag requests never hide
        // it.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.showLoading();
        }
        // Type 0 fires three independent requests whose answers can reach the view in any order;
        // the PGC path looks the album up by mVid, not mAid.
        if (videoType == 0) {
            loadVideoInfo(vid, isSystem);
            loadAlbumInfo();
            loadRecommend();
        } else {
            loadPgcAlbumInfo();
        }
        if (tagId != 0) {
            loadTagList();
        }
    }

    @Override
    public void loadVideoInfo(int vid, boolean isSystem) {
        // Storing vid here lets a later loadMKey check permission for the video now playing, not
        // the one initialize started with.
        mVid = vid;
        NetworkApi.getVideoInfoData(mAid, vid, Util.getPartnerNo(mContext), isSystem, Util.getH265(mContext), new DisposableObserver<VideoInfo>() {
            @Override
            public void onNext(VideoInfo response) {
                if (mVideoPlayerView == null) {
                    return;
                }
                mVideoPlayerView.hideLoading();
                // A response without at least one play info entry is treated like a network
                // failure, and no episodes are loaded.
                if (response == null || response.status != 0 || response.data == null
                        || response.data.playInfo == null || response.data.playInfo.size() == 0) {
                    mVideoPlayerView.onUrlError();
                    return;
                }
                mVideoPlayerView.addVideoInfo(response);
                // Episodes are requested only after play info succeeds, because the sort order
                // depends on its category: a category code of 106 asks for order 0, anything else
                // for order 1.
                loadVrsEpisodes(response.data.categoryCode == CATE_CODE_VARIETY ? 0 : 1);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadVideoInfo onError: " + e);
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.hideLoading();
                    mVideoPlayerView.onUrlError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadAlbumInfo() {
        LoginUserInformationHelper helper = LoginUserInformationHelper.getHelper(mContext);
        NetworkApi.getDetailVrsAlbumData(mAid, Util.getPartnerNo(mContext), helper.getLoginPassport(),
                DeviceConstant.getInstance().getGID(), new DisposableObserver<AlbumInfo>() {
                    @Override
                    public void onNext(AlbumInfo response) {
                        // Album failures are only logged; the view simply gets no album data.
                        if (mVideoPlayerView != null && response != null && response.data != null) {
                            mVideoPlayerView.addAlbumData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("loadAlbumInfo onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadPgcAlbumInfo() {
        NetworkApi.getPgcAlbumData(mVid, new DisposableObserver<PgcAlbumInfo>() {
            @Override
            public void onNext(PgcAlbumInfo response) {
                if (mVideoPlayerView == null) {
                    return;
                }
                mVideoPlayerView.hideLoading();
                if (response == null || response.status != 0 || response.data == null) {
                    mVideoPlayerView.onUrlError();
                    return;
                }
                // Album data reaches the view even when the play list turns out empty and
                // onUrlError follows.
                mVideoPlayerView.addAlbumData(response.convertToAlbumInfo());
                if (response.data.playList == null || response.data.playList.size() == 0) {
                    mVideoPlayerView.onUrlError();
                } else {
                    mVideoPlayerView.addPgcPlayList(response.data.playList);
                    // Episodes of a PGC album are fetched by the play list id from this response,
                    // not by aid.
                    loadPgcEpisodes(response.data.playListId);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadPgcAlbumInfo onError: " + e);
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.hideLoading();
                    mVideoPlayerView.onUrlError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadVrsEpisodes(int sortOrder) {
        NetworkApi.getVrsEpisdoeVideosData(mAid, 0, sortOrder, Util.getPartnerNo(mContext), 1, EPISODE_PAGE_SIZE,
                new DisposableObserver<VrsEpisodeVideos>() {
                    @Override
                    public void onNext(VrsEpisodeVideos response) {
                        // A non-zero status drops the response silently; the view check and the
                        // null checks on the converted list happen in addVideoList.
                        if (response == null || response.status != 0) {
                            return;
                        }
                        EpisodeVideos episodeVideos = VrsEpisodeVideos.vrsConvert2Videos(response.data);
                        addVideoList(episodeVideos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("loadVrsEpisodes onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadPgcEpisodes(int playListId) {
        NetworkApi.getPgcEpisdoeVideosData(playListId, 1, EPISODE_PAGE_SIZE, 0, new DisposableObserver<PgcEpisodeVideos>() {
            @Override
            public void onNext(PgcEpisodeVideos response) {
                if (response == null || response.status != 0) {
                    return;
                }
                addVideoList(PgcEpisodeVideos.pgcConvert2Videos(response.data));
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadPgcEpisodes onError: " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void addVideoList(EpisodeVideos episodeVideos) {
        // Shared by both paths: a detached view or a result without videos leaves the previous
        // list in place.
        if (mVideoPlayerView == null || episodeVideos == null || episodeVideos.videos == null) {
            return;
        }
        mVideoList = episodeVideos.videos;
        mVideoPlayerView.addAlbumVideosData(mVideoList);
    }

    private void loadRecommend() {
        NetworkApi.getVideoDetailVrsRecommend(mAid, RECOMMEND_COUNT, Util.getPartnerNo(mContext), new DisposableObserver<VideoDetailRecommend>() {
            @Override
            public void onNext(VideoDetailRecommend response) {
                // Only status 0 recommendations reach the view; other results and failures are
                // dropped.
                if (mVideoPlayerView != null && response != null && response.getStatus() == 0) {
                    mVideoPlayerView.addRecommendData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadRecommend onError: " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadTagList() {
        NetworkApi.getVideoListForLabel(mTagId, new DisposableObserver<BaseListItemModel>() {
            @Override
            public void onNext(BaseListItemModel response) {
                // Any level of the nested response may be missing, and any gap skips the update.
                if (mVideoPlayerView != null && response != null && response.data != null
                        && response.data.result != null && response.data.result.albumList != null) {
                    mVideoPlayerView.addTagListData(response.data.result.albumList);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadTagList onError: " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The view gets addMKey only for a non-empty mkey; anything else is onError.
     */
    @Override
    public void loadMKey() {
        LoginUserInformationHelper helper = LoginUserInformationHelper.getHelper(mContext);
        // The check uses mAid and the latest mVid with a zero final argument; an empty mkey and a
        // failed request both reach the view as onError.
        PayApi.getFilmCheckPermission(helper.getLoginPassport(), helper.getLoginToken(), mAid, mVid, 0L,
                new Listener<PermissionCheck>() {
                    @Override
                    public void onSuccess(PermissionCheck response) {
                        if (mVideoPlayerView == null) {
                            return;
                        }
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.mkey)) {
                            mVideoPlayerView.addMKey(response);
                        } else {
                            mVideoPlayerView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("loadMKey onError: " + e);
                        if (mVideoPlayerView != null) {
                            mVideoPlayerView.onError();
                        }
                    }
                });
    }

    @Override
    public void postLike() {
        LoginUserInformationHelper helper = LoginUserInformationHelper.getHelper(mContext);
        NetworkApi.postVideoDetailLike(mAid, helper.getLoginPassport(), DeviceConstant.getInstance().getGID(),
                new DisposableObserver<PostLikeModel>() {
                    @Override
                    public void onNext(PostLikeModel response) {
                        // Only status 0 counts as a successful like; any other result or an error
                        // leaves the view unchanged.
                        if (mVideoPlayerView != null && response != null && response.status == 0) {
                            mVideoPlayerView.likeSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("postLike onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void clearVideoList() {
        // Only the stored reference is dropped; the view keeps whatever list it was given.
        mVideoList = null;
    }

    @Override
    public void onDestory() {
        // Callbacks that arrive after this find a null view and at most log.
        mVideoPlayerView = null;
    }
}
