/*
 * Fetches temporary OSS credentials from the app's backend for the current package name in a
 * blocking call and turns them into the SDK's federation token. A non-zero response code, or any
 * error in the call, the payload processing or the parsing, is thrown as a ClientException, which
 * the SDK treats as a credential failure.
 */
package com.pelrizo.a.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.bytedance.sdk.b.a.Vlog;
import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.api.AppConfigApi;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.support.data.HttpManager;

import org.json.JSONObject;

public class StsTokenProvider extends OSSFederationCredentialProvider {
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            ApiResponse2<String> body = HttpManager.createService(AppConfigApi.class)
                    .getOssStsToken(CustomApplication.getContext().getPackageName()).execute().body();
            if (body.getCode() != 0) {
                String code = String.valueOf(body.getCode());
                String msg = body.getMsg();
                throw new ClientException("ErrorCode: " + code + "| ErrorMessage: " + msg);

            } else {
                String data = body.getData();
                // The payload is run through Vlog.d with the app context, and only the result is
                // parsed as JSON.
                data = Vlog.d(CustomApplication.getContext(), data);
                JSONObject json = new JSONObject(data);
                String AccessKeyId = json.getString("accessKeyId");
                String AccessKeySecret = json.getString("accessKeySecret");
                String SecurityToken = json.getString("securityToken");
                // All four keys are required, because getString throws a JSONException for a
                // missing one.
                String Expiration = json.getString("expiration");
                return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
            }
        } catch (Exception e) {
            // The ClientException thrown above for a non-zero code is also caught here and wrapped
            // again, so its message reaches the SDK as the cause.
            throw new ClientException(e);
        }
    }
}
