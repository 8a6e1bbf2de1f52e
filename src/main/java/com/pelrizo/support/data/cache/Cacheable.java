/*
 * Runtime-visible method annotation that enables caching. CacheCall turns validityTime in timeUnit
 * into a maximum age, and CacheInterceptor stores responses for annotated methods.
 */
package com.pelrizo.support.data.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)

public @interface Cacheable {

    /**
     * 缓存策略
     */
    int value();

    /**
     * 单位
     */
    TimeUnit timeUnit() default TimeUnit.MILLISECONDS;

    /**
     * 有效期
     */
    long validityTime() default Integer.MAX_VALUE;

}
