/*
 * Wraps the course category list, each entry a code and a name; MainActivity uses the name as a
 * tab title and the list position as the page index.
 */
package com.telvaro.course.bean;

import java.util.List;

/**
 * 课程分类列表
 */
public class CategoryListInfo {
    private List<CategoryInfo> list;

    public List<CategoryInfo> getList() {
        return list;
    }

    public static class CategoryInfo {
        private String code;
        private String name;

        /**
         * The only constructor in this file, so category entries can also be built directly in
         * code.
         */
        public CategoryInfo(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
