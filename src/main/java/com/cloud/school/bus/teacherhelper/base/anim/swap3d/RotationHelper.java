/*
 * Starts a 3D rotation of the host's container about its centre and attaches a DisplayNextView
 * listener, so the swap to the given view index happens only after the turn ends.
 */
package com.cloud.school.bus.teacherhelper.base.anim.swap3d;

import android.view.animation.AccelerateInterpolator;

import com.cloud.school.bus.teacherhelper.base.anim.Rotate3dAnimation;

public class RotationHelper {

    private Constants mConstants;

    public RotationHelper(Constants constants) {
        mConstants = constants;
    }

    public void applyRotation(int swapView, float start, float end) {
    	System.out.println("applyRotation start......");
        // Find the center of the container
    	float centerX = mConstants.getViewGroup().getWidth() / 2.0f;
    	// Before the container is laid out its width and height are 0, so the pivot would fall at
    	// the top-left corner instead of the centre.
    	float centerY = mConstants.getViewGroup().getHeight() / 2.0f;

        // Create a new 3D rotation
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(Constants.duration);
        // Keeps the end angle applied after the animation stops, so the container stays turned
        // until the swap or the next animation changes it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // A new listener is built for each call so that it carries this call's swapView.
        rotation.setAnimationListener(new DisplayNextView(mConstants, swapView));

        // Start the rotation
        mConstants.getViewGroup().startAnimation(rotation);
        System.out.println("applyRotation end .....");
    }
}
