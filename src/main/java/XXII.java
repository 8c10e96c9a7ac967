import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XXII extends MIDlet {
	public Display display;
	public SplashCanvas splash;
	public static XXII midlet;
	public MenuScreen menu;

	public XXII()
	{
		// Stored statically so other classes can reach the display and menu through XXII.midlet.
		midlet = this;
		splash = new SplashCanvas();
		display = Display.getDisplay(this);
	}

	public void startApp() {
		// Saved data is loaded before the menu is built, so the menu can read it. On a resume after
		// pauseApp this reopens the store that its save closed, and the screens stay as they were.
		SaveStore.load();
		if (menu != null) return;
		menu = new MenuScreen();
		GameState.appRunning = true;
	    display.setCurrent(splash);
	}

	public void pauseApp() {
		SaveStore.save();
	}

	public void destroyApp(boolean unconditional) {
		GameState.appRunning = false;
		if (SaveStore.soundEnabled) SaveStore.soundEnabled = false;
		SaveStore.save();
	    notifyDestroyed();
	}
}
