import java.io.UnsupportedEncodingException;

/**
 * Reads the characters of a ByteLineReader's text at its shared position, one byte a character as
 * in windows-1251, the encoding every caller passes.
 */
final class CharLineReader
{
	private final String text;

	CharLineReader(ByteLineReader reader, String encodingName) throws UnsupportedEncodingException
	{
		// Position counts bytes and indexes this string, which matches only for a
		// one-byte-per-character encoding.
		text = new String(reader.bytes, encodingName);
	}

	/** The character at the position, which then moves on; 0xFFFF at the end. */
	final int readForward()
	{
		if (ByteLineReader.position >= ByteLineReader.limit)
		{
			return 0xFFFF;
		}
		return text.charAt(ByteLineReader.position++);
	}

	/** Steps back and gives the character before the position; 0xFFFF at the start. */
	final int readBackward()
	{
		if (ByteLineReader.position <= 0)
		{
			return 0xFFFF;
		}
		// Pre-decrement, so readBackward after readForward gives that same character again.
		return text.charAt(--ByteLineReader.position);
	}
}
