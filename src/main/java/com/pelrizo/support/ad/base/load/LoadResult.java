/*
 * Closed set of load outcomes: the private constructor lets only the nested Success, Empty and
 * Failed classes extend it, and each exposes one shared instance, so outcomes can be compared by
 * identity.
 */
package com.pelrizo.support.ad.base.load;

public abstract class LoadResult {

    private LoadResult() {
    }

    public static final class Success extends LoadResult {

        public static final Success instance = new Success();

        private Success() {
        }

    }


    public static final class Empty extends LoadResult {

        public static final Empty instance = new Empty();

        private Empty() {
        }

    }

    public static final class Failed extends LoadResult {

        public static final Failed instance = new Failed();

        private Failed() {
        }

    }

}
