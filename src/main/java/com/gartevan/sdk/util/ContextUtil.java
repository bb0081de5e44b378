/*
 * Decides whether the current process is the app's main one by finding this pid in the
 * running-process list and comparing its process name with packageName.
 */
package com.gartevan.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ContextUtil {
    /**
     * True when this process is named packageName, or when the system lists no process for it.
     */
    public static boolean isMainProcess(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if(processes != null) {
            for(ActivityManager.RunningAppProcessInfo info : processes) {
                if(info.pid == Process.myPid()) {
                    return packageName.equals(info.processName);
                }
            }
        }
        // A null list or an unlisted pid counts as main; a listed name such as packageName +
        // ":ads" returns false above.
        return true;
    }
}
