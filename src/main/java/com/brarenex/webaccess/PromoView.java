/*
 * Builds a promotional window for one advert: a dimming gradient layer added straight to parent,
 * and a panel with the advert's image on top and download and close buttons below. x and y place
 * the window as a fraction of the free space, so 0 puts it at the left or top edge and 1 at the
 * right or bottom edge. Both buttons take the image out of its row and remove the window and the
 * gradient from parent. Download also tries to open the store page first.
 */
package com.brarenex.webaccess;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarenex.subwaymotupatluadventures.R;

// this class shows a promotional advert window
public class PromoView extends LinearLayout {

    /**
     * Kept as a field so the button listeners can remove it from parent together with the window.
     */
    private LinearLayout gradient;

    /**
     * The XML and plain constructors build no content; only the full constructor creates the
     * window.
     */
    public PromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoView(Context context) {
        super(context);
    }

    /**
     * The gradient joins parent during construction, so a caller that adds this view to parent
     * afterwards gets the window drawn above it.
     */
    public PromoView(final int screenWidth, final int screenHeight, float x, float y,
                     final Context context, final DynamicAdData adData, float heightRatio,
                     final Context activity, final RelativeLayout parent)
    {
        super(context);

        RelativeLayout.LayoutParams windowParams = new RelativeLayout.LayoutParams((int) (353f * heightRatio),
                                                                              (int) (308f * heightRatio));
        // Free space times fraction: screenWidth 800, heightRatio 1 and x 0.5 give (800 - 353) *
        // 0.5 = 223.5, truncated to 223.
        windowParams.leftMargin = (int)((screenWidth - (353f * heightRatio)) * x);
        windowParams.topMargin = (int)((screenHeight - (308f * heightRatio)) * y);
        setLayoutParams(windowParams);

        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.promowindow);

        gradient = new LinearLayout(context);
        gradient.setBackgroundResource(R.drawable.gradient);
        LayoutParams gradientParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        gradient.setLayoutParams(gradientParams);
        parent.addView(gradient);

        final LinearLayout top = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(30f * heightRatio);
        top.setLayoutParams(params);
        top.setGravity(Gravity.CENTER_HORIZONTAL);
        // adData.img must not already have a parent. Both close paths remove it again, so the same
        // ImageView can go into a later window.
        top.addView(adData.img);
        addView(top);

        LinearLayout base = new LinearLayout(context);
        base.setGravity(Gravity.CENTER);
        final LinearLayout download = new LinearLayout(context);
        download.setBackgroundResource(R.drawable.download);
        final LinearLayout close = new LinearLayout(context);
        close.setBackgroundResource(R.drawable.close);
        LayoutParams downloadParams = new LayoutParams((int)(216f * heightRatio), (int) (51f * heightRatio));
        download.setLayoutParams(downloadParams);
        LayoutParams closeParams = new LayoutParams((int)(84f * heightRatio), (int) (35f * heightRatio));
        close.setLayoutParams(closeParams);
        LayoutParams bParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        bParams.topMargin = (int)(25f * heightRatio);
        base.setLayoutParams(bParams);
        base.addView(download);
        base.addView(close);

        final PromoView view = this;

        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                top.removeView(adData.img);
                // The market URI treats adurl as an application package id for the store's details
                // page.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adData.adurl));
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                }
                parent.removeView(view);
                parent.removeView(gradient);
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                top.removeView(adData.img);
                parent.removeView(view);
                parent.removeView(gradient);
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addView(base);
    }

}
