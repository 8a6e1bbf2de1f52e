/*
 * Orders AdRequests by the score ScoreCodec parses from each origin, highest first. The second
 * argument's score is compared first, so a score of 5 sorts ahead of 3.
 */
package com.pelrizo.support.ad.base.bid;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.util.ScoreCodec;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriceComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        AdRequest adRequest = (AdRequest) obj2;
        ScoreCodec scoreCodec = ScoreCodec.INSTANCE;
        return ComparisonsKt.compareValues(scoreCodec.parseScore(adRequest.getOrigin()), scoreCodec.parseScore(((AdRequest) obj).getOrigin()));
    }
}
