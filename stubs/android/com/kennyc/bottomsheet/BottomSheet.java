// Stand-in for kennyc BottomSheet: a material BottomSheetDialog holding the given view, with the given style laid over the context's theme.
package com.kennyc.bottomsheet;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Only wraps a given view, with an optional theme; the library's menu, title and grid building is
 * absent.
 */
public class BottomSheet extends BottomSheetDialog {

    private BottomSheet(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private View view;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public BottomSheet create() {
            BottomSheet sheet = new BottomSheet(style != 0 ? new ContextThemeWrapper(context, style) : context);
            if (view != null) sheet.setContentView(view);
            return sheet;
        }
    }
}
