/*
 * Persists three StreamPacket kinds, each in its own RMS record store as record 1. A load reads
 * into the default object passed in. If the store is missing or any error occurs, that object
 * comes back with its defaults, or with whatever fields were read before the failure. A save
 * serialises to bytes, then adds the first record or overwrites record 1. Errors are swallowed in
 * both directions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveStore {
	public static GameState loadState() {
	   return (GameState)loadRecord("TrangThai", new GameState());
	}
	public static void saveState(GameState data) {
		saveRecord("TrangThai", data);
	}


	public static ScoreRecord loadScore() {
	   return (ScoreRecord)loadRecord("Diem", new ScoreRecord());
	}
	public static void saveScore(ScoreRecord data) {
		saveRecord("Diem", data);
	}

	public static FlagPacket loadRules() {
	   return (FlagPacket)loadRecord("Luat", new FlagPacket());
	}
	public static void saveRules(FlagPacket data) {
		saveRecord("Luat", data);
	}

	private static StreamPacket loadRecord(String name, StreamPacket destObj) {
		RecordStore recordStore = null;
		try {
			// With create set to false, a missing store throws a RecordStoreException, which is
			// caught, so the defaults are returned.
			recordStore = RecordStore.openRecordStore(name, false);
			// The data is expected in record id 1, which saveRecord creates as the first record of
			// a new store.
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			destObj.read(dataInputStream);
			byteArrayInputStream.close();
		} catch (IOException ex) {
		} catch (RecordStoreException e2) {
		} finally {
			// Closing in finally keeps the store from staying open after a failed read.
			try {
				if (recordStore != null)
					recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException ex) {
			} catch (RecordStoreException e2) {
			}
		}
		return destObj;
	}

	/**
	 * Any failure is swallowed and nothing is reported to the caller; the store is closed either way.
	 */
	private static void saveRecord(String name, StreamPacket srcObj) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(name, true);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			srcObj.write(dataOutputStream);

			// Flushing pushes any buffered bytes into the array before it is copied.
			dataOutputStream.flush();
			byte[] bs = byteArrayOutputStream.toByteArray();
			// The first save adds the record; later saves overwrite record 1 in place.
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(bs, 0, bs.length);
			} else {
				recordStore.setRecord(1, bs, 0, bs.length);
			}
			
			byteArrayOutputStream.close();
		} catch (IOException ex) {
		} catch (RecordStoreException e1) {
		} finally {
			try {
				if (recordStore != null)
					recordStore.closeRecordStore();
			} catch (RecordStoreException e2) {
			}
		}
	}
}
