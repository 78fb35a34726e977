/*
 * Displays a transparent, non-cancelable overlay with an animated image and an optional percentage
 * label. init attaches the scaling animation to the image and creates mActivity. The setters post
 * their label changes through mActivity's runOnUiThread, and exceptions from posting are caught
 * and ignored.
 */
package tr.edu.torrilio.ozetoku.ui.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import tr.edu.torrilio.ozetoku.R;

public class LoadingDialog extends Dialog {

    ImageView imLoading;
    TextView lblPercentage;

    Activity mActivity;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setContentView(R.layout.tmp_dialog_loading);
        init();
    }

    private void init() {
        imLoading = findViewById(R.id.imLoading);
        lblPercentage = findViewById(R.id.lblPercentage);
        Animation mScalingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        imLoading.setAnimation(mScalingAnimation);
        mActivity = new Activity();
    }

    public void setPercentage(final int percentage) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Values outside 0..100 are dropped and the label keeps its previous text; 42
                    // shows as "%42".
                    if (percentage <= 100 && percentage >= 0) {
                        lblPercentage.setText("%" + percentage);
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    public void setPercentage(int currentValue, int maxValue) {
        // Divides in float and truncates: 3 of 8 gives 300/8 = 37.5, shown as 37. A zero maxValue
        // with a positive currentValue gives Infinity, cast to Integer.MAX_VALUE and dropped by
        // the range check; 0 of 0 gives NaN, cast to 0.
        int percentage = (int) ((float) (currentValue * 100) / maxValue);
        try {
            setPercentage(percentage);
        } catch (Exception ex) {

        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setPercentageVisibility(final int visibility) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lblPercentage.setVisibility(visibility);
                }
            });
        } catch (Exception ex) {

        }
    }
}
