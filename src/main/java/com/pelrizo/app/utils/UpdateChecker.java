/*
 * Asks UpdateManager for an update and, when one is available, shows an update dialog built from
 * the response; a static flag stops a second dialog from opening.
 */
package com.pelrizo.app.utils;

import androidx.fragment.app.FragmentActivity;

import com.pelrizo.a.widget.dialog.UpdateAppDialog;
import com.pelrizo.support.update.UpdateListener;
import com.pelrizo.support.update.UpdateManager;
import com.pelrizo.support.update.UpdateResponse;
import com.pelrizo.support.utils.utils.DeviceId;

public final class UpdateChecker {
    public static final UpdateChecker INSTANCE = new UpdateChecker();
    private static boolean dialogShowing;

    private UpdateChecker() {
    }

    public final void checkUpdate(FragmentActivity activity) {
        String uuid = DeviceId.getInstance(activity).getUuid().toString();
        UpdateManager.update(activity, new UpdateListener() {
            @Override
            public void onError(String str, Throwable th) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onUpdateAvailable(UpdateResponse updateResponse) {
                // Only an available update leads to action; errors and completion are ignored.
                INSTANCE.showUpdateDialog(updateResponse, activity);
            }
        });
    }

    public final boolean getDialogShowing() {
        return dialogShowing;
    }

    public final void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public final void showUpdateDialog(UpdateResponse updateResponse, FragmentActivity activity) {
        // The flag is set here and cleared only by setDialogShowing(false), so until then later
        // calls show nothing.
        if (!dialogShowing) {
            dialogShowing = true;
            UpdateAppDialog dialog = UpdateAppDialog.Factory.newInstance(updateResponse.forceUpgrade, updateResponse.releaseLink, updateResponse.promptContent, updateResponse.md5, "update");
            // Allows showing after the activity's state has been saved, where a plain show could
            // throw.
            dialog.showAllowingStateLoss(activity.getSupportFragmentManager());
        }
    }
}
