/*
 * Title screen: a black fill with a centred white prompt. Digit 5 (bit 32) or FIRE (bit 16384)
 * starts a new Stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen {
	public final void update() {
		if (isKeyDown(32) || isKeyDown(16384))
			new Stage().enter();
	}

	public final void leave() {
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xFFFFFF);
		g.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 5", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
	}
}
