package com.tencent.lightapp.Tencent.dialog;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareTarget;
import com.tencent.lightapp.Tencent.share.ShareTargetFactory;

/**
 * Sends shareInfo to the chosen target, using its type to pick the kind of share, and then closes the
 * dialog.
 */
class ShareItemClickListener implements View.OnClickListener {
    final ShareItemAdapter adapter;

    ShareItemClickListener(ShareItemAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // ids below 5 are built-in targets, the rest index installed share activities
        if (view.getId() < 5) {
            // Built-in target: the view id is also the factory id.
            ShareTarget target = ShareTargetFactory.create(view.getId());

            // The description is overwritten with the target's page share description first.
            adapter.dialog.shareInfo.setDescription(target.getPageShareDescription());
            target.share(adapter.dialog.shareInfo);

            // Types 5, 0, 1 and 2 map to shareApp, sharePage, shareImage and shareText; any other type
            // starts no share, but the dialog still closes.
            if (adapter.dialog.shareInfo.getType() == 5) {
                target.shareApp();
            }
            else if (adapter.dialog.shareInfo.getType() == 0) {
                target.sharePage();
            }
            else if (adapter.dialog.shareInfo.getType() == 1) {
                target.shareImage();
            }
            else if (adapter.dialog.shareInfo.getType() == 2) {
                target.shareText();
            }
        }
        else {
            // Installed activities all use factory id 5, with the package and activity class
            // written into shareInfo first.
            ShareTarget target = ShareTargetFactory.create(5);

            // The view id is the key into ShareManager's resolve-info map; an id with no entry
            // causes a NullPointerException on the next line.
            ResolveInfo resolveInfo = (ResolveInfo) ShareManager.getResolveInfoMap().get(view.getId());
            adapter.dialog.shareInfo.setClassName(resolveInfo.activityInfo.name);
            adapter.dialog.shareInfo.setPackageName(resolveInfo.activityInfo.packageName);

            adapter.dialog.shareInfo.setDescription(target.getPageShareDescription());
            target.share(adapter.dialog.shareInfo);

            if (adapter.dialog.shareInfo.getType() == 5) {
                target.shareApp();
            }
            else if (adapter.dialog.shareInfo.getType() == 0) {
                target.sharePage();
            }
            else if (adapter.dialog.shareInfo.getType() == 1) {
                target.shareImage();
            }
            else if (adapter.dialog.shareInfo.getType() == 2) {
                target.shareText();
            }
        }

        adapter.dialog.dismiss();
    }
}
