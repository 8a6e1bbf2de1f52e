/* Stand-in for the GDT ad SDK's base of its ads (com.qq.e.ads.LiteAbstractAD): extra info, validity. */
package com.qq.e.ads;

import java.util.Map;

public abstract class LiteAbstractAD {
    public abstract Map<String, Object> getExtraInfo();

    public abstract boolean isValid();
}
