/*
 * Orders ResolveInfo entries by the rank ShareTargets.classifyPackage gives their package, so
 * lower ranks sort first.
 */
package com.tencent.lightapp.Tencent.share2;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class ShareTargetComparator implements Comparator{
    final ShareTargets targets;

    public ShareTargetComparator(ShareTargets targets){
        this.targets = targets;
    }
    @Override
    public int compare(Object first, Object second) {
        ResolveInfo resolveInfo1 = (ResolveInfo)first;
        ResolveInfo resolveInfo2 = (ResolveInfo)second;
        int type1 = 0;
        int type2 = 0;

        int ret = 0;

        String packageName1 = resolveInfo1.activityInfo.packageName;
        String packageName2 = resolveInfo2.activityInfo.packageName;

        type1 = targets.classifyPackage(packageName1);
        type2 = targets.classifyPackage(packageName2);

        // The ranks are compared as strings. Because every rank is a single digit from 1 to 7,
        // this matches numeric order: "2" against "7" gives a negative result.
        ret = String.valueOf(type1).compareTo(String.valueOf(type2));

        return ret;
    }
}
