/*
 * Android calls initialize once with the animated view's size, then applyTransformation on every
 * frame with the interpolated time. Each frame's rotation is built with a Camera and pivoted on
 * the view's centre. reverse changes the fields that every frame reads, so it takes effect from
 * the next frame on.
 */
package com.priritix.training.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D card flip around the vertical axis: the view it runs on turns edge-on, "from" is hidden
 * and "to" shown at the halfway point, and the turn completes.
 */
public class FlipAnimation extends Animation {
    private View fromView;
    private View toView;
    private boolean forward = true;
    private Camera camera;
    private float centerX;
    private float centerY;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        // The whole flip takes 600 ms and eases in and out. With fill-after off, the
        // transformation is dropped at the end, and the last frame is 0 degrees anyway.
        setDuration(600);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Flips back the other way: the two views swap roles and the turn goes in the opposite
     * direction.
     */
    public void reverse() {
        forward = false;
        View tmp = toView;
        toView = fromView;
        fromView = tmp;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the centre of the animated view itself, in that view's own coordinates.
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, at 0.25 the angle is 45. At 0.75 it is 135 - 180 = -45, so during the
        // second half the angle runs from -90 back to 0 while the other view shows.
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // Past edge-on the other face is shown, turned the remaining way.
            degrees -= 180f;
            // These calls run on every frame of the second half; setting the same visibility again
            // changes nothing further.
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            // Forward flips use negative angles and reversed ones positive, so a reversed flip
            // turns back the way the forward one came.
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        // save and restore stop rotations from piling up on the camera, so every frame starts from
        // an unrotated state.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // happen about the view's centre rather than its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
