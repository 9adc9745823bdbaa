/*
 * Scores camera preview sizes against a wanted size and stretches the chosen preview over the
 * whole target, ignoring its aspect ratio.
 */
package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public class FitXYStrategy extends PreviewScalingStrategy {
    public FitXYStrategy() {
    }

    @Override
    public float getScore(Size size, Size desired) {
        int width = size.width;
        if (width > 0 && size.height > 0) {
            // Each axis penalty is the ratio or its inverse, so it is at least 1. Example:
            // 1280x720 for 1920x1080 gives 1.5 on each axis and a scale of 1/2.25, about 0.44; the
            // aspect ratios match, so ratio is 1 and the score is about 0.44.
            float scale = 1.0F / inverseIfBelowOne(width * 1.0F / desired.width) / inverseIfBelowOne(size.height * 1.0F / desired.height);
            float ratio = inverseIfBelowOne(size.width * 1.0F / size.height / (desired.width * 1.0F / desired.height));
            // Cubing the aspect penalty makes a shape mismatch cost more than a size mismatch.
            return scale * (1.0F / ratio / ratio / ratio);
        } else {
            // Sizes with a zero or negative side score 0.
            return 0.0F;
        }
    }

    public static float inverseIfBelowOne(float value) {
        return value < 1.0F ? 1.0F / value : value;
    }

    @Override
    public Rect scalePreview(Size dimensions, Size targetDims) {
        return new Rect(0, 0, targetDims.width, targetDims.height);
    }
}
