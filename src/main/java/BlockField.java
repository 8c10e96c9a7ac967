/*
 * Keeps a Vector of blocks inside the area set by setBounds and moves one block per moveBlock
 * call, by rules chosen from the level, which starts from GameState.currentLevel. setBounds must
 * run before blocks are added, since random sizes and positions come from the bounds. Each move
 * stores a new Block at the same index, so a Block fetched earlier through blockAt keeps its old
 * position.
 */
import java.util.Vector;

public final class BlockField
{
	private Vector blocks;
	private int level;
	private int minX, minY;
	private int maxX, maxY;

	public BlockField() {
		this.blocks = new Vector();
		this.level = GameState.currentLevel;
	}

	public final void setBounds(int x, int y, int width, int height) {
		// The area always starts at 0,0, so width and height become the largest coordinates.
		this.minX = 0;
		this.minY = 0;
		this.maxX = width;
		this.maxY = height;
	}

	public final int size() {
		return this.blocks.size();
	}

	public final Block blockAt(int index) {
		return (Block) this.blocks.elementAt(index);
	}

	public final void moveBlock(int playerX, int playerY, int index)
	{
		// Level 0 leaves every block where it is.
		if (this.level == 0) return;

		Block original = blockAt(index);
		int newX = original.x;
		int newY = original.y;
		int newDirection = original.direction;
		int move = 0;
		boolean hitBoundary = false;

		switch (this.level)
		{
		case 1:
		case 4:
		case 7:
			if (this.level == 0) move = 0;
			else move = this.level / 3;
			// Adding 1 to level / 3 gives levels 1, 4 and 7 steps of 1, 2 and 3 pixels per axis.
			newX = stepX(newX, newDirection, move + 1);
			newY = stepY(newY, newDirection, move + 1);

			if (newX < this.minX) {
				newX = this.minX;
				hitBoundary = true;
			}
			if (newY < this.minY) {
				newY = this.minY;
				hitBoundary = true;
			}
			if (newX > this.maxX - original.size) {
				newX = this.maxX - original.size;
				hitBoundary = true;
			}
			if (newY > this.maxY - original.size) {
				newY = this.maxY - original.size;
				hitBoundary = true;
			}

			// A block that stayed inside takes a random direction when randomInRange(0, 50)
			// returns 10.
			if ((GfxUtil.randomInRange(0, 50) == 10) && (!hitBoundary)) {
				newDirection = GfxUtil.randomInRange(1, 9);
			} else if (hitBoundary) {
				// Clamped blocks turn back by mirroring the keypad digit: 1 and 9, 2 and 8, 3 and
				// 7, 4 and 6 swap, and 5 stays.
				newDirection = 10 - newDirection;
			}
			break;

		case 2:
		case 5:
		case 8:
			if (this.level == 0) move = 0;
			else move = this.level / 3;
			newX = stepX(newX, newDirection, move + 1);
			newY = stepY(newY, newDirection, move + 1);

			// A cursor x from 2 before the block to 4 past its far edge gives a second step along
			// x only, so at level 5 the block moves 4 on x and 2 on y.
			if ((playerX >= newX - 2) && (playerX <= newX + original.size + 4)) {
				newX = stepX(newX, newDirection, move + 1);
			}

			if (newX < this.minX) {
				newX = this.minX;
				hitBoundary = true;
			}
			if (newY < this.minY) {
				newY = this.minY;
				hitBoundary = true;
			}
			if (newX > this.maxX - original.size) {
				newX = this.maxX - original.size;
				hitBoundary = true;
			}
			if (newY > this.maxY - original.size) {
				newY = this.maxY - original.size;
				hitBoundary = true;
			}

			if ((GfxUtil.randomInRange(0, 50) == 10) && (!hitBoundary)) {
				newDirection = GfxUtil.randomInRange(1, 9);
			} else if (hitBoundary) {
				newDirection = 10 - newDirection;
			}
			break;

		case 3:
		case 6:
		case 9:
			if (this.level == 0) move = 0;
			else move = this.level / 3;
			// There is no extra 1 here, so levels 3, 6 and 9 step 1, 2 and 3 pixels.
			newX = stepX(newX, newDirection, move);
			newY = stepY(newY, newDirection, move);

			// Near means within 3 pixels before the block's x and y and 6 past its far edges; a
			// near block steps again, in its new direction if it just got one.
			if ((playerX >= newX - 3) && (playerX <= newX + original.size + 6) &&
					(playerY >= newY - 3) && (playerY <= newY + original.size + 6)) {
				// A block that is standing still, direction 5, gets a random direction when the cursor
				// comes close.
				if (original.direction == 5) newDirection = GfxUtil.randomInRange(1, 9);
				newX = stepX(newX, newDirection, move);
				newY = stepY(newY, newDirection, move);
			}

			if (newX < this.minX) {
				newX = this.minX;
				hitBoundary = true;
			}
			if (newY < this.minY) {
				newY = this.minY;
				hitBoundary = true;
			}
			if (newX > this.maxX - original.size) {
				newX = this.maxX - original.size;
				hitBoundary = true;
			}
			if (newY > this.maxY - original.size) {
				newY = this.maxY - original.size;
				hitBoundary = true;
			}

			if ((GfxUtil.randomInRange(0, 50) == 10) && (!hitBoundary)) {
				newDirection = GfxUtil.randomInRange(1, 9);
			} else if (hitBoundary) {
				newDirection = 10 - newDirection;
			}
			break;

		default:
			break;
		}

		Block updated = new Block(newX, newY, original.color, newDirection, original.size);
		this.blocks.setElementAt(updated, index);
	}

