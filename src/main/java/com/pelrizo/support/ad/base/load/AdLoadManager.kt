/*
 * Routes ad load requests by strategy: answer from the cache only, fetch everything remotely, or
 * serve cached ads first and fetch only the misses. Remote work runs as an AdLoadTask on
 * TaskExecutor. runningTasks keeps at most one task per observer, so a new remote load for the
 * same observer silences the older one.
 */
package com.pelrizo.support.ad.base.load

import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.config.BaseInfoAd
import com.pelrizo.support.ad.base.load.cache.AdCache
import java.util.concurrent.ConcurrentHashMap

object AdLoadManager {

    private val runningTasks = ConcurrentHashMap<LoadCallback, AdLoadTask>()

    private fun loadWithCache(ids: Array<String>, observer: LoadCallback, remote: Boolean) {
        val missedIds = ArrayList<String>()
        val existingList = ArrayList<BaseInfoAd>()
        ids.forEach {
            AdCache.INSTANCE.getAd(it)?.also { ad ->
                existingList.add(ad)
            } ?: also { _ ->
                missedIds.add(it)
            }
        }

        // Hits and misses are reported separately. For ids [a, b] with only a cached, the observer
        // gets onLoadSuccessful([a]) now and a second callback later for b.
        if (existingList.isNotEmpty()) {
            observer.onLoadSuccessful(existingList)
        }
        if (missedIds.isNotEmpty()) {
            loadRemote(missedIds.toTypedArray(), observer, remote)
        }
    }

    /**
     * 直接去远程拉取
     */
    private fun loadRemote(ids: Array<String>, observer: LoadCallback, remote: Boolean) {
        val task = AdLoadTask(ids, observer, ::removeExternalTask)
        // Setting the old task's listener to null drops its pending results, because its posted
        // callbacks read the listener only when they run.
        runningTasks[observer]?.apply {
            listener = null
            removeExternalTask(this)
        }
        runningTasks[observer] = task
        TaskExecutor.instance.execute(task)
    }

    private fun loadFromCache(ids: Array<String>, observer: LoadCallback) {
        val missedIds = ArrayList<String>()
        val existingList = ArrayList<BaseInfoAd>()
        ids.forEach {
            AdCache.INSTANCE.getAd(it)?.also { ad ->
                existingList.add(ad)
            } ?: also { _ ->
                missedIds.add(it)
            }
        }

        if (existingList.isNotEmpty()) {
            observer.onLoadSuccessful(existingList)
        }
        if (missedIds.isNotEmpty()) {
            observer.onLoadFailed(missedIds.toTypedArray(), "not hit cache", null)
        }
    }

    /**
     * This removes by value, so a superseded task that finishes late cannot evict the task that
     * replaced it under the same observer.
     */
    private fun removeExternalTask(task: AdLoadTask) {
        runningTasks.values.remove(task)
    }

    fun load(ids: Array<String>, strategy: LoadResult, observer: LoadCallback) {
        if (AdManager.instance.adsDisabled.invoke()) {
            observer.onLoadEmpty()
            return
        }
        when (strategy) {
            is LoadResult.Empty -> loadFromCache(ids, observer)
            is LoadResult.Success -> loadRemote(ids, observer, false)
            is LoadResult.Failed -> loadWithCache(ids, observer, false)
        }
    }


}
