/*
 * Keeps process-wide state in static fields: the application object, set when the application is
 * created, and the course and article category lists, which other screens set and read. Nothing
 * here loads or saves the lists, so they start null and are lost with the process.
 */
package com.telvaro.course.app;

import android.app.Application;

import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.bean.CategoryListInfo;

import java.util.List;

/**
 * Holds the application instance and the course / article categories shared between screens.
 */
public class CourseApplication extends Application {
    private static CourseApplication instance;
    private static List<CategoryListInfo.CategoryInfo> categoryInfos;
    private static List<AssortListInfo.AssortInfo> assortInfos;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static CourseApplication getInstance() {
        return instance;
    }

    public static List<CategoryListInfo.CategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public static void setCategoryInfos(List<CategoryListInfo.CategoryInfo> categoryInfos) {
        CourseApplication.categoryInfos = categoryInfos;
    }

    public static List<AssortListInfo.AssortInfo> getAssortInfos() {
        return assortInfos;
    }

    public static void setAssortInfos(List<AssortListInfo.AssortInfo> assortInfos) {
        CourseApplication.assortInfos = assortInfos;
    }
}
