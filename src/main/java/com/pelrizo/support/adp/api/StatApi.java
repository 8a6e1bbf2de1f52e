package com.pelrizo.support.adp.api;

import com.pelrizo.support.adp.model.ApiResponse;
import com.pelrizo.support.adp.model.AppInfo;
import com.pelrizo.support.data.BaseUrl;

import g.a0.c;
import g.a0.e_2;
import g.a0.o;
import g.d_2;

/**
 * Retrofit service for statistics endpoints.
 */
@BaseUrl(
        releaseUrl = "https://stat.backend.example/",
        testUrl = "https://stat-test.backend.example/"
)
public interface StatApi {

    @e_2()
    @o("stat/appStart")
    d_2<ApiResponse<AppInfo>> appStart(@c("ua") String ua, @c("imid") String imid, @c("aid") String aid);

    @e_2()
    @o("stat/appAwake")
    d_2<String> appForce(@c("ua") String ua, @c("imid") String imid, @c("aid") String aid);

    @e_2()
    @o("stat/userAdValue")
    d_2<String> appVstr(@c("vstr") String vstr);
}
