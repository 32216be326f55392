/*
 * Resizes an image by nearest-neighbour sampling, stepping through the source in 16.16 fixed point
 * for each target pixel.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler {
	public static Image scale(Image source, int targetWidth, int targetHeight) {
		// Returns null on a null source or a non-positive size. The result keeps alpha, because
		// createRGBImage is called with true.
		if (source == null || targetWidth <= 0 || targetHeight <= 0)
			return null;

		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

		int[] outRGB = new int[targetWidth * targetHeight];

		// 16.16 fixed-point step through the source per target pixel
		int xStep = (sourceWidth << 16) / targetWidth;
		int yStep = (sourceHeight << 16) / targetHeight;

		int pos = 0;
		for (int i = 0; i < targetHeight; i++) {
			for (int j = 0; j < targetWidth; j++) {
				// The right shift by 16 drops the fraction; e.g. a 100-wide source scaled to 200
				// gives xStep 32768, so target column 3 reads source column 1.
				outRGB[pos++] = sourcePixels[sourceWidth * (i * yStep >> 16)
						+ (j * xStep >> 16)];
			}
		}

		return Image.createRGBImage(outRGB, targetWidth, targetHeight, true);
	}
}
