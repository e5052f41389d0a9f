/*
 * Stand-in for the host's PluginInfo: an installed plug-in's package name and whether it is
 * switched off.
 */
package com.velralio.cloud.entity;

public class PluginInfo {

    private String name;
    private boolean disable;

    public String getName() {
        return name;
    }

    public boolean getDisable() {
        return disable;
    }
}
