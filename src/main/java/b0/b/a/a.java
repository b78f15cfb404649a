/*
 * Final generic subclass of k that adds no members of its own.
 */
package b0.b.a;

public final class a<TranscodeType> extends k<a<TranscodeType>, TranscodeType> {
}
