/*
 * Checks that the splash stays after six key releases and gives way to the main menu, with its
 * four items, on the seventh.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashWaitsOnItsLastStageUntilAKeyThenShowsTheMainMenu() throws Exception
	{
		Phone.start();
		SplashCanvas splash = Phone.await(SplashCanvas.class);
		Phone.paint(splash);
		for (int i = 0; i < 6; i++)
		{
			splash.keyReleased(Phone.SELECT);
		}
		Phone.paint(splash);
		// The pause gives a change of screen time to show, so the splash still being current means
		// six releases did not pass it.
		Thread.sleep(300);
		assertSame(splash, XXII.midlet.display.getCurrent());

		splash.keyReleased(Phone.SELECT);
		Phone.paint(splash);
		MenuScreen menu = Phone.await(MenuScreen.class);
		assertArrayEquals(new String[] { "Новая игра", "Настройки", "Помощь", "Выход" },
				(String[]) Phone.field(menu, "menuItems"));
	}
}
