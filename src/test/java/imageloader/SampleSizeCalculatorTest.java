/*
 * Checks the numbers SampleSizeCalculator produces when it fits a bitmap to a target size: sample
 * size, texture limit, scale and target size.
 */
package imageloader;

import static org.junit.Assert.assertEquals;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleSizeCalculatorTest {

    private static final ImageSize IMAGE = new ImageSize(1600, 800);
    private static final ImageSize TARGET = new ImageSize(200, 200);

    @Test
    public void sampleSizeFitsInsideOrCoversTheTarget() {
        // 1600x800 into 200x200: FIT_INSIDE gives 8, which is 1600 / 200, and CROP gives 4, which
        // is 800 / 200. With power-of-two sampling they give 4 and 2.
        assertEquals(8, SampleSizeCalculator.computeSampleSize(IMAGE, TARGET, ViewScaleType.FIT_INSIDE, false));
        assertEquals(4, SampleSizeCalculator.computeSampleSize(IMAGE, TARGET, ViewScaleType.FIT_INSIDE, true));
        assertEquals(4, SampleSizeCalculator.computeSampleSize(IMAGE, TARGET, ViewScaleType.CROP, false));
        assertEquals(2, SampleSizeCalculator.computeSampleSize(IMAGE, TARGET, ViewScaleType.CROP, true));
        // an image smaller than the target is never upsampled
        assertEquals(1, SampleSizeCalculator.computeSampleSize(new ImageSize(100, 100), new ImageSize(1000, 1000), ViewScaleType.FIT_INSIDE, false));
    }

    @Test
    public void textureLimitLoadsAndRaisesTheSampleSize() {
        assertEquals(2048, SampleSizeCalculator.maxTextureSize.getWidth());
        assertEquals(2048, SampleSizeCalculator.maxTextureSize.getHeight());
        // The texture limit is 2048 per edge, and 5000 / 2048 is about 2.44, which is rounded up
        // to 3. The limit also raises the sample size of an image that matches its target, to 3,
        // or 4 with power-of-two sampling.
        assertEquals(3, SampleSizeCalculator.computeTextureScale(new ImageSize(5000, 1000)));

        ImageSize wide = new ImageSize(5000, 100);
        assertEquals(3, SampleSizeCalculator.computeSampleSize(wide, wide, ViewScaleType.FIT_INSIDE, false));
        assertEquals(4, SampleSizeCalculator.computeSampleSize(wide, wide, ViewScaleType.FIT_INSIDE, true));
    }

    @Test
    public void scaleFollowsTheScaleType() {
        ImageSize image = new ImageSize(400, 200);
        ImageSize target = new ImageSize(100, 100);
        // 400x200 into 100x100: FIT_INSIDE gives 100 / 400 = 0.25, and CROP gives 100 / 200 = 0.5.
        assertEquals(0.25f, SampleSizeCalculator.computeScale(image, target, ViewScaleType.FIT_INSIDE, false), 0f);
        assertEquals(0.5f, SampleSizeCalculator.computeScale(image, target, ViewScaleType.CROP, false), 0f);

        // a small image is scaled up only with power-of-two sampling
        ImageSize small = new ImageSize(50, 50);
        assertEquals(1f, SampleSizeCalculator.computeScale(small, target, ViewScaleType.FIT_INSIDE, false), 0f);
        assertEquals(2f, SampleSizeCalculator.computeScale(small, target, ViewScaleType.FIT_INSIDE, true), 0f);
    }

    @Test
    public void targetSizeTakesTheImageEdgeWhereNoneIsAsked() {
        // The target's zero width is replaced by the image width, 800, and its height of 300 is
        // kept.
        ImageSize size = SampleSizeCalculator.computeTargetSize(new ImageSize(0, 300), new ImageSize(800, 600));
        assertEquals(800, size.getWidth());
        assertEquals(300, size.getHeight());
    }
}
