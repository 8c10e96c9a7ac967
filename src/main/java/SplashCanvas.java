/*
 * Shows an intro sequence picked by stage. The first paint clears the screen and starts a thread
 * that raises stage every 3 seconds up to 7, and each key release raises it as well. paint calls
 * repaint at its end, so frames keep fading over one another, and once stage passes 7 the display
 * switches to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas implements Runnable {
	private int screenWidth, screenHeight;
	/**
	 * volatile because the timer thread, key events and paint all change it.
	 */
	private volatile byte stage = 0;
	private Thread thread;

	public SplashCanvas()
	 {
	   this.setFullScreenMode(true);
	   this.screenWidth = this.getWidth();
	   this.screenHeight = this.getHeight();
	   this.thread = new Thread(this);
	 }

	public final void paint(Graphics g)
	 {
	   this.setFullScreenMode(true);

	   // Any stage past 7, which only key releases can reach, hands the display over to the menu.
	   if (this.stage > 7) {
		   this.stage += 1;
		   System.gc();
	     XXII.midlet.display.setCurrent(XXII.midlet.menu);
	     }
	   switch (this.stage)
	   {
	     case 0:
	       g.setColor(0x000000);
	       g.fillRect(0, 0, this.screenWidth, this.screenHeight);
	       this.stage += 1;
	       this.thread.start();
	       break;
	     case 1: case 4:
	       GfxUtil.drawFadedRect(g, this.screenWidth, this.screenHeight, 45, 0x000000);
	       GfxUtil.drawStarfield(g, true);
	       break;
	     case 2:
	       GfxUtil.drawFadedRect(g, this.screenWidth, this.screenHeight, 65, 0x000033);
	       GfxUtil.drawStarfield(g, true);
	       GfxUtil.drawLabel(g, "PixelForge", 0xAAAAAA, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	       break;
	     case 3:
	       GfxUtil.drawFadedRect(g, this.screenWidth, this.screenHeight, 85, 0x330000);
	       GfxUtil.drawStarfield(g, true);
	       GfxUtil.drawLabel(g, "представляет", 0xBBBBBB, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	       break;
	     case 5:
	       GfxUtil.drawFadedRect(g, this.screenWidth, this.screenHeight, 85, 0x330033);
	       GfxUtil.drawStarfield(g, true);
	       GfxUtil.drawLabel(g, "Influence XXII", GfxUtil.randomColor(200, 255), this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	       break;
	     case 6:
		   GfxUtil.drawFadedRect(g, this.screenWidth, this.screenHeight, 85, 0x000000);
		   break;
	     default:
	       GfxUtil.fillSolidRect(g, this.screenWidth, this.screenHeight, 0x000000);
	       GfxUtil.drawLabel(g, "Нажми любую клавишу", 0xFAFA00, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	   }
	   // Repainting from paint keeps the animation going without a timer of its own.
	   this.repaint();
	 }

	protected final void keyReleased(int keyCode) {
		this.stage += 1;
	}

	public final void run()
	 {
	   while ((this.stage > 0) && (this.stage < 8))
	     try
	     {
	       // The thread stops raising stage at 7, which leaves the prompt up until a key is
	       // released.
	       if (this.stage < 7) {
	         Thread.sleep(3000L);
	         this.stage += 1;
	         }
	     } catch (InterruptedException e) {
		       e.printStackTrace();
		     }
	 }
}
