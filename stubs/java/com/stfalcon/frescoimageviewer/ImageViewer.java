package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the Fresco image viewer library, which no registry here serves. It renders no image:
 * show() opens a plain dialog that names the image at the start position.
 */
public class ImageViewer {
    private final Builder builder;

    protected ImageViewer(Builder builder) {
        this.builder = builder;
    }

    public Dialog show() {
        TextView view = new TextView(builder.context);
        view.setText(builder.images.get(builder.startPosition));
        Dialog dialog = new Dialog(builder.context);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private final List<String> images;
        private int startPosition;

        public Builder(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        public Builder setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }
    }
}
