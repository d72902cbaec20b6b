/*
 * Turns News items into list rows that show the entry's name and its decoded start image, with the
 * other text views hidden. Each row's background border pulses between white and orange. The
 * animator starts when the row is attached to the window and is cancelled when the row is
 * detached, so only attached rows keep animating.
 */
package com.prinorix.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<News> {

    /**
     * Kept from the constructor; getView inflates each row from mRessource using this context.
     */
    private Context mContext;
    private int mRessource;

    public NewsAdapter(Context context, int resource, ArrayList<News> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final View result;
        // convertView is not reused. Every call inflates a new row with an animator of its own.
        result = LayoutInflater.from(mContext).inflate(mRessource, parent, false);
        TextView name = (TextView) result.findViewById(R.id.name);
        TextView bonus = (TextView) result.findViewById(R.id.bonus);
        TextView bonus_type = (TextView) result.findViewById(R.id.bonus_type);
        TextView bonus_amount = (TextView) result.findViewById(R.id.bonus_amount);
        TextView valid = (TextView) result.findViewById(R.id.valid);
        ImageView imageView = (ImageView) result.findViewById(R.id.image);

        String name_ = getItem(position).getName();
        String valid_ = getItem(position).getValid();
        String start_image = getItem(position).getStart_image();

        // The cast requires the row layout's background to be a GradientDrawable, otherwise
        // getView throws ClassCastException. The 6 px orange stroke is what the row shows before
        // the animator first runs.
        GradientDrawable gd = (GradientDrawable) result.getBackground();
        gd.setStroke(6, Color.parseColor("#f39313"));

        // The stroke goes from white to orange in 1 s and back in 1 s, a 2 s cycle that repeats
        // while the row is attached to the window.
        ValueAnimator animator = ValueAnimator.ofArgb(ContextCompat.getColor(mContext, R.color.white), Color.parseColor("#f39313"));
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites the stroke at the same 6 px width with the interpolated ARGB
                // color.
                gd.setStroke(6, (int) animation.getAnimatedValue());
            }
        });
        result.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });

        // Only the image and the name stay visible; the three bonus views are hidden for every
        // row.
        imageView.setVisibility(View.VISIBLE);
        bonus.setVisibility(View.GONE);
        bonus_amount.setVisibility(View.GONE);
        bonus_type.setVisibility(View.GONE);

        name.setText(name_);
        // The validity text is filled in but hidden on the next line, so it does not appear in the
        // row.
        valid.setText("Gültig von " + valid_);
        valid.setVisibility(View.GONE);
        // If the bytes do not form an image, BitmapFactory returns null, and setImageBitmap(null)
        // leaves the image view empty.
        byte[] decodedString = Base64.decode(start_image, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(b);

        return result;
    }
}
