/*
 * Wraps each backend endpoint in a static method that builds a Retrofit call, enqueues it
 * asynchronously and reports the outcome to a MyCallback tagged with the caller's what code. Every
 * method follows one pattern: a 2xx response whose body has code 20000 passes the inner data to
 * onSuccess, and a body with another code or no body passes a server message chosen by app
 * language to onFail. A non-2xx status passes GET_DATA_FAILED, and a transport failure passes
 * NET_FAILED. Each method returns the live Call so the caller can cancel it.
 */
package com.telvaro.course.network;

import com.telvaro.course.R;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.bean.CategoryListInfo;
import com.telvaro.course.bean.CourseDetailBean;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.bean.DiscoverListInfoBean;
import com.telvaro.course.bean.MobBaseEntity;
import com.telvaro.course.bean.VideoAuthInfo;
import com.telvaro.course.utils.StringUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class API {
    private static final String TAG = API.class.getCanonicalName();

    /*************************************** API Start **************************************/
    public static final String TLB_API_DOMAIN = "http://api.course-app.example/serviceTerminal/";

    /**
     * Relative path joined to TLB_API_DOMAIN in the APIService annotations; URL_GET_COURSE_ASSORT
     * holds the same path, so the two requests differ only by the categoryName value the caller
     * supplies.
     */
    public final static String URL_GET_COURSE_CATEGORY = "dict/getDataDict"; // 获取课程分类内容接口
    public final static String URL_GET_AGREEMENT_VERSION = "update/yhysxyVersion"; // 获取隐私协议版本
    public final static String URL_GET_APK_VERSION = "update/version"; // 获取版本信息
    public final static String URL_GET_COURSE_LIST = "course/courseList"; // 获取课程列表信息
    public final static String URL_GET_COURSE_DETAIL = "course/courseDetail"; // 获取课程详情
    public final static String URL_GET_VIDEO_AUTH = "video/getPlayAuth"; // 获取视频播放凭证
    public final static String URL_GET_COURSE_ASSORT = "dict/getDataDict"; // 获取课程分类内容
    public final static String URL_GET_ARTICLE_LIST = "article/articleList"; // 获取文章列表
    /*************************************** API End ****************************************/
    public final static String GET_DATA_FAILED = CourseApplication.getInstance().getString(R.string.equip_get_data_fail);
    /**
     * Both failure texts are read from string resources once, when API is first loaded, so
     * CourseApplication.getInstance() must already return the application then, and a later locale
     * change does not alter them.
     */
    public final static String NET_FAILED = CourseApplication.getInstance().getString(R.string.equip_net_fail);

    /**
     * what is handed back unchanged on every path, which lets one MyCallback tell this response
     * apart from others it receives.
     */
    public static Call<MobBaseEntity<CategoryListInfo>> getCategoryList(String name, int what, MyCallback myCallback) {
        // The annotations in APIService hold absolute URLs, which Retrofit uses as given rather
        // than resolving them against a base URL.
        Call<MobBaseEntity<CategoryListInfo>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getCategoryList(name);
        call.enqueue(new Callback<MobBaseEntity<CategoryListInfo>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<CategoryListInfo>> call, Response<MobBaseEntity<CategoryListInfo>> response) {
                // isSuccessful means a status in 200..299; any other status, such as 404 or 500,
                // skips body parsing and reports GET_DATA_FAILED.
                if (response.isSuccessful()) {
                    // body() can be null even on a 2xx status, as with a 204 response, hence the
                    // null check next.
                    MobBaseEntity<CategoryListInfo> data = response.body();
                    // Example: a body with code 20000 goes to onSuccess with getData(), which may
                    // itself be null; a body with code 500 or a null body falls through to onFail.
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        // Passes the server's own message in the user's language, or an empty
                        // string when the body was null.
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    // Fixed localized text; the error body is never read.
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<CategoryListInfo>> call, Throwable t) {
                // Timeouts, unparseable bodies and a cancel() on the returned call all end here,
                // so cancelling also triggers onFail with NET_FAILED.
                myCallback.onFail(what, NET_FAILED);
            }
        });
        // Already enqueued: calling enqueue() or execute() on it again throws, but cancel() is
        // allowed.
        return call;
    }

    /**
     * 查询版本升级信息
     */
    public static Call<MobBaseEntity<ApkVersionEntity>> getServiceVersion(Map<String, String> map, int what, MyCallback myCallback) {
        // The map's entries become query parameters of a GET request.
        Call<MobBaseEntity<ApkVersionEntity>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getVersion(map);
        call.enqueue(new Callback<MobBaseEntity<ApkVersionEntity>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<ApkVersionEntity>> call, Response<MobBaseEntity<ApkVersionEntity>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<ApkVersionEntity> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<ApkVersionEntity>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * 获取课程列表
     */
    public static Call<MobBaseEntity<CourseListInfoBean>> getCourseList(Map<String, String> map, int what, MyCallback myCallback) {
        // The map becomes query parameters on a POST, not a request body.
        Call<MobBaseEntity<CourseListInfoBean>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getCourseList(map);
        call.enqueue(new Callback<MobBaseEntity<CourseListInfoBean>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<CourseListInfoBean>> call, Response<MobBaseEntity<CourseListInfoBean>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<CourseListInfoBean> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<CourseListInfoBean>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * 获取课程详情
     */
    public static Call<MobBaseEntity<CourseDetailBean>> getCourseDetail(int id, int what, MyCallback myCallback) {
        // id is sent as the id query parameter.
        Call<MobBaseEntity<CourseDetailBean>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getCourseDetail(id);
        call.enqueue(new Callback<MobBaseEntity<CourseDetailBean>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<CourseDetailBean>> call, Response<MobBaseEntity<CourseDetailBean>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<CourseDetailBean> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<CourseDetailBean>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * 获取视频播放凭证
     */
    public static Call<MobBaseEntity<VideoAuthInfo>> getVideoAuth(String videoSourceId, int what, MyCallback myCallback) {
        // The source id goes out as the videoSourceId query parameter.
        Call<MobBaseEntity<VideoAuthInfo>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getVideoAuth(videoSourceId);
        call.enqueue(new Callback<MobBaseEntity<VideoAuthInfo>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<VideoAuthInfo>> call, Response<MobBaseEntity<VideoAuthInfo>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<VideoAuthInfo> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<VideoAuthInfo>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * Takes the raw type so every response type can share it; only the two message getters are
     * used.
     */
    private static String getResponseMsg(MobBaseEntity model) {
        // Reached when a 2xx response had no body, so onFail receives an empty string rather than
        // null.
        if (model == null) return "";
        // Example: a language of "zh" selects getMessage, while "en" or any string not ending in
        // "zh" selects getMessageEn; the language is read on each call, unlike the fixed failure
        // constants.
        return StringUtils.getLanguage(CourseApplication.getInstance()).endsWith("zh") ? model.getMessage() : model.getMessageEn();
    }

    /**
     * 获取课程分类
     */
    public static Call<MobBaseEntity<AssortListInfo>> getAssort(String name, int what, MyCallback myCallback) {
        // Hits the same URL as getCategoryList but deserializes to AssortListInfo, so the two
        // differ only in how the response is typed.
        Call<MobBaseEntity<AssortListInfo>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getAssort(name);
        call.enqueue(new Callback<MobBaseEntity<AssortListInfo>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<AssortListInfo>> call, Response<MobBaseEntity<AssortListInfo>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<AssortListInfo> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<AssortListInfo>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * 获取文章列表
     */
    public static Call<MobBaseEntity<DiscoverListInfoBean>> getArticleList(Map<String, String> map, int what, MyCallback myCallback) {
        Call<MobBaseEntity<DiscoverListInfoBean>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getArticleList(map);
        call.enqueue(new Callback<MobBaseEntity<DiscoverListInfoBean>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<DiscoverListInfoBean>> call, Response<MobBaseEntity<DiscoverListInfoBean>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<DiscoverListInfoBean> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<DiscoverListInfoBean>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

    /**
     * 获取隐私协议版本
     */
    public static Call<MobBaseEntity<ApkVersionEntity>> getAgreementVersion(Map<String, String> map, int what, MyCallback myCallback) {
        // Uses GET and ApkVersionEntity like getServiceVersion, but targets the agreement version
        // path.
        Call<MobBaseEntity<ApkVersionEntity>> call = BuildApi.getAPIService(TLB_API_DOMAIN).getAgreementVersion(map);
        call.enqueue(new Callback<MobBaseEntity<ApkVersionEntity>>() {
            @Override
            public void onResponse(Call<MobBaseEntity<ApkVersionEntity>> call, Response<MobBaseEntity<ApkVersionEntity>> response) {
                if (response.isSuccessful()) {
                    MobBaseEntity<ApkVersionEntity> data = response.body();
                    if (data != null && data.getCode() == 20000) {// 20000为成功返回的标识
                        myCallback.onSuccess(what, data.getData());
                    } else {
                        myCallback.onFail(what, getResponseMsg(data));
                    }
                } else {
                    myCallback.onFail(what, GET_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<MobBaseEntity<ApkVersionEntity>> call, Throwable t) {
                myCallback.onFail(what, NET_FAILED);
            }
        });
        return call;
    }

}
