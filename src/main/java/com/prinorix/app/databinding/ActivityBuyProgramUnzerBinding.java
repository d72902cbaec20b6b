/*
 * Gives typed access to the views of the activity_buy_program_unzer layout, whose root is a
 * RelativeLayout holding a close button, a title and a WebView. inflate builds the tree and passes
 * its root to bind. bind checks the three children in order and either returns the binding or
 * throws, naming the first absent id.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinorix.app.R;

public final class ActivityBuyProgramUnzerBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webview;

  private ActivityBuyProgramUnzerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView title, @NonNull WebView webview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyProgramUnzerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyProgramUnzerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; attaching happens by hand, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_buy_program_unzer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyProgramUnzerBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup leaves this block with id still set to the failing view's id.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; a ConstraintLayout root here would
      // throw ClassCastException.
      return new ActivityBuyProgramUnzerBinding((RelativeLayout) rootView, closeButton, title,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
