/*
 * Main menu canvas. Each paint draws a faded background, the starfield, the soft-key labels, a
 * gradient disc, and then either the menu list or the single blur-setting line. While slideSpeed
 * is nonzero, each paint moves the disc and the stars one step and requests another paint, so a
 * key press plays a short slide. keyPressed moves the selection or changes GameState.blur, and it
 * runs the chosen item by comparing its label text. It reads and writes the shared GameState and
 * switches screens through XXII.midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main menu with a sliding gradient disc and a one-item settings page for the blur.
 */
public final class MenuScreen
	extends Canvas
{
	private int screenWidth;
	private int screenHeight;
	private float discSize;
	private float discX;
	private float discY;
	/**
	 * The sign gives the slide direction and the size gives the number of frames left.
	 */
	private byte slideSpeed;

	private boolean inSettings;
	private String[] menuItems;
	private byte selectedIndex;

	private GameField gameScreen;

	public MenuScreen()
	{
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();

		selectedIndex = 0;
		inSettings = false;
		buildMenu();

		// Starting at -4 plays four frames of the rightward, shrinking slide when the menu first
		// appears.
		slideSpeed = -4;
		// The disc diameter starts at a third of the screen and is centred, since discY is the
		// height centre minus discSize.
		discSize = screenHeight / 3;
		discX = screenWidth / 2;
		discY = screenHeight / 2 - discSize;
	}

	public final void paint(Graphics graphics)
	{
		GfxUtil.drawFadedRect(graphics, screenWidth, screenHeight, GameState.blur, 0x00000011);
		GfxUtil.drawStarfield(graphics, false);

		if (inSettings)
		{
			drawSoftKeys(graphics, "", "Назад");
		}
		else
		{
			drawSoftKeys(graphics, "Выбрать", "Выход");
		}

		int[] discColors =
			{
				0xFAFA00, 0x11
			};
		GfxUtil.drawGradientDisc(graphics, discColors, (int) discX, (int) discY, (int) discSize, (int) discSize);

		if (inSettings)
		{
			String text;
			text = "Размытие ";
			// The arrows appear only when blur can still move that way without wrapping: "<" above
			// 0 and ">" below 100.
			if (GameState.blur > 0)
			{
				text = text + "<";
			}

			text = text + GameState.blur;
			if (GameState.blur < 100)
			{
				text = text + ">";
			}
			GfxUtil.drawMenuItems(graphics, new String[] { text }, 0x00AA22, 0);
		}
		else
		{
			GfxUtil.drawMenuItems(graphics, menuItems, 0x00AA22, selectedIndex);
		}
		if (slideSpeed != 0)
		{
			if (slideSpeed > 0)
			{
				// Each frame moves the disc 1 px, resizes it by 0.2 and shifts it 0.3 vertically.
				// With a 240 px wide screen, one press sets slideSpeed to 26, so the disc slides
				// 26 px and grows by about 5.2.
				discX -= 1;
				discSize += 0.2;
				discY += 0.3;
				--slideSpeed;
			}
			else
			{
				discX += 1;
				discSize -= 0.2;
				discY -= 0.3;
				++slideSpeed;
			}
			for (int I = 0; I < GameState.particles.size(); ++I)
			{
				Star k = (Star) GameState.particles.elementAt(I);
				if (slideSpeed > 0)
				{
					--k.x;
					--k.y;
					--k.z;
				}
				else
				{
					++k.x;
					++k.y;
					k.z -= 2;
				}
				GameState.particles.setElementAt(k, I);
			}
			// Keeps requesting frames until slideSpeed reaches zero.
			repaint();
		}
	}

	protected final void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		// Cancels any slide already running, so only the latest key press animates.
		slideSpeed = 0;
		if (!inSettings)
		{
			if (gameAction == UP)
			{
				// The disc only slides left while less than half of it has gone off the left edge.
				if (discX > -discSize / 2.0F)
				{
					slideSpeed = (byte) (screenWidth / 9);
				}
				--selectedIndex;
				if (selectedIndex < 0)
				{
					// Selection wraps: UP on the first item jumps to the last.
					selectedIndex = (byte) (menuItems.length - 1);
				}
			}
			if (gameAction == DOWN)
			{
				if (discX < screenWidth - discSize / 2.0F)
				{
					slideSpeed = (byte) (-screenWidth / 9);
				}
				++selectedIndex;
				if (selectedIndex >= menuItems.length)
				{
					selectedIndex = 0;
				}
			}
			// The items are matched by label text, so a label changed in buildMenu must also
			// change here. The labels are distinct, so at most one branch runs.
			if (gameAction == FIRE || keyCode == Keys.FIRE)
			{
				// Resume game
				if (menuItems[selectedIndex].equals("Продолжить"))
				{
					System.gc();
					if (gameScreen == null)
					{
						gameScreen = new GameField();
					}
					gameScreen.running = true;
					XXII.midlet.display.setCurrent(gameScreen);
				}
				if (menuItems[selectedIndex].equals("Новая игра"))
				{
					System.gc();
					// Progress is reset only when kills are present. The GameField is created once
					// and reused afterwards.
					if (GameState.kills > 0)
					{
						GameState.resetProgress();
					}
					if (gameScreen == null)
					{
						gameScreen = new GameField();
					}
					gameScreen.running = true;
					XXII.midlet.display.setCurrent(gameScreen);
				}
				// Goto settings screen
				if (menuItems[selectedIndex].equals("Настройки"))
				{
					System.gc();
					inSettings = true;
					repaint();
				}

				// Show help screen
				if (menuItems[selectedIndex].equals("Помощь"))
				{
					TextViewer helpScreen = new TextViewer();
					helpScreen.open("/about.ru", this, "Помощь");
					XXII.midlet.display.setCurrent(helpScreen);
				}
				if (menuItems[selectedIndex].equals("Выход"))
				{
					XXII.midlet.destroyApp(true);
				}
			}
			if (keyCode == Keys.BACK)
			{
				XXII.midlet.destroyApp(true);
			}
		}
		else
		{
			if (gameAction == LEFT)
			{
				if (discX > -discSize / 2.0F)
				{
					slideSpeed = (byte) (screenWidth / 9);
				}
				// Blur steps by 10 and wraps around from 0 to 100 and from 100 to 0.
				GameState.blur -= 10;
				if (GameState.blur < 0)
				{
					GameState.blur = 100;
				}
			}
			if (gameAction == RIGHT)
			{
				if (discX < screenWidth - discSize / 2.0F)
				{
					slideSpeed = (byte) (-screenWidth / 9);
				}
				GameState.blur += 10;
				if (GameState.blur > 100)
				{
					GameState.blur = 0;
				}
			}
			if (keyCode == Keys.BACK)
			{
				inSettings = false;
			}
		}
		repaint();
	}

	protected final void keyRepeated(int keyCode)
	{
		// Holding a key repeats its press handling, selection changes and blur steps included.
		keyPressed(keyCode);
	}

	private void drawSoftKeys(Graphics graphics, String leftLabel, String rightLabel)
	{
		int headerHeight = GameState.defaultFont.getHeight() + 2;

		int height = getHeight();
		int barTop = height - headerHeight + 1;

		// The labels go in a bar one font line tall at the bottom. With a font height of 16 and a
		// 320 px screen, headerHeight is 18, barTop is 303 and y is 302.
		int y = (height + barTop + 1 - headerHeight - 2) / 2;

		graphics.setColor(0x2D2DB5);
		graphics.setFont(GameState.defaultFont);
		if (leftLabel != null)
		{
			graphics.drawString(leftLabel, 2, y, Graphics.LEFT | Graphics.TOP);
		}
		if (rightLabel != null)
		{
			graphics.drawString(rightLabel, getWidth() - 2, y, Graphics.RIGHT | Graphics.TOP);
		}
	}

	/**
	 * "Продолжить" appears only once the game has kills, so the indexes shift by one between the
	 * two lists.
	 */
	public final void buildMenu()
	{
		if (GameState.kills > 0)
		{
			menuItems = new String[] { "Продолжить", "Новая игра", "Настройки", "Помощь", "Выход" };
		}
		else
		{
			menuItems = new String[] { "Новая игра", "Настройки", "Помощь", "Выход" };
		}
	}
}
