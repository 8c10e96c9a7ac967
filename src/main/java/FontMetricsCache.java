/*
 * Measures the characters of one font on demand and keeps each width in a table of 256 rows, keyed
 * by the char's high byte, with each row created on first use.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class FontMetricsCache
{
	private Font font;
	private byte[][] widthCache;

	public static FontMetricsCache forFont(Font font)
	{
		Vector cache = new Vector();
		Vector fonts = new Vector();

		for (int i = 0; i < cache.size(); i++) {
			Font cachedFont = (Font) fonts.elementAt(i);
			if (cachedFont.equals(font)) {
				return (FontMetricsCache) cache.elementAt(i);
			}
		}
		FontMetricsCache metrics = new FontMetricsCache(font);
		fonts.addElement(font);
		cache.addElement(metrics);
		return metrics;
	}

	private FontMetricsCache(Font font)
	{
		this.font = font;

		this.widthCache = new byte[256][];
		for (int i = 0; i < 256; i++) {
			this.widthCache[i] = null;
		}
	}

	public final int getCharWidth(char ch) {
		// For 'Я', 0x042F, hi is 0x04 and lo is 0x2F.
		int hi = (ch >> 8) & 0xFF;
		int lo = ch & 0xFF;

		if (this.widthCache[hi] == null) {
			this.widthCache[hi] = new byte[256];
			for (int i = 0; i < 256; i++) {
				// -1 marks a width that has not been measured yet.
				this.widthCache[hi][i] = -1;
			}
		}
		if (this.widthCache[hi][lo] == -1) {
			this.widthCache[hi][lo] = (byte) this.font.charWidth(ch);
		}
		return this.widthCache[hi][lo];
	}
}
