/*
 * Mirrors one page of a paged list of color entries: links holds page URLs, meta the page numbers
 * and counts, and data the entries with their category.
 */
package com.by.by_light.model;

import java.util.List;

public class GelModel {
    /**
     * The boxed Integer fields here and below stay null when never set, so readers must check them
     * before unboxing.
     */
    public LinksDTO links;
    public MetaDTO meta;
    public List<DataDTO> data;

    public static class LinksDTO {
        public String first;
        public String last;
        public Object prev;
        public String next;
    }

    public static class MetaDTO {
        public Integer current_page;
        public Integer from;
        public Integer last_page;
        public String path;
        public Integer per_page;
        public Integer to;
        public Integer total;
    }

    public static class DataDTO {
        public Integer id;
        public String name;
        public String slug;
        public Integer cate_id;
        public Integer sort;
        public String description;
        public Integer is_show;
        public String color;
        public Object color_value;
        public String created_at;
        public String updated_at;
        public ColorCardCateDTO color_card_cate;

        /**
         * A primitive boolean, unlike the boxed fields, so it is false until set and never null.
         */
        public boolean isSelected;

        public static class ColorCardCateDTO {
            public Integer id;
            public String name;
            public Object description;
            public Integer sort;
            public Integer pid;
            public String slug;
            public String updated_at;
            public String created_at;
        }
    }
}
