/*
 * Base for screens. enter shows the screen on the display and renders once. render paints through
 * the display's graphics and then flushes. Subclasses supply update, paint and leave, and the
 * static helpers pass key queries and pause or resume through.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import midlet.TheRoad;

public abstract class GameScreen {
    public static final int screenWidth = Display.getWidth();
    public static final int screenHeight = Display.getHeight();
    
    
    public void enter() {
	    Display.show(this);
	    render();
    }
    
    public abstract void update();
    
    public abstract void leave();
    
    public final void render() {
	    paint(Display.getGraphics());
	    Display.flush();
    }
    
    public abstract void paint(Graphics g);
    
    public static boolean isKeyDown(int gameKey) {
	    return Display.isKeyDown(gameKey);
    }
    
    public static void pauseGame() {
	    TheRoad.pauseGame();
    }
    
    public static void resumeGame() {
	    TheRoad.resumeGame();
    }
    
    
}
