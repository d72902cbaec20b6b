/*
 * Holds references to the views of the fragment_washes layout, whose root is a ConstraintLayout.
 * The inflate methods build the tree and pass its root to bind. bind finds the six required views
 * in a fixed order and throws naming the first missing id; otherwise it gives them to the private
 * constructor, whose final fields are never reassigned.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinorix.app.R;

public final class FragmentWashesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton accountButton;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button gotowashes;

  /**
   * A ScrollView nested inside the layout, distinct from the root ConstraintLayout that getRoot
   * returns.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final ListView washListView;

  private FragmentWashesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton accountButton, @NonNull LinearLayout buttons, @NonNull Button gotowashes,
      @NonNull ScrollView scrollview, @NonNull TextView title, @NonNull ListView washListView) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.buttons = buttons;
    this.gotowashes = gotowashes;
    this.scrollview = scrollview;
    this.title = title;
    this.washListView = washListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWashesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWashesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the tree by hand, so parent must be non-null when attachToParent
    // is true. The tree stays attached even if bind then throws.
    View root = inflater.inflate(R.layout.fragment_washes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWashesBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.account_button;
      ImageButton accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.gotowashes;
      Button gotowashes = ViewBindings.findChildViewById(rootView, id);
      if (gotowashes == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.washListView;
      ListView washListView = ViewBindings.findChildViewById(rootView, id);
      if (washListView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentWashesBinding((ConstraintLayout) rootView, accountButton, buttons,
          gotowashes, scrollview, title, washListView);
    }
    // If, say, buttons is missing, id still holds R.id.buttons and the message names that id.
    // gotowashes and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
