/*
 * A plain holder, not a Bmob object: a logo and a list of pair items, each with an image, title,
 * rate and url. Only getters exist, so no code shown changes a value after it is built.
 */
package com.norvonor.consq.bean;

import java.util.List;

/**
 * 速配星座, parsed from ConsStarDetail.bestPair
 */
public class BestPairInfo {
    private String logo;
    private List<PairItemInfo> pairItems;

    public String getLogo() {
        return logo;
    }

    public List<PairItemInfo> getPairItems() {
        return pairItems;
    }

    /**
     * 一个速配星座
     */
    public static class PairItemInfo {
        private String img;
        private String title;
        /**
         * The rate is kept as text, not as a number, so it is shown exactly as given.
         */
        private String rate;
        private String url;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getRate() {
            return rate;
        }

        public String getUrl() {
            return url;
        }
    }
}
