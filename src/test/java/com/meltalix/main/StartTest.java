/*
 * Starts the game fresh and checks that the splash shows within 5 s, then the menu after it with
 * exactly its four rows in order.
 */
package com.meltalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.SplashCanvas;

public class StartTest {

    @Test
    public void splashThenMenuWithItsFourRows() {
        Phone.start();
        assertNotNull("splash shown", Phone.waitFor(SplashCanvas.class, 5000));
        MenuCanvas menu = Phone.menu();
        assertNotNull("menu after the splash", menu);
        String[] rows = (String[]) Phone.get(menu, "menuItems");
        assertEquals("New Game|Achievements|Help/About|Exit", String.join("|", rows));
    }
}
