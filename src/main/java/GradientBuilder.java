/**
 * Builds a table of ARGB colors by stepping linearly between up to ten stop colors. addColorStop
 * appends stops in order, buildGradient fills the table from them, and getColor reads it.
 * buildGradient needs at least two stops, and it must run before getColor because gradientColors
 * is only created there.
 */
public final class GradientBuilder
{
	private int[] colorStops;
	private int[] gradientColors;
	private int stopCount;

	public GradientBuilder()
	{
		colorStops = new int[10];
		stopCount = 0;
	}

	public final void addColorStop(int color)
	{
		if (stopCount >= 10)
			throw new IllegalArgumentException("Only 10 points allowed");
		colorStops[stopCount++] = color;
	}

	public final void buildGradient(int totalColors)
	{
		// Each segment between neighbouring stops gets the same whole-number share: 100 colors
		// over 3 stops gives 50 per segment, filling entries 0-49 and 50-99.
		int stepsPerSegment = totalColors / (stopCount - 1);
		int colorIndex = 0;

		// The running channel values carry over from segment to segment, so each segment starts
		// where the previous one ended.
		double[] currentChannelValues = new double[4]; // R,G,B,A
		currentChannelValues[0] = extractChannel(colorStops[0], 'r');
		currentChannelValues[1] = extractChannel(colorStops[0], 'g');
		currentChannelValues[2] = extractChannel(colorStops[0], 'b');
		currentChannelValues[3] = extractChannel(colorStops[0], 'a');
		gradientColors = new int[totalColors];

		for (int segment = 0; segment < stopCount - 1; ++segment)
		{
			int startColor = colorStops[segment];
			int endColor = colorStops[segment + 1];
			int steps = stepsPerSegment;
			int delta;
			double[] channelDelta = new double[4]; // R,G,B,A

			delta = extractChannel(endColor, 'r') - extractChannel(startColor, 'r');
			channelDelta[0] = (double) delta / (double) steps;

			delta = extractChannel(endColor, 'g') - extractChannel(startColor, 'g');
			channelDelta[1] = (double) delta / (double) steps;

			delta = extractChannel(endColor, 'b') - extractChannel(startColor, 'b');
			channelDelta[2] = (double) delta / (double) steps;

			delta = extractChannel(endColor, 'a') - extractChannel(startColor, 'a');
			channelDelta[3] = (double) delta / (double) steps;

			for (int i = 0; i < stepsPerSegment; ++i)
			{
				// The step is added before the color is stored, so entry 0 is already one step
				// past the first stop and a segment's last entry lands on its end stop. For red 0
				// to 100 over 50 steps, the delta is 2.0, entry 0 is 2 and entry 49 is 100.
				currentChannelValues[0] += channelDelta[0];
				currentChannelValues[1] += channelDelta[1];
				currentChannelValues[2] += channelDelta[2];
				currentChannelValues[3] += channelDelta[3];

				if (currentChannelValues[0] > 255.0D)
					currentChannelValues[0] = 255.0D;
				if (currentChannelValues[1] > 255.0D)
					currentChannelValues[1] = 255.0D;
				if (currentChannelValues[2] > 255.0D)
					currentChannelValues[2] = 255.0D;
				if (currentChannelValues[3] > 255.0D)
					currentChannelValues[3] = 255.0D;

				int alpha = (int) roundToLong(currentChannelValues[3]);
				int red = (int) roundToLong(currentChannelValues[0]);
				int green = (int) roundToLong(currentChannelValues[1]);
				int blue = (int) roundToLong(currentChannelValues[2]);
				// Packs the channels as alpha, red, green and blue bytes from high to low.
				gradientColors[colorIndex++] = alpha << 24 | red << 16 | green << 8 | blue;
			}

		}

	}

	public final int getColor(int index)
	{
		// Any index at or past the end returns the last color.
		if (index >= gradientColors.length)
			index = gradientColors.length - 1;
		return gradientColors[index];
	}

	private static int extractChannel(int color, char channel)
	{
		if (channel == 'a')
			return color >>> 24;
		if (channel == 'r')
			return color >> 16 & 0xff;
		if (channel == 'g')
			return color >> 8 & 0xff;
		if (channel == 'b')
			return color & 0xff;
		else
			return color;
	}

	private static long roundToLong(double value)
	{
		// Rounds half up: 2.5 gives 3 and 2.4 gives 2.
		return (long) Math.floor(value + 0.5D);
	}
}
