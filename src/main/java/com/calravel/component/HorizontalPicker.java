package com.calravel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravel.R;

import java.util.ArrayList;

public class HorizontalPicker extends HorizontalScrollView {
    private GestureDetector mGestureDetector;
    private Context context = null;
    // Items are supplied at runtime rather than hard coded
    private ArrayList<String> mItems = null;
    // represents what view is currently active
    private int mActiveFeature = 0;
    /**
     * Minimum fling distance in pixels and minimum horizontal speed in pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    public HorizontalPicker(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A HorizontalScrollView accepts only one direct child, and each call adds a new wrapper, so
     * call this once per picker.
     */
    public void setItems(ArrayList<String> items) {
        LinearLayout internalWrapper = new LinearLayout(getContext());
        internalWrapper.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        addView(internalWrapper);

        // The list is kept by reference; onFling reads its size later to clamp the index.
        mItems = items;

        // Add the views to our linear layout, so that we can swipe through them
        for (int i = 0; i < items.size(); i++) {
            String text = mItems.get(i);

            RelativeLayout item = (RelativeLayout) View.inflate(getContext(), R.layout.horizontal_scroll_item, null);
            ((TextView) item.findViewById(R.id.itemText)).setText(text);
            internalWrapper.addView(item);
        }

        // Detects left/right swipes so that we know which view to show next
        mGestureDetector = new GestureDetector(context, new HorizontalGestureDetector());

        setOnTouchListener(new OnTouchListener() {
            // Swipes are handled by the gesture detector; otherwise, when the
            // touch ends, snap to the item nearest the current scroll position

            public boolean onTouch(View v, MotionEvent event) {
                // Flings are handled first; only if the detector ignores the event does the
                // release snap to the nearest item.
                if (mGestureDetector.onTouchEvent(event)) return true;
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    // v is the picker itself, so every item is assumed to be exactly one picker
                    // width wide.
                    int itemWidth = v.getMeasuredWidth();
                    int halfItemWidth = itemWidth / 2;

                    // Rounds to the nearest item. For example, a width of 400 and scrollX of 650
                    // give (650 + 200) / 400 = 2, so the view scrolls to 800.
                    mActiveFeature = ((scrollX + halfItemWidth) / itemWidth);
                    int scrollTo = mActiveFeature * itemWidth;
                    smoothScrollTo(scrollTo, 0);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    class HorizontalGestureDetector extends GestureDetector.SimpleOnGestureListener {
        // Called when the user fires a swipe (or fling); only horizontal swipes are handled

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception is logged and the fling is reported as unhandled, so the ACTION_UP
            // snap in onTouch still runs.
            try {
                // Swipe from right to left
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int itemWidth = getMeasuredWidth();
                    // Advances by one item but never past the last index.
                    mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1 : mItems.size() - 1;
                    int scrollTo = mActiveFeature * itemWidth;
                    smoothScrollTo(scrollTo, 0);
                    return true;
                }
                // Swipe from left to right
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int itemWidth = getMeasuredWidth();
                    // Steps back by one item but never below index 0.
                    mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
                    int scrollTo = mActiveFeature * itemWidth;
                    smoothScrollTo(scrollTo, 0);
                    return true;
                }
            } catch (Exception e) {
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }
}
