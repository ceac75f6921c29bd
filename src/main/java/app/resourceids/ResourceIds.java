/*
 * Holds four integer resource ids as public constants, each assigned once in the static
 * initializer when the class is first loaded.
 */
package app.resourceids;

/**
 * Generated resource ids.
 */
public final class ResourceIds {

    public static final int firstResId;

    public static final int secondResId;

    public static final int thirdResId;

    public static final int fourthResId;

    static {
        firstResId = 2131689480;
        secondResId = 2131689900;
        thirdResId = 2131689912;
        fourthResId = 2131689913;
    }
}
