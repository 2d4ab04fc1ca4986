/*
 * One page of news items: the list and its Pages, both returned as received, so either may be
 * null. Each ListBean describes one entry, and its infoType and displayViews decide how that entry
 * is treated and which view count it shows.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 资讯列表（一页）
 */
public class Info extends CommonResult {
    private List<ListBean> list;
    private Pages pages;

    public List<ListBean> getList() {
        return list;
    }

    public Pages getPages() {
        // Unlike the list classes that wrap getPages, this returns null when the response carries
        // no pages.
        return pages;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String imageUrl;
        /**
         * The raw string from the response is kept; no date parsing happens here.
         */
        private String createdTime;
        /**
         * 1 资讯，其他为视频或直播
         */
        private int infoType;
        private String liveUrl;
        private String duration;
        /**
         * views and pageview are separate counts, and this class does not choose between them, so
         * the caller has to check displayViews.
         */
        private int views;
        /**
         * 0 显示本站阅读量，其他显示第三方的
         */
        private int displayViews;
        private int pageview;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getDuration() {
            return duration;
        }

        public int getViews() {
            return views;
        }

        public int getDisplayViews() {
            return displayViews;
        }

        public int getPageview() {
            return pageview;
        }
    }
}
