/*
 * Gives typed access to the views of the activity_buy_program_success layout. The inflate
 * overloads create the view tree and delegate to bind. bind requires all six child views, checking
 * them in a fixed order, and throws naming the first absent id. The nested ConstraintLayout and
 * the views inside the same tree are held together under one root.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinorix.app.R;

/**
 * Holds the root ConstraintLayout, a nested ConstraintLayout and five other child views.
 */
public final class ActivityBuyProgramSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final TextView loaderLabel;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView title;

  private ActivityBuyProgramSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView loader, @NonNull TextView loaderLabel,
      @NonNull ConstraintLayout loadingView, @NonNull Button saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loader = loader;
    this.loaderLabel = loaderLabel;
    this.loadingView = loadingView;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyProgramSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyProgramSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root; attaching to a non-null parent happens in
    // the next step.
    View root = inflater.inflate(R.layout.activity_buy_program_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyProgramSuccessBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and id keeps the failing value for the message
    // below.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loader;
      ImageView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loaderLabel;
      TextView loaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (loaderLabel == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // A nested ConstraintLayout is looked up like a leaf view, so it must carry this id
      // somewhere below the root.
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; otherwise a ClassCastException replaces
      // the missing-view error.
      return new ActivityBuyProgramSuccessBinding((ConstraintLayout) rootView, closeButton, loader,
          loaderLabel, loadingView, saveButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
