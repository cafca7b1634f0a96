/*
 * Routes network requests for text data and images to a shared loader or the string cache, and
 * delivers parsed results to callers through listener callbacks. Text requests go through getData
 * or the post methods, which hand a DataHolder to HttpRequestFactory as its RequestListener. The
 * DataHolder turns the response into typed fields according to its parse type and may store the
 * raw string in the string cache keyed by the URL's hash code. Image requests pick one of three
 * DataLoader instances from the page index and whether caching is allowed, then bind the decoded
 * bytes to a view. One DataProvider instance, obtained through getInstance, owns these loaders.
 */
package com.sohu.app;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.app.cache.SohuVideoPhoneCache;
import com.sohu.app.dataloader.DataBinder;
import com.sohu.app.dataloader.DataLoader;
import com.sohu.app.entity.SearchHotKey;
import com.sohu.app.entity.VipInfo;
import com.sohu.app.net_medium.HttpRequestFactory;
import com.sohu.app.net_medium.RequestListener;
import com.sohu.app.parser.json.JsonDataFactory;
import com.sohu.common.cache.engine.behavior.ICacheElement;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据请求接口
 *
 */
public class DataProvider {

    /**
     * Parse-type codes passed as "type" to the request methods; convertJsonToData picks its branch
     * by comparing mType against them, and DONOT_PARSE_DATA keeps the raw string as is.
     */
    public final static int DONOT_PARSE_DATA=0;
    public final static int PARSE_VIDEO_LIST = 1;// 视频列表
    public final static int PARSE_VIDEO_DETAIL_LIST = 2;// 视频详情列表
    public final static int PARSE_LOGIN_HTTP_RESULT = 3;//快速登录
    public final static int PARSE_PLAY_HISTORY_LIST = 4; // 播放历史
    public final static int PARSE_VIDEO = 5;
    public final static int PARSE_REGIST_HTTP_RESULT = 6;
    public final static int PARSE_SEARCH_VIDEO_LIST = 7;
    public final static int PARSE_HOT_WORD_LIST = 8;//主要用于获取热门词汇
    public final static int PARSE_VIP = 9;

    /**
     * Though not prefixed PARSE_, these two values are also parse types handled in
     * convertJsonToData.
     */
    public final static int NEWS_SORAT_TYPE = 10; // 获取新闻分类
    public final static int VIDEO_PODCAST = 11;// 视频来源

    public final static int PARSE_VIDEODETAIL = 12;
    public final static int PARSE_LENOVO_S880 = 13;
    public final static int PARSE_SEARCH_RESULT_OBJ_LIST = 14;
    public final static int PARSE_TOPIC_LIST = 15;
    public final static int PARSE_VIDEO_LIST_INDEX = 16;
    public final static int PARSE_HOT_WORD_LIST_FOR_OPENOPI = 17;
    public final static int PARSE_THIRD_APP_LIST = 18;//解析第三方应用列表

    /** 图片缓存方式：不缓存 */
    public final static int CACHE_TYPE_NEVER = 0;
    /**
     * 三个加载器
     * 图片的分页缓存:firstpage只用于第一页的分配，otherpage用于其他页的分配
     * 不允许缓存时统一使用freshDataLoader
     */
    private final DataLoader firstpageImageLoader = new DataLoader("firstpage",(1024 * 100),512);
    /**
     * The numeric constructor arguments are passed through unchanged; their meaning lives in
     * DataLoader.
     */
    private final DataLoader otherpageImageLoader = new DataLoader("otherpage", -1,512);
    private final DataLoader freshDataLoader = new DataLoader("fresh", -1, -1);


    /**
     * Created lazily by getInstance; every loader field belongs to this one instance.
     */
    private static DataProvider mInstance = null;

