/*
 * Keeps the settings and progress in RMS record 1 of the "Influence" store, written as one boolean
 * and four ints. load opens the store, leaves it open and reads the record. save writes the record
 * and then closes the store, so save does nothing unless load ran before it. The write order in
 * save must match the read order in load field by field.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore
{
	private static RecordStore recordStore;
	public static boolean soundEnabled = true;

	public SaveStore()
	{
	}

	public static void save()
	{
		// recordStore is null if load failed or a save has already closed it.
		if (recordStore != null)
		{
			byte[] saveBytes = null;
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream stream = new DataOutputStream(bytes);
				stream.writeBoolean(soundEnabled);
				stream.writeInt(GameState.blur);
				stream.writeInt(GameState.currentLevel);
				stream.writeInt(GameState.kills);
				stream.writeInt(GameState.bestScore);
				stream.flush();
				saveBytes = bytes.toByteArray();
				stream.close();
				// On a new store, record 1 does not exist yet and setRecord throws
				// InvalidRecordIDException. The catch then adds the record; RMS numbers the first
				// record of a store 1.
				recordStore.setRecord(1, saveBytes, 0, saveBytes.length);
			}
			catch (InvalidRecordIDException e)
			{
				try
				{
					recordStore.addRecord(saveBytes, 0, saveBytes.length);
				}
				catch (RecordStoreException e1)
				{
				}
			}
			catch (Exception e)
			{
			}
		}

		if (recordStore != null)
		{
			try
			{
				recordStore.closeRecordStore();
				recordStore = null;
			}
			catch (RecordStoreException e)
			{
			}
		}
	}

	public static void load()
	{
		try
		{
			// Passing true creates the store if it does not exist.
			recordStore = RecordStore.openRecordStore("Influence", true);
		}
		catch (RecordStoreException e)
		{
			recordStore = null;
		}
		if (recordStore != null)
		{
			try
			{
				// When there is no record yet, getRecord throws and every field keeps its current
				// value.
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
				soundEnabled = stream.readBoolean();
				GameState.blur = stream.readInt();
				GameState.currentLevel = stream.readInt();
				GameState.kills = stream.readInt();
				GameState.bestScore = stream.readInt();
				stream.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}
