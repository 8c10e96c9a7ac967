import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Static game state holder.
 */
public final class GameState
{
	/**
	 * Shared state read and changed from several screens; SaveStore stores brightness, both level
	 * fields and bestScore.
	 */
	public static int baseCount = 200;
	public static int brightness = 0;
	public static int currentLevel = 0;
	public static int bestScore = 0;
	public static boolean soundEnabled;
	public static int savedLevel = 0;
	public static Random random = new Random();
	public static Vector particles = new Vector();
	public static Font defaultFont = Font.getDefaultFont();

	public GameState()
	{
	}

	/**
	 * Leaves brightness and bestScore as they are.
	 */
	public static void resetProgress()
	{
		savedLevel = 0;
		currentLevel = 0;
	}
}