    private DataProvider() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once created, and the inner test
     * stops two threads that both passed the first test from building two instances.
     */
    public static DataProvider getInstance() {
        if (null == mInstance) {
            synchronized (DataProvider.class) {
                if (null == mInstance) {
                    mInstance = new DataProvider();
                }
            }
        }
        return mInstance;
    }
    /**
     * 分页选择缓存分页DataLoader
     * 
     * @param pageIndex
     * @param canCache
     * @return
     */
    private DataLoader selectDataLoader(int pageIndex , boolean canCache){
    	// When caching is not allowed, the page index is ignored entirely.
    	if(canCache == false){
    		return freshDataLoader;
    	}
    	// Only page 1 uses the first-page loader; any other value, including 0 or negatives, uses
    	// the other-page loader.
    	return pageIndex == 1 ? firstpageImageLoader:otherpageImageLoader;
    }
    /**
     * 加载APK
     * @param url
     * @param dataListener
     * @param type
     */
    public void getAPK(String url, DataListener dataListener, int type) {
        // Always goes to the network without reading the string cache; the holder keeps the
        // default mCanPutCache of true, so a response that parses successfully is still written to
        // the cache.
        HttpRequestFactory.getString(url, new DataHolder(url, dataListener, type));
    }
    public void getData(String url, DataListener dataListener, int type) {
        // Defaults to canCache true, which means the cache is read first and network results are
        // stored.
        getData(url, dataListener, type,true);
    }
    /**
     * 获取数据
     * @param url
     * @param dataListener
     * @param type
     */
    public void getData(String url, DataListener dataListener, int type,boolean canCache) {
        // A null URL matches neither branch, so no request is made and the listener is never
        // called.
        if (url != null && canCache){
            ICacheElement cacheElement = SohuVideoPhoneCache.getStringCache().getCacheElement(url.hashCode());
            DataHolder holder = new DataHolder(url, dataListener, type);
            // A missing or expired entry both lead to a network fetch, while a live entry answers
            // the call directly without one.
            if (cacheElement==null||cacheElement.isExpired()){
                if(cacheElement!=null&&cacheElement.isExpired()){
                    // Parses the stale value without re-caching it, so the holder already carries
                    // data; if the network later returns null, onResult delivers this stale data
                    // instead of calling onNoData.
                    holder.convertJsonToData(cacheElement.getVal().toString(), false);
                }
                HttpRequestFactory.getString(url, holder);
            }else{
                holder.onCached(cacheElement.getVal());
            }
        }else if(null != url){
            // Network only: the holder is built with canCache false, so saveToCache will skip
            // writing.
            HttpRequestFactory.getString(url, new DataHolder(url, dataListener, type,false));
        }

    }


    /**
     * 获取图片
     * @param url
     * @param view
     */
    public void getImage(final String url, final ImageView view, final int pageIndex) {
        getImage(url, view, pageIndex,true);
    }

    /**
     * 获取图片
     * @param url
     * @param view
     */
    public void getImage(final String url, final ImageView view, final int pageIndex,boolean canCache) {
         selectDataLoader(pageIndex,canCache).loadData(url, view, new DataBinder<ImageView>() {
            @Override
            public void bind(ImageView t, byte[] b) {
                // The image is applied only when the view's tag is still a String equal to this
                // URL; a view whose tag was changed to a different URL while loading keeps
                // whatever it shows now.
                if (t != null && t.getTag() != null && t.getTag() instanceof String && ((String) t.getTag()).equals(url)) {
                	t.setImageDrawable(new BitmapDrawable(new ByteArrayInputStream(b)));
                }
            }
        });
    }
    
    /**
     * 获取图片，并将加载的图片以SoftReference存入drawablesRef引用的缓存池中
     */

    public void getImage(final String url, final WeakReference drawablesRef, final ImageView view, final int pageIndex) {
        getImage(url, drawablesRef, view, pageIndex,true);
    }

    @SuppressWarnings("unchecked")
    public void getImage(final String url, final WeakReference drawablesRef, final ImageView view, final int pageIndex,boolean canCache) {
        selectDataLoader(pageIndex,canCache).loadData(url, view, new DataBinder<ImageView>() {
            @Override
            public void bind(ImageView t, byte[] b) {
            	// The drawable is decoded before the tag check, so the bytes are decoded even when
            	// the view no longer wants this image.
            	BitmapDrawable d=new BitmapDrawable(new ByteArrayInputStream(b));
                if (t != null && t.getTag() != null && t.getTag() instanceof String && ((String) t.getTag()).equals(url)) {
                	t.setImageDrawable(d);
                	// The map is reached through a WeakReference; if it has already been
                	// collected, get returns null and only the view is updated.
                	Map<String,SoftReference<BitmapDrawable>> drawables = (Map<String,SoftReference<BitmapDrawable>>)(drawablesRef.get());
                	if(drawables != null){
	                	// Held softly so that the memory the map keeps for drawables can be
	                	// reclaimed under pressure.
	                	SoftReference<BitmapDrawable> softReference = new SoftReference<BitmapDrawable>(d);
	                    drawables.put(url, softReference);
                    }
                }
            }
        });
    }
    
