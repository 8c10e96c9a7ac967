/*
 * Walks the main menu by keys: wrapping at both ends of the list, the settings screen stepping the
 * blur, and the help viewer scrolling its text and returning.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void upAndDownWrapAtBothEndsAndSelectRunsTheItem() throws Exception
	{
		GameState.kills = 0;
		MenuScreen menu = Phone.menu();
		// Two UPs from the first item wrap past the top to Помощь, the third of four, and the
		// right soft key leaves its text.
		menu.keyPressed(Phone.UP);
		menu.keyPressed(Phone.UP);
		menu.keyPressed(Phone.SELECT);
		Phone.awaitText().keyPressed(Phone.RIGHT_SOFT);
		Phone.await(MenuScreen.class);

		// Selection is still on Помощь, so two DOWNs wrap past Выход to Новая игра, and Keys.FIRE
		// starts it just as SELECT does.
		menu.keyPressed(Phone.DOWN);
		menu.keyPressed(Phone.DOWN);
		menu.keyPressed(Keys.FIRE);
		Phone.await(GameField.class);
	}

	@Test
	public void settingsStepTheBlurByTenWrappingAndTheRightSoftKeyGoesBack() throws Exception
	{
		MenuScreen menu = Phone.menu();
		// From 90, RIGHT gives 100, the next RIGHT wraps to 0, and LEFT wraps back to 100.
		GameState.blur = 90;
		menu.keyPressed(Phone.DOWN);
		menu.keyPressed(Phone.SELECT);
		menu.keyPressed(Phone.RIGHT);
		assertEquals(100, GameState.blur);
		menu.keyPressed(Phone.RIGHT);
		assertEquals(0, GameState.blur);
		menu.keyPressed(Phone.LEFT);
		assertEquals(100, GameState.blur);

		// Once the right soft key has left settings, RIGHT no longer changes the blur.
		menu.keyPressed(Phone.RIGHT_SOFT);
		menu.keyPressed(Phone.RIGHT);
		assertEquals(100, GameState.blur);
	}

	@Test
	public void helpShowsTheTextScrollsDownAndBackAndReturnsToTheMenu() throws Exception
	{
		MenuScreen menu = Phone.menu();
		menu.keyPressed(Phone.DOWN);
		menu.keyPressed(Phone.DOWN);
		menu.keyPressed(Phone.SELECT);
		TextViewer viewer = Phone.awaitText();
		// This is the viewer's own array, so after each key it already holds the rows now shown;
		// the clone keeps the first rows for comparison.
		String[] lines = (String[]) Phone.field(viewer, "lines");
		String[] first = lines.clone();
		assertEquals("Игра Influence XXII", first[0].trim());

		viewer.keyPressed(Phone.DOWN);
		assertEquals(first[1], lines[0]);
		viewer.keyPressed(Phone.UP);
		assertArrayEquals(first, lines);

		viewer.keyPressed(Phone.RIGHT_SOFT);
		Phone.await(MenuScreen.class);
	}
}
