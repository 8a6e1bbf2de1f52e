/*
 * Ranks cached reward wrappers for the manager's list so that the entry with the highest parsed
 * origin score comes first.
 */
package com.pelrizo.support.adp.reward2;

import com.pelrizo.support.ad.base.util.ScoreCodec;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

// Orders wrappers by descending score.
public final class PriceComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Passing second before first reverses the natural order, so scores 80 and 50 put 80 ahead
        // of 50.
        return ComparisonsKt.compareValues(ScoreCodec.instance.parseScore(((RewardWrapperModel) second).getWrapper().getRequest().getOrigin()), ScoreCodec.instance.parseScore(((RewardWrapperModel) first).getWrapper().getRequest().getOrigin()));
    }
}
