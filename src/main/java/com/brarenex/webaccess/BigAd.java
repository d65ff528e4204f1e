/*
 * Builds a centred advert panel: a bordered frame whose background is the image of the first
 * active advert for the slot, with a close button in its top-right corner. Tapping the panel
 * removes it from bigAdHolder and opens the advert's store target. Tapping close only removes it.
 * The constructor throws when no active advert matches, so callers must handle that before showing
 * anything.
 */
package com.brarenex.webaccess;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.brarenex.games.MoreGames;
import com.brarenex.subwaymotupatluadventures.R;

import java.util.ArrayList;

/**
 * Full-size advert for the given slot, with every size scaled by heightRatio.
 */
public class BigAd extends LinearLayout {

    /**
     * The panel doesn't add itself to bigAdHolder; both listeners remove it from there, so the
     * caller is expected to add it there.
     */
    public BigAd(final Context context, final LinearLayout bigAdHolder, final float heightRatio,
                 final ArrayList<DynamicAdData> ads, String slot) throws Exception
    {
        super(context);
        setGravity(Gravity.CENTER);

        LinearLayout border = new LinearLayout(context);
        border.setBackgroundResource(R.drawable.blackwindow);
        // The border is 8 larger than the advert area each way, leaving a 4-unit frame on every
        // side once centred; with heightRatio 0.5 that is 379x200 around 375x196.
        LayoutParams borderParams = new LayoutParams((int)(758.0f * heightRatio),
                                                     (int)(400.0f * heightRatio));
        border.setLayoutParams(borderParams);
        border.setGravity(Gravity.CENTER);
        addView(border);

        LinearLayout adLayout = new LinearLayout(context);
        LayoutParams adLayoutParams = new LayoutParams((int)(750.0f * heightRatio),
                                                       (int)(392.0f * heightRatio));
        adLayout.setLayoutParams(adLayoutParams);

        boolean foundAd = false;
        int i = 0;
        while(i < ads.size()) {
            final DynamicAdData ad = ads.get(i);
            if(ad.slotid.equals(slot) && ad.getActive()) {
                // Blocks the calling thread: forceLoadImage reads the cached file for this slot or
                // downloads and stores the image.
                if(ad.bm == null) {
                    ad.forceLoadImage();
                }

                // If loading failed, the panel is still shown with no image and no tap target;
                // only the close button works.
                if(ad.bm != null) {
                    BitmapDrawable bmd = new BitmapDrawable(ad.bm);
                    adLayout.setBackgroundDrawable(bmd);
                    setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            bigAdHolder.removeView(BigAd.this);
                            MoreGames.openStore(context, ad.adurl);
                        }
                    });
                }

                foundAd = true;
                // Setting i to the size, then the ++i below, ends the loop at the first match.
                i = ads.size();
            }
            ++i;
        }

        if(!foundAd) {
            throw new Exception("could not find advert " + slot);
        }

        border.addView(adLayout);

        LinearLayout close = new LinearLayout(context);
        close.setBackgroundResource(R.drawable.closebutton);
        LayoutParams closeParams = new LayoutParams((int) (68.0f * heightRatio),
                                                    (int) (68.0f * heightRatio));
        closeParams.rightMargin = (int) (20.0f * heightRatio);
        closeParams.topMargin = (int) (20.0f * heightRatio);
        close.setLayoutParams(closeParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bigAdHolder.removeView(BigAd.this);
            }
        });
        // Right gravity puts the close button at the right edge; its 20-unit right and top margins
        // keep it inside the corner.
        adLayout.setGravity(Gravity.RIGHT);
        adLayout.addView(close);
    }

}
