import javax.microedition.lcdui.Graphics;

/**
 * Graphics utilities for the game: starfield, fades, labels, menus,
 * gradient discs and edge glows.
 **/
public final class GfxUtil {

    /**
     * The flag is true until the first call builds the star pool and false afterwards.
     */
    private static boolean starsPending = true;

    /**
     * Draws the starfield; the star pool is created on the first call.
     * When flying, stars move towards the viewer.
     */
    public static void drawStarfield(Graphics g, boolean flying) {
        int w = g.getClipWidth();
        int h = g.getClipHeight();
        if (starsPending) {
            starsPending = false;
            // Initialize pool of stars
            for (int i = 0; i < GameState.starCount; i++) {
                Star star = new Star();
                // Star coordinates lie in [-2w, 2w) and [-2h, 2h), twice the screen extent each
                // way from centre.
                star.x = GameState.random.nextInt(w << 2) - (w << 1);
                star.y = GameState.random.nextInt(h << 2) - (h << 1);
                // Depth starts in [0, 1900); 1900 is also the depth a reset star returns to.
                star.z = GameState.random.nextInt(1900);
                GameState.particles.addElement(star);
            }
        }
        
        // Update and Draw stars
        int count = GameState.particles.size();
        if (count > 0) {
            int wHalf = w >> 1;
            int hHalf = h >> 1;
            int wTwo = w << 1;
            int hTwo = h << 1;
            int wMax4 = w << 2;
            int hMax4 = h << 2;

            for (int i = 0; i < count; i++) {
                Star star = (Star)GameState.particles.elementAt(i);

                // Move star forward
                if (flying) star.z -= 20;

                // Reset star if behind camera
                if (star.z <= -200) {
                    star.x = GameState.random.nextInt(wMax4) - wTwo;
                    star.y = GameState.random.nextInt(hMax4) - hTwo;
                    star.z = 1900;
                }

                // Wrap around X axis
                if (star.x <= -wTwo || star.x >= wTwo) star.x = -star.x;

                // Perspective projection: scale = 200 / (z + 200)
                int zFactor = star.z + 200; 

                // Calculate projected coordinates
                int px = wHalf + (star.x * 200) / zFactor;
                // The flying step and the reset keep z above -200, so zFactor is at least 1 and
                // the division never hits zero.
                int py = hHalf - (star.y * 200) / zFactor;

                // Calculate brightness (closer is brighter)
                int bright = 255 - ((255 * zFactor) / 2100);

                // With zFactor between 1 and 2100, bright runs from 255 (z = -199) down to 0 (z =
                // 1900).
                if (bright < 0) bright = 0;
                else if (bright > 255) bright = 255;

                g.setColor(bright, bright, bright);
                g.fillRect(px, py, 1, 1);
            }
        }
    }
    