    /**
     *  获取图片 
     * @param url
     * @param view
     */
    public void getImageForView(final String url, final View view, final int pageIndex) {
    	// Always uses the caching loaders; unlike the ImageView variants there is no tag check, so
    	// the background is set whenever the bytes arrive.
    	selectDataLoader(pageIndex,true).loadData(url, view, new DataBinder<View>() {
            @Override
            public void bind(View t, byte[] b) {
                t.setBackgroundDrawable(new BitmapDrawable(new ByteArrayInputStream(b)));
            }
        });
    }
    
    /**
     * 把图片设为按钮背景（如验证码图片），加载完成后通知listener
     */
    public void setPictureBtn(final String url, final View view, final DataListener listener, int cacheType) {
        // Page index 1 is fixed, so a cached button image always goes through the first-page
        // loader; CACHE_TYPE_NEVER switches to the fresh loader.
        selectDataLoader(1, cacheType != CACHE_TYPE_NEVER).loadData(url, view, new DataBinder<View>() {
            @Override
            public void bind(View t, byte[] b) {
                t.setBackgroundDrawable(new BitmapDrawable(new ByteArrayInputStream(b)));
                if (listener != null) {
                    // The holder passed here carries only the URL and DONOT_PARSE_DATA; no parsing
                    // has run, so its data fields stay null and the call just signals that the
                    // image was set.
                    listener.onDataReady(new DataHolder(url, listener, DONOT_PARSE_DATA));
                }
            }
        });
    }

    /**
     * 获取VIP信息
     * @param url
     * @param dataListener
     * @param type
     */
    public void getVIPInfo(String url, DataListener dataListener, int type) {
    	// Sent as POST with no body, unlike postByteData, which also passes a payload.
    	HttpRequestFactory.getString(url, new DataHolder(url, dataListener, type), "POST");
    }
    
    /**
     * Post data
     * 
     * @param url
     * @param dataListener
     * @param type
     * @param data
     */
    public void postByteData(String url, DataListener dataListener, int type,
            byte[] data) {
        // Null or empty payloads are dropped silently: no request is made and the listener is
        // never called.
        if (url != null && data != null && data.length > 0) {
            HttpRequestFactory.getString(url, new DataHolder(url,
                    dataListener, type), "POST", data);
        }
    }

    /**
     * Post data
     * 
     * @param url
     * @param dataListener
     * @param type
     * @param params
     */
    public void postData(String url, DataListener dataListener, int type,
            HashMap<String, String> params) {
        byte[] postBody = null;
        if (params != null && params.size() > 0) {
            StringBuffer paramsSb = new StringBuffer();
            // Pairs are emitted in HashMap iteration order. Example: {a=1, b=2} builds "a=1&b=2&",
            // and the substring below trims it to "a=1&b=2".
            for (String key : params.keySet()) {
                paramsSb.append(key).append("=").append(params.get(key))
                        .append("&");
            }
            // Removes the trailing "&" added after the last pair; this runs only when at least one
            // pair exists, so the length is at least 1.
            String strParams = paramsSb.substring(0, paramsSb.length() - 1);
            postBody = strParams.getBytes();
        }
        // With null or empty params postBody stays null, so postByteData sends nothing.
        postByteData(url, dataListener, type, postBody);
    }

    public interface DataListener {
        void onDataReady(DataHolder holder);

        /**
         * Receives the request status code, or the code from a failed response; onResult treats 0
         * as success and passes any other value here.
         */
        void onNoData(int statusCode);
    }

