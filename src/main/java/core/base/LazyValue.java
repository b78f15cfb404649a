package core.base;

import core.base.jvm.functions.Lambda;

import java.io.Serializable;

/**
 * Represents a value with lazy initialization.
 */
public final class LazyValue<T> implements Lazy<T>, Serializable {

	@Override
	public T getValue() {

		// The fast path reads the volatile field once and takes no lock.
		Object _v1 = cachedValue;
		if (_v1 != UninitializedValue.INSTANCE) {

			@SuppressWarnings("unchecked")
			T cast = (T) _v1;
			return cast;
		}

		synchronized (lock) {

			Object _v2 = cachedValue;
			// Re-checks under the lock, so concurrent callers run the initializer at most once.
			if (_v2 == UninitializedValue.INSTANCE) {

				Lambda<? extends T> l = initializer;
				_v2 = l.invoke();
				cachedValue = _v2;
				// Drops the initializer only after success, releasing what it captured. If invoke
				// throws, the value stays uninitialized and a later call retries.
				initializer = null;
			}

			@SuppressWarnings("unchecked")
			T cast = (T) _v2;
			return cast;
		}
	}

	@Override public String toString() {
		// Never triggers initialization.
		return  cachedValue != UninitializedValue.INSTANCE
				? String.valueOf(getValue())
				: "Lazy value not initialized yet.";
	}

	public Lambda<? extends T> initializer;

	public volatile Object cachedValue = UninitializedValue.INSTANCE;

	public final Object lock;

	/** @param initializer lambda */
	/** @param lock inner lock used for locking on the object */
	public LazyValue(Lambda<? extends T> initializer, Object lock, int mask)
	{
		// Bit 2 of the mask means no lock was given.
		if ((mask & 2) != 0) {
			lock = null;
		}
		this.initializer = initializer;
		this.lock = lock != null? lock : this;

	}
}
