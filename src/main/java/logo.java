/*
 * Fills the screen black, writes a contact line in white at the top-left, then loads the logo
 * image from the application resources and draws it centred.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class logo extends Canvas {

    Image img;
    int x,y;
    
    public logo() {
        // Full screen before the first paint, so the size does not change while painting.
        this.setFullScreenMode(true);
    }

    public void paint(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(255, 255, 255);
        g.drawString("contato@desenvolvedor.example", 2, 2, 0);

        try {
            img = Image.createImage("/files/logo.png");
        } catch (Exception e) {
        }

        // Centring example: on a 240x320 screen with a 100x50 image, x = 70 and y = 135.
        x = (this.getWidth() - img.getWidth()) / 2;
        y = (this.getHeight() - img.getHeight()) / 2;
        g.drawImage(img, x, y, 0);
    }

}
