/*
 * Opens a full-screen black dialog holding one ImageView, which Picasso fills from the uri without
 * blocking.
 */
package com.loopeer.android.apps.freecall.util;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtils {

    /**
     * Shows the image full screen; a tap closes it.
     */
    public static void showImage(Context context, Uri uri) {
        // The dialog is final so the click listener can dismiss it. FIT_CENTER scales the whole
        // image to fit the screen and keeps its proportions.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        Picasso.with(context).load(uri).into(imageView);
        dialog.show();
    }
}