    /**
     * Per-request state: acts as the HTTP callback, runs the parse for mType and exposes the
     * result in the public field that matches that type, so listeners must read the field that
     * belongs to the type they asked for.
     */
    public class DataHolder implements RequestListener {
        public int mType;
        public String mUrl;
        public ArrayList mVideoList = null;
        public Object mData;
        public ArrayList mVideoDetailList = null;
        public ArrayList mTopicList = null;
        public SearchHotKey mSearchUtils = null;
        public VipInfo mVipInfo;
        private DataListener mListener = null;
        public ArrayList newsSortTypeList = null;
        /** 视频来源列表 */
        public ArrayList videoPodcastList = null;
        /**
         * False only through the four-argument constructor; checked in saveToCache and passed as
         * putCache from onResult.
         */
        private boolean mCanPutCache = true;
        /**
         * Despite the name, true whenever the last parse produced usable data, whether it came
         * from the cache or the network; onResult uses it to choose between onDataReady and
         * onNoData when the network returns nothing.
         */
        private boolean isReturnDataFromCache = false;
        /**
         * Leaves mUrl null, so this holder has no cache key.
         */
        public DataHolder(DataListener mListener, int mType) {
            this.mListener = mListener;
            this.mType = mType;
        }

        public DataHolder(String mUrl, DataListener mListener, int mType) {
            this.mUrl = mUrl;
            this.mListener = mListener;
            this.mType = mType;
        }
        
        /**
         * 
         * @param url
         * @param dataListener
         * @param type
         * @param canCache 是否能缓存
         */
        public DataHolder(String url, DataListener dataListener, int type,boolean canCache) {
          this(url, dataListener, type);
          mCanPutCache = canCache;
        }


