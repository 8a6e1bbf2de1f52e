/*
 * Runtime method annotation that TimeoutInterceptor reads to override per-call timeouts, in
 * milliseconds. A value of 0 keeps the client default.
 */
package com.pelrizo.support.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestTimeout {
  int connectTimeout() default 0;

  int writeTimeout() default 0;

  int readTimeout() default 0;
}
