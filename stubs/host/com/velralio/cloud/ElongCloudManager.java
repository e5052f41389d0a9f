/*
 * Stand-in for the host's ElongCloudManager (the plug-in manager): no plug-ins are installed.
 */
package com.velralio.cloud;

import android.content.Context;

import com.velralio.cloud.entity.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ElongCloudManager {

    private static final ElongCloudManager INSTANCE = new ElongCloudManager();

    public static ElongCloudManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The installed plug-ins' versions as text; none. */
    public String listPluginVersions() {
        return "";
    }

    public List<PluginInfo> listPlugins() {
        return new ArrayList<PluginInfo>();
    }
}
