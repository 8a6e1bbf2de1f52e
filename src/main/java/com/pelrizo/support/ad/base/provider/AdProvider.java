/*
 * Defines what an ad wrapper must supply about an ad, and turns that into a stored material
 * record. Implementations answer per-field getters for the ad object. The getAppNameForKey family
 * lets them read a named field reflectively, from the ad's own class or from up to six superclass
 * levels above it. buildAdInfoModel gathers the getters into an AdMaterialModel, and release,
 * notifyShown and updateSavePath pass work to AdManager, which runs it on a background pool.
 * DefaultImpls repeats the defaults as static methods that take the provider explicitly.
 */
package com.pelrizo.support.ad.base.provider;

import com.pelrizo.support.ad.base.LandingType;

import com.pelrizo.support.ad.base.config.AdMaterialModel;

import kotlin.text.StringsKt;

import java.lang.reflect.Field;

/**
 * 用于提供广告信息，需要基于提供的广告信息模型才能被正常存储
 */
public interface AdProvider {


    /**
     * 获取广告
     * @return 广告实例
     */
    Object getAd();


    /**
     * 构建广告信息模型
     * @return AdMaterialModel 广告信息模型对象，与广告实体并存
     */
    default AdMaterialModel getAdInfoModel() { return AdProviderKt.buildAdInfoModel(this); }


    /**
     * 广告id
     * @return String
     */
    String getAdId();


    /**
     * 获取广告的包名，用于判断广告是否已安装，过滤掉无效的广告数据。
     * @return String
     */
    String getAdBundle(Object ad);


    /**
     * 获取广告名称
     * @return String
     */
    String getAdName(Object ad);


    /**
     * 获取广告跳转下载地址，与包名一同作为过滤条件。
     * @return String
     */
    String getAdDownloadUrl(Object ad);


    /**
     * 获取广告介绍
     * @return String
     */
    String getAdDesc(Object ad);


    /**
     * 获取广告公司
     * @return String
     */
    String getAdCompany(Object ad);


    /**
     * 获取广告图标链接
     * @return String
     */
    String getAdIcon(Object ad);


    /**
     * 获取广告版本(可能为空)
     * @return String
     */
    String getAdVersion(Object ad);


    /**
     * 获取广告实际来源
     * @return AdSourceType
     */
    AdSourceType getSourceType();


    /**
     * 获取广告源展示类型
     * @return AdFormType
     */
    AdFormType getAdFormType();


    //按字段名从广告对象自身的类中取值
    default Object getAppNameForKey(String key, Object ad) { return AdProviderKt.getFieldValue(this, key, ad); }

    //按字段名从第一层父类中取值
    default Object getAppNameForKeySup(String key, Object ad) { return AdProviderKt.getSuper1FieldValue(this, key, ad); }

    //按字段名从第二层父类中取值
    default Object getAppNameForKeySupSup(String key, Object ad) { return AdProviderKt.getSuper2FieldValue(this, key, ad); }

    //按字段名从第三层父类中取值
    default Object getAppNameForKeySupSupSup(String key, Object ad) { return AdProviderKt.getSuper3FieldValue(this, key, ad); }

    //按字段名从第四层父类中取值
    default Object getAppNameForKeySupSupSup3(String key, Object ad) { return AdProviderKt.getSuper4FieldValue(this, key, ad); }

    //按字段名从第五层父类中取值
    default Object getAppNameForKeySup5(String key, Object ad) { return AdProviderKt.getSuper5FieldValue(this, key, ad); }

    //按字段名从第六层父类中取值
    default Object getAppNameForKeySup6(String key, Object ad) { return AdProviderKt.getSuper6FieldValue(this, key, ad); }

    /** Keeps the ad's material (after a click or a show). */
    default void release() {
        // Queues the save and returns at once; the model is built later on the pool thread, so it
        // reflects the ad's state when the task runs, not when this was called.
        AdProviderKt.saveAdInfoAsync(this);
    }

    /** Keeps the ad's material, as release does. */
    default void notifyShown() {
        // Each call queues a separate save task, so showing and then clicking an ad makes two save
        // attempts, and AdManager's ranking judges each one.
        AdProviderKt.saveAdInfoAsync(this);
    }

    /**
     * Static helpers behind the interface defaults: reflective field reading, model building, and
     * passing saves and path updates to AdManager.
     */
    final class AdProviderKt {

