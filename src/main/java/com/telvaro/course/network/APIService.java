/*
 * Declares the backend endpoints as a Retrofit interface whose implementation API obtains and
 * calls. Each annotation joins the domain and path into an absolute URL, every response is wrapped
 * in MobBaseEntity, and all arguments travel as query parameters, including on the POST methods.
 */
package com.telvaro.course.network;

import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.bean.CategoryListInfo;
import com.telvaro.course.bean.CourseDetailBean;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.bean.DiscoverListInfoBean;
import com.telvaro.course.bean.MobBaseEntity;
import com.telvaro.course.bean.VideoAuthInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {
    /**
     * categoryName goes out as a query parameter; getAssort below targets the same URL.
     */
    @POST(API.TLB_API_DOMAIN + API.URL_GET_COURSE_CATEGORY)
    Call<MobBaseEntity<CategoryListInfo>> getCategoryList(@Query("categoryName") String categoryName);

    @POST(API.TLB_API_DOMAIN + API.URL_GET_COURSE_ASSORT)
    Call<MobBaseEntity<AssortListInfo>> getAssort(@Query("categoryName") String categoryName);

    @POST(API.TLB_API_DOMAIN + API.URL_GET_ARTICLE_LIST)
    Call<MobBaseEntity<DiscoverListInfoBean>> getArticleList(@QueryMap Map<String, String> map);

    /**
     * These two version lookups use GET, while every other endpoint here uses POST.
     */
    @GET(API.TLB_API_DOMAIN + API.URL_GET_AGREEMENT_VERSION)
    Call<MobBaseEntity<ApkVersionEntity>> getAgreementVersion(@QueryMap Map<String, String> map);

    @GET(API.TLB_API_DOMAIN + API.URL_GET_APK_VERSION)
    Call<MobBaseEntity<ApkVersionEntity>> getVersion(@QueryMap Map<String, String> map);

    // 获取课程列表
    @POST(API.TLB_API_DOMAIN + API.URL_GET_COURSE_LIST)
    Call<MobBaseEntity<CourseListInfoBean>> getCourseList(@QueryMap Map<String, String> map);

    /**
     * The int id is written into the query as its decimal string.
     */
    @POST(API.TLB_API_DOMAIN + API.URL_GET_COURSE_DETAIL)
    Call<MobBaseEntity<CourseDetailBean>> getCourseDetail(@Query("id") int id);

    @POST(API.TLB_API_DOMAIN + API.URL_GET_VIDEO_AUTH)
    Call<MobBaseEntity<VideoAuthInfo>> getVideoAuth(@Query("videoSourceId") String videoSourceId);
}
