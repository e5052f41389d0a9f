/*
 * Stand-in for the host's HostConfig: keeps the IHostConfig the Application registers.
 */
package com.dp.android.elong.mantis;

public class HostConfig {

    private static IHostConfig sHostConfig;

    public static void initHostConfig(IHostConfig hostConfig) {
        sHostConfig = hostConfig;
    }

    public static IHostConfig getHostConfig() {
        return sHostConfig;
    }
}
