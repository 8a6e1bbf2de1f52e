/*
 * Declares the Retrofit endpoints that fetch app configuration and ad configuration. Each endpoint
 * is a form-encoded POST that carries a single keep field. The BaseUrl annotation supplies
 * separate release and test base URLs. The nested helpers let a caller leave keep out: they pick a
 * default value and then call the matching interface method.
 */
package com.pelrizo.support.ad.base.api;

import com.pelrizo.support.ad.base.config.AdConfigModel;
import com.pelrizo.support.ad.base.config.AppConfigModel;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
   releaseUrl = "https://api.adnet.example/",
   testUrl = "https://api-test.adnet.example/"
)
public interface AdApi {
   @FormUrlEncoded
   @POST("app/ai")
   Call<AppConfigModel> requestAppConfig(@Field("keep") String keep);

   @FormUrlEncoded
   @POST("app/ac")
   Call<AdConfigModel> requestAdConfig(@Field("keep") String keep);

   public static final class DefaultImpls {
      /**
       * Throws when handler is non-null, so only direct calls work. Otherwise bit 1 of mask
       * decides keep: with mask 1, keep becomes "a"; with mask 0, the caller's keep is passed
       * through unchanged.
       */
      public static Call requestAppConfig$default(AdApi api, String keep, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException(
               "Super calls with default arguments not supported in this target, function: requestAppConfig");
         } else {
            if ((mask & 1) != 0) {
               keep = "a";
            }

            return api.requestAppConfig(keep);
         }
      }

      /**
       * Applies the same handler and mask rules as requestAppConfig$default, then delegates to
       * requestAdConfig.
       */
      public static Call requestAdConfig$default(AdApi api, String keep, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException(
               "Super calls with default arguments not supported in this target, function: requestAdConfig");
         } else {
            if ((mask & 1) != 0) {
               keep = "a";
            }

            return api.requestAdConfig(keep);
         }
      }
   }
}
