/*
 * Shows a blocking loading dialog made of an image above a title, set up through chained setters.
 * build assembles the views in code, shows the dialog at once and keeps a reference to it. clear
 * dismisses that dialog, and does nothing if build has not run. If build runs twice, clear reaches
 * only the last dialog.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A loading dialog: an image over a title, shown by build and dismissed by clear.
 */
public class ProgressBarGIFDialog {

    public static class Builder {
        private final Activity activity;
        private int loadingGif;
        private String loadingTitle = "";
        /**
         * Defaults to false, so back and outside taps do not dismiss the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private Dialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLoadingGif(int loadingGif) {
            this.loadingGif = loadingGif;
            return this;
        }

        public Builder setLoadingTitle(String loadingTitle) {
            this.loadingTitle = loadingTitle;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Dialog build() {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
            layout.setPadding(32, 32, 32, 32);
            ImageView image = new ImageView(activity);
            image.setImageResource(loadingGif);
            layout.addView(image);
            TextView title = new TextView(activity);
            title.setText(loadingTitle);
            layout.addView(title);

            dialog = new Dialog(activity);
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }

        public void clear() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
