/**
 * Holds a square block's position, side, color and direction and tests points against it.
 */
public final class Block
{
	int x, y;
	int size;
	int direction;
	int color;

	public Block(int x, int y, int color, int direction, int size)
	{
		this.x = x;
		this.y = y;
		this.size = size;
		this.color = color;
		this.direction = direction;
	}

	public final byte hitTest(int x, int y)
	{
		// Both edges count as inside.
		if (x < this.x || x > this.x + this.size || y < this.y || y > this.y + this.size)
			return 0;
		return 1;
	}
}
