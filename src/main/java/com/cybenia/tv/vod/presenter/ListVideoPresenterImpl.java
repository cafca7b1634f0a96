/*
 * Shows one list of videos and builds the detail text for whichever item is selected. The list is
 * either the one attached to mLabelId or, when mIsNormal is false, a fixed list from getVideoList
 * with its own hard-coded header. onViewResumed picks the request by mIsNormal, and setLabelId
 * changes both fields for the next resume. Each callback re-reads the view through the weak
 * reference and returns quietly once it is gone. When a list arrives while the view reports
 * selection 0, the header is filled and onItemSelected(0) builds the first item's details.
 */
package com.cybenia.tv.vod.presenter;

import android.text.TextUtils;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.BaseListItemModel;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.view.ListVideoView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class ListVideoPresenterImpl {
    public static final String TAG = "BaseListPresenter";
    /**
     * Held weakly and resolved through getListView on every use, so this presenter does not keep
     * the view reachable.
     */
    private WeakReference<ListVideoView> mListViewRef;
    private long mLabelId;
    /**
     * Chooses between the label request and the fixed-list request in onViewResumed.
     */
    private boolean mIsNormal;

    public ListVideoPresenterImpl(long id, boolean isNormal) {
        mLabelId = id;
        mIsNormal = isNormal;
    }

    public void setView(ListVideoView listView) {
        WeakReference<ListVideoView> weakListView = new WeakReference<>(listView);
        mListViewRef = weakListView;
    }

    private ListVideoView getListView() {
        return mListViewRef == null ? null : mListViewRef.get();
    }

    public void onViewResumed() {
        if (mIsNormal) {
            searchForCharacters();
        } else {
            searchForUnnormalCharacters();
        }

    }

    /**
     * Builds a sub-details line from area, year, up to two genres, director and cast, then passes
     * it to setVideoDetails with the item's text and score fields.
     */
    public void onItemSelected(int pos) {
        ListVideoView mListView = getListView();
        if (mListView == null)
            return;
        // -1 is taken as the first item; any other index outside 0..itemCount-1, or an empty or
        // missing adapter, makes the call do nothing.
        if (pos == -1)
            pos = 0;
        if (mListView.getAdapter() == null)
            return;
        int itemCount = mListView.getAdapter().getItemCount();
        if (itemCount == 0
                || pos < 0 || pos >= mListView.getAdapter().getItemCount())
            return;
        ListAlbumModel itemDetails = mListView.getAdapter().getItem(pos);
        StringBuilder itemSubDetails = new StringBuilder();
        // Every branch adds area, year and genres the same way; they differ only in whether the
        // director is shown and in the label put before the cast. The 106 branch shows no director
        // and labels the cast as hosts, and the 115 branch labels it as voice cast. Example with
        // cateCode 106, areaName A, tvYear 0, genreName g1;g2;g3 and act p;q: the year is skipped,
        // only two genres are kept, and the line reads A  |  g1 g2  |  主持人：p/q.
        switch (itemDetails.cateCode) {
            case 100:
                // With an empty area the line starts with the separator of the next field that is
                // present.
                if (!TextUtils.isEmpty(itemDetails.areaName)) {
                    itemSubDetails.append(itemDetails.areaName);
                }
                if (itemDetails.tvYear > 0) {
                    itemSubDetails.append("  |  ").append(itemDetails.tvYear);
                }
                itemSubDetails.append(getSecondCateName(itemDetails.genreName));
                // A director given as the literal text null is treated as missing, just like an
                // empty one; the same holds for act below.
                if (!TextUtils.isEmpty(itemDetails.director) && !itemDetails.director.equals("null")) {
                    itemSubDetails.append("  |  ").append("导演：")
                            .append(getActorNames(itemDetails.director)).append("  ");
                }
                if (!TextUtils.isEmpty(itemDetails.act) && !itemDetails.act.equals("null")) {
                    itemSubDetails.append("  |  ").append("主演：").append(getActorNames(itemDetails.act));
                }
                break;
            case 101:
                if (!TextUtils.isEmpty(itemDetails.areaName)) {
                    itemSubDetails.append(itemDetails.areaName);
                }
                if (itemDetails.tvYear > 0) {
                    itemSubDetails.append("  |  ").append(itemDetails.tvYear);
                }
                itemSubDetails.append(getSecondCateName(itemDetails.genreName));
                if (!TextUtils.isEmpty(itemDetails.director) && !itemDetails.director.equals("null")) {
                    itemSubDetails.append("  |  ").append("导演：")
                            .append(getActorNames(itemDetails.director)).append("  ");
                }
                if (!TextUtils.isEmpty(itemDetails.act) && !itemDetails.act.equals("null")) {
                    itemSubDetails.append("  |  ").append("主演：").append(getActorNames(itemDetails.act));
                }
                break;
            case 106:
                //综艺
                if (!TextUtils.isEmpty(itemDetails.areaName)) {
                    itemSubDetails.append(itemDetails.areaName);
                }
                if (itemDetails.tvYear > 0) {
                    itemSubDetails.append("  |  ").append(itemDetails.tvYear);
                }
                itemSubDetails.append(getSecondCateName(itemDetails.genreName));
                if (!TextUtils.isEmpty(itemDetails.act) && !itemDetails.act.equals("null")) {
                    itemSubDetails.append("  |  ").append("主持人：").append(getActorNames(itemDetails.act));
                }
                break;
            case 115:
                //动漫
                if (!TextUtils.isEmpty(itemDetails.areaName)) {
                    itemSubDetails.append(itemDetails.areaName);
                }
                if (itemDetails.tvYear > 0) {
                    itemSubDetails.append("  |  ").append(itemDetails.tvYear);
                }
                itemSubDetails.append(getSecondCateName(itemDetails.genreName));
                if (!TextUtils.isEmpty(itemDetails.director) && !itemDetails.director.equals("null")) {
                    itemSubDetails.append("  |  ").append("导演：").append(getActorNames(itemDetails.director)).append("  ");
                }
                if (!TextUtils.isEmpty(itemDetails.act) && !itemDetails.act.equals("null")) {
                    itemSubDetails.append("  |  ").append("声优：").append(getActorNames(itemDetails.act));
                }
                break;
            default:
                //其他
                if (!TextUtils.isEmpty(itemDetails.areaName)) {
                    itemSubDetails.append(itemDetails.areaName);
                }
                if (itemDetails.tvYear > 0) {
                    itemSubDetails.append("  |  ").append(itemDetails.tvYear);
                }
                itemSubDetails.append(getSecondCateName(itemDetails.genreName));
                if (!TextUtils.isEmpty(itemDetails.director) && !itemDetails.director.equals("null")) {
                    itemSubDetails.append("  |  ").append("导演：")
                            .append(getActorNames(itemDetails.director)).append("  ");
                }
                if (!TextUtils.isEmpty(itemDetails.act) && !itemDetails.act.equals("null")) {
                    itemSubDetails.append("  |  ").append("主演：").append(getActorNames(itemDetails.act));
                }
                break;
        }
        mListView.setVideoDetails(itemDetails.commont, itemDetails.tvName, itemSubDetails.toString(), itemDetails.tvDesc, itemDetails.scoreSource, itemDetails.score, itemDetails.doubanScore);
    }

    /**
     * Returns an empty string when there is no genre, otherwise a leading separator followed by at
     * most two names joined by a space.
     */
    private String getSecondCateName(String genreName) {
        String cateName = "";
        if (TextUtils.isEmpty(genreName)) {
            return cateName;
        }
        StringBuffer stringBuffer = new StringBuffer("  |  ");
        String[] names = null;
        int j = 2;
        // Semicolons take precedence, so a value containing both separators splits only on ';'; a
        // value with neither separator is used whole as one name.
        if (genreName.contains(";")) {
            names = genreName.split(";");
        } else if (genreName.contains(",")) {
            names = genreName.split(",");
        }
        if (names != null && names.length > 0) {
            // j starts at 2 to cap the list: g1;g2;g3 yields g1 g2, while a; splits to just a
            // (trailing empty pieces are dropped) and yields a.
            if (names.length <= 2) {
                j = names.length;
            }
            for (int i = 0; i < j; i++) {
                if (i == (j - 1)) {
                    stringBuffer.append(names[i]);
                } else {
                    stringBuffer.append(names[i]).append(" ");
                }
            }
            cateName = stringBuffer.toString();
        } else {
            // Also reached when splitting leaves no pieces, as for the value ; alone, which is
            // then shown unchanged.
            cateName = stringBuffer.append(genreName).toString();
        }
        return cateName;
    }

    /**
     * Only one separator kind is replaced: p;q becomes p/q, but in a;b,c only the semicolon
     * changes, giving a/b,c. Callers pass only non-empty values.
     */
    private String getActorNames(String names) {
        if (names.contains(";")) {
            names = names.replace(";", "/");
        } else if (names.contains(",")) {
            names = names.replace(",", "/");
        }
        return names;
    }

    private void searchForCharacters() {
        NetworkApi.getVideoListForLabel(mLabelId, new Observer<BaseListItemModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseListItemModel baseListItemModel) {
                ListVideoView mListView = getListView();
                if (mListView == null) {
                    return;
                }
                if (baseListItemModel != null && baseListItemModel.data != null
                        && baseListItemModel.data.result != null) {
                    mListView.setCount(baseListItemModel.data.count);
                    mListView.add(baseListItemModel.data.result.albumList);
                    // Header fields, first-item details and hiding the loading indicator happen
                    // only while the view reports selection 0; otherwise only the count and items
                    // are updated.
                    if (mListView.getSelectedPos() == 0) {
                        mListView.setBackground(baseListItemModel.data.result.bigPicUrl);
                        mListView.setListTitle(baseListItemModel.data.result.name);
                        mListView.setListCategory(baseListItemModel.data.result.channelName);
                        mListView.showContinue(baseListItemModel.data.result.continuesly);
                        onItemSelected(0);
                        mListView.hideLoading();
                    }
                } else {
                    // A response without data or result puts the view in its error state.
                    mListView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "searchForCharacters error, error = " + e.getMessage());
                ListVideoView mListView = getListView();
                if (mListView != null) {
                    mListView.onError();
                }
            }

            @Override
            public void onComplete() {
                Logger.e(TAG, "searchForCharacters onComplete");
            }
        });
    }

    private void searchForUnnormalCharacters() {
        // Handled like searchForCharacters, but the header gets a blank background, fixed title
        // and category texts and a continue value of 0 instead of values from the response.
        NetworkApi.getVideoList(100, 2, new Observer<VideoGridListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VideoGridListBean videoGridListBean) {
                ListVideoView mListView = getListView();
                if (mListView == null) {
                    return;
                }
                if (videoGridListBean != null && videoGridListBean.data != null
                        && videoGridListBean.data.result != null) {
                    mListView.setCount(videoGridListBean.data.count);
                    mListView.add(videoGridListBean.data.result);
                    if (mListView.getSelectedPos() == 0) {
                        mListView.setBackground("");
                        mListView.setListTitle("观影券专区");
                        mListView.setListCategory("会员");
                        mListView.showContinue(0);
                        onItemSelected(0);
                        mListView.hideLoading();
                    }
                } else {
                    mListView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "performDataRequest error, error = " + e.getMessage());
                ListVideoView mListView = getListView();
                if (mListView != null) {
                    mListView.onError();
                }
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "performDataRequest onComplete");
            }
        });
    }

    public void setLabelId(long id, boolean isNormal) {
        mIsNormal = isNormal;
        mLabelId = id;
    }
}
