package com.pelrizo.support.ad.base.load;

public abstract class LoadStrategy {

    private LoadStrategy() {
    }

    public static final class Remote extends LoadStrategy {

        public static final Remote instance = new Remote();

        private Remote() {
        }

    }


    public static final class CacheOnly extends LoadStrategy {

        public static final CacheOnly instance = new CacheOnly();

        private CacheOnly() {
        }

    }

    public static final class CacheFirst extends LoadStrategy {

        public static final CacheFirst instance = new CacheFirst();

        private CacheFirst() {
        }

    }

}