        /**
         * Each branch fills exactly one result field; non-list results count as usable when
         * non-null, most list results only when non-empty. Example: PARSE_VIDEO_LIST yielding an
         * empty list leaves the flag false, so nothing is cached. An unknown type parses nothing.
         */
        final void convertJsonToData(Object data, boolean putCache) {
            String jstr = (String) data;
            // Reset first, so a failed network parse clears a success left by an earlier
            // stale-cache parse on the same holder.
            isReturnDataFromCache = false;
            if (mType == DataProvider.PARSE_VIDEO_LIST) {
                mVideoList = JsonDataFactory.getVideoList(jstr);
                if(mVideoList != null && mVideoList.size() > 0){
                    isReturnDataFromCache = true;
                }
            } else if (mType == DataProvider.PARSE_VIDEO_DETAIL_LIST) {
                mVideoDetailList = JsonDataFactory.getVideoDetailList(jstr);
                if(mVideoDetailList != null && mVideoDetailList.size() > 0){
                    isReturnDataFromCache = true;
                }
            } else if (mType == DataProvider.PARSE_LOGIN_HTTP_RESULT) {
                mData = JsonDataFactory.parseLoginHttpResult(jstr);
                if(mData != null) {
                    isReturnDataFromCache = true;
                }
            } else if (mType == DataProvider.PARSE_PLAY_HISTORY_LIST) {

                mData = JsonDataFactory.parsePlayHistoryList(jstr);
                if(mData != null) {
                    isReturnDataFromCache = true;
                }
            }else if (mType == DataProvider.DONOT_PARSE_DATA) {
                // The raw string is kept unparsed and counts as usable whenever it is non-null.
                mData = jstr;
                if(mData != null) {
                    isReturnDataFromCache = true;
                }
            }else if (mType == DataProvider.PARSE_VIDEO) {
                mData = JsonDataFactory.getVideo(jstr);
                if(mData != null) {
                    isReturnDataFromCache = true;
                }
            } else if(mType == DataProvider.PARSE_VIDEODETAIL){
                mData = JsonDataFactory.getVideoDetail(jstr);
                if(mData != null){
                    isReturnDataFromCache = true;
                }
            }  else if(mType == DataProvider.PARSE_REGIST_HTTP_RESULT){
                mData = JsonDataFactory.parseRegistHttpResult(jstr);
                if(mData != null){
                    isReturnDataFromCache = true;
                }

            }   else if(mType == DataProvider.PARSE_SEARCH_VIDEO_LIST){
                mData = JsonDataFactory.getSearchVideoList(jstr);
                if(mData != null){
                    isReturnDataFromCache = true;
                }
            }  else if(mType == DataProvider.PARSE_HOT_WORD_LIST){
                mSearchUtils = JsonDataFactory.getHotWordList(jstr);
                if(mSearchUtils != null){
                    isReturnDataFromCache = true;
                }
            } else if(mType == DataProvider.PARSE_VIP){
                mVipInfo = JsonDataFactory.getVipInfo(jstr);
                if(mVipInfo != null){
                    isReturnDataFromCache = true;
                }
            }else if (mType == DataProvider.NEWS_SORAT_TYPE) {// 分类类型
                newsSortTypeList = JsonDataFactory.getNewsSortList(jstr);
                if((newsSortTypeList != null)&&(newsSortTypeList.size() > 0)){
                    isReturnDataFromCache = true;
                }

            } else if (mType == DataProvider.VIDEO_PODCAST) {// 视频来源
                videoPodcastList = JsonDataFactory.getPodcastList(jstr);
                if((videoPodcastList != null)&&(videoPodcastList.size() > 0)){
                    isReturnDataFromCache = true;
                }

            }else if(mType == DataProvider.PARSE_LENOVO_S880){
                mData = JsonDataFactory.parseLenovoHttpResult(jstr);
                if(mData != null){
                    isReturnDataFromCache = true;
                }
            }else if(mType == DataProvider.PARSE_SEARCH_RESULT_OBJ_LIST){
                mData = JsonDataFactory.parseSearchResultObjList(jstr);
                if(mData != null){
                    isReturnDataFromCache = true;
                }
            }else if(mType == DataProvider.PARSE_TOPIC_LIST){
                mTopicList = JsonDataFactory.parseTopicList(jstr);
                if(mTopicList != null && mTopicList.size()>0){
                    isReturnDataFromCache =true;
                }
            } else if (mType == DataProvider.PARSE_VIDEO_LIST_INDEX) {
                mVideoList = JsonDataFactory.getVideoListForIndex(jstr);
                if(mVideoList != null && mVideoList.size() > 0){
                    isReturnDataFromCache = true;
                }
            }else if(mType == DataProvider.PARSE_HOT_WORD_LIST_FOR_OPENOPI){
                mSearchUtils = JsonDataFactory.getHotWordListForOpenAPI(jstr);
                if(null != mSearchUtils){
                    isReturnDataFromCache = true;
                }
            } else if (mType == DataProvider.PARSE_THIRD_APP_LIST){
                //解析第三方应用列表
                mData = JsonDataFactory.getThirdAppList(jstr);
                if(null != mData){
                    isReturnDataFromCache = true;
                }
            }
            
            // 缓存
            if(putCache  && this.isReturnDataFromCache){
                // The key must match the lookup in getData, which is also the URL's hash code; the
                // raw string, not the parsed object, is stored.
                saveToCache(mUrl.hashCode(), (String) data);
            }
        }
        private void saveToCache(final int key,final String data){
            if (mCanPutCache) {
                // Blank or whitespace-only strings are never cached.
                if(data !=null && !data.trim().equals("")){
                    try{
                        // Any exception from the cache put is caught and ignored, so a failed
                        // write does not stop delivery to the listener.
                        SohuVideoPhoneCache.getStringCache().put(key, data);
                    }catch(Exception e){
                    }
                }
            }
        }
        public void onCached(final Object data) {
            // Parses with putCache false, since the value already came from the cache, then
            // notifies the listener synchronously within getData.
            this.convertJsonToData((String)data, false);
            if (mListener != null) {
                mListener.onDataReady(this);
            }
        }
        @Override
        public void onResult(final Object data, final int statusCode) {
            // A null body means the network gave nothing usable; the stale parse done in getData,
            // if any, decides the outcome.
            if (data == null) {
                if (mListener != null) {
                    new StringBuilder("[onResult]").append(mUrl).append(" :: return data from cache");
                    // 网络数据为空时,如果缓存已读取成功,则展示缓存的数据
                    if(this.isReturnDataFromCache){
                        mListener.onDataReady(this);
                    }else{
                        mListener.onNoData(statusCode);
                    }
                }
            } else {
                new StringBuilder("[onResult]").append(mUrl);
                
                if (mListener != null) {
                    // Only status 0 is parsed; with no listener nothing is parsed or cached at
                    // all, because the parse sits inside the listener check.
                    if (statusCode == 0) {// 正确返回码
                        // The network string is written to the cache only when parsing yields
                        // usable data and this holder allows caching.
                        this.convertJsonToData(data, mCanPutCache);
                        mListener.onDataReady(this);
                    } else {// 错误请求码
                        mListener.onNoData(statusCode);
                    }
                }
            }
        }

    }
}
