/*
 * Detail answer holding one course in the same CourseInfo shape that course lists use.
 */
package com.telvaro.course.bean;

/**
 * 课程详情
 */
public class CourseDetailBean {
    private CourseListInfoBean.CourseInfo course;

    public CourseListInfoBean.CourseInfo getCourse() {
        return course;
    }
}
