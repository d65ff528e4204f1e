package com.brarenex.webaccess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

// this class holds the information relating to an advert and handles downloading and storing it.
public class DynamicAdData {
    public String slotid; // identifier for this advert
    public int updatetime; // for checking if an advert has been updated
    public String imgurl; // image url
    public String adurl; // url of the target
    public Bitmap bm; // the image itself
    public ImageView img; // used for loading in the image on screen
    public boolean hd; // is this a hd image
    public float x, y; // used to position the image in the view 0->1 for full range
    public boolean loaded = false; // has this image been loaded
    private boolean active = true; // should images and ads from this item be showing
    private boolean updated = false; // has this advert been updated (used when reading from storage)
    private final Activity activity; // the activity calling this class

    // constructor
    public DynamicAdData(Activity caller) {
        activity = caller;
    }

    // ask for this image to be loaded
    public void loadImage(){
        // Runs the same steps on a background thread. Nothing is reported when it finishes; the
        // result only appears in bm.
        new ImageHolder().execute();
    }

    // debug information for this advert
    @Override
    public String toString(){
        return slotid + " target = " + adurl;
    }

    // load in the image either from storage or from the internet
    public void forceLoadImage() {
        // The slot id doubles as the name of the cached image file in the app's private files.
        final String FILENAME = slotid;

        boolean found = false;
        try {
            final FileInputStream fis = activity.openFileInput(FILENAME);
            BufferedInputStream buf = new BufferedInputStream(fis);

            // If decoding fails, bm is null but found is still true, so nothing is downloaded
            // unless the advert is marked updated.
            bm = BitmapFactory.decodeStream(buf);
            buf.close();
            found = true;

            if(updated) {
                // For an updated advert the old image is decoded first and its file deleted. If
                // the download below fails, bm keeps the old picture.
                activity.deleteFile(FILENAME);
            }
        }
        catch(IOException e) {
            // A missing file is the normal first-run case and leads to a download.
            e.printStackTrace();
        }

        if(!found || updated) {
            try{
                URL aURL = new URL(imgurl);
                URLConnection conn = aURL.openConnection();
                conn.setUseCaches(true);

                InputStream in = aURL.openStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();

                FileOutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_WORLD_READABLE);
                // The image is re-encoded as lossless PNG. If bm is null, the exception is caught
                // below and the empty file is deleted, so the next load downloads again.
                try {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            catch (Exception e){
                e.printStackTrace();
                activity.deleteFile(FILENAME);
            }
        }
    }

    // load in the image asynchronously
    private class ImageHolder extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // These steps mirror forceLoadImage, so changes to one must be made to both.
            final String FILENAME = slotid;

            boolean found = false;
            try {
                final FileInputStream fis = activity.openFileInput(FILENAME);
                BufferedInputStream buf = new BufferedInputStream(fis);

                bm = BitmapFactory.decodeStream(buf);
                buf.close();
                found = true;
                Log.v("DynamicAdData", "loaded");

                if(updated) {
                    Log.v("DynamicAdData", "found but needs updating");
                    activity.deleteFile(FILENAME);
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }

            if(!found || updated) {
                try{
                    URL aURL = new URL(imgurl);
                    URLConnection conn = aURL.openConnection();
                    conn.setUseCaches(true);

                    InputStream in = aURL.openStream();
                    bm = BitmapFactory.decodeStream(in);
                    in.close();

                    FileOutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_WORLD_READABLE);
                    try {
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    Log.v("DynamicAdData", "downloaded");
                }
                catch (Exception e){
                    e.printStackTrace();
                    activity.deleteFile(FILENAME);
                    Log.v("DynamicAdData", "error");
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    // is this image needing updating
    public void setUpdated(boolean isUpdated) {
        updated = isUpdated;
    }

    // should ads from this provider be allowed to show
    public void setActive(boolean isActive) {
        active = isActive;
    }

    // returns if this add provider should be shown
    public boolean getActive() {
        return active;
    }
}
