/**
 * Key codes that the canvases compare with keyCode, as the host's default device sends them.
 */
public final class Keys
{
	/** Left soft key, labelled "Выбрать" in the main menu. */
	public static final int FIRE = -6;
	/** Right soft key, labelled "Выход", "Назад", or "Меню" in the game. */
	public static final int BACK = -7;
	/** Clear key. */
	public static final int CLOSE = -8;
}
