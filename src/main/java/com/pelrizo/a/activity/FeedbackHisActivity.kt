/*
 * Shows the user's past feedback as a vertical list that loads page by page from
 * AppApi.getFeedbackList, using Retrofit's asynchronous enqueue. The first page loads in init, and
 * each later page loads when scrolling reaches the end of the list. Each successful response
 * supplies the cursor pos that the next request sends. The loading and ended flags keep to one
 * request at a time and stop requests after the last page.
 */
package com.pelrizo.a.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrizo.a.activity.adapter.FeedbackHistAdapter
import com.pelrizo.app.api.AppApi
import com.pelrizo.app.utils.ToolbarHelper
import com.pelrizo.model.FeedbackModel
import com.pelrizo.model.ApiResponse2
import com.pelrizo.support.data.HttpManager
import com.pelrizo.support.utils.utils.ActivityUtils
import com.lanrira.qupthapea.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackHisActivity : BaseActivity() {

    private lateinit var navigationBar: Toolbar
    private lateinit var recView: RecyclerView
    private lateinit var adapter: FeedbackHistAdapter
    /**
     * Cursor sent with each request; it is null for the first page and is replaced by the pos of
     * every successful response.
     */
    private var pos: String? = null
    // a page is on its way; the last page came (its pos was blank)
    private var loading = false
    private var ended = false

    override fun getLayoutId(): Int = R.layout.activity_feedback_his

    /**
     * The View scroll-change listener set below exists only from API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun init() {
        navigationBar = findViewById(R.id.navigationBar)
        navigationBar.title = "反馈历史"
        ToolbarHelper.INSTANCE.setupToolbar(this, navigationBar)

        recView = findViewById(R.id.rec_list)
        recView.layoutManager = LinearLayoutManager(this)
        adapter = FeedbackHistAdapter()
        recView.adapter = adapter

        // Load the next page once the last item is fully visible
        recView.setOnScrollChangeListener { _, _, _, _, _ ->
            val layoutManager = recView.layoutManager as LinearLayoutManager
            // Example: with 10 items this fires once position 9 is fully visible. It keeps firing
            // on every scroll event there, so repeated loads are held back by the checks in
            // loadFeedbackHistory.
            if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.itemCount - 1) {
                loadFeedbackHistory()
            }
        }

        loadFeedbackHistory()
    }

    override fun onResume() {
        super.onResume()
        navigationBar.setNavigationOnClickListener { finish() }
    }

    private fun loadFeedbackHistory() {
        if (loading || ended) return
        loading = true
        HttpManager.createService(AppApi::class.java).getFeedbackList(pos).enqueue(object : Callback<ApiResponse2<FeedbackModel>> {
            override fun onResponse(call: Call<ApiResponse2<FeedbackModel>>, response: Response<ApiResponse2<FeedbackModel>>) {
                // Cleared before the destroyed check, so the flag never stays set.
                loading = false
                if (ActivityUtils.isDestroyed(this@FeedbackHisActivity)) return
                val body = response.body()
                // A missing body or a non-zero code leaves pos, ended and the list as they were,
                // so the next scroll to the bottom asks for the same page again.
                if (body != null && body.code == 0) {
                    pos = body.data?.pos
                    // The items of the final page are still added after ended is set.
                    ended = pos.isNullOrBlank()
                    adapter.addItems(body.data?.list)
                }
            }

            override fun onFailure(call: Call<ApiResponse2<FeedbackModel>>, e: Throwable) {
                loading = false
                if (ActivityUtils.isDestroyed(this@FeedbackHisActivity)) return
                Toast.makeText(this@FeedbackHisActivity, "请检查网络后再试", Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackHisActivity::class.java))
        }
    }
}
