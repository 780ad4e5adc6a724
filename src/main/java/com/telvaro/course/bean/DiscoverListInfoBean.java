/*
 * Wraps a list of articles, each DiscoverInfo holding a title, a cover, visits, a release time and
 * a link; the list is null when nothing sets it.
 */
package com.telvaro.course.bean;

import java.util.List;

/**
 * 资讯文章列表
 */
public class DiscoverListInfoBean {
    private List<DiscoverInfo> list;

    public List<DiscoverInfo> getList() {
        return list;
    }

    public static class DiscoverInfo {
        private String title;
        private String cover;
        /**
         * visits and releaseTime are kept as Strings, so any number or date formatting belongs to
         * the code that shows them.
         */
        private String visits;
        private String releaseTime;
        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getVisits() {
            return visits;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
