/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by the registry): its settings,
 * which change nothing as the layouts keep Android's own density (see AutoSize).
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether fragments set their own sizes; no sizes are rescaled, so neither do they. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }
}
