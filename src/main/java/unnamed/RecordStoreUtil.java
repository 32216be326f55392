package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores one string per record store as a single record: an int 1 followed by the string in
 * modified UTF-8.
 */
public class RecordStoreUtil {

	public static void save(String recordStoreName, String data) throws RecordStoreException {
		System.out.println("Saving:" + recordStoreName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bos);
		// / -------- data to save ------- /
		// first int
		// then String

		try {
			ds.writeInt(1);
			ds.writeUTF(data);
		} catch (IOException e) {
			// A string over 65535 encoded bytes fails here, so only the int gets saved and load
			// later returns null.
			e.printStackTrace();
		}
		// / ----= end data to save -= /
		// convert the data to a byte array.
		byte[] b = bos.toByteArray();

		// open the record store, creating if necessary.
		RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
		try {
			// The first record added to a new store gets ID 1, which the update branch and load
			// rely on.
			if (rs.getNumRecords() == 0) {
				// if there are no records in store the this is the first time.
				rs.addRecord(b, 0, b.length);
				System.out.println("added, first time");
			} else {
				// there will be only one record, and it's record ID is by
				// definition 1.
				rs.setRecord(1, b, 0, b.length);
				System.out.println("an update");
			}
		} finally {
			rs.closeRecordStore();
		}
	}
	
	public static String load(String recordStoreName) throws RecordStoreException {
		String str = null;
		// Opening with create set turns a missing store into an empty one, so getRecord(1) throws
		// and null comes back.
		RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
		try {
			byte b[];

			// there will be only one record, and it's record ID is by
			// definition 1.
			b = rs.getRecord(1);

			ByteArrayInputStream bis = new ByteArrayInputStream(b);

			DataInputStream ds = new DataInputStream(bis);

			try {
				// skip the leading int
				ds.readInt();
				str = ds.readUTF();
				System.out.println(str);

			} catch (IOException e) {
				return null;
			}
		} catch (InvalidRecordIDException e) {
			// not an error there just isn't a record.
			return null;
		} finally {
			rs.closeRecordStore();
		}
		return str;
	}
}
