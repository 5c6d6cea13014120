// Stand-in for frescoimageviewer: a full-screen dialog showing one image of a list at a time with Picasso; a tap shows the next.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer<T> {

    private final Builder<T> builder;
    private final Dialog dialog;
    private final ImageView image;
    private final TextView counter;
    private int position;

    private ImageViewer(Builder<T> builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(24, 24, 24, 24);
        root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // A tap shows the next image; the library instead pages by swiping and loads with Fresco,
        // not Picasso.
        image.setOnClickListener(v -> showAt(position + 1));
        dialog.setContentView(root);
        position = builder.startPosition;
    }

    private void showAt(int index) {
        int size = builder.items.size();
        if (size == 0) return;
        // Wraps both ways, unlike the library's pager: with 3 items, index 3 gives 0 and -1 gives
        // 2.
        position = ((index % size) + size) % size;
        T item = builder.items.get(position);
        String url = builder.formatter != null ? builder.formatter.format(item) : String.valueOf(item);
        if (url == null || url.isEmpty()) {
            image.setImageDrawable(null);
        } else {
            Picasso.get().load(url).into(image);
        }
        counter.setText((position + 1) + " / " + size);
    }

    public interface Formatter<T> {
        String format(T t);
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> items;
        private int startPosition;
        private Formatter<T> formatter;

        public Builder(Context context, List<T> items) {
            this.context = context;
            this.items = new ArrayList<>(items);
        }

        public Builder<T> setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public ImageViewer<T> show() {
            ImageViewer<T> viewer = new ImageViewer<>(this);
            viewer.showAt(startPosition);
            viewer.dialog.show();
            return viewer;
        }
    }
}
