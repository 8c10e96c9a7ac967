/**
 * One star of the starfield pool kept in GameState.particles: x and y around the centre, z the
 * depth that GfxUtil.drawStarfield projects by.
 */
public final class Star
{
	/**
	 * Plain fields with no checks; users set and read them directly.
	 */
	int x, y, z;
}
