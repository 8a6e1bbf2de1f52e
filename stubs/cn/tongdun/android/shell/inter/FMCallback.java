/* Stand-in for Tongdun's FMCallback: hears the blackbox once the SDK has made it. */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackbox);
}
