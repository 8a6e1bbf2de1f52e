/*
 * Decides whether an ad's material record is stored, and fills in a stored record's download path.
 * saveAdInfo builds the model from an AdProvider on a shared background pool. It skips the model
 * when saving is switched off or the package is already installed, and inserts it only if it ranks
 * at least as high as the record already stored for that package. Rank is decided first by display
 * form and then by source. updateSavePathAsync runs on the same pool and writes a path only when
 * none is stored.
 */
package com.pelrizo.support.ad.base.provider;

import androidx.annotation.WorkerThread;


import com.pelrizo.support.ad.base.config.AdMaterialModel;

import com.pelrizo.support.ad.base.material.db.AdMaterialDao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.ThreadPoolExecutor;

public final class AdManager {

    /**
     * ExecutorFactory builds the pool on the first getExecutor call; kotlin lazy synchronizes that
     * first creation by default, so every task shares one pool.
     */
    private static final Lazy<ThreadPoolExecutor> executor = LazyKt.lazy(ExecutorFactory.INSTANCE);

    public static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    /**
     * Maps a form code to a rank where the lower number wins: reward 1, interstitial 2, full 3,
     * info 4, banner 5. Splash, unknown codes and null all get 6.
     */
    private final int getFormPriority(String code){
        if (Intrinsics.areEqual(code, AdFormType.REWARD.getCode())){
            //激励
            return 1;
        }
        if (Intrinsics.areEqual(code, AdFormType.INTERSTITIAL.getCode())){
            return 2;
        }
        if (Intrinsics.areEqual(code, AdFormType.FULL.getCode())){
            return 3;
        }
        if (Intrinsics.areEqual(code, AdFormType.INFO.getCode())){
            return 4;
        }
        if (Intrinsics.areEqual(code, AdFormType.BANNER.getCode())){
            return 5;
        }
        return 6;
    }

    /**
     * Source rank, where the lower number wins: tt 1, gt 2, ks 3. bd, unknown codes and null all
     * get 4.
     */
    private final int getSourcePriority(String adSource){
        if (Intrinsics.areEqual(adSource, AdSourceType.PANGlE.getCode())){
            return 1;
        }
        if (Intrinsics.areEqual(adSource, AdSourceType.GDT.getCode())){
            return 2;
        }
        if (Intrinsics.areEqual(adSource, AdSourceType.KS.getCode())){
            return 3;
        }
        return 4;
    }

    /**
     * True when f should be stored over s: f's form rank is lower, or the form ranks are equal and
     * f's source rank is not higher. A null s ranks 6 and 4, the worst values, so any f beats a
     * missing record. Example: f reward (1) against s banner (5) gives true; the same form with f
     * from gt (2) and s from tt (1) gives false.
     */
    private final boolean isNotHigherPriority(AdMaterialModel f, AdMaterialModel s) {
        if (getFormPriority(f == null ? null : f.getAdFormType()) > getFormPriority(s == null ? null : s.getAdFormType())) {
            return false;
        }
        if (getFormPriority(f == null ? null : f.getAdFormType()) < getFormPriority(s == null ? null : s.getAdFormType())) {
            return true;
        }
        if (getSourcePriority(f == null ? null : f.getAdSourceType()) > getSourcePriority(s == null ? null : s.getAdSourceType())) {
            return false;
        }
        // Ties on both ranks return true, so the newer record is inserted.
        return true;
    }

    private final ThreadPoolExecutor getExecutor() {
        return executor.getValue();
    }


    public final void saveAdInfo(AdProvider provider) {
        // Building the model, which may use reflection on the ad, and all database calls run on
        // the pool, not on the caller's thread.
        getExecutor().execute(()->{
            final AdMaterialModel adInfoModel = provider.getAdInfoModel();
            // Skips the save when the provider yields no model (blank bundle or download URL),
            // when the switch is off, or when the package already has a launch intent on this
            // device.
            if (adInfoModel != null && AdSwitch.INSTANCE.isEnabled() && !INSTANCE.isInstalled(adInfoModel.getAdBundle())) {
                AdMaterialModel old = AdMaterialDao.INSTANCE.queryMaterial(adInfoModel.getAdBundle());
                if (INSTANCE.isNotHigherPriority(adInfoModel, old)) {
                    AdMaterialDao.INSTANCE.insert(adInfoModel);
                }
            }
        });
    }

    /**
     * True when the package manager returns a launch intent for the bundle, meaning the package is
     * installed with a launchable activity; a null bundle gives false.
     */
    @WorkerThread
    public final boolean isInstalled(String adBundle) {
        if (adBundle == null) return false;
        return com.pelrizo.support.ad.base.AdManager.INSTANCE.getConfig().getApplication().getPackageManager().getLaunchIntentForPackage(adBundle) != null;
    }

    public final void updateSavePathAsync(String adBundle, String savePath) {
        if (StringsKt.isBlank(adBundle)){
            return;
        }
        // If the pool refuses the task, the exception is swallowed and the update is lost.
        try {
            getExecutor().execute(()->{
                AdMaterialModel old = AdMaterialDao.INSTANCE.queryMaterial(adBundle);
                // Writes only over a null or blank path, so the first path recorded for a package
                // is kept; when no record exists, nothing is written.
                if (old != null && (old.getSavePath() == null || StringsKt.isBlank(old.getSavePath()))){
                    //本地无下载路径时才进行更新
                    old.setSavePath(savePath);
                    AdMaterialDao.INSTANCE.updateMaterial(old);
                }
            });
        } catch (Throwable th) {
            //提交失败时忽略
        }
    }
}
