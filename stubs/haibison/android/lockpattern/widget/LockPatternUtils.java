/*
 * Stand-in for haibison's LockPatternUtils, which is not served: hands on to the served
 * me.zhanghai.android.patternlock PatternUtils.
 */
package haibison.android.lockpattern.widget;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class LockPatternUtils {

    public static String patternToString(List<PatternView.Cell> pattern) {
        return PatternUtils.patternToString(pattern);
    }
}
