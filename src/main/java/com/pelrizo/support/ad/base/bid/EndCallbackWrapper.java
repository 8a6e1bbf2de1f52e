/*
 * Adapts the caller's end callback into a plain Kotlin Function1 for runAuction. invoke casts its
 * argument to AdRequest and forwards it unchanged, null included.
 */
package com.pelrizo.support.ad.base.bid;

import com.pelrizo.support.ad.base.AdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EndCallbackWrapper extends Lambda implements Function1 {
    final Function1<AdRequest, Unit> end;

    public final void dispatch(AdRequest adRequest) {
        end.invoke(adRequest);
    }

    @Override
    public Object invoke(Object p1) {
        dispatch((AdRequest) p1);
        return Unit.INSTANCE;
    }

    EndCallbackWrapper(Function1<? super AdRequest, Unit> end) {
        super(1);
        this.end = (Function1<AdRequest, Unit>) end;
    }
}
