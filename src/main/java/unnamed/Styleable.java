package unnamed;

import com.lannoRen.R;

/**
 * Attribute arrays read by the project's custom views; each one is the matching R.styleable array
 * (declared in res/values/main_attrs.xml).
 */
public final class Styleable {

    /** [2] title string reference, [3] dataType integer, [4] text colour (DataViewLight). */
    public static final int[] DayMonthView = R.styleable.DayMonthView;

    /** [0] line colour (LegendLine, AppListLine). */
    public static final int[] LegendLine = R.styleable.LegendLine;

    /** [0] gradient start colour, [1] gradient end colour (TMyView). */
    public static final int[] TMyView = R.styleable.TMyView;

    private Styleable() {
    }
}
