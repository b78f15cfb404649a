package core.base.collections;

import java.util.Collections;
import java.util.List;

/**
 * Helper methods for collections.
 */
public class CollectionsKt
{
	/**
	 * Returns the shared empty list for an empty list, a singleton list for a
	 * one-element list, and the given list otherwise.
	 */
	public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list)
	{
		// Lists of two or more elements are returned as is, not copied, so later changes to them
		// show through.
		switch (list.size()) {
		case 0: return (List<T>) EmptyList.INSTANCE;
		case 1: return Collections.singletonList(list.get(0));
		}

		return (List<T>) list;
	}
}
