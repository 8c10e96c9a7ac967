import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the whole text of a stream, read through in bufferSize pieces, so that TextViewer can go
 * back to any byte offset it kept. The offset being read is the shared position, the end of the
 * text is limit.
 */
final class ByteLineReader
{
	/**
	 * Static, so every reader shares one position and limit; each new reader resets both, and
	 * CharLineReader moves position directly.
	 */
	static int position;
	static int limit;

	final byte[] bytes;
	private InputStream stream;

	/**
	 * The third argument is false in every caller and changes nothing here.
	 */
	ByteLineReader(int bufferSize, InputStream stream, boolean unused) throws IOException
	{
		this.stream = stream;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		int count;
		// A null stream gives empty text; the loop also stops if read returns 0.
		while (stream != null && (count = stream.read(buffer)) > 0)
		{
			out.write(buffer, 0, count);
		}
		bytes = out.toByteArray();
		position = 0;
		limit = bytes.length;
	}

	final int available()
	{
		return limit - position;
	}

	final int getOffset() throws IOException
	{
		return position;
	}

	final void close() throws IOException
	{
		if (stream != null)
		{
			stream.close();
			stream = null;
		}
	}
}
