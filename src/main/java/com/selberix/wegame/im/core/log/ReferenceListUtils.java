/*
 * Searches lists whose entries are java.lang.ref.Reference objects, matching the referent they
 * hold by identity.
 */
package com.selberix.wegame.im.core.log;

import java.lang.ref.Reference;
import java.util.List;

public class ReferenceListUtils {

	/**
	 * Returns the first index whose reference holds exactly this object (==, not equals), or -1.
	 * Null entries and cleared references are skipped. A null or empty list, or a null referent,
	 * gives -1.
	 */
	public static int indexOfReferent(List referenceList, Object referent) {
		int index = -1;
		if (referenceList != null && referenceList.size() > 0 && referent != null) {
			int size = referenceList.size();
			for (int i = 0; i < size; i++) {
				Object o = referenceList.get(i);
				if(o != null){
					if (o instanceof Reference) {
						Object tmp = ((Reference) o).get();
						if (tmp != null && tmp == referent) {
							index = i;
							break;
						}
					} else {
						// 如果不是 Reference 类型的话，让我们快速中止
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Out-of-range indexes give null; a cleared reference also gives null; an entry that is not a
	 * Reference is returned as is.
	 */
	public static Object getReferent(List referenceList, int index) {
		Object o = null;
		if (referenceList != null && index >= 0 && index < referenceList.size()) {
			o = referenceList.get(index);
			if(o instanceof Reference){
				o = ((Reference) o).get();
			}
		}
		return o;
	}
}
