package offers.sdk.internal.core.widget;

/**
 * The presenter an SDK screen keeps; each screen brings its own.
 */
public interface Presenter {
}
