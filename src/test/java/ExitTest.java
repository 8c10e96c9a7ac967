/*
 * Checks that choosing Выход, one UP from the first menu item, ends the MIDlet and saves the best
 * score so a later load restores it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitFromTheMenuSavesAndEndsTheMidlet() throws Exception
	{
		MenuScreen menu = Phone.menu();
		GameState.bestScore = 7;
		menu.keyPressed(Phone.UP);
		menu.keyPressed(Phone.SELECT);
		Thread.sleep(300);
		assertNotSame(XXII.midlet, MIDletBridge.getCurrentMIDlet());
		assertFalse(GameState.appRunning);

		// Zeroing the score first shows that the 7 comes back from the store and not from memory.
		GameState.bestScore = 0;
		SaveStore.load();
		assertEquals(7, GameState.bestScore);
	}
}
