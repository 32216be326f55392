package unnamed;

/**
 * Marks the game's screen; it declares no members.
 */
public interface GameListener {
}
