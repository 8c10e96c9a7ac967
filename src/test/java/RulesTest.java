/*
 * Checks rules that need little of a running game: block hit testing, a block turning back at the
 * field's edges, the gradient's limit of ten colour stops, and the text readers at both ends of
 * their text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class RulesTest
{
	@Test
	public void blockHitTestCountsItsEdges()
	{
		Block block = new Block(10, 20, 0, 5, 6);
		// The hit area runs from 10,20 through 16,26 with both edges counted; 9,20 and 16,27 are
		// just outside.
		assertEquals(1, block.hitTest(10, 20));
		assertEquals(1, block.hitTest(16, 26));
		assertEquals(0, block.hitTest(9, 20));
		assertEquals(0, block.hitTest(16, 27));
	}

	@Test
	public void aBlockMeetingTheFieldsEdgeStaysInsideAndTurnsBack() throws Exception
	{
		Phone.start();
		BlockField field = new BlockField();
		field.setBounds(0, 0, 100, 80);
		field.addRandomBlock();
		field.setLevel(1);
		Block block = field.blockAt(0);
		block.x = 0;
		// Moving in direction 4 from x 0 keeps x at 0 and turns the block to direction 6; at the
		// right edge, x of 100 less the size, direction 6 turns back to 4.
		block.direction = 4;
		field.moveBlock(99, 79, 0);
		assertEquals(0, field.blockAt(0).x);
		assertEquals(6, field.blockAt(0).direction);

		block = field.blockAt(0);
		block.x = 100 - block.size;
		field.moveBlock(0, 0, 0);
		assertEquals(100 - block.size, field.blockAt(0).x);
		assertEquals(4, field.blockAt(0).direction);
	}

	@Test
	public void gradientRefusesAnEleventhStop()
	{
		GradientBuilder builder = new GradientBuilder();
		for (int i = 0; i < 10; i++)
		{
			builder.addColorStop(i);
		}
		try
		{
			// Ten stops are taken and the eleventh throws IllegalArgumentException.
			builder.addColorStop(10);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void readersGiveFfffAtBothEndsAndStepBackToTheSameCharacter() throws Exception
	{
		byte[] text = "Язык".getBytes("windows-1251");
		// Four windows-1251 bytes read three at a time give limit 4; reading back at position 0
		// gives 0xFFFF, and a step back after two reads returns the second character again.
		ByteLineReader bytes = new ByteLineReader(3, new ByteArrayInputStream(text), false);
		CharLineReader chars = new CharLineReader(bytes, "windows-1251");
		assertEquals(4, ByteLineReader.limit);
		assertEquals(0xFFFF, chars.readBackward());
		assertEquals('Я', chars.readForward());
		assertEquals('з', chars.readForward());
		assertEquals('з', chars.readBackward());
		// Setting the shared static position jumps to the last character, and past it comes
		// 0xFFFF.
		ByteLineReader.position = 3;
		assertEquals('к', chars.readForward());
		assertEquals(0xFFFF, chars.readForward());
	}
}
