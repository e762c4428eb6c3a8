package org.geometerplus.android.fbreader.libraryService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the reader library's binder interface to its library service, written by hand for
 * a service bound in the same process. Books travel serialized by SerializerUtil.
 */
public interface LibraryInterface extends IInterface {
	/**
	 * The recent books, most recent first.
	 */
	List<String> recentBooks() throws RemoteException;

	/**
	 * Takes the book off the recent list, and deletes its file when deleteFile is set.
	 */
	void removeBook(String book, boolean deleteFile) throws RemoteException;

	abstract class Stub extends Binder implements LibraryInterface {
		private static final String DESCRIPTOR = LibraryInterface.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a binder from another process, where an AIDL stub would wrap it in a
		 * proxy.
		 */
		public static LibraryInterface asInterface(IBinder binder) {
			return binder == null ? null : (LibraryInterface) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
