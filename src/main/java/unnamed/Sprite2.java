/*
 * Reports which side of another rectangle this sprite struck, as bit flags, by comparing its
 * current box with the same box at its previous position. Callers must keep prevX and prevY at the
 * position before the latest move, because the side comes from the direction of travel.
 */
package unnamed;

public abstract class Sprite2
{
	public int prevX;
	public int prevY;
	public int x;
	public int y;
	public int width;
	public int height;
	public int velocityX;
	public int velocityY;

	private static byte FLAG_NONE = 0;
	private static byte FLAG_RIGHT = 1;
	private static byte FLAG_LEFT = 2;
	private static byte FLAG_DOWN = 4;
	private static byte FLAG_UP = 8;

	public final byte collisionSide(Sprite2 other)
	{
		// Assume there is no collision to start with.
		byte side = Sprite2.FLAG_NONE;

		// Check if the sprite is currently colliding with other.
		if((this.x < other.x + other.width && this.x + this.width > other.x) &&
				(this.y < other.y + other.height && this.y + this.height > other.y))
		{
			// Check against horizontal movement.
			if((this.x < other.x + other.width && this.x + this.width > other.x) &&
					(this.prevY < other.y + other.height && this.prevY + this.height > other.y))
			{
				// The overlap holds with the old y, so the x move caused it; increasing x sets
				// FLAG_LEFT.
				if(this.prevX < this.x)
				{
					side |= Sprite2.FLAG_LEFT;
				}
				else
				{
					side |= Sprite2.FLAG_RIGHT;
				}
			}

			// Check against vertical movement.
			if((this.prevX < other.x + other.width && this.prevX + this.width > other.x) &&
					(this.y < other.y + other.height && this.y + this.height > other.y))
			{
				// Same check with the old x; increasing y sets FLAG_UP, otherwise FLAG_DOWN.
				if(this.prevY < this.y)
				{
					side |= Sprite2.FLAG_UP;
				}
				else
				{
					side |= Sprite2.FLAG_DOWN;
				}
			}

			// Check against corners.
			if(side == Sprite2.FLAG_NONE)
			{
				// Diagonal corner hit: each moving axis adds a flag, e.g. (0,0) to (5,5) gives
				// LEFT|UP = 10.
				if(this.prevX < this.x)
				{
					side |= Sprite2.FLAG_LEFT;
				}
				else if(this.prevX > this.x)
				{
					side |= Sprite2.FLAG_RIGHT;
				}

				if(this.prevY < this.y)
				{
					side |= Sprite2.FLAG_UP;
				}
				else if(this.prevY > this.y)
				{
					side |= Sprite2.FLAG_DOWN;
				}
			}
		}

		return side;
	}
}