    /**
     * Fills a rectangle at the origin with the color at alpha (100 - fade);
     * a fade of 0 draws a solid rectangle.
     */
    public static void drawFadedRect(Graphics g, int w, int h, int fade, int startColor) {
        if (fade == 0) {
            fillSolidRect(g, w, h, startColor);
            return;
        }
        
        // The alpha byte is 100 - fade, so fade 40 gives alpha 60 of 255. Even fade 0 would be
        // partly transparent, which is why it takes the solid path. startColor's top byte should
        // be zero, or it mixes into the alpha.
        int fadebase = 100 - fade;
        // A w*h pixel buffer is allocated on every call.
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (fadebase << 24) | startColor;
        }
        g.drawRGB(rgb, 0, w, 0, 0, w, h, true);
    }
    
    public static void fillSolidRect(Graphics g, int w, int h, int color) {
        g.setColor(color);
        g.fillRect(0, 0, w, h);
    }
    
    public static void drawLabel(Graphics g, String txt, int color, int x, int y, int anchor) {
        g.setColor(color);
        g.setFont(GameState.defaultFont);
        // VCENTER | HCENTER centers the text horizontally and vertically around (x, y)
        if (anchor != (Graphics.VCENTER | Graphics.HCENTER)) {
             g.drawString(txt, x, y, anchor);
        } else {
             // drawString does not accept VCENTER, so the text is shifted up half a font height
             // and drawn with TOP|HCENTER instead.
             g.drawString(txt, x, y - GameState.defaultFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    /**
     * Draws menu items with selection highlighting
     */
    public static void drawMenuItems(final Graphics g, final String[] items, final int color,
        final int selected) {
        g.setFont(GameState.defaultFont);
        final int height = GameState.defaultFont.getHeight() + 2;
        // The menu starts a sixth of the clip size left of and above the centre.
        final int xc = g.getClipWidth() / 2 - g.getClipWidth() / 6;
        final int yc = g.getClipHeight() / 2 - g.getClipHeight() / 6;
        // The translation must be undone at the end, or later drawing is offset.
        g.translate(xc, yc);
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                final String item = items[i] + " <<";
                // Each item is indented 4 pixels more than the one above it.
                drawLabel(g, item, 0x33CC66, i << 2, i * height, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(0xaa22);
                g.drawString(items[i], i << 2, i * height, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.translate(-xc, -yc);
    }

    /**
     * Draws a gradient disc as concentric filled arcs.
     * 
     * @param g Graphics context
     * @param colors Array of colors to step through
     * @param x Left of the bounding box
     * @param y Top of the bounding box
     * @param width Outer width
     * @param height Outer height
     */
    public static void drawGradientDisc(Graphics g, int[] colors, int x, int y, int width, int height) {
        GradientBuilder builder = new GradientBuilder();
        for (int i = 0; i < colors.length; i++) {
            builder.addColorStop(colors[i]);
        }
        // The gradient is scaled to the larger dimension, matching the key used for getColor
        // below.
        builder.buildGradient((width > height) ? width : height);
        
        int startX = x;
        int startY = y;
        int iW = width;
        int iH = height;
        
        // Decrease size by 2 pixels each step to cover the area
        while (iW > 0 && iH > 0) {
             int color = builder.getColor((iW > iH) ? iW : iH);
             g.setColor(color);
             g.fillArc(startX, startY, iW, iH, 0, 360);
             
             startX += 1;
             startY += 1;
             iW -= 2;
             iH -= 2;
        }
    }
    
    /**
     * Random value in [min, max)
     */
    public static int randomInRange(int min, int max) {
        // The >>> 1 makes the value non-negative before the modulo. max must exceed min, or the
        // modulo divides by zero or fails.
        return min + (GameState.random.nextInt() >>> 1) % (max - min);
    }
    
    public static int randomColor(int min, int max) {
        // Each channel falls in [min, max), so max must be at most 256 to keep channels from
        // overlapping.
        return ((GameState.random.nextInt() >>> 1) % (max - min) + min) << 16 |
               ((GameState.random.nextInt() >>> 1) % (max - min) + min) << 8  |
               ((GameState.random.nextInt() >>> 1) % (max - min) + min);
    }

    public static void drawEdgeGlow(Graphics g, int x, int y, int w, int h, int hit) {
        // A hit of 0 selects green, anything else red
        int color = 0xFF0000; // Red default
        switch (hit) {
            case 0:
                color = 0x00FF00;
                break;
            case 1:
                color = 0xFF0000;
                break;
            default:
                break;
        }

        // Horizontal bar: 5 rows, most opaque in the middle
        int[] hBar = new int[w * 5];
        for (int i = 0; i < 5; i++) {
            // Alphas 40, 80, 120, 80, 40 across the five rows.
            int alphaMult = (i == 2) ? 120 : ((i == 1 || i == 3) ? 80 : 40);
            for (int j = 0; j < w; j++) {
                hBar[i * w + j] = (alphaMult << 24) | color;
            }
        }
        g.drawRGB(hBar, 0, w, 0, y, w, 5, true);

        // Vertical bar: 5 columns, most opaque in the middle
        int[] edge = new int[h * 5];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < 5; j++) {
                int alphaMult = (j == 2) ? 120 : ((j == 1 || j == 3) ? 80 : 40);
                edge[i * 5 + j] = (alphaMult << 24) | color;
            }
        }
        // The column buffer is row-major with a scan length of 5.
        g.drawRGB(edge, 0, 5, x, 0, 5, h, true);
    }
}
