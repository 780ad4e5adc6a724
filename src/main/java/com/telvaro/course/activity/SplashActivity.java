/*
 * Shows the splash layout, calls FileUtils.cleanApplicationData, then either requests the course
 * category list or, with no network, goes straight to skipToMain. Success stores the list, with
 * one entry added at the front, in CourseApplication; failure just moves on, so MainActivity opens
 * either way after a two-second delay.
 */
package com.telvaro.course.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telvaro.course.R;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.CategoryListInfo;
import com.telvaro.course.network.API;
import com.telvaro.course.network.MyCallback;
import com.telvaro.course.utils.FileUtils;
import com.telvaro.course.utils.NetworkUtils;

import java.util.List;

public class SplashActivity extends BaseActivity implements MyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FileUtils.cleanApplicationData(this, "");
        if(NetworkUtils.hasNetWorkConection(this)) {
            API.getCategoryList("course", REQUEST_COURSE_CATEGORY, this);
        } else {
            skipToMain();
        }
    }

    /**
     * The CategoryInfo built from an empty string and a fixed label goes in at index 0, so it
     * comes before every returned category.
     */
    @Override
    public void onSuccess(int requestCode, Object response) {
        if(requestCode == REQUEST_COURSE_CATEGORY) {
            CategoryListInfo result = (CategoryListInfo) response;
            CategoryListInfo.CategoryInfo categoryInfo = new CategoryListInfo.CategoryInfo("","全部");
            result.getList().add(0, categoryInfo);
            CourseApplication.setCategoryInfos(result.getList());
            skipToMain();
        }
    }

    @Override
    public void onSuccessList(int requestCode, List list) {

    }

    @Override
    public void onFail(int requestCode, String errorMsg) {
        if(requestCode == REQUEST_COURSE_CATEGORY) {
            skipToMain();
        }
    }

    /**
     * Sleeps 2000 ms on a new thread so the splash stays drawn, then starts MainActivity and
     * finishes this activity so back does not return to it.
     */
    private void skipToMain(){
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2000);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
