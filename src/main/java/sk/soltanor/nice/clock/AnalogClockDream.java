/*
 * Subclasses the platform AnalogClock without changes; the two-argument constructor lets a layout
 * inflate it.
 */
package sk.soltanor.nice.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AnalogClock;

/**
 * Analog clock view of the screensaver.
 */
public class AnalogClockDream extends AnalogClock {

    public AnalogClockDream(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
