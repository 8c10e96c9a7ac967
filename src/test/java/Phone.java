import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet XXII in the host without a window, once a JVM, and presses its keys as the
 * host's default device sends them.
 */
final class Phone
{
	/**
	 * Codes of the host's default device; RIGHT_SOFT equals Keys.BACK.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7;

	static void start() throws Exception
	{
		// The midlet stays set for the rest of the JVM, so the host starts only once.
		if (XXII.midlet == null)
		{
			// Loads the MIDlet with the tests' own class loader, so XXII.midlet and GameState are
			// the statics the tests read.
			Headless.main(new String[] { "--usesystemclassloader", "XXII" });
			await(SplashCanvas.class);
		}
	}

	/**
	 * Starts the MIDlet, or starts it afresh without its menu, so startApp loads the store and
	 * builds a menu as at the first start, and passes the splash with a key, as a user does. The
	 * menu is a new one, its first item selected.
	 */
	static MenuScreen menu() throws Exception
	{
		if (XXII.midlet == null)
		{
			start();
		}
		else
		{
			XXII.midlet.menu = null;
			XXII.midlet.startApp();
		}
		SplashCanvas splash = XXII.midlet.splash;
		paint(splash);
		// Seven releases pass every splash stage; StartTest shows six leave it on the last one.
		for (int i = 0; i < 7; i++)
		{
			splash.keyReleased(SELECT);
		}
		paint(splash);
		// Up to 100 tries of 50 ms for the menu to replace the splash.
		for (int i = 0; i < 100 && XXII.midlet.display.getCurrent() != XXII.midlet.menu; i++)
		{
			Thread.sleep(50);
		}
		return await(MenuScreen.class);
	}

	/** Waits until the help viewer is shown with its text loaded. */
	static TextViewer awaitText() throws Exception
	{
		TextViewer viewer = await(TextViewer.class);
		String[] lines = (String[]) field(viewer, "lines");
		// The last slot being filled means the whole text is in; the wait is bounded at about 5 s.
		for (int i = 0; i < 100 && lines[lines.length - 1] == null; i++)
		{
			Thread.sleep(50);
		}
		Thread.sleep(200);
		return viewer;
	}

	/**
	 * Paints a frame of the canvas on the host's event thread, in turn with the frames the host
	 * paints itself, and gives the frame back.
	 */
	static Image paint(final Canvas canvas) throws Exception
	{
		final Image frame = Image.createImage(176, 220);
		// paint is protected, so it is reached by reflection.
		final Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch painted = new CountDownLatch(1);
		// Run by callSerially on the event thread, so this frame never overlaps one the host
		// paints.
		XXII.midlet.display.callSerially(() -> {
			try
			{
				paint.invoke(canvas, frame.getGraphics());
			}
			catch (Throwable e)
			{
				failure[0] = e;
			}
			painted.countDown();
		});
		// A timeout or an exception inside paint fails the test, keeping the cause.
		if (!painted.await(5, TimeUnit.SECONDS) || failure[0] != null)
		{
			throw new AssertionError("no frame painted", failure[0]);
		}
		return frame;
	}

	/** Waits until a screen of this class is current, as setCurrent takes effect a moment later. */
	static <T> T await(Class<T> type) throws Exception
	{
		// At most 100 tries of 50 ms, about 5 s.
		for (int i = 0; i < 100; i++)
		{
			Displayable current = XXII.midlet.display.getCurrent();
			if (type.isInstance(current))
			{
				return type.cast(current);
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getName() + " is not shown but " + XXII.midlet.display.getCurrent());
	}

	static Object field(Object owner, String name) throws Exception
	{
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
