/**
 * Key codes that the canvases compare with keyCode, as the host's default device sends them.
 */
public final class Keys
{
	/** Left soft key, labelled "Выбрать" in the main menu. */
	public static final int FIRE = -6;
	/** Right soft key, labelled "Выход" or "Назад". */
	public static final int BACK = -7;
	/** Right soft key, labelled "Меню" in the game. */
	public static final int rightSoftKey = -7;
	/** Clear key. */
	public static final int CLOSE = -8;
}