        //适用于直接通过反射获取到的那种
        public static Object getFieldValue(AdProvider provider, String targetName,
                                           Object ad) {
            try {
                // getDeclaredFields returns fields of any visibility declared in the ad's own
                // class but none inherited; inherited fields are covered by the superclass-level
                // variants below.
                Class<?> parentClass = ad.getClass();
                Field[] fields = parentClass.getDeclaredFields();
                for (Field field : fields) {
                    // The first field whose name matches exactly is read; setAccessible lets
                    // private fields be read too.
                    if (targetName.equals(field.getName())) {
                        field.setAccessible(true);
                        return field.get(ad);
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            // Null both when no field matches and when the matched field holds null, so callers
            // cannot tell these cases apart. Only IllegalAccessException is caught; any other
            // exception reaches the caller.
            return null;
        }

        //依次尝试各层级的取值方法，返回第一个非空结果
        public static Object getAppNameValue(AdProvider provider,
                                             String targetName, Object ad) {
            try {
                // Tries levels from the ad's own class upward, and the first non-null value wins.
                // Example: for an ad of class C extending B extending A, with the field declared
                // in A, level 0 (C) and level 1 (B) give null, level 2 (A) gives the value, and
                // deeper levels are never tried.
                Object value = provider.getAppNameForKey(targetName, ad);
                if (value == null) {
                    value = provider.getAppNameForKeySup(targetName, ad);
                }
                if (value == null) {
                    value = provider.getAppNameForKeySupSup(targetName, ad);
                }
                if (value == null) {
                    value = provider.getAppNameForKeySupSupSup(targetName, ad);
                }
                if (value == null) {
                    value = provider.getAppNameForKeySupSupSup3(targetName, ad);
                }
                if (value == null) {
                    value = provider.getAppNameForKeySup5(targetName, ad);
                }
                if (value == null) {
                    value = provider.getAppNameForKeySup6(targetName, ad);
                }
                // Null here means all seven levels came up empty or held null.
                return value;
            } catch (Exception e) {
                //ignore
            }
            // Any exception thrown by a level reader ends up here, and the whole search then
            // yields null.
            return null;
        }

        //第一层父class
        public static Object getSuper1FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                // One level up: the fields declared by the direct superclass, which
                // getDeclaredFields on the ad's own class does not return.
                Class<?> parentClass = ad.getClass().getSuperclass();
                // The superclass is null only when the ad's class has none, as for a plain Object.
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            // get is called on the ad itself, because an inherited instance field
                            // holds its value in the subclass instance.
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * Same search as getSuper1FieldValue, but in the class two levels above the ad's class and
         * nowhere else.
         */
        public static Object getSuper2FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                // For an ad of class C extending B extending A, two getSuperclass steps land on A.
                Class<?> parentClass = ad.getClass().getSuperclass().getSuperclass();
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * Same search again, in the class exactly three levels above the ad's runtime class.
         */
        public static Object getSuper3FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                Class<?> parentClass =
                        ad.getClass().getSuperclass().getSuperclass().getSuperclass();
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * Same search, in the class exactly four levels above the ad's runtime class.
         */
        public static Object getSuper4FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                Class<?> parentClass =
                        ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * Same search, in the class exactly five levels above the ad's runtime class.
         */
        public static Object getSuper5FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                Class<?> parentClass =
                        ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * Same search, in the class six levels above the ad's class; this is the deepest level
         * getAppNameValue tries.
         */
        public static Object getSuper6FieldValue(AdProvider provider, String targetName,
                                                 Object ad) {
            try {
                Class<?> parentClass =
                        ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                if (parentClass != null) {
                    Field[] fields = parentClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (targetName.equals(field.getName())) {
                            field.setAccessible(true);
                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                //ignore
            }
            return null;
        }

        /**
         * 构建广告信息模型
         * @param provider 广告信息提供器
         * @return AdMaterialModel 广告信息模型对象，与广告实体并存
         */
        public static AdMaterialModel buildAdInfoModel(AdProvider provider) {
            // 广告数据需求最小化原则，当包名与下载地址缺失时直接丢弃，无论其他信息是否丰富
            if (provider.getAdBundle(provider.getAd()).isEmpty() || provider.getAdDownloadUrl(provider.getAd()).isEmpty()) {
                // Returning null makes saveAdInfo skip the ad entirely. isEmpty is called directly
                // on both getters' results, so both getters must return non-null strings.
                return null;
            }
            // getAd is called afresh for each field, so it must keep returning the same ad for the
            // fields to agree. The arguments are, in order: bundle, name, download URL, icon,
            // company, description, version, landing type, source code, form code, the save path
            // (left empty), the current time in milliseconds as a string, and the ad id.
            // updateSavePathAsync treats a blank save path as unset and fills it later.
            return new AdMaterialModel(
                    provider.getAdBundle(provider.getAd()),
                    provider.getAdName(provider.getAd()),
                    provider.getAdDownloadUrl(provider.getAd()),
                    provider.getAdIcon(provider.getAd()),
                    provider.getAdCompany(provider.getAd()),
                    provider.getAdDesc(provider.getAd()),
                    provider.getAdVersion(provider.getAd()),
                    LandingType.TYPE_APP_DOWNLOAD.toString(),
                    provider.getSourceType().getCode(),
                    provider.getAdFormType().getCode(),
                    /*默认不存储*/"",
                    String.valueOf(System.currentTimeMillis()),
                    provider.getAdId()
            );
        }

        //异步保存广告信息
        public static void saveAdInfoAsync(AdProvider provider) {
            // Returns at once; AdManager builds, checks and stores the model on its pool.
            AdManager.INSTANCE.saveAdInfo(provider);
        }

        //包名与本地路径均不为空时，异步更新本地下载路径
        public static void updateSavePath(AdProvider provider, String localPath) {
            // The bundle is read here, on the caller's thread, so only plain strings are passed to
            // the pool task.
            String bundle = provider.getAdBundle(provider.getAd());
            // A blank bundle, or a null or blank path, queues nothing; localPath is null-checked
            // before isBlank is applied to it.
            if (StringsKt.isBlank(bundle) || localPath == null || StringsKt.isBlank(localPath)) {
                return;
            }
            // The pool task writes the path only if the stored record for this bundle has none
            // yet.
            AdManager.INSTANCE.updateSavePathAsync(bundle, localPath);
        }
    }

    /** The defaults under the names the network wrappers call them by. */
    final class DefaultImpls {
        /**
         * Cannot be instantiated; holds only static forwarders.
         */
        private DefaultImpls() {
        }

        /**
         * Each method here takes the provider as its first argument and forwards to the
         * AdProviderKt method or interface default it mirrors, so calling through either route
         * gives the same behaviour.
         */
        public static void release(AdProvider provider) {
            AdProviderKt.saveAdInfoAsync(provider);
        }

        /**
         * Builds a fresh model on every call, exactly as the interface default does.
         */
        public static AdMaterialModel getAdInfoModel(AdProvider provider) {
            return AdProviderKt.buildAdInfoModel(provider);
        }

        public static Object getAppNameForKey(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getFieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySup(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper1FieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySupSup(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper2FieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySupSupSup(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper3FieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySupSupSup3(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper4FieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySup5(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper5FieldValue(provider, key, ad);
        }

        public static Object getAppNameForKeySup6(AdProvider provider, String key, Object ad) {
            return AdProviderKt.getSuper6FieldValue(provider, key, ad);
        }

        /**
         * The AdProviderKt helpers are also reachable here under their own names.
         */
        public static Object getFieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getFieldValue(provider, targetName, ad);
        }

        /**
         * Runs the same level-by-level search, so the first non-null value wins and an exception
         * gives null.
         */
        public static Object getAppNameValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getAppNameValue(provider, targetName, ad);
        }

        public static Object getSuper1FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper1FieldValue(provider, targetName, ad);
        }

        public static Object getSuper2FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper2FieldValue(provider, targetName, ad);
        }

        public static Object getSuper3FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper3FieldValue(provider, targetName, ad);
        }

        public static Object getSuper4FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper4FieldValue(provider, targetName, ad);
        }

        public static Object getSuper5FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper5FieldValue(provider, targetName, ad);
        }

        public static Object getSuper6FieldValue(AdProvider provider, String targetName, Object ad) {
            return AdProviderKt.getSuper6FieldValue(provider, targetName, ad);
        }

        public static AdMaterialModel buildAdInfoModel(AdProvider provider) {
            return AdProviderKt.buildAdInfoModel(provider);
        }

        public static void saveAdInfoAsync(AdProvider provider) {
            AdProviderKt.saveAdInfoAsync(provider);
        }

        /**
         * Applies the same blank checks before queuing the update.
         */
        public static void updateSavePath(AdProvider provider, String localPath) {
            AdProviderKt.updateSavePath(provider, localPath);
        }
    }
}
