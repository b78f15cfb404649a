/*
 * Supplies next and remove for read-only iterators. next assumes the concrete object is an
 * IntProgressionIterator and walks its arithmetic progression step by step.
 */
package core.base.collections;

import core.base.ranges.IntProgressionIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ReadOnlyIterator implements Iterator
{
	@Override public Object next() {
		// The concrete iterator is a progression iterator; advance it by its step.
		IntProgressionIterator iterator = (IntProgressionIterator) this;

		int value = iterator.nextElement;

		// When the value equals finalElement, it is returned once and hasNext is cleared. A
		// further call at that point throws NoSuchElementException.
		if ( value == iterator.finalElement ) {
			if (!iterator.hasNext)
				throw new NoSuchElementException();
			iterator.hasNext = false;
		} else {
			iterator.nextElement = iterator.step + value;
		}

		return value;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
