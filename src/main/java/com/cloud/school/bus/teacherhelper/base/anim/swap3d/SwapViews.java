/*
 * Runnable that calls the host's swap method matching the stored index; an index other than viewA
 * or viewB falls through the switch and does nothing.
 */
package com.cloud.school.bus.teacherhelper.base.anim.swap3d;

public final class SwapViews implements Runnable {

    private Constants mConstants;
    private int mSwapView;

    public SwapViews(Constants constants, int swapView) {
        mConstants = constants;
        mSwapView = swapView;
    }

    public void run() {
        switch (mSwapView) {
            case Constants.viewA:
            	mConstants.swapViewA();
                break;

            case Constants.viewB:
            	mConstants.swapViewB();
                break;
        }
    }
}
