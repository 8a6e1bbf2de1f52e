/* Stand-in for the Android_CN_OAID library's callback (not served here); see DeviceID. */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
