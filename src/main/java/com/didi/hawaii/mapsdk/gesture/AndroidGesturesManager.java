package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Feeds each touch event to all map gesture detectors. A gesture type is held back while a
 * progressive gesture that shares a mutually exclusive set with it is in progress.
 */
public class AndroidGesturesManager {

    public static final int GESTURE_TYPE_SCROLL = 0;
    public static final int GESTURE_TYPE_SCALE = 1;
    public static final int GESTURE_TYPE_ROTATE = 2;
    public static final int GESTURE_TYPE_SHOVE = 3;
    public static final int GESTURE_TYPE_MULTI_FINGER_TAP = 4;
    public static final int GESTURE_TYPE_SINGLE_TAP_UP = 5;
    public static final int GESTURE_TYPE_LONG_PRESS = 6;
    public static final int GESTURE_TYPE_FLING = 7;
    public static final int GESTURE_TYPE_SHOW_PRESS = 8;
    public static final int GESTURE_TYPE_DOWN = 9;
    public static final int GESTURE_TYPE_DOUBLE_TAP = 10;
    public static final int GESTURE_TYPE_DOUBLE_TAP_EVENT = 11;
    public static final int GESTURE_TYPE_SINGLE_TAP_CONFIRMED = 12;
    public static final int GESTURE_TYPE_MOVE = 13;

    private final AndroidGestureOption option;
    private final List<Set<Integer>> mutuallyExclusiveGestures = new ArrayList<>();
    private final StandardGestureDetector standardGestureDetector;
    private final StandardScaleGestureDetector standardScaleGestureDetector;
    private final RotateGestureDetector rotateGestureDetector;
    private final ShoveGestureDetector shoveGestureDetector;
    private final MultiFingerTapGestureDetector multiFingerTapGestureDetector;
    private final MoveGestureDetector moveGestureDetector;
    private final List<BaseGesture<?>> detectors;
    private final List<ProgressiveGesture<?>> progressiveDetectors;

    public AndroidGesturesManager(Context context, AndroidGestureOption option) {
        this.option = option != null ? option : new AndroidGestureOption();
        standardGestureDetector = new StandardGestureDetector(context, this);
        standardScaleGestureDetector = new StandardScaleGestureDetector(context, this);
        rotateGestureDetector = new RotateGestureDetector(context, this);
        shoveGestureDetector = new ShoveGestureDetector(context, this);
        multiFingerTapGestureDetector = new MultiFingerTapGestureDetector(context, this);
        moveGestureDetector = new MoveGestureDetector(context, this);
        detectors = Arrays.<BaseGesture<?>>asList(rotateGestureDetector, standardScaleGestureDetector, shoveGestureDetector,
                multiFingerTapGestureDetector, moveGestureDetector, standardGestureDetector);
        progressiveDetectors = Arrays.<ProgressiveGesture<?>>asList(rotateGestureDetector, standardScaleGestureDetector,
                shoveGestureDetector, moveGestureDetector);
        if (this.option.applyDefaultThresholds) {
            rotateGestureDetector.setAngleThreshold(Constants.DEFAULT_ROTATE_ANGLE_THRESHOLD);
            standardScaleGestureDetector.setSpanSinceStartThreshold(Constants.DEFAULT_SCALE_SPAN_START);
            shoveGestureDetector.setPixelDeltaThreshold(Constants.DEFAULT_SHOVE_PIXEL_THRESHOLD);
            shoveGestureDetector.setMaxShoveAngle(Constants.DEFAULT_SHOVE_MAX_ANGLE);
            multiFingerTapGestureDetector.setMultiFingerTapTimeThreshold(Constants.DEFAULT_MULTI_TAP_TIME_THRESHOLD);
            multiFingerTapGestureDetector.setMultiFingerTapMovementThreshold(Constants.DEFAULT_MULTI_TAP_MOVEMENT_THRESHOLD);
        }
    }

    public AndroidGestureOption getOption() {
        return option;
    }

    /** Every detector sees the event; true if any of them handled it. */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        for (BaseGesture<?> detector : detectors) {
            if (detector.onTouchEvent(motionEvent)) {
                handled = true;
            }
        }
        return handled;
    }

    /** Whether no in-progress gesture (other than the asking detector) excludes this type. */
    boolean canExecute(int gestureType, BaseGesture<?> asking) {
        for (Set<Integer> exclusive : mutuallyExclusiveGestures) {
            if (!exclusive.contains(gestureType)) {
                continue;
            }
            for (ProgressiveGesture<?> detector : progressiveDetectors) {
                if (detector != asking && detector.isInProgress()
                        && detector.getGestureType() != gestureType
                        && exclusive.contains(detector.getGestureType())) {
                    return false;
                }
            }
        }
        return true;
    }

    @SafeVarargs
    public final void setMutuallyExclusiveGestures(Set<Integer>... exclusiveGestures) {
        mutuallyExclusiveGestures.clear();
        Collections.addAll(mutuallyExclusiveGestures, exclusiveGestures);
    }

    public void setMutuallyExclusiveGestures(List<Set<Integer>> exclusiveGestures) {
        mutuallyExclusiveGestures.clear();
        for (Set<Integer> set : exclusiveGestures) {
            mutuallyExclusiveGestures.add(new HashSet<>(set));
        }
    }

    public List<Set<Integer>> getMutuallyExclusiveGestures() {
        return mutuallyExclusiveGestures;
    }

    public void setStandardGestureListener(StandardGestureDetector.StandardOnGestureListener listener) {
        standardGestureDetector.setListener(listener);
    }

    public void setStandardScaleGestureListener(StandardScaleGestureDetector.StandardOnScaleGestureListener listener) {
        standardScaleGestureDetector.setListener(listener);
    }

    public void setRotateGestureListener(RotateGestureDetector.OnRotateGestureListener listener) {
        rotateGestureDetector.setListener(listener);
    }

    public void setShoveGestureListener(ShoveGestureDetector.OnShoveGestureListener listener) {
        shoveGestureDetector.setListener(listener);
    }

    public void setMultiFingerTapGestureListener(MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener listener) {
        multiFingerTapGestureDetector.setListener(listener);
    }

    public void setMoveGestureListener(MoveGestureDetector.OnMoveGestureListener listener) {
        moveGestureDetector.setListener(listener);
    }

    public StandardGestureDetector getStandardGestureDetector() {
        return standardGestureDetector;
    }

    public StandardScaleGestureDetector getStandardScaleGestureDetector() {
        return standardScaleGestureDetector;
    }

    public RotateGestureDetector getRotateGestureDetector() {
        return rotateGestureDetector;
    }

    public ShoveGestureDetector getShoveGestureDetector() {
        return shoveGestureDetector;
    }

    public MultiFingerTapGestureDetector getMultiFingerTapGestureDetector() {
        return multiFingerTapGestureDetector;
    }

    public MoveGestureDetector getMoveGestureDetector() {
        return moveGestureDetector;
    }
}
