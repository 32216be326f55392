package unnamed;

/**
 * Made by the enemy sprites as they are built; it holds nothing yet.
 */
public final class SpriteBounds {
}
