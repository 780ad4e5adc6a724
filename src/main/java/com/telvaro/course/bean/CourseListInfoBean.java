/*
 * Wraps a list of CourseInfo entries, each either a course or a banner. The class only holds
 * values: every field is private with a getter, and none has a setter.
 */
package com.telvaro.course.bean;

import java.util.List;

/**
 * 课程列表；isBanner == 1 的条目是广告位（terminalImageUrl / terminalTitle / linkUrl）。
 */
public class CourseListInfoBean {
    private List<CourseInfo> list;

    public List<CourseInfo> getList() {
        return list;
    }

    public static class CourseInfo {
        /**
         * Primitive ints such as id, duration, calorie and isBanner read 0 when nothing sets them,
         * while the String fields read null.
         */
        private int id;
        private String courseTitle;
        private String courseSubTitle;
        private String courseBigCover;
        private String courseEquitment;
        private int duration;
        private int calorie;
        /**
         * Kept as an int: per the class comment 1 marks a banner, so 0 and any other value count
         * as a course.
         */
        private int isBanner;
        private String terminalImageUrl;
        private String terminalTitle;
        private String linkUrl;
        private String videoSourceId;
        private String trainerId;
        private String avatar;
        private String nickname;
        private String summary;
        private String description;
        private String courseDescription;
        private String fitPeople;

        public int getId() {
            return id;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseSubTitle() {
            return courseSubTitle;
        }

        public String getCourseBigCover() {
            return courseBigCover;
        }

        public String getCourseEquitment() {
            return courseEquitment;
        }

        public int getDuration() {
            return duration;
        }

        public int getCalorie() {
            return calorie;
        }

        /**
         * Returns the raw flag, so callers compare it with 1 themselves; this class has no boolean
         * helper for it.
         */
        public int getIsBanner() {
            return isBanner;
        }

        public String getTerminalImageUrl() {
            return terminalImageUrl;
        }

        public String getTerminalTitle() {
            return terminalTitle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getVideoSourceId() {
            return videoSourceId;
        }

        public String getTrainerId() {
            return trainerId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSummary() {
            return summary;
        }

        public String getDescription() {
            return description;
        }

        public String getCourseDescription() {
            return courseDescription;
        }

        public String getFitPeople() {
            return fitPeople;
        }
    }
}
