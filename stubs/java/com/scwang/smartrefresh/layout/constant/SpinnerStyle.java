// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): how a header/footer moves; the stand-in layout always translates (pushes the content).
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Translate; the library also defines Scale, FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate
}
