/*
 * Stand-in for PhotoView (com.bm.library), which no registry serves: an ImageView that, once
 * enable() is called, zooms with two fingers (1x to 4x) and toggles 1x/2x on a double tap.
 */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /**
     * The whole view is scaled around its centre, and a zoomed picture cannot be dragged.
     * PhotoView scales the image within the view and lets it be moved.
     */
    private void zoom(float scale) {
        scale = Math.max(1f, Math.min(4f, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
