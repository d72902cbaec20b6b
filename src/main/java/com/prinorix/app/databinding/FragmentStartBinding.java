/*
 * Holds direct references to the views of the fragment_start layout, so callers read fields
 * instead of looking views up again. Either inflate method builds the view tree and passes its
 * root to bind. bind looks up each required id under that root, in a fixed order. It throws at the
 * first id that is absent; otherwise it hands all found views to the private constructor. The
 * resulting object never changes: every field is final and assigned once, and the root must be a
 * ScrollView.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinorix.app.R;

/**
 * Instances come only from bind, since the constructor is private. Every view field points into
 * the single tree whose root getRoot returns. Calling inflate again creates a new tree and a new,
 * independent binding rather than updating this one.
 */
public final class FragmentStartBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed only through getRoot. bind casts
   * whatever root it receives to ScrollView, so the layout's top element has to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton accountButton;

  /**
   * bind fills this from id account_button_, not account_button. Most other fields ending in an
   * extra 1 follow the same pattern: an id ending in an underscore maps to a name ending in 1, as
   * with accountText1, locationTextView1, startHeader1 and welcometextView21. linearLayout1 is the
   * exception: it comes from id linearLayout1 as spelled.
   */
  @NonNull
  public final ImageButton accountButton1;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView accountText1;

  @NonNull
  public final TextView availableLabel;

  @NonNull
  public final ImageButton basketButton;

  @NonNull
  public final TextView bonus1000;

  @NonNull
  public final TextView bonus120;

  @NonNull
  public final TextView bonus150;

  @NonNull
  public final TextView bonus30;

  @NonNull
  public final TextView bonus500;

  @NonNull
  public final TextView bonus60;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final Button chargeButton;

  @NonNull
  public final RelativeLayout chargeLayout;

  @NonNull
  public final TextView full1000;

  @NonNull
  public final TextView full120;

  @NonNull
  public final TextView full150;

  @NonNull
  public final TextView full30;

  @NonNull
  public final TextView full500;

  @NonNull
  public final TextView full60;

  @NonNull
  public final TextView headline2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final ImageButton locationButton1;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView locationTextView1;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView logoImageView1;

  @NonNull
  public final ListView newsListView;

  @NonNull
  public final ListView newsListView2;

  @NonNull
  public final TextView noWashes;

  @NonNull
  public final TextView normalPrice;

  @NonNull
  public final TextView openingTextView;

  @NonNull
  public final TextView openingTextView1;

  @NonNull
  public final ListView programListView;

  @NonNull
  public final ListView programListView1;

  @NonNull
  public final ListView specialOfferListView;

  @NonNull
  public final ConstraintLayout startHeader;

  @NonNull
  public final ConstraintLayout startHeader1;

  @NonNull
  public final ConstraintLayout startHeader2;

  @NonNull
  public final ConstraintLayout startHeader21;

  @NonNull
  public final ConstraintLayout startHeader3;

  @NonNull
  public final ConstraintLayout startHeader31;

  @NonNull
  public final ConstraintLayout startHeader4;

  @NonNull
  public final ConstraintLayout startHeader5;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final ListView washListView;

  @NonNull
  public final TextView welcometextView;

  @NonNull
  public final TextView welcometextView1;

  @NonNull
  public final TextView welcometextView2;

  @NonNull
  public final TextView welcometextView21;

  @NonNull
  public final TextView welcometextView22;

  @NonNull
  public final TextView welcometextView222;

  @NonNull
  public final TextView welcometextView2222;

  @NonNull
  public final TextView welcometextView3;

  /**
   * Stores views that bind has already found and checked for null, taken positionally in the same
   * order as bind's call. Over thirty of the arguments are TextView, so reordering parameters here
   * without matching that call would compile and silently attach views to the wrong fields.
   */
  private FragmentStartBinding(@NonNull ScrollView rootView, @NonNull ImageButton accountButton,
      @NonNull ImageButton accountButton1, @NonNull TextView accountText,
      @NonNull TextView accountText1, @NonNull TextView availableLabel,
      @NonNull ImageButton basketButton, @NonNull TextView bonus1000, @NonNull TextView bonus120,
      @NonNull TextView bonus150, @NonNull TextView bonus30, @NonNull TextView bonus500,
      @NonNull TextView bonus60, @NonNull ImageView cardImageView, @NonNull TextView cardName,
      @NonNull TextView cardType, @NonNull Button chargeButton,
      @NonNull RelativeLayout chargeLayout, @NonNull TextView full1000, @NonNull TextView full120,
      @NonNull TextView full150, @NonNull TextView full30, @NonNull TextView full500,
      @NonNull TextView full60, @NonNull TextView headline2, @NonNull ImageView image,
      @NonNull LinearLayout linearLayout1, @NonNull ImageButton locationButton,
      @NonNull ImageButton locationButton1, @NonNull TextView locationTextView,
      @NonNull TextView locationTextView1, @NonNull ImageView logoImageView,
      @NonNull ImageView logoImageView1, @NonNull ListView newsListView,
      @NonNull ListView newsListView2, @NonNull TextView noWashes, @NonNull TextView normalPrice,
      @NonNull TextView openingTextView, @NonNull TextView openingTextView1,
      @NonNull ListView programListView, @NonNull ListView programListView1,
      @NonNull ListView specialOfferListView, @NonNull ConstraintLayout startHeader,
      @NonNull ConstraintLayout startHeader1, @NonNull ConstraintLayout startHeader2,
      @NonNull ConstraintLayout startHeader21, @NonNull ConstraintLayout startHeader3,
      @NonNull ConstraintLayout startHeader31, @NonNull ConstraintLayout startHeader4,
      @NonNull ConstraintLayout startHeader5, @NonNull TableLayout table,
      @NonNull ListView washListView, @NonNull TextView welcometextView,
      @NonNull TextView welcometextView1, @NonNull TextView welcometextView2,
      @NonNull TextView welcometextView21, @NonNull TextView welcometextView22,
      @NonNull TextView welcometextView222, @NonNull TextView welcometextView2222,
      @NonNull TextView welcometextView3) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.accountButton1 = accountButton1;
    this.accountText = accountText;
    this.accountText1 = accountText1;
    this.availableLabel = availableLabel;
    this.basketButton = basketButton;
    this.bonus1000 = bonus1000;
    this.bonus120 = bonus120;
    this.bonus150 = bonus150;
    this.bonus30 = bonus30;
    this.bonus500 = bonus500;
    this.bonus60 = bonus60;
    this.cardImageView = cardImageView;
    this.cardName = cardName;
    this.cardType = cardType;
    this.chargeButton = chargeButton;
    this.chargeLayout = chargeLayout;
    this.full1000 = full1000;
    this.full120 = full120;
    this.full150 = full150;
    this.full30 = full30;
    this.full500 = full500;
    this.full60 = full60;
    this.headline2 = headline2;
    this.image = image;
    this.linearLayout1 = linearLayout1;
    this.locationButton = locationButton;
    this.locationButton1 = locationButton1;
    this.locationTextView = locationTextView;
    this.locationTextView1 = locationTextView1;
    this.logoImageView = logoImageView;
    this.logoImageView1 = logoImageView1;
    this.newsListView = newsListView;
    this.newsListView2 = newsListView2;
    this.noWashes = noWashes;
    this.normalPrice = normalPrice;
    this.openingTextView = openingTextView;
    this.openingTextView1 = openingTextView1;
    this.programListView = programListView;
    this.programListView1 = programListView1;
    this.specialOfferListView = specialOfferListView;
    this.startHeader = startHeader;
    this.startHeader1 = startHeader1;
    this.startHeader2 = startHeader2;
    this.startHeader21 = startHeader21;
    this.startHeader3 = startHeader3;
    this.startHeader31 = startHeader31;
    this.startHeader4 = startHeader4;
    this.startHeader5 = startHeader5;
    this.table = table;
    this.washListView = washListView;
    this.welcometextView = welcometextView;
    this.welcometextView1 = welcometextView1;
    this.welcometextView2 = welcometextView2;
    this.welcometextView21 = welcometextView21;
    this.welcometextView22 = welcometextView22;
    this.welcometextView222 = welcometextView222;
    this.welcometextView2222 = welcometextView2222;
    this.welcometextView3 = welcometextView3;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scrolling methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout attributes on the root that depend on a container are
   * not turned into layout parameters and the tree is not attached anywhere. The caller has to add
   * getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws NullPointerException.
   */
  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attach false lets it build layout parameters suited to
    // that parent from the layout's attributes, while still leaving the tree detached. Attaching
    // is then done in one place below.
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws for a missing view, the new tree
      // is already in parent and stays there.
      parent.addView(root);
    }
    // The binding wraps root, not parent, whether or not root was attached.
    return bind(root);
  }

  /**
   * Accepts any already built tree, not only one produced by inflate. The first absent id wins.
   * For example, if both charge_button and table were missing, charge_button is checked earlier
   * and is the one named in the exception, and table is never looked up.
   */
  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error code after the block. Only a run in which every lookup succeeds reaches the return
    // inside it.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id of the
      // view that was not found.
      id = R.id.account_button;
      ImageButton accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.account_button_;
      ImageButton accountButton1 = ViewBindings.findChildViewById(rootView, id);
      if (accountButton1 == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.account_text_;
      TextView accountText1 = ViewBindings.findChildViewById(rootView, id);
      if (accountText1 == null) {
        break missingId;
      }

      id = R.id.available_label;
      TextView availableLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableLabel == null) {
        break missingId;
      }

      id = R.id.basket_button;
      ImageButton basketButton = ViewBindings.findChildViewById(rootView, id);
      if (basketButton == null) {
        break missingId;
      }

      id = R.id.bonus_1000;
      TextView bonus1000 = ViewBindings.findChildViewById(rootView, id);
      if (bonus1000 == null) {
        break missingId;
      }

      id = R.id.bonus_120;
      TextView bonus120 = ViewBindings.findChildViewById(rootView, id);
      if (bonus120 == null) {
        break missingId;
      }

      id = R.id.bonus_150;
      TextView bonus150 = ViewBindings.findChildViewById(rootView, id);
      if (bonus150 == null) {
        break missingId;
      }

      id = R.id.bonus_30;
      TextView bonus30 = ViewBindings.findChildViewById(rootView, id);
      if (bonus30 == null) {
        break missingId;
      }

      id = R.id.bonus_500;
      TextView bonus500 = ViewBindings.findChildViewById(rootView, id);
      if (bonus500 == null) {
        break missingId;
      }

      id = R.id.bonus_60;
      TextView bonus60 = ViewBindings.findChildViewById(rootView, id);
      if (bonus60 == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      ImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.charge_button;
      Button chargeButton = ViewBindings.findChildViewById(rootView, id);
      if (chargeButton == null) {
        break missingId;
      }

      id = R.id.charge_layout;
      RelativeLayout chargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeLayout == null) {
        break missingId;
      }

      id = R.id.full_1000;
      TextView full1000 = ViewBindings.findChildViewById(rootView, id);
      if (full1000 == null) {
        break missingId;
      }

      id = R.id.full_120;
      TextView full120 = ViewBindings.findChildViewById(rootView, id);
      if (full120 == null) {
        break missingId;
      }

      id = R.id.full_150;
      TextView full150 = ViewBindings.findChildViewById(rootView, id);
      if (full150 == null) {
        break missingId;
      }

      id = R.id.full_30;
      TextView full30 = ViewBindings.findChildViewById(rootView, id);
      if (full30 == null) {
        break missingId;
      }

      id = R.id.full_500;
      TextView full500 = ViewBindings.findChildViewById(rootView, id);
      if (full500 == null) {
        break missingId;
      }

      id = R.id.full_60;
      TextView full60 = ViewBindings.findChildViewById(rootView, id);
      if (full60 == null) {
        break missingId;
      }

      id = R.id.headline2;
      TextView headline2 = ViewBindings.findChildViewById(rootView, id);
      if (headline2 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_button_;
      ImageButton locationButton1 = ViewBindings.findChildViewById(rootView, id);
      if (locationButton1 == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView_;
      TextView locationTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView1 == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logoImageView_;
      ImageView logoImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView1 == null) {
        break missingId;
      }

      id = R.id.newsListView;
      ListView newsListView = ViewBindings.findChildViewById(rootView, id);
      if (newsListView == null) {
        break missingId;
      }

      id = R.id.newsListView2;
      ListView newsListView2 = ViewBindings.findChildViewById(rootView, id);
      if (newsListView2 == null) {
        break missingId;
      }

      id = R.id.noWashes;
      TextView noWashes = ViewBindings.findChildViewById(rootView, id);
      if (noWashes == null) {
        break missingId;
      }

      id = R.id.normal_price;
      TextView normalPrice = ViewBindings.findChildViewById(rootView, id);
      if (normalPrice == null) {
        break missingId;
      }

      id = R.id.openingTextView;
      TextView openingTextView = ViewBindings.findChildViewById(rootView, id);
      if (openingTextView == null) {
        break missingId;
      }

      id = R.id.openingTextView_;
      TextView openingTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (openingTextView1 == null) {
        break missingId;
      }

      id = R.id.programListView;
      ListView programListView = ViewBindings.findChildViewById(rootView, id);
      if (programListView == null) {
        break missingId;
      }

      id = R.id.programListView_;
      ListView programListView1 = ViewBindings.findChildViewById(rootView, id);
      if (programListView1 == null) {
        break missingId;
      }

      id = R.id.specialOfferListView;
      ListView specialOfferListView = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferListView == null) {
        break missingId;
      }

      id = R.id.startHeader;
      ConstraintLayout startHeader = ViewBindings.findChildViewById(rootView, id);
      if (startHeader == null) {
        break missingId;
      }

      id = R.id.startHeader_;
      ConstraintLayout startHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader1 == null) {
        break missingId;
      }

      id = R.id.startHeader2;
      ConstraintLayout startHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader2 == null) {
        break missingId;
      }

      id = R.id.startHeader2_;
      ConstraintLayout startHeader21 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader21 == null) {
        break missingId;
      }

      id = R.id.startHeader3;
      ConstraintLayout startHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader3 == null) {
        break missingId;
      }

      id = R.id.startHeader3_;
      ConstraintLayout startHeader31 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader31 == null) {
        break missingId;
      }

      // Only the underscore forms startHeader4_ and startHeader5_ are looked up, with no plain
      // startHeader4 or startHeader5. Their fields therefore drop the extra 1 that startHeader_
      // and startHeader2_ receive.
      id = R.id.startHeader4_;
      ConstraintLayout startHeader4 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader4 == null) {
        break missingId;
      }

      id = R.id.startHeader5_;
      ConstraintLayout startHeader5 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader5 == null) {
        break missingId;
      }

      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.washListView;
      ListView washListView = ViewBindings.findChildViewById(rootView, id);
      if (washListView == null) {
        break missingId;
      }

      id = R.id.welcometextView;
      TextView welcometextView = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView == null) {
        break missingId;
      }

      id = R.id.welcometextView_;
      TextView welcometextView1 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView1 == null) {
        break missingId;
      }

      id = R.id.welcometextView2;
      TextView welcometextView2 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView2 == null) {
        break missingId;
      }

      id = R.id.welcometextView2_;
      TextView welcometextView21 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView21 == null) {
        break missingId;
      }

      // Likewise welcometextView22_, welcometextView222_ and welcometextView2222_ map to fields
      // without a trailing 1, because no plain id with those names is looked up.
      id = R.id.welcometextView22_;
      TextView welcometextView22 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView22 == null) {
        break missingId;
      }

      id = R.id.welcometextView222_;
      TextView welcometextView222 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView222 == null) {
        break missingId;
      }

      id = R.id.welcometextView2222_;
      TextView welcometextView2222 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView2222 == null) {
        break missingId;
      }

      id = R.id.welcometextView3;
      TextView welcometextView3 = ViewBindings.findChildViewById(rootView, id);
      if (welcometextView3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what keeps the @NonNull fields
      // true. The cast throws ClassCastException when rootView is not a ScrollView. It runs after
      // all lookups, so a missing id is reported before a wrong root type.
      return new FragmentStartBinding((ScrollView) rootView, accountButton, accountButton1,
          accountText, accountText1, availableLabel, basketButton, bonus1000, bonus120, bonus150,
          bonus30, bonus500, bonus60, cardImageView, cardName, cardType, chargeButton, chargeLayout,
          full1000, full120, full150, full30, full500, full60, headline2, image, linearLayout1,
          locationButton, locationButton1, locationTextView, locationTextView1, logoImageView,
          logoImageView1, newsListView, newsListView2, noWashes, normalPrice, openingTextView,
          openingTextView1, programListView, programListView1, specialOfferListView, startHeader,
          startHeader1, startHeader2, startHeader21, startHeader3, startHeader31, startHeader4,
          startHeader5, table, washListView, welcometextView, welcometextView1, welcometextView2,
          welcometextView21, welcometextView22, welcometextView222, welcometextView2222,
          welcometextView3);
    }
    // getResourceName turns the numeric id into its full resource name, ending in id/charge_button
    // for the example above. The message therefore points at the layout id a maintainer would
    // search for rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with an unset field. A layout edit
    // that removes or renames any of these ids shows up at bind time, not later as a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
