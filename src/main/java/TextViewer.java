/*
 * Full-screen canvas that shows a text resource one screenful at a time and scrolls it line by
 * line. open stores the return screen and title and starts a ResourceLoader thread. loadText
 * resets the buffers, wraps the stream in a byte reader and a character reader, fills the visible
 * lines and shows this canvas. Each shown line has its start byte offset in lineOffsets, and the
 * extra last slot holds the offset after the bottom line. Scrolling shifts both arrays by one and
 * reads a single line at the edge, moving the shared ByteLineReader.position. Back, close, fire or
 * 0 closes the reader and returns to the stored screen.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextViewer extends Canvas
{
	private Displayable backScreen;
	private ByteLineReader reader = null;
	private CharLineReader charReader = null;

	private int bufferSize = 2048;
	private String encoding = null;

	private String[] lines;
	/**
	 * Holds visibleLines + 1 entries; the last one is where the next line below the screen starts.
	 */
	private int[] lineOffsets;

	private int topOffset;
	private int bottomOffset;
	private int headerHeight;
	private String title;
	private int visibleLines;
	private int screenWidth;
	private int screenHeight;

	private Font font;
	private int fontHeight;
	private FontMetricsCache metrics;
	private boolean wordWrap = true;
	private boolean initialized;
	private int topMargin;
	private int bottomMargin;

	public TextViewer()
	{
		setFullScreenMode(true);

		screenWidth = getWidth();
		screenHeight = getHeight();

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
		metrics = FontMetricsCache.forFont(font);
		headerHeight = GameState.defaultFont.getHeight() + 2;

		visibleLines = (screenHeight - 2 * headerHeight) / font.getHeight() - 1;
		lines = new String[visibleLines];
		lineOffsets = new int[visibleLines + 1];
		reader = null;
		charReader = null;

		initialized = true;

		if (initialized)
		{
			initialized = false;

			if (!initialized)
			{
				topMargin = headerHeight;
				bottomMargin = headerHeight;
			}
			else
			{
				bottomMargin = 0;
				topMargin = 0;
			}
			// The arrays are sized again with both margins set to headerHeight. With a 320 px
			// screen, an 18 px header and a 14 px font, this is (320 - 18 - 18 - 2) / 14 - 1 = 19
			// lines.
			visibleLines = (screenHeight - topMargin - bottomMargin - 2) / font.getHeight() - 1;
			lines = new String[visibleLines];
			lineOffsets = new int[visibleLines + 1];
			if (reader != null)
			{
				try
				{
					ByteLineReader.position = topOffset;
					fillLines(wordWrap);
				}
				catch (Exception e)
				{
				}
			}
			repaint();
		}
	}

	private boolean loadText(InputStream stream, String encodingName)
	{
		int I;
		for (I = 0; I < visibleLines; ++I)
		{
			lineOffsets[I] = 0;
			lines[I] = null;
		}

		// Also clears the extra end offset, so a new text does not inherit old positions.
		lineOffsets[visibleLines] = 0;
		if (reader != null)
		{
			reader = null;
		}

		try
		{
			reader = new ByteLineReader(bufferSize, stream, false);
			if (encodingName == null)
			{
				// Without an encoding name, the text is decoded as windows-1251.
				encoding = "windows-1251";
				encodingName = encoding;
			}

			encoding = encodingName;
			charReader = new CharLineReader(reader, encodingName);
			if (stream != null)
			{
				fillLines(wordWrap);
				repaint();
			}

			XXII.midlet.display.setCurrent(this);
			return true;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
	}

	public final void open(String path, Displayable previous, String heading)
	{
		backScreen = previous;
		title = heading;

		new Thread(new ResourceLoader(this, path)).start();
	}

	private String readForwardLine(boolean wrap)
	{
		String l = "";
		// Lines break at 7 px less than the screen width.
		int limit = screenWidth - 7;
		int spaceIndex = -1;
		int skip = 0;
		int width = 0;
		try
		{
			if (reader == null || reader.available() <= 0)
			{
				return null;
			}

			int ch;
			while (true)
			{
				ch = charReader.readForward();
				// A '\r' is dropped, but a '\n' is kept in the line; paint later draws it as a
				// space.
				if (ch != 0xFFFF && ch != '\r')
				{
					l = l + (char) ch;
					width += metrics.getCharWidth((char) ch);
				}

				if (ch != 0xFFFF && ch != '\n')
				{
					if (ch != ' ')
					{
						if (spaceIndex >= 0)
						{
							// spaceIndex counts the characters read since the last space, or stays
							// -1 if no space has been seen.
							++spaceIndex;
						}

						if (width >= limit)
						{
							break;
						}
					}
					else
					{
						spaceIndex = 0;
						if (width >= limit)
						{
							break;
						}
					}
				}
				else
				{
					// A newline or end of text ends the line where it is, with no word-wrap trim.
					wrap = false;
					break;
				}
			}

			if (wrap && spaceIndex >= 0)
			{
				// Moves the unfinished last word to the next line. For "hello wor" reaching the
				// limit, the space sets spaceIndex to 0 and w, o, r raise it to 3, so "wor" is cut
				// and the reader steps back 3 characters.
				skip = spaceIndex;
			}
			else if (width > limit && ch != ' ')
			{
				// Without a space to break at, only the character that overflowed moves to the
				// next line.
				skip = 1;
			}

			if (skip > 0)
			{
				l = l.substring(0, l.length() - skip);
				if (encoding.compareTo("UTF-8") != 0)
				{
					// In a single-byte encoding, one character is one byte, so the position can
					// move back by the count directly. UTF-8 characters vary in byte length, so
					// the code steps back one character at a time.
					ByteLineReader.position = reader.getOffset() - skip;
				}
				else
				{
					int i = 0;
					while (i < skip)
					{
						charReader.readBackward();
						++i;
					}
				}
			}
		}
		catch (IOException ioexception)
		{
			return null;
		}
		return l;
	}

	/**
	 * Reads the line that ends at the current position by going backwards, mirroring
	 * readForwardLine. The first character read is usually the '\n' that ends the line above the
	 * old top, so that newline is accepted. A second newline means the start of the line has been
	 * reached.
	 */
	private String readBackLine(boolean wrap)
	{
		String l = "";
		int limit = screenWidth - 7;
		int spaceIndex = -1;
		int skip = 0;
		int width = 0;
		try
		{
			if (reader == null || reader.getOffset() <= 0)
			{
				return null;
			}
			int ch;
			while (true)
			{
				ch = charReader.readBackward();
				if (ch != 0xFFFF && ch != '\r')
				{
					l = (char) ch + l;
					width += metrics.getCharWidth((char) ch);
				}

				if (ch != 0xFFFF && (ch != '\n' || l.length() <= 1))
				{
					if (ch == ' ')
					{
						// Counting backwards, spaceIndex covers the partial word at the front plus
						// its trailing space; for a first-read newline it is 0.
						spaceIndex = 1;
					}
					else if (ch == '\n')
					{
						spaceIndex = 0;
					}
					else if (spaceIndex >= 0)
					{
						++spaceIndex;
					}

					if (width < limit)
					{
						continue;
					}
				}
				else
				{
					wrap = false;
				}
				break;
			}

			// The cut must leave at least one character, so the line never becomes empty.
			if (wrap && spaceIndex >= 0 && l.length() > spaceIndex)
			{
				skip = spaceIndex;
			}
			else if (width > limit && ch != ' ' || ch == '\n' && l.length() > 1)
			{
				// A newline read after the first character belongs to the line above, so it is
				// removed from the front again.
				skip = 1;
			}

			if (skip > 0)
			{
				// Cuts from the front and moves the reader forward, so the position ends at the
				// start of the line being kept.
				l = l.substring(skip, l.length());
				if (encoding.compareTo("UTF-8") != 0)
				{
					ByteLineReader.position = reader.getOffset() + skip;
				}
				else
				{
					int i = 0;
					while (i < skip)
					{
						charReader.readForward();
						++i;
					}
				}
			}

		}
		catch (IOException ioexception)
		{
			return null;
		}
		return l;
	}

	/**
	 * Each slot's offset is taken before its line is read, so lineOffsets[i] is where lines[i]
	 * starts. Slots past the end of the text get null, because readForwardLine returns null when
	 * nothing is left.
	 */
	private void fillLines(boolean wrap)
	{
		try
		{
			int I = 0;
			while(I < visibleLines)
			{
				lineOffsets[I] = reader.getOffset();
				lines[I] = readForwardLine(wrap);
				++I;
			}

			lineOffsets[visibleLines] = reader.getOffset();
			topOffset = lineOffsets[0];
			bottomOffset = lineOffsets[visibleLines];
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	private void scrollUp()
	{
		try
		{
			if (topOffset > 0)
			{
				// The reader is moved to the top, one line is read backwards, and then the reader
				// is put back at bottomOffset. scrollDown depends on the reader already being at
				// the bottom of the screen.
				ByteLineReader.position = topOffset;
				// The bottom line is dropped, so its start offset becomes the new end offset.
				lineOffsets[visibleLines] = lineOffsets[visibleLines - 1];
				bottomOffset = lineOffsets[visibleLines];
				for (int I = visibleLines - 1; I > 0; --I)
				{
					lines[I] = lines[I - 1];
					lineOffsets[I] = lineOffsets[I - 1];
				}

				lines[0] = readBackLine(wordWrap);
				lineOffsets[0] = reader.getOffset();
				topOffset = lineOffsets[0];
				ByteLineReader.position = bottomOffset;
			}
		}
		catch (IOException ioexception)
		{
		}
	}

	private void scrollDown()
	{
		try
		{
			// Does nothing once the bottom of the screen has reached the end of the text held in
			// ByteLineReader.limit.
			if (bottomOffset < ByteLineReader.limit)
			{
				topOffset = lineOffsets[1];
				for (int I = 0; I < visibleLines - 1; ++I)
				{
					lines[I] = lines[I + 1];
					lineOffsets[I] = lineOffsets[I + 1];
				}

				// The old end offset becomes the start of the new bottom line, which is read from
				// the reader's current position.
				lineOffsets[visibleLines - 1] = lineOffsets[visibleLines];
				lines[visibleLines - 1] = readForwardLine(wordWrap);
				lineOffsets[visibleLines] = reader.getOffset();
				bottomOffset = lineOffsets[visibleLines];
			}
		}
		catch (IOException ioexception)
		{
		}
	}

	protected final void paint(Graphics graphics)
	{
		GfxUtil.fillSolidRect(graphics, screenWidth, screenHeight, 0);
		GfxUtil.drawStarfield(graphics, true);

		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);

		int I = 0;
		while (true)
		{
			if (I < visibleLines)
			{
				if (lines[I] != null)
				{
					try
					{
						String text = lines[I];
						int lineY = topMargin + 2 + I * (fontHeight + 1);
						int padding = 2;
						int x = 0;
						char separator = ' ';
						// Split the line into words separated by spaces
						Vector vector = new Vector();
						int length = text.length();
						String s = "";
						for (int j = 0; j < length; j++)
						{
							char c = text.charAt(j);
							if (c != separator)
							{
								s = s + String.valueOf(c);
								continue;
							}
							else if (s.length() > 0)
							{
								vector.addElement(s);
								s = "";
								continue;
							}
						}

						if (s.length() > 0)
						{
							vector.addElement(s);
						}

						String[] words = new String[vector.size()];
						vector.copyInto(words);
						for (int i = 0; i < words.length; i++)
						{
							// Each word advances x by its width plus one space, so runs of spaces
							// are drawn as a single space.
							int wordWidth = font.stringWidth(words[i] + " ");

							graphics.drawString(words[i].replace('\n', ' '),
									x + padding,
									lineY,
									Graphics.LEFT | Graphics.TOP);

							x += wordWidth;
						}
					}
					catch (Exception exception)
					{
						// If word splitting fails, the whole line is drawn in one call at the same
						// position.
						graphics.drawString(lines[I],
								2,
								topMargin + 2 + I * (fontHeight + 1),
								Graphics.LEFT | Graphics.TOP);
					}
				}

				++I;
				continue;
			}

			String backLabel = "Назад";
			String leftLabel = "";

			graphics.setColor(0x2D2DB5);
			graphics.setFont(GameState.defaultFont);

			if (title != null)
			{
				graphics.drawString(title,
						getWidth() / 2,
						2,
						Graphics.HCENTER | Graphics.TOP);
			}

			int height = getHeight();

			int barTop = height - headerHeight + 1;

			// Puts the soft-key label in the bottom bar the same way as MenuScreen.drawSoftKeys.
			int y = (height + barTop + 1 - headerHeight - 2) / 2;

			graphics.setColor(0x2D2DB5);
			graphics.setFont(GameState.defaultFont);

			if (leftLabel != null)
			{
				graphics.drawString(leftLabel,
						2,
						y,
						Graphics.LEFT | Graphics.TOP);
			}

			if (backLabel != null)
			{
				graphics.drawString(backLabel,
						getWidth() - 2,
						y,
						Graphics.RIGHT | Graphics.TOP);
			}

			// Requests another frame from inside paint, so the canvas keeps redrawing.
			repaint();
			return;
		}
	}

	protected final void keyPressed(int keyCode)
	{
		int gameAction;
		try
		{
			// getGameAction throws IllegalArgumentException for a key code that is not valid; such
			// keys are treated as having no game action.
			gameAction = getGameAction(keyCode);
		}
		catch (Exception exception)
		{
			gameAction = 0;
		}

		if (gameAction == UP)
		{
			scrollUp();
		}
		else if (gameAction == DOWN)
		{
			scrollDown();
		}
		else if (keyCode == Keys.BACK || keyCode == Keys.CLOSE || gameAction == FIRE || keyCode == KEY_NUM0)
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException ioexception)
				{
					ioexception.printStackTrace();
				}

				reader = null;
			}

			if (backScreen != null)
			{
				XXII.midlet.display.setCurrent(backScreen);
				// The stored screen is cleared, so a second close key press changes nothing.
				backScreen = null;
			}
		}
		repaint();
	}

	protected final void keyRepeated(int keyCode)
	{
		// Held keys repeat scrolling only; closing needs a separate press.
		int gameAction = getGameAction(keyCode);
		if (gameAction == UP)
		{
			scrollUp();
		}
		else if (gameAction == DOWN)
		{
			scrollDown();
		}
		repaint();
	}

	/**
	 * Static package-level entry to the private loadText. It always passes a null encoding, so the
	 * text is read as windows-1251 whatever encodingName is given.
	 */
	static boolean loadTextDefault(TextViewer viewer, InputStream stream, String encodingName)
	{
		return viewer.loadText(stream, null);
	}
}
