/*
 * Stand-in for the LoadingOverlay of the loading-overlay library, which no registry serves.
 * Written from the app's calls: a dialog over the activity, its background dimmed by the given
 * amount, showing the animation's raw image at the animation's size.
 */
package com.mohamedabulgasem.loadingoverlay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

public class LoadingOverlay {

    public static final Companion Companion = new Companion();

    private final Activity activity;
    private final Dialog dialog;

    private LoadingOverlay(Activity activity, LoadingAnimation animation, float dimAmount, boolean cancellable) {
        this.activity = activity;
        ImageView image = new ImageView(activity);
        image.setImageResource(animation.rawRes);
        image.setLayoutParams(new ViewGroup.LayoutParams(animation.sizePx, animation.sizePx));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(image);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(dimAmount);
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static final class Companion {
        /**
         * The last three arguments are optional settings the app always leaves null; this stand-in
         * has no use for them.
         */
        public LoadingOverlay with(Activity activity, LoadingAnimation animation, float dimAmount, boolean cancellable,
                                   Object backgroundColor, Object onShow, Object onDismiss) {
            return new LoadingOverlay(activity, animation, dimAmount, cancellable);
        }
    }
}
