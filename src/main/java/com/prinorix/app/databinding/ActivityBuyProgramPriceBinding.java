/*
 * Gives typed access to the views of the activity_buy_program_price layout, which has the largest
 * set of required views in this group. The inflate overloads build the view tree from the layout
 * and hand its root to bind. bind checks each view in declaration order and builds the binding
 * only when every lookup succeeds. If a lookup fails, control leaves the labeled block and an
 * exception names the id that failed. A returned instance therefore holds non-null references to
 * all of its views, and the views stay tied to the root they were found under.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prinorix.app.R;

/**
 * Holds the root ConstraintLayout and twenty-three child views, including two spinners, a list
 * view, a nested ConstraintLayout and four RoundedImageView items. getRoot returns the root that
 * was passed to bind.
 */
public final class ActivityBuyProgramPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalLabel;

  @NonNull
  public final ListView additionalProgramListView;

  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final Spinner cardSpinner;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout constraitAddiotional;

  @NonNull
  public final TextView couponLabel;

  @NonNull
  public final Spinner couponSpinner;

  @NonNull
  public final TextView fullPriceLabel;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final Button payButton;

  @NonNull
  public final RoundedImageView paymentCard;

  @NonNull
  public final RoundedImageView paymentCreditCard;

  @NonNull
  public final RoundedImageView paymentGoogle;

  @NonNull
  public final TextView paymentMethodLabel;

  @NonNull
  public final RoundedImageView paymentPayPal;

  @NonNull
  public final TextView priceCardLabel;

  @NonNull
  public final TextView priceCardText;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final TextView programLabel;

  @NonNull
  public final TextView title;

  /**
   * Private and called only by bind, after each argument has been checked for null; arguments are
   * positional, so their order must match the parameter list exactly.
   */
  private ActivityBuyProgramPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalLabel, @NonNull ListView additionalProgramListView,
      @NonNull TextView cardLabel, @NonNull Spinner cardSpinner, @NonNull ImageButton closeButton,
      @NonNull ConstraintLayout constraitAddiotional, @NonNull TextView couponLabel,
      @NonNull Spinner couponSpinner, @NonNull TextView fullPriceLabel, @NonNull TextView info,
      @NonNull TextView locationLabel, @NonNull TextView locationText, @NonNull Button payButton,
      @NonNull RoundedImageView paymentCard, @NonNull RoundedImageView paymentCreditCard,
      @NonNull RoundedImageView paymentGoogle, @NonNull TextView paymentMethodLabel,
      @NonNull RoundedImageView paymentPayPal, @NonNull TextView priceCardLabel,
      @NonNull TextView priceCardText, @NonNull ImageView programImage,
      @NonNull TextView programLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalLabel = additionalLabel;
    this.additionalProgramListView = additionalProgramListView;
    this.cardLabel = cardLabel;
    this.cardSpinner = cardSpinner;
    this.closeButton = closeButton;
    this.constraitAddiotional = constraitAddiotional;
    this.couponLabel = couponLabel;
    this.couponSpinner = couponSpinner;
    this.fullPriceLabel = fullPriceLabel;
    this.info = info;
    this.locationLabel = locationLabel;
    this.locationText = locationText;
    this.payButton = payButton;
    this.paymentCard = paymentCard;
    this.paymentCreditCard = paymentCreditCard;
    this.paymentGoogle = paymentGoogle;
    this.paymentMethodLabel = paymentMethodLabel;
    this.paymentPayPal = paymentPayPal;
    this.priceCardLabel = priceCardLabel;
    this.priceCardText = priceCardText;
    this.programImage = programImage;
    this.programLabel = programLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyProgramPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and its layout parameters are not
    // built for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyProgramPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the call returns the inflated root and not parent; attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_buy_program_price, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout edit that drops or renames a required id makes this call throw instead of returning
    // a binding.
    return bind(root);
  }

  @NonNull
  public static ActivityBuyProgramPriceBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was just missing.
    int id;
    // The block ends at the first null lookup. For example, if both card_spinner and pay_button
    // are absent, card_spinner is checked first and is the only id named in the exception.
    missingId: {
      id = R.id.additional_label;
      // findChildViewById is generic, so a view of a different class at this id would throw
      // ClassCastException on assignment instead of giving null.
      TextView additionalLabel = ViewBindings.findChildViewById(rootView, id);
      if (additionalLabel == null) {
        break missingId;
      }

      id = R.id.additionalProgramListView;
      ListView additionalProgramListView = ViewBindings.findChildViewById(rootView, id);
      if (additionalProgramListView == null) {
        break missingId;
      }

      id = R.id.card_label;
      TextView cardLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.card_spinner;
      Spinner cardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinner == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.constraitAddiotional;
      // The nested layout is found the same way as the leaf views, because the lookup searches the
      // whole subtree below the root, not just its direct children.
      ConstraintLayout constraitAddiotional = ViewBindings.findChildViewById(rootView, id);
      if (constraitAddiotional == null) {
        break missingId;
      }

      id = R.id.coupon_label;
      TextView couponLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponLabel == null) {
        break missingId;
      }

      id = R.id.coupon_spinner;
      Spinner couponSpinner = ViewBindings.findChildViewById(rootView, id);
      if (couponSpinner == null) {
        break missingId;
      }

      id = R.id.full_price_label;
      TextView fullPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullPriceLabel == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.location_label;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.pay_button;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      // The layout must declare RoundedImageView, or a subclass of it, at each of the four payment
      // ids, or the assignment fails with a cast error.
      RoundedImageView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentCreditCard;
      RoundedImageView paymentCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCard == null) {
        break missingId;
      }

      id = R.id.paymentGoogle;
      RoundedImageView paymentGoogle = ViewBindings.findChildViewById(rootView, id);
      if (paymentGoogle == null) {
        break missingId;
      }

      id = R.id.paymentMethodLabel;
      TextView paymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.paymentPayPal;
      RoundedImageView paymentPayPal = ViewBindings.findChildViewById(rootView, id);
      if (paymentPayPal == null) {
        break missingId;
      }

      id = R.id.price_card_label;
      TextView priceCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceCardLabel == null) {
        break missingId;
      }

      id = R.id.price_card_text;
      TextView priceCardText = ViewBindings.findChildViewById(rootView, id);
      if (priceCardText == null) {
        break missingId;
      }

      id = R.id.program_image;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.program_label;
      TextView programLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the root must itself be a
      // ConstraintLayout for the cast to succeed.
      return new ActivityBuyProgramPriceBinding((ConstraintLayout) rootView, additionalLabel,
          additionalProgramListView, cardLabel, cardSpinner, closeButton, constraitAddiotional,
          couponLabel, couponSpinner, fullPriceLabel, info, locationLabel, locationText, payButton,
          paymentCard, paymentCreditCard, paymentGoogle, paymentMethodLabel, paymentPayPal,
          priceCardLabel, priceCardText, programImage, programLabel, title);
    }
    // getResourceName yields the package:type/entry form, for example
    // "com.prinorix.app:id/pay_button" when the pay button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly bound instance with some null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
