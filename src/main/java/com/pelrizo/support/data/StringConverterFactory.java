/*
 * Retrofit converter factory for plain String. String responses are read whole as text, and String
 * request parameters are sent as a text/plain body. For any other type it returns null, so the
 * JSON and Gson factories registered after it handle that type.
 */
package com.pelrizo.support.data;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class StringConverterFactory extends Converter.Factory {
  private final static MediaType textMediaType = MediaType.parse("text/plain");

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new Converter<ResponseBody, String>() {
        @Override public String convert(ResponseBody value)
            throws IOException {
          try {
            // The finally block closes the body even if reading throws, which releases the
            // connection.
            return value.string();
          } finally {
            value.close();
          }
        }
      };
    }
    return null;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new Converter<String, RequestBody>() {
        @Override public RequestBody convert(String value)
            throws IOException {
          // The media type has no charset, so OkHttp encodes the string as UTF-8.
          return RequestBody.create(textMediaType, value);
        }
      };
    }
    return null;
  }
}
