/*
 * Fragment that turns touches on its view_brightness view into two callbacks on the hosting
 * activity. Every finger-down calls onTouchDown at once, and onTapConfirmed follows only when the
 * GestureDetector has ruled out a double tap. The host must implement BrightnessCallback, which is
 * checked when the fragment attaches. The view's height is recorded once, after its first layout.
 */
package com.miroro.FastTvLitePlus.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.miroro.FastTvLitePlus.R;

public class Brightness extends Fragment
        implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private BrightnessCallback listener;

    private int viewHeight;
    private GestureDetector gestureDetector;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context is cast at attach time, so a host lacking the callback interface
        // fails immediately rather than on the first touch.
        try {listener = (BrightnessCallback) context;
        } catch (ClassCastException e) {throw new ClassCastException(context.toString() + " must implement OnTitleClickListener");}}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brightness, container, false);
        // Height is only known after layout, so it is read in a one-shot global layout listener
        // that unregisters itself on its first call instead of running on every layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            viewHeight = view.getHeight();}});
        view.findViewById(R.id.view_brightness).setOnTouchListener(this); gestureDetector = new GestureDetector(getContext(), this);return view;}

    /**
     * The detector calls this only after its double-tap timeout passes with no second tap, so it
     * fires slightly later than the touch itself.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {listener.onTapConfirmed();
        return false;}
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event goes to the detector first so it can track taps; ACTION_DOWN also notifies
        // the host right away, before any tap is confirmed.
        if (view.getId() == R.id.view_brightness) {this.gestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {} else {if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {listener.onTouchDown();}} }
        // Returning true consumes the gesture, so the later MOVE and UP events keep arriving at
        // this listener.
        view.performClick();return true;}

    @Override public boolean onDoubleTap(MotionEvent e) {return false;}

    @Override public boolean onDoubleTapEvent(MotionEvent e) {return false;}

    @Override public boolean onDown(MotionEvent e) {return false;}

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return false;}

    @Override public void onLongPress(MotionEvent e) {}
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;}

    @Override public void onShowPress(MotionEvent e) {}
    @Override public boolean onSingleTapUp(MotionEvent e) {return false;}

    public interface BrightnessCallback {
        void onTouchDown();
        void onTapConfirmed();
    }
}
