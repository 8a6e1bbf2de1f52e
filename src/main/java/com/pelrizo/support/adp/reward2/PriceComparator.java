package com.pelrizo.support.adp.reward2;

import com.pelrizo.support.ad.base.util.ScoreCodec;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

// Orders wrappers by descending score.
public final class PriceComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        RewardWrapperModel rewardWrapperModel = (RewardWrapperModel) second;
        ScoreCodec instance = ScoreCodec.instance;
        return ComparisonsKt.compareValues(instance.parseScore(rewardWrapperModel.getWrapper().getRequest().getOrigin()), instance.parseScore(((RewardWrapperModel) first).getWrapper().getRequest().getOrigin()));
    }
}
