/*
 * Keeps one shared list of objects filed under string keys, reached through the instance that
 * Create builds on its first call. AddObj appends, GetObject returns the first entry whose key
 * matches, RemoveObject drops that first match, and Clear empties the list.
 */
package tr.edu.torrilio.ozetoku.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoolObjectUtils {

	private List<ObjModel> mModel = new ArrayList<PoolObjectUtils.ObjModel>();

	private PoolObjectUtils() {
	}

	private static PoolObjectUtils pobj = null;

	public static PoolObjectUtils Create() {
		return pobj == null ? (pobj = new PoolObjectUtils()) : pobj;
	}

	/**
	 * Existing keys are not checked, so adding "a" twice keeps both entries and GetObject("a")
	 * returns the one added first.
	 */
	public void AddObj(String key, Object obj) {
		ObjModel n = new ObjModel();
		n.Key = key;
		n.Obj = obj;
		mModel.add(n);
	}

	public void Clear() {
		mModel.clear();
	}

	public Object GetObject(String key) {
		for (Iterator<ObjModel> iterator = mModel.iterator(); iterator.hasNext();) {
			ObjModel objModel = iterator.next();
			if (objModel.equals(key))
				return objModel.Obj;
		}
		return null;
	}

	public void RemoveObject(String key) {
		for (Iterator<ObjModel> iterator = mModel.iterator(); iterator.hasNext();) {
			ObjModel objModel = iterator.next();
			if (objModel.equals(key)) {
				mModel.remove(objModel);
				// Leaving the loop right after the removal means the iterator never moves on over
				// the changed list.
				break;
			}
		}
	}

	private class ObjModel {
		private String Key;
		private Object Obj;

		@Override
		public boolean equals(Object obj) {
			// A String argument is compared with Key directly; any other argument is taken as an
			// ObjModel and the two keys are compared.
			if (obj instanceof String) {
				return ((String) obj).equals(this.Key);
			} else {
				ObjModel m = (ObjModel) obj;
				return m.Key.equals(this.Key);
			}
		}
	}
}
