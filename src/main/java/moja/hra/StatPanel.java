package moja.hra;

import android.graphics.Point;

public class StatPanel {
    int x,y;
    int width,height;

    // panel covers the rightmost fifth of the screen, full height
    public StatPanel(Point size) {
        this.x = 4*size.x / 5; this.y = 0;
        // Width takes the integer-division remainder: size.x 1081 gives x 864, width 217.
        this.width = size.x - x; this.height = size.y;
    }
}
