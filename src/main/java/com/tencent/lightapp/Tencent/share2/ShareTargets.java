/*
 * Finds the activities that accept a plain-text ACTION_SEND, drops a fixed set of packages, and
 * sorts the rest by classifyPackage rank.
 */
package com.tencent.lightapp.Tencent.share2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.lightapp.Tencent.share.ShareManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareTargets {

    /**
     * Static, so each new instance replaces the manager for every instance.
     */
    private static PackageManager packageManager = null;

    public ShareTargets(){
        packageManager = ShareManager.getContext().getPackageManager();
    }

    // Sort rank of a share target; lower values are listed first.
    int classifyPackage(String packageName) {
        // Any package not matched below ranks 7, the same as bluetooth. For example,
        // "com.sina.weibo" contains both "com.sina." and "weibo", so it ranks 5.
        int packageType = 7;

        if (packageName.equals("com.tencent.mtt")) {
            packageType = 1;
        }
        else if (packageName.equals("com.tencent.mm")) {
            packageType = 2;
        }
        else if (packageName.equals("com.tencent.WBlog")) {
            packageType = 3;
        }
        else if (packageName.equals("com.android.mms")) {
            packageType = 4;
        }
        else if (packageName.contains("com.sina.")
                && packageName.contains("weibo")) {
            packageType = 5;
        }
        else if (packageName.equals("com.renren.mobile.android")) {
            packageType = 6;
        }
        else if (packageName.equals("com.android.bluetooth")) {
            packageType = 7;
        }
        else {
            packageType = 7;
        }

        return packageType;
    }

    private void filterTargets(List<ResolveInfo> resolveInfos) {
        if (resolveInfos != null) {
            List<ResolveInfo> deleteList = new ArrayList<ResolveInfo>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;

                // A package is dropped only when loadLabel returns a label.
                if (resolveInfo.loadLabel(packageManager) != null) {
                    if (packageName.equals("com.tencent.mm") ||
                            packageName.equals("com.tencent.mobileqq") ||
                            packageName.equals("com.qzone") ||
                            packageName.equals("com.tencent.mtt")) {
                        deleteList.add(resolveInfo);
                        continue;
                    }
                }
            }

            // Matches are collected first and removed after the loop, because removing during the
            // for-each would throw ConcurrentModificationException.
            resolveInfos.removeAll(deleteList);
            // Collections.sort is stable, so targets with equal rank keep the order the query
            // returned.
            Collections.sort(resolveInfos, new ShareTargetComparator(this));
        }
    }

    public List<ResolveInfo> queryShareTargets()
    {
        if (packageManager == null) {
            // With no manager, the caller gets null rather than an empty list.
            return null;
        }

        List<ResolveInfo> resolveInfos;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Flags 0 means no extra match filtering is applied to the query.
        resolveInfos = packageManager.queryIntentActivities(intent, 0);

        filterTargets(resolveInfos);

        return resolveInfos;
    }
}
