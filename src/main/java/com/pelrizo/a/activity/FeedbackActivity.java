/*
 * Collects feedback text and up to four picked images, uploads each image through OssUploader,
 * then submits the text with the comma-joined uploaded URLs. init builds an image strip that ends
 * in an empty add placeholder. Tapping the placeholder requests storage permissions and opens the
 * photo picker; the picked image fills the placeholder and a new one is appended. The submit
 * button disables itself, starts an upload for each image that has no URL yet, and calls
 * submitFeedback. submitFeedback runs again after every upload success and only sends once each
 * picked image has a URL.
 */
package com.pelrizo.a.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewGroupKt;

import com.pelrizo.app.api.AppApi;
import com.pelrizo.model.ApiResponse;
import com.pelrizo.app.utils.ToolbarHelper;
import com.pelrizo.app.utils.contract.PhotoContract;
import com.pelrizo.a.utils.oss.OssUploader;
import com.pelrizo.a.utils.oss.UploadListener;
import com.pelrizo.app.widget.ImageItemView;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.permission.PermissionHelper;
import com.pelrizo.support.utils.utils.ActivityUtils;
import com.pelrizo.support.utils.utils.DensityUtils;
import com.lanrira.qupthapea.R;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 反馈页面：输入反馈内容，可附带图片，图片上传完成后提交到服务端。
 */
public final class FeedbackActivity extends BaseActivity {

    private Toolbar navigationBar;
    private EditText input;
    /**
     * Holds the ImageItemView children; the last one is the empty placeholder that addImageView
     * appends.
     */
    private LinearLayout imageLayout;

    private AppCompatButton submitButton;
    /**
     * Created in init and shared by every upload started from the submit button.
     */
    private OssUploader uploadService;

    /**
     * 相册选择器，选择结果添加到 [imageLayout]。
     */
    private final ActivityResultLauncher<String> photoLauncher = registerForActivityResult(
            new PhotoContract(),
            uri -> {
                // Forwards the picked uri unchanged, so a null result takes the placeholder-only
                // path of addImageView.
                addImageView(uri);
            });

    /**
     * 跳转到历史反馈页面的按钮实现
     */
    private boolean openHistory(MenuItem menuItem) {
        FeedbackHisActivity.Companion.start(this);
        // Returning true tells the Toolbar the menu click was handled.
        return true;
    }

