/*
 * Declares Retrofit calls for version checks, login and registration, check records, articles,
 * doctor lookup, questionnaires and health logs. Each path has no leading slash, so Retrofit
 * appends it after the base URL's trailing "v1/". Every method is a POST, and most values travel
 * as query parameters. The CustomInterceptor of the client built in ApiServiceSupport adds
 * supplier_id, device and, when stored, token to each call.
 */
package com.fenrimex.team.breathe.api;

import com.fenrimex.team.breathe.bean.AddPefDao;
import com.fenrimex.team.breathe.bean.AddRecordDao;
import com.fenrimex.team.breathe.bean.AreaDao;
import com.fenrimex.team.breathe.bean.DoctorDao;
import com.fenrimex.team.breathe.bean.DoctorDetailsDao;
import com.fenrimex.team.breathe.bean.KepuDao;
import com.fenrimex.team.breathe.bean.LoginDao;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.ReportContentDao;
import com.fenrimex.team.breathe.bean.ReportListDao;
import com.fenrimex.team.breathe.bean.RizhiDao;
import com.fenrimex.team.breathe.bean.TestDao;
import com.fenrimex.team.breathe.bean.TestResultDao;
import com.fenrimex.team.breathe.bean.UpdateDao;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaylorAction {
    @POST("api/version")
    Call<UpdateDao> Version(@Query("vid") String vid);

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginDao> Login(@Query("mobile") String mobile, @Field("pwd") String pwd);

    @POST("api/code")
    Call<None> Code(@Query("mobile") String mobile, @Query("type") String type);

    /**
     * Only pwd goes into the form body; the other nine values are query parameters.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<None> Register(@Query("mobile") String mobile, @Query("email") String email, @Field("pwd") String pwd, @Query("invite") String invitation, @Query("gender") String gender, @Query("alias") String alias, @Query("birth") String birth, @Query("height") String height, @Query("weight") String weight, @Query("relation") String relation);
    @FormUrlEncoded
    @POST("api/forgetPwd")
    Call<None> Forgot(@Query("mobile") String mobile, @Query("code") String code, @Field("pwd") String pwd);
    /**
     * Takes no arguments, so the request carries only the parameters the interceptor appends.
     */
    @POST("api/main")
    Call<AddRecordDao> Main();


    @POST("api/check/list")
    Call<ReportListDao> CheckList();
    @POST("api/check/report")
    Call<ReportContentDao> CheckReport(@Query("start") String start, @Query("end") String end, @Query("user_id") String user_id);

    @POST("api/check/delete")
    Call<None> CheckDelete(@Query("cid") String cid);

    @POST("api/user/article")
    Call<KepuDao> UserArticle(@Query("page") String page, @Query("type") String type,@Query("stime") String stime );

    @POST("api/user/check")
    Call<AddPefDao> UserCheck(@Query("pef") String pef, @Query("time") String time);

    @POST("api/doctor/category")
    Call<AreaDao> DoctorCategory();
    @POST("api/doctor/area")
    Call<AreaDao> DoctorArea();
    /**
     * All filters are strings; Retrofit leaves out a query parameter whose value is null, so unset
     * filters can be passed as null.
     */
    @POST("api/doctor/list")
    Call<DoctorDao> DoctorList(@Query("page") String page, @Query("level") String level,@Query("province") String province, @Query("city") String city,@Query("good_at") String good_at);


    @POST("api/doctor/detail")
    Call<DoctorDetailsDao> DoctorDetails(@Query("doctor_id") String doctor_id);

    @POST("api/service/test")
    Call<TestDao> ServiceTest(@Query("question_id") String question_id);

    @POST("api/service/cresult")
    Call<TestResultDao> ServiceResult(@Query("question_id") String question_id, @Query("total") String total);


    @POST("api/service/hupdate")
    Call<None> ServiceHupdate(@Query("date") String date, @Query("symptom") String symptom, @Query("medicine") String medicine);


    @POST("api/service/health")
    Call<RizhiDao> ServiceHealth(@Query("date") String date);
}
