/*
 * Animates a view with a 3D flip. Over 400 ms it pushes the view away along the camera's z axis by
 * up to 200 and turns it about the y axis by up to 90 degrees, pivoting on the view's centre. A
 * zoom-in instance goes from flat to fully turned; the other direction plays the same motion
 * backwards and ends flat.
 */
package com.priberel.libbase.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public  class Mycamera extends Animation {
        boolean isZoomin;
        Camera camera = new Camera();
        int centerX;
        int centerY;

        public Mycamera(boolean iszoomin){
            this.isZoomin = iszoomin;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width/ 2;
            centerY = height/ 2;
            setDuration(400);
            setFillAfter(false);
            setInterpolator(new DecelerateInterpolator());

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();
            // save and restore keep each frame's camera changes from carrying into the next frame.
            camera.save();
            int direction=-1;
            if(!isZoomin) {
                interpolatedTime=1-interpolatedTime;
                //反向
                direction=1;
            }else{
                //正向
                direction =-1;
            }
            // Zoom-out at time 0.25 uses 0.75, which gives depth 150 and rotation +67.5 degrees;
            // zoom-in at 0.25 gives depth 50 and rotation -22.5 degrees.
            camera.translate(0, 0, 200 * interpolatedTime);

            camera.rotateY(90 * interpolatedTime *direction);
            camera.getMatrix(matrix);
            // Moving the centre to the origin before the rotation and back after it makes the
            // rotation pivot on the view's middle instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
            camera.restore();
        }
    }
