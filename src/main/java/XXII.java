import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XXII extends MIDlet {
	public Display dsp;
	public SplashCanvas sss;
	public static XXII midlet;
	public MenuScreen mn;

	public XXII()
	{
		// Stored statically so other classes can reach the display and menu through XXII.midlet.
		midlet = this;
		sss = new SplashCanvas();
		dsp = Display.getDisplay(this);
	}

	public void startApp() {
		// Saved data is loaded before the menu is built, so the menu can read it. On a resume after
		// pauseApp this reopens the store that its save closed, and the screens stay as they were.
		SaveStore.load();
		if (mn != null) return;
		mn = new MenuScreen();
		GameState.soundEnabled = true;
	    dsp.setCurrent(sss);
	}

	public void pauseApp() {
		SaveStore.save();
	}

	public void destroyApp(boolean unconditional) {
		GameState.soundEnabled = false;
		if (SaveStore.soundEnabled) SaveStore.soundEnabled = false;
		SaveStore.save();
	    notifyDestroyed();
	}
}
