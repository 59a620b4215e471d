/*
 * A dialog that shows the dialog_loading layout and runs the frame animation held by its
 * loading_loading image. The animation starts when the dialog starts and stops when it stops, so
 * it only runs while the dialog is on screen.
 */
package com.example.lc_xc.repair.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.example.lc_xc.repair.R;

public class LoadingDialog extends BaseDialog{

    private AnimationDrawable animationDrawable;
    public LoadingDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_loading);
        ImageView imageView = (ImageView) this.findViewById(R.id.loading_loading);
        // The image's drawable is cast to AnimationDrawable, so the layout must give that
        // ImageView an animation-list drawable or construction fails with a ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
    }

    protected void onStart() {
        animationDrawable.start();
        super.onStart();
    }
    protected void onStop() {
        animationDrawable.stop();
        super.onStop();
    }
}