    /**
     * 向反馈容器添加图片。
     * @param uri 图片 URI，允许为 null（只添加空的添加占位）
     */
    private void addImageView(Uri uri) {
        // 容器中已有4张图片（另有1个添加占位）时拒绝
        if (imageLayout.getChildCount() > 4) {
            Toast.makeText(FeedbackActivity.this, "最多可上传4张图片!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null uri only means "make sure a placeholder exists". If an empty ImageItemView is
        // already present, nothing is added, so init and null picker results never stack
        // placeholders.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(imageLayout).iterator(); iterator.hasNext(); ) {
            View view = iterator.next();
            if (view instanceof ImageItemView && ((ImageItemView) view).getUri() == null) {
                if (uri == null) {
                    return;
                }
            }
        }

        // 传入图片时，先把图片设置到容器最后一个子项上
        if (uri != null && imageLayout.getChildCount() >= 1) {
            // The last child is the current empty placeholder. The picked image fills it and a
            // fresh placeholder is appended after it, so each pick adds one image.
            View lastChild = imageLayout.getChildAt(imageLayout.getChildCount() - 1);
            if (lastChild instanceof ImageItemView) {
                ((ImageItemView) lastChild).setBitmap(uri);
            }
        }

        // Every new item starts empty and acts as the add button.
        ImageItemView itemView = new ImageItemView(FeedbackActivity.this, null);
        itemView.setAddClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The picker is launched from PermissionHelper's callback, after both storage
                // permissions are requested.
                PermissionHelper.requestPermissions(
                        FeedbackActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                photoLauncher.launch("image/*");
                                return Unit.INSTANCE;
                            }
                        }
                );
                return Unit.INSTANCE;
            }
        });


        // Four square items share the screen width minus 75dp. For example, 1080px at density 3
        // gives 1080 - 225 = 855 and 855 / 4 = 213px per side, plus a 15dp (45px) start margin on
        // each item.
        int widthPixel = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(FeedbackActivity.this, 75);
        int itemWidth = widthPixel / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.setMarginStart(DensityUtils.dp2px(FeedbackActivity.this, 15));
        imageLayout.addView(itemView, layoutParams);
    }


    private void submitFeedback() {
        // Comma-joined uploaded URLs; it stays empty when no image was picked, so the request then
        // carries an empty image string.
        StringBuffer imgUrlBuffer = new StringBuffer();
        if (imageLayout.getChildCount() > 0) {
            for (Iterator<View> iterator = ViewGroupKt.getChildren(imageLayout).iterator(); iterator.hasNext(); ) {
                View itemView = iterator.next();
                if (itemView instanceof ImageItemView) {
                    // Skips the empty placeholder.
                    if (((ImageItemView) itemView).getUri() == null) {
                        continue;
                    }
                    String uploadedUrl = ((ImageItemView) itemView).getUploadedUrl();
                    if (uploadedUrl == null || StringsKt.isBlank(uploadedUrl)) { // 有图片正在上传 需要上传完成后提交
                        // Each upload success calls this method again. With two images, the first
                        // success returns here and the second success sends "url1,url2".
                        return;
                    }
                    // A blank buffer means this is the first URL, so it gets no leading comma.
                    if (StringsKt.isBlank(imgUrlBuffer)) {
                        imgUrlBuffer.append(((ImageItemView) itemView).getUploadedUrl());
                    } else {
                        imgUrlBuffer.append(",").append(((ImageItemView) itemView).getUploadedUrl());
                    }
                }
            }
        }
        // 提交服务端
        AppApi service = HttpManager.createService(AppApi.class);
        service.submitFeedback(input.getText().toString(), imgUrlBuffer.toString())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Skips UI updates if the activity was destroyed while the request was in
                        // flight.
                        if (ActivityUtils.isDestroyed(FeedbackActivity.this)) {
                            return;
                        }
                        submitButton.setText("提交");
                        submitButton.setClickable(true);
                        // Only code 0 counts as success, and the page then closes.
                        if (response.body() != null && response.body().getCode() == 0) {
                            Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Falls back to the network hint when there is no body or no message.
                            Toast.makeText(FeedbackActivity.this, response.body() == null || response.body().getMsg() == null ? "请检查网络后再试" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (ActivityUtils.isDestroyed(FeedbackActivity.this)) {
                            return;
                        }
                        submitButton.setText("提交");
                        submitButton.setClickable(true);
                        Toast.makeText(FeedbackActivity.this, "请检查网络后再试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return ToolbarHelper.INSTANCE.getFeedbackLayoutId();
    }

    @Override
    protected void init() {
        uploadService = new OssUploader();

        navigationBar = findViewById(R.id.navigationBar);
        // Menu id comes from ToolbarHelper; its item clicks open the feedback history.
        navigationBar.inflateMenu(ToolbarHelper.INSTANCE.getFeedbackMenuId());

        navigationBar.setOnMenuItemClickListener(this::openHistory);

        input = findViewById(R.id.et_input);
        imageLayout = findViewById(R.id.img_layout);

        // 添加初始的添加占位
        addImageView(null);

        navigationBar.setTitle("反馈");
        ToolbarHelper.INSTANCE.setupToolbar(this, navigationBar);


        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(v -> {
            // Missing or blank text stops here, before the button is disabled.
            if (input.getText() == null || StringsKt.isBlank(input.getText())) {
                Toast.makeText(v.getContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays disabled until a response, a network failure or an upload failure
            // resets it.
            submitButton.setText("正在提交中");
            submitButton.setClickable(false);

            if (imageLayout.getChildCount() > 0) {
                // 需要对每个图片进行上传，成功后再提交
                for (Iterator<View> iterator = ViewGroupKt.getChildren(imageLayout).iterator(); iterator.hasNext(); ) {
                    View itemView = iterator.next();
                    if (itemView instanceof ImageItemView) {
                        if (((ImageItemView) itemView).getUri() == null) {
                            continue;
                        }
                        String uploadedUrl = ((ImageItemView) itemView).getUploadedUrl();
                        if (uploadedUrl != null && !StringsKt.isBlank(uploadedUrl)) { // 已上传的图片不再重复上传
                            continue;
                        }
                        Uri uri = ((ImageItemView) itemView).getUri();
                        if (uri == null) continue;
                        // Each upload runs on its own; its success stores the URL on that item and
                        // retries submitFeedback.
                        uploadService.uploadFromUri(FeedbackActivity.this, uri, new UploadListener() {
                            @Override
                            public void onUploadSuccess(String ossUrl) {
                                ((ImageItemView) itemView).setUploadedUrl(ossUrl);
                                submitFeedback();
                            }

                            @Override
                            public void fail() {
                                // A failed upload re-enables the button. Items already uploaded
                                // keep their URL and are skipped on the next tap.
                                if (ActivityUtils.isDestroyed(FeedbackActivity.this)) {
                                    return;
                                }
                                submitButton.setText("提交");
                                submitButton.setClickable(true);
                                Toast.makeText(FeedbackActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            // With no pending uploads this submits at once. Otherwise it returns early, and the
            // last upload success triggers the real submit.
            submitFeedback();

        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume; back navigation just finishes the page.
        navigationBar.setNavigationOnClickListener(this::onNavBackClick);
    }

    private void onNavBackClick(View v) {
        finish();
    }

    /**
     * Exposed through the Companion field, so callers open the page with
     * FeedbackActivity.Companion.start(context).
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context) {

            context.startActivity(new Intent(context, FeedbackActivity.class));
        }
    }
    public static final Launcher Companion = new Launcher();
}
