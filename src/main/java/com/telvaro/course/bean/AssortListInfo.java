/*
 * Wraps the article category list; each AssortInfo pairs a code with a display name, and the list
 * is null when nothing sets it.
 */
package com.telvaro.course.bean;

import java.util.List;

/**
 * 资讯分类列表
 */
public class AssortListInfo {
    private List<AssortInfo> list;

    public List<AssortInfo> getList() {
        return list;
    }

    public static class AssortInfo {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
