/*
 * Stand-in for the host's IHostConfig: the settings a plug-in hands to the host library.
 */
package com.dp.android.elong.mantis;

public interface IHostConfig {

    boolean isCrashDefaulUnChecked();

    int getIndexContainerId();

    String getCountlyRootText();

    String getAPIKey();

    String getWechatKey();

    boolean isDebugOn();

    void setCountlyRootText(String rootText);
}
