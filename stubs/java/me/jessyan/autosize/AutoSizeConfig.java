// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves: the design width
// the screens are laid out for, and whether the user's font scale is left out.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /** Design width in dp (AutoSize's usual 360 dp design). */
    private int designWidthInDp = 360;
    private boolean excludeFontScale = false;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }
}
