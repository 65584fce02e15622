/*
 * Paints an animated ending scene: a black fill, a backdrop, a car that shifts by one pixel, a
 * road strip scrolling left and wrapping, a goal image and a line of text. The constructor loads
 * the images. update returns to the menu on one key and drops the images, and paint reloads them
 * whenever loaded is false. enter adds a music track to the base class's show-and-render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.TheRoad;

public final class EndingScreen extends GameScreen {
    private Image background;
    private Image car;
    private Image road;
    private Image goal;
    
    private boolean carBounce = false;
    
    private int roadX;
    private int carX = screenWidth/4+7;
    private int roadY = screenHeight/6;
    private int textMargin = 3;   
    private int scrollSpeed = 5;
    
    private boolean loaded;
    
    public EndingScreen() {
        loadImages();
    }
    
    public final void enter() {
        super.enter();
        TheRoad.playMusic(25);
    }
    
    private void loadImages() {
        this.background = Utils.loadImage("/ending/bg.png");
        this.car = Utils.loadImage("/ending/car.png");
        this.road = Utils.loadImage("/ending/road.png");
        this.goal = Utils.loadImage("/ending/tg.png");
        this.loaded = true;
    }
    public final void update() {
        if(Display.isKeyDown(65536)) {
            TheRoad.returnToMenu();
            background = null;
            car = null;
            road = null;
            goal = null;
            // Clearing loaded makes the next paint call reload all four images before drawing, so
            // the screen can be shown again.
            loaded = false;
        }   
    }
    public final void paint(Graphics g) {
        if(!loaded) loadImages();
        g.setClip(0, 0, screenWidth, screenHeight);    
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(background,0,roadY,Graphics.LEFT|Graphics.TOP);
        g.drawImage(car,carX,roadY+(carBounce?1:0)+background.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
        // The road is drawn once left-anchored and once right-anchored at roadX, which puts a copy
        // on each side of that point so the strip stays joined as roadX wraps. Below 0, roadX
        // gains screenWidth, e.g. -5 becomes 235 at width 240.
        g.drawImage(road,roadX,roadY-10+background.getHeight(),Graphics.LEFT|Graphics.TOP);
        g.drawImage(road,roadX,roadY-10+background.getHeight(),Graphics.RIGHT|Graphics.TOP);
        g.drawImage(goal,screenWidth/2,roadY,Graphics.HCENTER|Graphics.VCENTER);
        g.setColor(0xFFFFFF);
        g.drawString("\u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u0442",screenWidth-(textMargin<<1),screenHeight-textMargin,Graphics.BOTTOM|Graphics.RIGHT);
        roadX-=scrollSpeed;
        if(roadX%2 == 1) carBounce = !carBounce;
        if(roadX < 0) roadX += screenWidth;
        if(carX > screenWidth+car.getWidth()+20) {
            carX = 0;
        }
    }
    public final void leave() {
    }   
}
