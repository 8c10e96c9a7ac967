/*
 * Opens a named resource when run and hands the stream to TextViewer.loadTextDefault; any
 * exception is only printed.
 */
import java.io.InputStream;

final class ResourceLoader implements Runnable {

	final private TextViewer viewer;
	final private String resource;

	ResourceLoader(TextViewer viewer, String resource) {
		this.viewer = viewer;
		this.resource = resource;
	}

	public final void run() {
		try {
			InputStream is = XXII.midlet.getClass().getResourceAsStream(resource);
		    TextViewer.loadTextDefault(viewer, is, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
