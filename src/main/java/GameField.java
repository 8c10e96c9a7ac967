/*
 * Runs the game screen. keyPressed records a key, a background thread calls handleKey and repaint,
 * and paint draws the play area into an off-screen image before copying it and the score bar to
 * the screen. Blocks are drawn and then moved inside paint. FIRE acts on the hitState that the
 * last paint found.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameField extends Canvas implements Runnable {
	
	private int fadeColor, width, height;
	private int cursorX, cursorY;
	private int markerX, markerY, markerSize, markerColor;
	private int infoBarHeight;
	private byte hitState;
	private Thread thread;
	private Image buffer;
	private Graphics bufferGraphics;
	private BlockField blockField;
	private boolean needsRedraw;
	private int pendingKey;
	private Font font;
	public boolean running;

	public GameField() {
		this.setFullScreenMode(true);
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		infoBarHeight = font.getHeight() + 2;
		width = getWidth();
		// The play area excludes the info bar below it, and the buffer covers only the play area.
		height = getHeight() - infoBarHeight;
		blockField = new BlockField();
		blockField.setBounds(0, 0, width, height);
		for (int i = 0; i < 5; i++) blockField.addRandomBlock();
		needsRedraw = true;
		running = true;
		this.buffer = Image.createImage(width, height);
		this.bufferGraphics = this.buffer.getGraphics();
		cursorX = this.width / 2;
		cursorY = this.height / 2;
		this.hitState = 0;
		markerSize = GfxUtil.randomInRange(height / 10, height / 3);
		// Each channel is drawn from 0x60 to 0xD0 and packed as 0xRRGGBB, so 0x80, 0xA0 and 0x60
		// give 0x80A060.
		markerColor = (GfxUtil.randomInRange(0x60, 0xD0) << 16) | (GfxUtil.randomInRange(0x60, 0xD0) << 8) | (GfxUtil.randomInRange(0x60, 0xD0));
		markerX = GfxUtil.randomInRange(markerSize, width - markerSize);
		markerY = GfxUtil.randomInRange(markerSize, height - markerSize);
		fadeColor = GfxUtil.randomColor(0, 0x22);
		this.thread = new Thread(this);
		thread.start();
	}

	public final void run() {
		// The loop runs only while GameState.appRunning is true. destroyApp clears it, which
		// stops this thread.
		while (GameState.appRunning) {
			if (running) {
				// keyReleased resets pendingKey to 0 and handleKey ignores 0, so a held key
				// repeats on each pass until it is released.
				if (needsRedraw) {
					handleKey(pendingKey);
					repaint();
				}
				try {
					Thread.sleep(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				if (needsRedraw) {
					handleKey(pendingKey);
					repaint();
				}
				try {
					// A paused screen polls ten times less often.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void paint(Graphics g) {
		if (!running) {
			GfxUtil.drawFadedRect(g, width, height + infoBarHeight, 5, 0);
			GfxUtil.drawStarfield(g, true);
			GfxUtil.drawLabel(g, "Пауза", 0xfa00, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			GfxUtil.drawFadedRect(bufferGraphics, width, height, GameState.blur,
					fadeColor);
			GfxUtil.drawStarfield(bufferGraphics, true);
			GfxUtil.drawGradientDisc(bufferGraphics, new int[] { markerColor, 0x11 }, markerX, markerY, markerSize, markerSize);

			for (int i = 0; i < blockField.size(); i++) {
				Block block = blockField.blockAt(i);
				bufferGraphics.setColor(block.color);
				bufferGraphics.fillRect(block.x, block.y, block.size, block.size);
				// Each block is drawn before it moves, so its new spot shows up in the next frame.
				blockField.moveBlock(cursorX, cursorY, i);
			}
			for (int i = 0; i < blockField.size(); i++) {
				hitState = blockField.blockAt(i).hitTest(cursorX, cursorY);
				// hitState ends as 1 when any block holds the cursor, otherwise as 0 from the last
				// test.
				if (hitState == 1) break;
			}
			GfxUtil.drawEdgeGlow(bufferGraphics, cursorX, cursorY, width, height, hitState);
			g.setColor(0);
			g.fillRect(0, height, width, infoBarHeight);
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawText(g, "Убито: " + GameState.kills + " Max: " + GameState.bestScore + " Ур: " + GameState.currentLevel, 0x3d61ff, 2, height + infoBarHeight, Graphics.BOTTOM | Graphics.LEFT);
			drawText(g, "Меню", 0x3d61ff, width - 2, height + infoBarHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private void drawText(Graphics g, String text, int color, int x, int y, int anchor) {
		g.setColor(0x3d61ff);
		g.setFont(font);
		if (anchor != (Graphics.VCENTER | Graphics.HCENTER)) {
			g.drawString(text, x, y, anchor);
		} else {
			// drawString does not accept VCENTER, so the text is raised by half a line and drawn
			// from its top.
			y -= GameState.defaultFont.getHeight() / 2;
			
			g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

    protected final void keyPressed(int keyCode)
    {
    	needsRedraw = true;
    	pendingKey = keyCode;
    }
	private void handleKey(int keyCode) {
		if (keyCode == 0) return;
		// Movement and FIRE use game actions, while the pause and back checks below compare raw
		// key codes.
		final int gameAction = getGameAction(keyCode);
		switch (gameAction)
		{
		case UP:
			cursorY -= 2;
			if (cursorY < 0) cursorY = 0;
			break;

		case DOWN:
			cursorY += 2;
			// The cursor stops 5 pixels short of the bottom and right edges.
			if (cursorY > height - 5) cursorY = height - 5;
			break;

		case LEFT:
			cursorX -= 2;
			if (cursorX < 0) cursorX = 0;
			break;

		case RIGHT:
			cursorX += 2;
			if (cursorX > width - 5) cursorX = width - 5;
			break;

		case FIRE:
			// Each shot respawns only the first block that holds the cursor.
			if (hitState == 1) {
				for (int i = 0; i < blockField.size(); i++) {
					byte hit = blockField.blockAt(i).hitTest(cursorX, cursorY);
					if (hit == 1) {
						blockField.respawnBlock(i);
						if (++GameState.kills < 1000) {
							// The level is kills / 100, so 250 kills give level 2, and it stays at
							// 9 from 1000 kills on.
							blockField.setLevel(GameState.kills / 100);
						} else blockField.setLevel(9);
						if (GameState.kills > GameState.bestScore) GameState.bestScore = GameState.kills;
						// Clearing the key stops a held FIRE from firing again on the next pass.
						pendingKey = 0;
						return;
					}
				}
			} break;
		default: break;
		}
		// The star key toggles pause
		switch (keyCode)
		{
		case KEY_STAR:
			running = !running;
			pendingKey = 0;
			break;
		default: break;
		}
		if (keyCode == Keys.BACK)
		{
			running = false;
			System.gc();
			pendingKey = 0;
			// The menu is rebuilt each time before it is shown.
			XXII.midlet.menu.buildMenu();
			XXII.midlet.display.setCurrent(XXII.midlet.menu);
		}
	}

	protected final void keyReleased(int keyCode) {
		pendingKey = 0;
	}
}