	public final void addRandomBlock()
	{
		// A width of 240 gives sides between 10 and 24, and x and y stop at max - size so the
		// whole block fits.
		int size = GfxUtil.randomInRange(this.maxX / 24, this.maxX / 10);
		int x = GfxUtil.randomInRange(this.minX, this.maxX - size);
		int y = GfxUtil.randomInRange(this.minY, this.maxY - size);
		// New and respawned blocks start with direction 5, so they do not move until they get a
		// new direction.
		int color = GfxUtil.randomColor(0x43, 0xFF);
		Block block = new Block(x, y, color, 5, size);
		this.blocks.addElement(block);
	}

	public final void respawnBlock(int index)
	{
		int size = GfxUtil.randomInRange(this.maxX / 24, this.maxX / 10);
		int x = GfxUtil.randomInRange(this.minX, this.maxX - size);
		int y = GfxUtil.randomInRange(this.minY, this.maxY - size);
		int color = GfxUtil.randomColor(0x43, 0xFF);
		Block replacement = new Block(x, y, color, 5, size);
		this.blocks.setElementAt(replacement, index);
		// Appending an extra block now and then lets the field grow, while the indices of the
		// other blocks never shift.
		if (GfxUtil.randomInRange(0, 50) == 10) {
			addRandomBlock();
		}
	}

	public final void setLevel(int newLevel) {
		// GameState.currentLevel changes too, so a BlockField built later starts at this level.
		this.level = newLevel;
		GameState.currentLevel = newLevel;
	}

	// Directions follow the numeric keypad layout: 1-9, with 5 meaning no movement
	private static int stepX(int x, int direction, int step)
	{
		switch (direction)
		{
		case 1:
		case 4:
		case 7:
			x -= step;
			break;
		case 3:
		case 6:
		case 9:
			x += step;
			break;
		default:
			break;
		}
		return x;
	}

	private static int stepY(int y, int direction, int step)
	{
		// Direction 5 and a step of 0 leave both coordinates unchanged.
		switch (direction)
		{
		case 1:
		case 2:
		case 3:
			y -= step;
			break;
		case 7:
		case 8:
		case 9:
			y += step;
			break;
		default:
			break;
		}
		return y;
	}
}
