/*
 * Computes how much to shrink an image when decoding it, from the image size, a target size, a
 * scale type and the largest GPU texture side. The static initializer asks OpenGL for
 * GL_MAX_TEXTURE_SIZE once, when the class loads, and stores it with a floor of 2048 in the shared
 * maxTextureSize. computeSampleSize first picks a sample size from the target and scale type, then
 * passes it to findFittingSampleSize, which raises it until both decoded sides fit within that
 * texture limit. computeTextureScale uses the same limit on its own, and computeTargetSize fills
 * in target sides that are not positive.
 */
package imageloader;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Class responsible for calculating the sample size for decoding images.
 *<br><br>
 * 解码图片的工具类
 *<br><br>
 *
 */
public abstract class SampleSizeCalculator {

    /**
     * Square size built once by the static initializer; computeTextureScale and
     * findFittingSampleSize read both sides of it.
     */
    public static ImageSize maxTextureSize;

    static {
        int[] maxTextureSizeValue = new int[1];
        // The query writes the limit into the first slot of the one-element array.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeValue, 0);

        // The floor of 2048 also covers a query that leaves the array at zero. For example, a
        // reported 0 gives 2048, while a reported 4096 stays 4096.
        int maxTextureSize = Math.max(maxTextureSizeValue[0], 2048);
        SampleSizeCalculator.maxTextureSize = new ImageSize(maxTextureSize, maxTextureSize);
    }

    /**
     * 获取实际缩放比例
     * @param imageSize 图片的大小
     * @param targetSize 目标图片大小
     * @param scaleType 缩放类型
     * @param powerOfTwoSampling 是否解码到2的倍数
     * @return 实际采样率
     */
    public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOfTwoSampling) {
        int sampleSize;
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOfTwoSampling) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Doubles the size while either half-side, divided by it, is still larger than
                    // the target. For 4000x3000 into 500x500, the half-sides are 2000x1500: 1
                    // gives 2000>500, so 2; 2 gives 1000>500, so 4; 4 gives 500 and 375, neither
                    // larger, so the result is 4.
                    for (sampleSize = 1; halfWidth / sampleSize > targetWidth || halfHeight / sampleSize > targetHeight; sampleSize *= 2) ;
                } else {
                    // Integer division, so both target sides must be nonzero. The larger ratio
                    // wins: 4000/500=8 and 3000/500=6 give 8.
                    sampleSize = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:
                if (powerOfTwoSampling) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Uses && where FIT_INSIDE uses ||, so doubling stops as soon as either
                    // half-side fits. For 4000x3000 into 1000x500: 1 gives 2000>1000 and 1500>500,
                    // so 2; 2 gives 1000, which is not larger than 1000, so the result is 2.
                    for (sampleSize = 1; halfWidth / sampleSize > targetWidth && halfHeight / sampleSize > targetHeight; sampleSize *= 2) ;
                } else {
                    // The smaller ratio wins, so the cropped side still covers the target.
                    sampleSize = Math.min(width / targetWidth, height / targetHeight);
                }
                break;
            // Any other scale type decodes at full size before the texture check.
            default:
                sampleSize = 1;
                break;
        }

        // Integer ratios are 0 when the image is smaller than the target, for example 300/500.
        // Clamping to 1 also keeps findFittingSampleSize from dividing by zero.
        if (sampleSize < 1) {
            sampleSize = 1;
        }

        // Make sure neither dimension still exceeds the maximum texture size.
        sampleSize = findFittingSampleSize(width, height, sampleSize, powerOfTwoSampling);
        return sampleSize;
    }

    /**
     * Computes the scale for given image and target sizes/scale type.
     */
    public static float computeScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOfTwoSampling) {
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float widthRatio = (float) imageWidth / (float) targetWidth;
        float heightRatio = (float) imageHeight / (float) targetHeight;
        // Keeps the target side that bounds the result and derives the other side from the same
        // ratio. For FIT_INSIDE with 4000x3000 into 500x500, the ratios are 8 and 6; 8>=6, so
        // targetHeight becomes 3000/8=375 and the width stays 500.
        if ((scaleType == ViewScaleType.FIT_INSIDE && widthRatio >= heightRatio) || (scaleType == ViewScaleType.CROP && widthRatio < heightRatio)) {
            targetHeight = (int) ((float) imageHeight / widthRatio);
        } else {
            targetWidth = (int) ((float) imageWidth / heightRatio);
        }

        // With power-of-two sampling, a scale is returned whenever both derived sides differ from
        // the image. Otherwise a scale is returned only when both are smaller, so it never
        // enlarges. The example above gives 500/4000=0.125.
        if ((powerOfTwoSampling && (targetWidth != imageWidth && targetHeight != imageHeight)) || (!powerOfTwoSampling && targetWidth < imageWidth && targetHeight < imageHeight)) {
            return (float) targetWidth / (float) imageWidth;
        } else {
            return 1.0f;
        }
    }

    /**
     * Computes the minimum required texture scale for the given image size. If 1 is returned,
     * the image is already small enough.
     */
    public static int computeTextureScale(ImageSize imageSize) {
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();

        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();

        // The larger of the two rounded-up side ratios. For 5000x3000 against 2048: ceil(2.44)=3
        // and ceil(1.46)=2, so the result is 3.
        return Math.max((int) Math.ceil((float) imageWidth / (float) maxWidth), (int) Math.ceil((float) imageHeight / (float) maxHeight));
    }

    /**
     * Keeps increasing the sample size (doubling it for power-of-two sampling) until both
     * dimensions fit into the maximum texture size.
     */
    public static int findFittingSampleSize(int inputWidth, int inputHeight, int sampleSize, boolean powerOfTwoSampling) {
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();

        // sampleSize must be at least 1 on entry, or the division fails. For a side of 10000
        // against 2048, starting at 2: power-of-two steps go 2, 4, 8 (8 gives 1250, which fits).
        // Stepping by one goes 2, 3, 4, 5 (5 gives 2000, which fits).
        while ((inputWidth / sampleSize) > maxWidth || (inputHeight / sampleSize) > maxHeight) {
            if (powerOfTwoSampling) {
                sampleSize = sampleSize * 2;
            } else {
                sampleSize++;
            }
        }

        return sampleSize;
    }

    /**
     *  计算目标图片的高度或宽度，可能为 0
     * @param resizeOptions 目标大小
     * @param actualImageSize 图片大小
     * @return 目标图片的宽度 高度
     */
    public static ImageSize computeTargetSize(ImageSize resizeOptions, ImageSize actualImageSize) {
        // A side that is zero or negative falls back to the image's own side. A resize of 0x300 on
        // an 800x600 image gives 800x300.
        int width = resizeOptions.getWidth() > 0 ? resizeOptions.getWidth() : actualImageSize.getWidth();
        int height = resizeOptions.getHeight() > 0 ? resizeOptions.getHeight() : actualImageSize.getHeight();
        return new ImageSize(width, height);
    }

}
