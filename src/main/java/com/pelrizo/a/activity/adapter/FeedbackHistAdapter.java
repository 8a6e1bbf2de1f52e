/*
 * Shows feedback history entries, each with a nickname, content, creation time and an optional row
 * of thumbnail images. addItems only appends, so successive pages build up in one list. Each bind
 * rebuilds the image row from scratch, because a recycled holder may still hold views from an
 * earlier entry.
 */
package com.pelrizo.a.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrizo.model.FeedbackDetail;
import com.pelrizo.support.utils.utils.DensityUtils;
import com.lanrira.qupthapea.R;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackHistAdapter extends RecyclerView.Adapter<FeedbackHistAdapter.ItemViewHolder> {
    private final List<FeedbackDetail> items = new ArrayList<>();

    /**
     * A null page is ignored; every other page is appended after the existing entries and all rows
     * are rebound.
     */
    public final void addItems(List<FeedbackDetail> newItems) {
        if (newItems == null) return;
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FeedbackDetail model = this.items.get(position);
        holder.getNickNameView().setText(model.getNickName());
        holder.getContentView().setText(model.getContent());
        holder.getCreateTimeView().setText(model.getCreate_time());
        // Hiding and emptying the image row first means an entry with no image URL never shows a
        // previous entry's thumbnails.
        holder.getImgLayout().setVisibility(View.GONE);
        holder.getImgLayout().removeAllViews();
        String imageUrl = model.getImageUrl();
        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
            // Image URLs are comma separated; each one gets a square thumbnail
            List<String> imgs = StringsKt.split(imageUrl, new String[]{","}, false, 0);
            if (imgs != null) {
                int index = 0;
                for (String img : imgs) {
                    // The row becomes visible only once at least one split segment is added.
                    holder.getImgLayout().setVisibility(View.VISIBLE);
                    SimpleDraweeView view = new SimpleDraweeView(holder.itemView.getContext());
                    view.setImageURI(img);
                    // The size fits four thumbnails per screen width after 86 dp are set aside: at
                    // 1080 px wide and 3 px per dp, (1080 - 258) / 4 = 205 px square.
                    int imgWidth = ((holder.itemView.getContext().getResources()
                            .getDisplayMetrics().widthPixels) - DensityUtils.dipToPx(holder.itemView.getContext(), 86))/4;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    // Only thumbnails after the first get a 10 dp start margin, so the first one
                    // lines up with the row's start.
                    if(index != 0){
                        layoutParams.setMarginStart(DensityUtils.dipToPx(holder.itemView.getContext(), 10));
                    }
                    holder.getImgLayout().addView(view,layoutParams);
                    index++;
                }
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_his, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nickNameView;
        private final TextView createTimeView;
        private final TextView contentView;
        private final LinearLayout imgLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.nickNameView = itemView.findViewById(R.id.nick_name);
            this.createTimeView = itemView.findViewById(R.id.create_time);
            this.contentView = itemView.findViewById(R.id.feedback_content);
            this.imgLayout = itemView.findViewById(R.id.img_layout);
        }

        public final TextView getContentView() {
            return contentView;
        }

        public final TextView getCreateTimeView() {
            return createTimeView;
        }

        public final LinearLayout getImgLayout() {
            return imgLayout;
        }

        public final TextView getNickNameView() {
            return nickNameView;
        }
    }
}
