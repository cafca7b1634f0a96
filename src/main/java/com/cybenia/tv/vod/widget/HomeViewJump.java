/*
 * Static helpers that turn a home recommendation item into navigation or into a corner badge on
 * its poster. clickAlbum checks connectivity and then branches on the item's type string parsed as
 * an int. In most branches it parses the JSON parameter with Gson into a type-specific model,
 * starts the matching screen through ActivityLauncher and, for several types, reports the click
 * through RequestManager. setCornerType gathers the fee, early, type and corner codes from the
 * item as ints for CornerTagDraweeView. string2Int is the shared lenient parser; it returns -1
 * when a value is null, empty or not numeric.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.model.HomeCarouseParameterModel;
import com.cybenia.tv.vod.model.HomeRecommend;
import com.cybenia.tv.vod.utils.ActivityLauncher;

public class HomeViewJump {

    /**
     * A null content does nothing, and with no network only the network dialog is started. Any
     * exception that is not caught inside a branch lands in the outer catch, is printed, and stops
     * the branch. Examples are a non-numeric type, a null parameter or a bad number. A report call
     * placed after a failed launch is skipped.
     */
    public static void clickAlbum(Context context, HomeRecommendBean.Data.Content content, long channelListId) {
        if (content != null) {
            if (!NetworkUtils.isConnected(context)) {
                ActivityLauncher.startNetworkDialogActivity(context);
            } else {
                try {
                    // Type values without a branch here, such as 3, 6 or 9, fall through and
                    // nothing happens.
                    int type = Integer.parseInt(content.getType());
                    if (type == 0) {
                        Gson gson = new Gson();
                        // A null parameter, for example from an empty JSON string, throws at
                        // parameter.labelId and ends in the outer catch.
                        HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                        ActivityLauncher.startListVideoActivity(context, channelListId, Integer.parseInt(parameter.labelId), content.getOrder());
                    } else if (type == 1 || type == 14) {
                        int aid = content.getAlbumId();
                        int recommendStrategyId = 0;
                        String trackPosition = null;
                        if (!TextUtils.isEmpty(content.getParameter())) {
                            Gson gson = new Gson();
                            HomeRecommend.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommend.Parameter.class);
                            if (parameter != null) {
                                if (type == 14) {
                                    trackPosition = parameter.trackPosition;
                                    recommendStrategyId = parameter.recommendStrategyId;
                                }
                                if (content.getDataType() == 2) {
                                    aid = Integer.parseInt(parameter.videoId);
                                }
                            }
                        }
                        // trackPosition is always null for type 1, so type 1 always uses the
                        // shorter overload. Type 14 uses the longer one only when the parameter
                        // carries a non-empty trackPosition.
                        if (TextUtils.isEmpty(trackPosition)) {
                            ActivityLauncher.startVideoDetailActivity(context, channelListId, aid, content.getDataType(), content.getOrder(), 1);
                        } else {
                            ActivityLauncher.startVideoDetailActivity(context, channelListId, aid, content.getDataType(), content.getOrder(), recommendStrategyId, trackPosition, 1);
                        }
                    } else if (type == 2) {
                        // These defaults survive a failure in the inner try. If parsing the
                        // category id succeeds and parsing the JSON then fails, the parsed
                        // category id is kept and cateCode and showType stay at their defaults.
                        int cateCode = -1;
                        int ottCategoryId = -1;
                        int showType = 0;
                        try {
                            if (null != content.getOttCategoryId()) {
                                ottCategoryId = Integer.parseInt((String) content.getOttCategoryId());
                            }
                            Gson gson = new Gson();
                            HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                            if (parameter != null) {
                                if (!TextUtils.isEmpty(parameter.cateCode)) {
                                    cateCode = Integer.parseInt(parameter.cateCode);
                                }
                                showType = parameter.showType;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // showType 1 opens the template screen. Any other value opens the grid
                        // list, and the catecode variant is used only when a cateCode was actually
                        // parsed.
                        if (showType != 1) {
                            if (cateCode != -1) {
                                ActivityLauncher.startGridListActivityWithCatecode(context, ottCategoryId, cateCode, content.isNeedLabel(), content.getDataType(), channelListId, content.getOrder());
                            } else {
                                ActivityLauncher.startGridListActivity(context, ottCategoryId, content.isNeedLabel(), content.getDataType(), channelListId, content.getOrder());
                            }
                        } else {
                            ActivityLauncher.startTempletActivity(context, ottCategoryId, content.getDataType(), content.getName());
                        }
                    } else if (type == 4) {
                        ActivityLauncher.startWelfareActivity(context);
                        RequestManager.getInstance().onClickWelfare(channelListId, content.getOrder());
                    } else if (type == 7) {
                        if (content != null && content.getParameter() != null) {
                            Gson gson = new Gson();
                            HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                            if (parameter != null) {
                                // string2Int turns a missing or non-numeric ottCategoryId into -1
                                // and does not throw, so the grid list still opens.
                                ActivityLauncher.startGridListActivityWithSub(context, string2Int(parameter.ottCategoryId),
                                        parameter.subClassifyId, content.isNeedLabel(), parameter.dataType, channelListId, content.getOrder());
                            }
                        }
                    } else if (type == 8) {
                        Gson gson = new Gson();
                        HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                        if (parameter != null) {
                            // uid is parsed strictly, so a bad value aborts before the producer
                            // click is reported.
                            ActivityLauncher.startProducerActivity(context, Integer.parseInt(parameter.uid));
                            RequestManager.getInstance().onClickProducer(string2Int(parameter.ottCategoryId), content.getOrder());
                        }
                    } else if (type == 10) {
                        ActivityLauncher.startGridListTagActivity(context, channelListId);
                    } else if (type == 11) {
                        ActivityLauncher.startListVideoActivity(context);
                        RequestManager.getInstance().onClickTicket(channelListId, content.getOrder());
                    } else if (type == 12) {
                        Gson gson = new Gson();
                        HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                        // Only subjectType 1 opens a screen and reports a click; other subject
                        // types are ignored without any message.
                        if (parameter != null && parameter.subjectType == 1) {
                            ActivityLauncher.startCommingSoonActivity(context, parameter.subjectId);
                            RequestManager.getInstance().onClickLabelItem(channelListId, parameter.subjectId, content.getOrder());
                        }
                    } else if (type == 13) {
                        ActivityLauncher.startPayActivity(context);
                        RequestManager.getInstance().onClickAlbumVipPay(channelListId, content.getOrder());
                    } else if (type == 15) {
                        // This branch has its own try, so a non-numeric loopChannelId is printed
                        // here and nothing is started or reported.
                        try {
                            Gson gson = new Gson();
                            HomeCarouseParameterModel parameter = gson.fromJson(content.getParameter(), HomeCarouseParameterModel.class);
                            if (parameter != null) {
                                long channelId = Long.parseLong(parameter.getLoopChannelId());
                                ActivityLauncher.startCarouselPlayerActivity(context, channelId);
                                RequestManager.getInstance().onClickCarousel(channelListId, content.getOrder());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type == 5) {
                        Gson gson = new Gson();
                        // The parameter is not null-checked, so a null result throws at the first
                        // field access. dataType 2 opens details by videoId. Any other dataType
                        // parses albumId and tvVerId and uses the overload that takes the extra
                        // boolean. Both paths report the click with aid.
                        HomeRecommend.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommend.Parameter.class);
                        if (content.getDataType() == 2) {
                            int aid = Integer.parseInt(parameter.videoId);
                            ActivityLauncher.startVideoDetailActivity(context, channelListId, aid, content.getDataType(), content.getOrder(), 1);
                            RequestManager.getInstance().onClickRecommendItem(channelListId, aid, content.getOrder());
                        } else {
                            int aid = Integer.parseInt(parameter.albumId);
                            int vid = Integer.parseInt(parameter.tvVerId);
                            ActivityLauncher.startVideoDetailActivity(context, aid, vid, content.getDataType(), content.getOrder(), true, 1);
                            RequestManager.getInstance().onClickRecommendItem(channelListId, aid, content.getOrder());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Corner paddings are applied before the type is parsed, so they stay set even if parsing
     * later throws. Type 0 only switches the corner type on. Other types collect four codes: the
     * corner code comes from the parameter's cateCodeFirst when dataType is 2, and from the album
     * parameters otherwise.
     */
    public static void setCornerType(HomeRecommendBean.Data.Content content, CornerTagDraweeView posterIV) {
        try {
            if (content != null) {
                int paddingX = posterIV.getResources().getDimensionPixelSize(R.dimen.x7);
                int paddingY = posterIV.getResources().getDimensionPixelSize(R.dimen.y7);
                posterIV.setCornerPaddingX(paddingX);
                posterIV.setCornerPaddingY(paddingY);
                int type = Integer.parseInt(content.getType());
                if (type == 0) {
                    posterIV.setCornerType(true);
                } else {
                    String cornerType = "";
                    if (content.getDataType() == 2) {
                        Gson gson = new Gson();
                        HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                        if (parameter != null) {
                            cornerType = parameter.cateCodeFirst;
                        }
                    } else {
                        if (content.getAlbumParam() != null) {
                            cornerType = content.getAlbumParam().getCornerType();
                        }
                    }
                    String tvIsFee = "";
                    if (content.getAlbumParam() != null) {
                        tvIsFee = content.getAlbumParam().getTvIsFee();
                    }
                    String tType = "";
                    if (content.getAlbumParam() != null) {
                        tType = content.getAlbumParam().gettType();
                    }
                    String tvIsEarly = "";
                    if (content.getAlbumParam() != null) {
                        tvIsEarly = content.getAlbumParam().gettvIsEarly();
                    }
                    // Every missing or unparseable code becomes -1. Example: with tvIsFee "1" and
                    // tType absent, isFeeInt is 1 and tTypeInt is -1.
                    int isFeeInt = string2Int(tvIsFee);
                    int cornerTypeInt = string2Int(cornerType);
                    int tTypeInt = string2Int(tType);
                    int tvIsEarlyInt = string2Int(tvIsEarly);
                    posterIV.setCornerTypeWithType(isFeeInt, tvIsEarlyInt, tTypeInt, cornerTypeInt);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "42" gives 42. Null or "" skips parsing and gives -1. "abc" throws NumberFormatException,
     * which is caught and printed, and also gives -1. The input "-1" therefore gives the same
     * result as an invalid value.
     */
    private static int string2Int(String stringValue) {
        int intValue = -1;
        try {
            if (!TextUtils.isEmpty(stringValue)) {
                intValue = Integer.parseInt(stringValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intValue;
    }
}
