package com.pelrizo.support.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The base URL of a Retrofit service per environment, and how its requests are treated. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseUrl {
  String releaseUrl();

  String testUrl() default "";

  String preUrl() default "";

  /** Adds the common parameters to POST forms. */
  boolean needSystemParam() default true;

  /** Seals the form into dcne with a timestamp, and opens the encoded answer. */
  boolean needEncrypt() default true;

  int signMethod() default -1;
}
