package core.base;

import core.base.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Pair of two values.
 *
 * @param <A> Type of first element.
 * @param <B> Type of second element.
 */
public
final
class Pair<A, B> implements Serializable {

	public final A first;
	public final B second;

	public Pair(A a, B b)
	{
		this.first  = a;
		this.second = b;
	}

	@Override public boolean equals(Object other)
	{
		// Compares both elements through Intrinsics.areEqual. Type arguments are not part of
		// equality.
		return this==other || other instanceof Pair && Intrinsics.areEqual(first, ((Pair) other).first)
							  && Intrinsics.areEqual(second, ((Pair) other).second);
	}

	@Override public String toString()
	{
		return "(" + first + ", " + second + ")";
	}

	@Override public int hashCode()
	{
		// A null element counts as 0. For example, (null, null) hashes to 0.
		return (first != null ? first.hashCode() : 0) * 31 + (second != null ? second.hashCode() : 0);
	}
}
