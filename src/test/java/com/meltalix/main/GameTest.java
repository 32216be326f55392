/*
 * Drives one game through the emulator to check play, scoring, a call, level ends, the commands
 * and the ad strip. Each test opens New Game by a tap and then reads and writes the game's private
 * fields by reflection through Phone, so names such as lives, score, running and the sprite fields
 * must match the game's own. All tests share the MIDlet that startGame starts once, which is why
 * the step before each test sends Back when a failure left another screen. Shots are timed by
 * polling rather than sleeping: shootUntil taps only while the shot is at rest.
 */
package com.meltalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.Player;
import unnamed.RecordStoreUtil;
import unnamed.Sprite2;

/** Jobs 3 to 6: play, finish a level, the game's commands and the ad strip. */
public class GameTest {

    /**
     * Holds the text of every message the emulator shows; it is static because the listener is
     * added once for the whole class, and the ad test searches it for the link that a tap hands
     * on.
     */
    private static final Vector messages = new Vector();
    /**
     * The screen opened by the latest newGame; the Try Again test replaces it with the screen that
     * command builds.
     */
    private GameScreen game;

    @BeforeClass
    public static void startGame() {
        // Added before the phone starts, so a message raised while the game starts is also caught.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable thrown) {
                messages.addElement(text);
            }
        });
        Phone.start();
        Phone.menu();
    }

    /** Leaves whatever screen a failed test left, as the player would: Back. */
    @Before
    public void backToTheMenu() {
        if (!(Phone.current() instanceof MenuCanvas)) {
            Phone.command("Back");
        }
    }

    /**
     * Opens New Game from the menu and waits for its loop to run. Its three lives then become
     * many, so that no test but the one of the bites ends by them.
     */
    private void newGame() {
        // x 88 lies inside the rows, and y is 5 px below rowHeight, inside the band that MenuTest
        // also taps to open the game.
        Phone.tap(88, Phone.getInt(Phone.menu(), "rowHeight") + 5);
        game = (GameScreen) Phone.waitFor(GameScreen.class, 3000);
        // Waiting for the red scorpion as well as the running flag means the sprites exist before
        // any test reads them.
        assertTrue("game running", Phone.waitUntil(() -> running() && sprite("redEnemy") != null, 3000));
        assertEquals(3, Phone.getInt(game, "lives"));
        // With 1000 lives, no bite during the long waits ends a game; theFourthBiteEndsTheGame
        // sets the count back to 3.
        Phone.set(game, "lives", Integer.valueOf(1000));
    }

    private boolean running() {
        // The Boolean becomes false when a level's end halts the loop, which the level tests wait
        // for.
        return ((Boolean) Phone.get(game, "running")).booleanValue();
    }

    private Sprite2 sprite(String name) {
        return (Sprite2) Phone.get(game, name);
    }

    private int score() {
        return Phone.getInt(game, "score");
    }

    /**
     * Taps the ground under the scorpion whenever the shot is back at the player and the scorpion
     * is 20 to 30 px down (a hit on either level), until done.
     */
    private void shootUntil(BooleanSupplier done) {
        assertTrue(Phone.waitUntil(() -> {
            Sprite2 enemy = sprite("enemy");
            if (running() && sprite("shot").velocityY == 0 && enemy.y >= 20 && enemy.y <= 30) {
                // The tap x is the scorpion's x + 10, held to the last column, so with a 176 px
                // width an enemy at x 170 gives 175 rather than 180; y 50 px above the bottom lies
                // on the ground.
                Phone.tap(Math.min(enemy.x + 10, game.getWidth() - 1), game.getHeight() - 50);
            }
            // done is checked after each possible tap; when 20 s pass without it, waitUntil
            // answers false and the assert fails.
            return done.getAsBoolean();
        }, 20000));
    }

    /** The record the game saves under this name; the frame that halted the game saves it. */
    private static String saved(String name) {
        // The 300 ms give the halting frame time to write the record before it is read.
        Phone.pause(300);
        try {
            return RecordStoreUtil.load(name);
        } catch (Exception e) {
            // A record store failure fails the test, so callers declare no checked exception.
            throw new AssertionError(e);
        }
    }

    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread Timer-N by default, so this count tracks the game's
            // ad timers.
            if (thread.getName().startsWith("Timer-")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void playerWalksShootsAndScores() {
        newGame();
        Player player = (Player) sprite("player");
        Phone.hold(Canvas.RIGHT, 400);
        Phone.pause(50);
        // Holding RIGHT for 400 ms walks the player past the edge; move then clamps x to maxX -
        // width, which the assert expects to equal the screen width less the player's width.
        assertEquals("kept on screen", game.getWidth() - player.width, player.x);
        Phone.hold(Canvas.LEFT, 400);
        Phone.pause(50);
        assertEquals("kept on screen", 0, player.x);
        // FIRE goes in as a raw key code and stays held until the shot has risen more than 20 px
        // above the player.
        int fire = game.getKeyCode(Canvas.FIRE);
        Phone.display().keyPressed(fire);
        assertTrue("FIRE shoots", Phone.waitUntil(() -> sprite("shot").y < player.y - 20, 1000));
        Phone.display().keyReleased(fire);

        Phone.pause(50);
        assertTrue("a tap on the ground moves the player there and shoots", Phone.waitUntil(() -> {
            if (sprite("shot").velocityY == 0) {
                // The tap is sent only while the shot is at rest, so a tap made during a flight is
                // repeated until it moves the player to x 50 and fires.
                Phone.tap(50, game.getHeight() - 50);
            }
            return player.x == 50 && sprite("shot").y < player.y - 20;
        }, 1000));

        int score = score();
        // shootUntil stops at the first hit that raises the score above the value read here.
        shootUntil(() -> score() > score);
        // Only the fields are checked: a hit leaves both a sound player and an explosion on the
        // game.
        assertTrue("explosion.wav played and the explosion drawn", Phone.waitUntil(
                () -> Phone.get(game, "soundPlayer") != null && Phone.get(game, "explosion") != null, 1000));
        Phone.command("Back");
    }

    @Test
    public void aCallPausesTheGameAndItGoesOnWhereItWas() {
        newGame();
        Phone.set(game, "score", Integer.valueOf(7));
        // The call hides the game behind a Form for 300 ms; afterwards the enemy must move again,
        // the score set to 7 must stay, and lives must stay above 3 from the 1000 set earlier.
        Phone.call();
        int y = sprite("enemy").y;
        assertTrue("the game goes on", Phone.waitUntil(() -> running() && sprite("enemy").y != y, 1000));
        assertEquals(7, score());
        assertTrue("lives kept", Phone.getInt(game, "lives") > 3);
        Phone.command("Back");
    }

    @Test
    public void theRedScorpionCanNotBeShotOnLevel1() {
        newGame();
        Sprite2 red = sprite("redEnemy");
        Sprite2 enemy = sprite("enemy");
        // The other scorpion is stopped at the top and moved 88 px across, wrapping at the width,
        // so the shot aimed at the red one can not hit it by chance.
        enemy.velocityY = 0;
        enemy.y = 0;
        enemy.x = (red.x + 88) % game.getWidth();
        Phone.tap(Math.min(red.x + 10, game.getWidth() - 1), game.getHeight() - 50);
        assertTrue("the shot flies up past it", Phone.waitUntil(() -> sprite("shot").y < 30, 1000));
        // Once the shot is back at rest, a score still at 0 shows the red scorpion took no hit.
        assertTrue(Phone.waitUntil(() -> sprite("shot").velocityY == 0, 1000));
        assertEquals(0, score());
        Phone.command("Back");
    }

    @Test
    public void theFourthBiteEndsTheGame() {
        newGame();
        // With 3 lives the fourth bite takes lives to -1 and brings the menu back with the
        // try-again row first; the 60 s let the bites come.
        Phone.set(game, "lives", Integer.valueOf(3));
        MenuCanvas menu = (MenuCanvas) Phone.waitFor(MenuCanvas.class, 60000);
        assertEquals(-1, Phone.getInt(game, "lives"));
        assertEquals("Eaten! Try Again?", ((String[]) Phone.get(menu, "menuItems"))[0]);
    }

    @Test
    public void fiftyPointsFinishALevelSaveItAndLeadToTheNext() {
        newGame();
        // At 49 the next hit makes 50 and ends the level.
        Phone.set(game, "score", Integer.valueOf(49));
        shootUntil(() -> !running());
        assertEquals("Congrats!, Level 1 done!", Phone.get(game, "congratsText"));
        assertEquals("unlocked", saved("level1"));

        // Next Level acts on the halted screen: level 2 runs on the same GameScreen with the score
        // back at 0.
        Phone.command("Next Level");
        assertTrue("level 2 plays", Phone.waitUntil(() -> running() && score() == 0, 1000));
        int redY = sprite("redEnemy").y;
        // On level 2 the red scorpion's y must change.
        assertTrue("the red scorpion falls", Phone.waitUntil(() -> sprite("redEnemy").y != redY, 1000));
        Phone.set(game, "score", Integer.valueOf(49));
        shootUntil(() -> !running());
        assertEquals("Congrats!, Level 2 done!", Phone.get(game, "congratsText"));
        assertEquals("unlocked", saved("level2"));

        // The halted screen takes taps in bands like the menu's: 2 * rowHeight gives Next Level
        // and 3 * rowHeight gives Back.
        int row = Phone.getInt(game, "rowHeight");
        Phone.tap(88, 2 * row + 5);
        assertTrue("Next Level by a tap", Phone.waitUntil(() -> running() && score() == 0, 1000));
        // level reads 2 at this third start.
        assertEquals(2, Phone.getInt(game, "level"));
        Phone.set(game, "score", Integer.valueOf(49));
        shootUntil(() -> !running());
        Phone.tap(88, 3 * row + 5);
        assertNotNull("Back by a tap", Phone.waitFor(MenuCanvas.class, 3000));
    }

    @Test
    public void commandsBackTryAgainAndOnlyBackOnOneKeyPhones() {
        newGame();
        // A normal keypad gets three commands during play; the one-key phone below gets one.
        assertEquals(3, Phone.commands(game).length);
        Phone.set(game, "score", Integer.valueOf(7));
        Phone.command("Next Level");
        Phone.pause(200);
        // Next Level is offered but, with the score still 7 after 200 ms, does nothing while the
        // game runs.
        assertEquals("Next Level does nothing during play", 7, score());
        GameScreen first = game;
        // The Timer count taken before Try Again must come back within 1 s of the new game
        // showing, which shows the old game's timer thread has ended.
        int timers = timerThreads();
        Phone.command("Try Again");
        assertTrue("a new game", Phone.waitUntil(() -> Phone.current() != first, 3000));
        game = (GameScreen) Phone.current();
        assertTrue("the old game's ad timer ends", Phone.waitUntil(() -> timerThreads() == timers, 1000));
        Phone.command("Back");
        assertNotNull(Phone.waitFor(MenuCanvas.class, 3000));

        // The property is set only while newGame builds the screen and cleared in finally, so
        // later tests see the default keyboard.
        System.setProperty("com.nokia.keyboard.type", "OneKeyBack");
        try {
            newGame();
        } finally {
            System.clearProperty("com.nokia.keyboard.type");
        }
        Command[] offered = Phone.commands(game);
        assertEquals(1, offered.length);
        assertEquals("Back", offered[0].getLabel());
        Phone.command("Back");
        assertNotNull(Phone.waitFor(MenuCanvas.class, 3000));
    }

    @Test
    public void adStripShowsTheBannerAndATapHandsOnItsLink() {
        newGame();
        assertTrue(Phone.waitUntil(() -> Phone.get(game, "adImage") != null, 3000));
        Phone.pause(100);
        // A point in the middle, 10 px above the bottom, lies in the ad strip and must hold the
        // blank banner's colour.
        assertEquals("blank banner in the strip", 0xFFFFFF, Phone.pixel(game, 88, game.getHeight() - 10));
        Phone.tap(88, game.getHeight() - 10);
        // The tap hands the banner's link on, which the emulator reports as a message caught by
        // the listener from startGame.
        assertTrue(Phone.waitUntil(() -> messages.toString().contains("http://localhost/"), 3000));
        Phone.command("Back");
        assertNotNull(Phone.waitFor(MenuCanvas.class, 3000));
    }
}
