/*
 * Holds a three-part version number and packs it into one integer when it is built. Ordering,
 * equality and hashing all use that integer, so the three always agree.
 */
package core.base;

/**
 * Responsible for:
 * <ul>
 *      <li>v.compareTo() is defined;</li>
 *      <li>toString() works.</li>
 * </ul>
 *
 * Can be used to compare versions.
 */
public
final
class Version implements Comparable
{
	/**
	 * Packing example: 1.3.61 gives (1 << 16) + (3 << 8) + 61 = 65536 + 768 + 61 = 66365.
	 */
	public static final Version currentVersion = new Version(1, 3, 61);

	public final int major, minor, patch;

	public Version(int major, int minor, int patch)
	{
		this.major = major; this.minor = minor; this.patch = patch;

		// Each part must fit in eight bits, 0 to 255, so the shifted parts never overlap inside
		// versionCode. This keeps the difference in compareTo well within int range.
		if (!( 0 <= major && major <= 0xFF
			&& 0 <= minor && minor <= 0xFF
			&& 0 <= patch && patch <= 0xFF )) {

			throw new IllegalArgumentException(
				"Version components are out of range: " + major + "." + minor + "." + patch);
		}

		versionCode = (major << 16)
					+ (minor <<  8)
					+ patch ;
	}

	public final int versionCode;

	@Override public int compareTo(Object other) {
		return versionCode - ((Version) other).versionCode;
	}

	@Override
	public boolean equals(Object v)
	{
		if (this == v) return true;
		if (!(v instanceof Version)) return false;
		if (versionCode != ((Version) v).versionCode) return false;

		return true;
	}

	@Override public int hashCode() {
		return versionCode;
	}

	@Override public String toString() {
		return major + "." + minor + "." + patch;
	}
}
