/*
 * Singleton provider behind AdManager's lazy configManager; each invoke() creates a new
 * AdConfigManager, which initialize() and resetSession() then reuse.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SessionManagerProvider extends Lambda<AdConfigManager> implements Function0<AdConfigManager> {
    public static final SessionManagerProvider INSTANCE = new SessionManagerProvider();

    SessionManagerProvider() {
        super(0);
    }

    @Override
    public final AdConfigManager invoke() {
        return new AdConfigManager();
    }
}
