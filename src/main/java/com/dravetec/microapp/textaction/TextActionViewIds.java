/*
 * Maps the binding's view names to their layout resource IDs, one constant for each view the
 * fragment reads.
 */
package com.dravetec.microapp.textaction;

import com.dravetec.microapp.R;

public final class TextActionViewIds {
    public static final int bodyText = R.id.textActionBody;
    public static final int contentLayout = R.id.textActionContent;
    public static final int footerText = R.id.textActionFooter;
    public static final int subtitleText = R.id.textActionSubtitle;
    public static final int titleText = R.id.textActionTitle;
}
