/*
 * Gives typed access to the views of the activity_card_balance_list layout, including a list view
 * and a button container. The inflate overloads create the view tree and pass its root to bind.
 * bind looks up seven required children in a fixed order and returns a binding only when all of
 * them are found. Otherwise it throws, naming the first missing id. Every public field of a
 * returned instance is therefore non-null.
 */
package com.prinorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinorix.app.R;

public final class ActivityCardBalanceListBinding implements ViewBinding {
  /**
   * The root view itself, which getRoot returns and bind receives after casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView balanceListView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView content2;

  @NonNull
  public final Button next;

  @NonNull
  public final ConstraintLayout startHeader3;

  @NonNull
  public final TextView title;

  private ActivityCardBalanceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView balanceListView, @NonNull LinearLayout buttons,
      @NonNull ImageButton closeButton, @NonNull TextView content2, @NonNull Button next,
      @NonNull ConstraintLayout startHeader3, @NonNull TextView title) {
    this.rootView = rootView;
    this.balanceListView = balanceListView;
    this.buttons = buttons;
    this.closeButton = closeButton;
    this.content2 = content2;
    this.next = next;
    this.startHeader3 = startHeader3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBalanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBalanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root; parent is used here only to build layout
    // parameters, until it is attached below.
    View root = inflater.inflate(R.layout.activity_card_balance_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBalanceListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first and then breaks out on null, so the error path below reports
    // the exact view that failed.
    missingId: {
      id = R.id.balanceListView;
      ListView balanceListView = ViewBindings.findChildViewById(rootView, id);
      if (balanceListView == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.startHeader3;
      // Looked up by id like the leaf views, so this nested header layout must be present in the
      // tree below the root.
      ConstraintLayout startHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (startHeader3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order; the root must
      // be a ConstraintLayout for the cast.
      return new ActivityCardBalanceListBinding((ConstraintLayout) rootView, balanceListView,
          buttons, closeButton, content2, next, startHeader3, title);
    }
    // Reached only through a break; the resource name gives the message a readable id instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
