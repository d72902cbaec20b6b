/*
 * Gives typed access to the views of the activity_buy_program_offer layout. The inflate overloads
 * build the view tree and pass its root to bind. bind looks up each required child by id in a
 * fixed order and either returns a binding holding all of them or throws, naming the first id it
 * could not find. The constructor is private and called only from bind, so no field of an instance
 * is ever null.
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
 * Exposes the root ConstraintLayout through getRoot and eleven child views as public final fields;
 * instances come only from inflate or bind.
 */
public final class ActivityBuyProgramOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView labelGender;

  @NonNull
  public final TextView labelInfo;

  @NonNull
  public final TextView labelPrice;

  @NonNull
  public final TextView labelPrice2;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final ImageView programImage2;

  @NonNull
  public final ImageView programImage3;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so every view passed here has already passed the null checks in bind.
   */
  private ActivityBuyProgramOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView image, @NonNull TextView labelGender,
      @NonNull TextView labelInfo, @NonNull TextView labelPrice, @NonNull TextView labelPrice2,
      @NonNull ImageView programImage, @NonNull ImageView programImage2,
      @NonNull ImageView programImage3, @NonNull Button saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.labelGender = labelGender;
    this.labelInfo = labelInfo;
    this.labelPrice = labelPrice;
    this.labelPrice2 = labelPrice2;
    this.programImage = programImage;
    this.programImage2 = programImage2;
    this.programImage3 = programImage3;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyProgramOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyProgramOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root rather than
    // parent; parent is still passed so the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_buy_program_offer, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because it is
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyProgramOfferBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still identifies the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skips the return and reaches the error
    // path below; only the first missing id in this order is reported.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_gender;
      TextView labelGender = ViewBindings.findChildViewById(rootView, id);
      if (labelGender == null) {
        break missingId;
      }

      id = R.id.label_info;
      TextView labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = R.id.label_price;
      TextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      id = R.id.label_price2;
      TextView labelPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice2 == null) {
        break missingId;
      }

      id = R.id.program_image;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.program_image2;
      ImageView programImage2 = ViewBindings.findChildViewById(rootView, id);
      if (programImage2 == null) {
        break missingId;
      }

      id = R.id.program_image3;
      ImageView programImage3 = ViewBindings.findChildViewById(rootView, id);
      if (programImage3 == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityBuyProgramOfferBinding((ConstraintLayout) rootView, closeButton, image,
          labelGender, labelInfo, labelPrice, labelPrice2, programImage, programImage2,
          programImage3, saveButton, title);
    }
    // Reached only through a break; the failed id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
