// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves: scales the
// resources' density so that the design width in dp fills the screen's width.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) return;
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Resources system = Resources.getSystem();
        DisplayMetrics systemMetrics = system.getDisplayMetrics();
        float density = metrics.widthPixels * 1.0f / config.getDesignWidthInDp();
        if (density <= 0) return;
        float fontScale = config.isExcludeFontScale() ? 1.0f
                : systemMetrics.scaledDensity / systemMetrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
