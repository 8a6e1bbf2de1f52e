/*
 * Shows either a clickable text prompt or a chosen image from a URI. A click on the text calls the
 * addClick callback if one is set, and setBitmap then replaces the prompt with the image.
 * uploadedUrl is only stored and read back here.
 */
package com.pelrizo.app.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrira.qupthapea.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageItemView extends FrameLayout{
    private ImageView imageView;
    private TextView textView;
    private Uri uri;
    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(super.getContext()).inflate(R.layout.widget_upload_view, this);
        this.imageView = this.findViewById(R.id.img);
        this.textView = this.findViewById(R.id.tv);
        // A click does nothing until setAddClick has supplied a callback.
        this.textView.setOnClickListener((it) -> {
            Function0<Unit> addClick = this.getAddClick();
            if (addClick != null) {
                addClick.invoke();
            }

        });
    }

    private String uploadedUrl;

    public String getUploadedUrl() {
        return this.uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    private Function0<Unit> addClick;
    public Function0<Unit> getAddClick() {
        return this.addClick;
    }

    public void setAddClick(Function0<Unit> addClick) {
        this.addClick = addClick;
    }

    public Uri getUri() {
        return this.uri;
    }

    public void setUri( Uri uri) {
        this.uri = uri;
    }

    /**
     * Hides the text prompt, so it can no longer be clicked, and shows the image; setUri, by
     * contrast, only stores the URI.
     */
    public void setBitmap( Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.imageView.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.GONE);
        this.uri = uri;
        this.imageView.setImageURI(uri);
    }

    public ImageItemView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, the given attrs are replaced by null; marker is not used.
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs);
    }


}
