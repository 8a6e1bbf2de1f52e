package com.pelrizo.support.ad.base.api;

import com.pelrizo.support.ad.base.config.AdConfigModel;
import com.pelrizo.support.ad.base.config.AppConfigModel;
import com.pelrizo.support.data.BaseUrl;

import g.a0.e_2;
import g.a0.o;

@BaseUrl(
   releaseUrl = "https://api.adnet.example/",
   testUrl = "https://api-test.adnet.example/"
)
public interface AdApi {
   @e_2
   @o("app/ai")
   g.d_2<AppConfigModel> requestAppConfig(@g.a0.c("keep") String keep);

   @e_2
   @o("app/ac")
   g.d_2<AdConfigModel> requestAdConfig(@g.a0.c("keep") String keep);

   public static final class DefaultImpls {
      public static g.d_2 requestAppConfig$default(AdApi api, String keep, int mask, Object handler) {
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

      public static g.d_2 requestAdConfig$default(AdApi api, String keep, int mask, Object handler) {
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
