/*
 * Checks that progress held in GameState survives a save and a fresh start of the menu, and that
 * Новая игра then continues from the saved kill count.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveStoreTest
{
	private static void setProgress(int blur, int level, int kills, int best)
	{
		GameState.blur = blur;
		GameState.currentLevel = level;
		GameState.kills = kills;
		GameState.bestScore = best;
	}

	private static void assertProgress(int blur, int level, int kills, int best)
	{
		assertEquals(blur, GameState.blur);
		assertEquals(level, GameState.currentLevel);
		assertEquals(kills, GameState.kills);
		assertEquals(best, GameState.bestScore);
	}

	@Test
	public void saveThenLoadBringsTheProgressBackAndTheMenuContinuesIt() throws Exception
	{
		Phone.start();
		setProgress(30, 2, 250, 300);
		SaveStore.load();
		assertProgress(30, 2, 250, 300);

		SaveStore.save();
		// Zeroing everything shows that the values come back from the store when Phone.menu
		// restarts the MIDlet.
		setProgress(0, 0, 0, 0);
		MenuScreen menu = Phone.menu();
		assertProgress(30, 2, 250, 300);

		menu.keyPressed(Phone.SELECT);
		Phone.await(GameField.class);
		assertEquals(250, GameState.kills);
	}
}
