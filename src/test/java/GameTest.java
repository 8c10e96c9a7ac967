/*
 * Drives a running game through its keys: cursor moves held within the field, a shot at a block,
 * pausing with the star key and with the right soft key, and the platform's pause and resume. Each
 * test first opens a fresh menu, starts Новая игра and paints one frame of the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	private GameField game;

	@Before
	public void newGame() throws Exception
	{
		GameState.kills = 0;
		Phone.menu().keyPressed(Phone.SELECT);
		game = Phone.await(GameField.class);
		Phone.paint(game);
	}

	/** Holds a key down long enough for the game's thread to apply it, then lets it go. */
	private void hold(int keyCode, long millis) throws Exception
	{
		game.keyPressed(keyCode);
		Thread.sleep(millis);
		game.keyReleased(keyCode);
		Thread.sleep(50);
	}

	private int cursor(String name) throws Exception
	{
		return ((Integer) Phone.field(game, name)).intValue();
	}

	/**
	 * Puts the first block under the cursor and fires at it with this many kills made before. The
	 * field is set to level 0 first, where blocks stand still, so the block is still there at the
	 * shot.
	 */
	private Block shootFirstBlock(BlockField blocks, int kills) throws Exception
	{
		blocks.setLevel(0);
		Phone.paint(game);
		Block block = blocks.blockAt(0);
		// The block sits at the cursor's column one row above it, so the cursor point falls inside
		// the block's inclusive edges; a cursor at 40,100 puts the block at 40,99.
		block.x = cursor("cursorX");
		block.y = cursor("cursorY") - 1;
		GameState.kills = kills;
		Phone.paint(game);
		hold(Phone.SELECT, 200);
		return block;
	}

	@Test
	public void arrowsMoveTheCursorWithinTheFieldAndFireKillsTheBlockUnderIt() throws Exception
	{
		// A second of LEFT pushes the cursor to the left edge, where it stops at 0.
		hold(Phone.LEFT, 1000);
		assertEquals(0, cursor("cursorX"));
		hold(Phone.DOWN, 1000);
		// The lowest cursor row is the height less the info bar and 5 more; a 220 high canvas with
		// a 20 high bar gives 195.
		assertEquals(game.getHeight() - (Integer) Phone.field(game, "infoBarHeight") - 5, cursor("cursorY"));

		BlockField blocks = (BlockField) Phone.field(game, "blockField");
		GameState.bestScore = 50;
		// With best 50 and 99 kills, the hit is the 100th kill: a new block takes slot 0, best
		// follows kills up to 100 and the level becomes 1.
		Block shot = shootFirstBlock(blocks, 99);
		assertNotSame(shot, blocks.blockAt(0));
		assertEquals(100, GameState.kills);
		assertEquals(100, GameState.bestScore);
		assertEquals(1, GameState.currentLevel);

		// At 1500 kills the level is 9 and best again follows kills.
		shootFirstBlock(blocks, 1499);
		assertEquals(1500, GameState.bestScore);
		assertEquals(9, GameState.currentLevel);
	}

	@Test
	public void starPausesAndResumes() throws Exception
	{
		hold(Canvas.KEY_STAR, 200);
		assertFalse(game.running);
		Image frame = Phone.paint(game);
		// The frame is 176 by 220 as Phone.paint makes it, and its pixels are counted for the
		// pause label's colour.
		int[] pixels = new int[176 * 220];
		frame.getRGB(pixels, 0, 176, 0, 0, 176, 220);
		int label = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			label += pixels[i] == 0xFF00FA00 ? 1 : 0;
		}
		assertTrue("\"Пауза\" is drawn in its colour", label > 0);
		hold(Canvas.KEY_STAR, 200);
		assertTrue(game.running);
	}

	@Test
	public void rightSoftKeyPausesForTheMenuWhichThenContinuesTheSameGame() throws Exception
	{
		// A nonzero kill count lets the test see that returning from the menu keeps this game's
		// progress.
		GameState.kills = 5;
		hold(Phone.RIGHT_SOFT, 200);
		MenuScreen menu = Phone.await(MenuScreen.class);
		assertFalse(game.running);

		menu.keyPressed(Phone.SELECT);
		// The same GameField object comes back, so the menu continued the paused game instead of
		// making a new one.
		assertSame(game, Phone.await(GameField.class));
		assertTrue(game.running);
		assertEquals(5, GameState.kills);
	}

	@Test
	public void thePlatformsPauseAndResumeKeepTheGameShownAndTheStoreOpen() throws Exception
	{
		MenuScreen menu = XXII.midlet.menu;
		XXII.midlet.pauseApp();
		XXII.midlet.startApp();
		// The sleep gives startApp time to set the current screen.
		Thread.sleep(300);
		assertSame(game, XXII.midlet.display.getCurrent());
		// startApp keeps a menu that already exists, unlike Phone.menu, which clears it first.
		assertSame(menu, XXII.midlet.menu);

		// Saving and loading after the pause cycle shows the store still works.
		GameState.bestScore = 77;
		SaveStore.save();
		GameState.bestScore = 0;
		SaveStore.load();
		assertEquals(77, GameState.bestScore);
	}
}
