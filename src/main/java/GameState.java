import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Static game state holder.
 */
public final class GameState
{
	/**
	 * Shared state read and changed from several screens; SaveStore stores blur, currentLevel,
	 * kills and bestScore.
	 */
	public static int starCount = 200;
	public static int blur = 0;
	public static int currentLevel = 0;
	public static int bestScore = 0;
	public static boolean appRunning;
	public static int kills = 0;
	public static Random random = new Random();
	public static Vector particles = new Vector();
	public static Font defaultFont = Font.getDefaultFont();

	public GameState()
	{
	}

	/**
	 * Leaves blur and bestScore as they are.
	 */
	public static void resetProgress()
	{
		kills = 0;
		currentLevel = 0;
	}
}
