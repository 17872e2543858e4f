/*
 * Stand-in for haibison's LockPatternView, which is not served. It hands on to the served
 * me.zhanghai.android.patternlock PatternView (its Cell, DisplayMode and OnPatternListener are
 * inherited) and adds what that lacks: tactile feedback on each dot and the pattern last drawn.
 */
package haibison.android.lockpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

public class LockPatternView extends PatternView {
    private boolean mTactileFeedbackEnabled;
    private List<Cell> mPattern = new ArrayList<>();

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedbackEnabled = enabled;
    }

    /** The pattern last drawn; it stays after the view is cleared. */
    public List<Cell> getPattern() {
        return mPattern;
    }

    @Override
    public void setOnPatternListener(final OnPatternListener listener) {
        super.setOnPatternListener(new OnPatternListener() {
            @Override
            public void onPatternStart() {
                listener.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                listener.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<Cell> pattern) {
                if (mTactileFeedbackEnabled) {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                listener.onPatternCellAdded(pattern);
            }

            @Override
            public void onPatternDetected(List<Cell> pattern) {
                mPattern = new ArrayList<>(pattern);
                listener.onPatternDetected(pattern);
            }
        });
    }
}
