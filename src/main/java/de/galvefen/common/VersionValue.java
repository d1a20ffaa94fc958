package de.galvefen.common;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class VersionValue makes sure that a version number string has a correct format:
 * dot-separated decimal numbers, for example {@code 1.2.3} or {@code 1.2.2.1}.
 */
public class VersionValue implements Comparable<VersionValue> {

	static final Logger log = LoggerFactory.getLogger(VersionValue.class);

	private final String value;

	/**
	 * Number of parts that firstThreeOnly needs before it shortens a version.
	 */
	private static final int MINIMUM_VERSION_LENGTH = 3;

	private VersionValue(@NotNull final String value) {
		this.value = value;
	}

	/**
	 * Follows compareTo, so 1.2 is not less than 1.2.5.
	 */
	public boolean isLessThan(@NotNull final VersionValue version) {
		return this.compareTo(version) < 0;
	}

	public boolean isLessThan(@NotNull final String versionString) {
		return this.compareTo(VersionValue.fromString(versionString)) < 0;
	}
	/**
	 * Converts a string into its version representation
	 *
	 * 	Valid Version examples:
	 *  <ul>
	 * 	<li>4456.2.1</li>
	 * 	<li>1.5.8</li>
	 * 	</ul>
	 *
	 * @param value the version string
	 * @return the version value
	 * @throws VersionFormatError on invalid format strings
	 */
	public static @NotNull
	VersionValue fromString(@NotNull final String value)  {
		if(!isValid(value)) {
			throw new VersionFormatError(String.format("Invalid version string %s", value));
		}
		return new VersionValue(value);
	}
	/**
	 * Negative arguments produce a string such as "1.-2.3", which still passes validation because
	 * parseInt accepts a sign.
	 */
	public static @NotNull VersionValue fromNumbers(int maj, int min, int maint) {
		return fromString(String.format("%d.%d.%d", maj, min, maint));
	}

	/**
	 * The empty version value can be used instead of passing {@code null} for a {@code VersionValue}
	 * @return the empty VersionValue
	 */
	public static @NotNull VersionValue empty() {
		// Bypasses validation. Comparing an empty value with another value throws, because ""
		// splits into one empty part that is not a number.
		return new VersionValue("");
	}

	public @NotNull boolean isEmpty() {
		return "".equals(value);
	}

	/**
	 * Returns the version-string with only the first three numbers of Major.minor.patch,
	 * leaving out everything after the third number.
	 * Examples:
	 * <ul>
	 * <li>1.8.33.12345 --> 1.8.33</li>
	 * <li>2.45.221 --> 2.45.221</li>
	 * <li>Version not parsable or shorter than three numbers --> returns the original string, but error logging</li>
	 * </ul>
	 * @return the shortened version string
	 */
	public @NotNull String firstThreeOnly() {
		int[] nums;
		try {
			nums = numbers(value);
		} catch (final VersionFormatError e){
			log.error("Version {} has unexpected format", value);
			return value;
		}
		if (nums.length < MINIMUM_VERSION_LENGTH){
			log.error("Version {} is shorter than expected", value);
			return value;
		}
		// For example, "1.8.33.12345" gives [1, 8, 33, 12345] and is formatted as "1.8.33".
		return String.format("%s.%s.%s", nums[0], nums[1], nums[2]);
	}

	/**
	 * Parses the string {@code s} for the first (Major.Minor.Patch) Version-pattern
	 * Returns an {@code Optional} containing the version represented by the string. If parsing fails, an empty optional is returned
	 *
	 * @param s the string to search
	 * @return the version found, or an empty optional
	 */
	public static @NotNull Optional<VersionValue> findInString(@NotNull final String s) {
		String res = null;
		final Pattern pattern = Pattern.compile("NUM\\.NUM\\.NUM".replace("NUM", "\\d+"));
		final Matcher matcher = pattern.matcher(s);

		// The digits-only match can still fail validation when a part exceeds the int range.
		if(matcher.find() && VersionValue.isValid(matcher.group())) {
			res = matcher.group();
		}

		if (res == null) {
			return Optional.empty();
		}
		try {
			return Optional.of(new VersionValue(res));
		} catch (final Throwable t) {
			return Optional.empty();
		}
	}

	/**
	 * Gets the representation of the version (e.g. "1.2.3")
	 * @return the version string
	 */
	@Override
	@NotNull
	public String toString() {
		return value;
	}

	/**
	 * Determines if a string is a valid Version-Pattern
	 *
	 *  A string is a valid version if:
	 *  <ul>
	 *  <li>all delimited words only contain digits</li>
	 *  <li>the separation character is a dot</li>
	 *  <li>at least one decimal numbers exist</li>
	 *  </ul>
	 *
	 *
	 * Accepted Versions:
	 * <ul>
	 * <li>1</li>
	 * <li>1.0.2.3</li>
	 * </ul>
	 *
	 * Not Accepted:
	 * <ul>
	 * <li>2.3.234. 5</li>
	 * <li>2-7-2</li>
	 * <li>1.2.a.1</li>
	 * <li>1.2.3a</li>
	 * </ul>
	 *
	 * @param version the string to check
	 * @return true if the string is a valid version
	 */
	public static boolean isValid(@NotNull final String version) {
		// Accepts whatever numbers() parses. Because parseInt allows a sign, "+1.-2" counts as
		// valid. Because split drops trailing empty strings, "1.2." is also accepted.
		try {
			numbers(version);
		} catch(final VersionFormatError error) {
			return false;
		}
		return true;
	}

	/**
	 * Helper function to parse a string into an array of integers
	 *
	 * Examples:
	 * <ul>
	 * <li>"1" --> [1]</li>
	 * <li>"1.2.3" --> [1,2,3]</li>
	 * </ul>
	 *
	 * @param version a string which is parsed into an array of integers
	 * @return the array at any case
	 * @throws VersionFormatError is an invalid format is seen
	 */
	private static @NotNull int[] numbers(@NotNull final String version) throws VersionFormatError{
		// split drops trailing empty parts but keeps leading and inner ones, so ".1" and "1..2"
		// fail.
		final String[] parts = version.split("\\.");
		final int[] list = new int[parts.length];

		for(int i = 0; i < parts.length; ++i) {
			try{
				list[i] = Integer.parseInt(parts[i]);
			}catch(NumberFormatException e){
				throw new VersionFormatError(String.format("Non-Number (%s) in version (%s)", parts[i], version));
			}
		}
		return list;
	}

	/**
	 * Comparison of two versions
	 *
	 * The numbers are compared one by one, up to the length of the shorter version;
	 * two versions are identified as equal when all these numbers are the same.
	 *
	 * For example 1.2.3 == 1.2.3
	 * and 2.2.1 > 1.3
	 * @param versionValue the version to compare with
	 * @return a negative, zero or positive value
	 * @throws VersionFormatError on invalid {@code VersionValue}s
	 */
	@Override
	public int compareTo(@NotNull final VersionValue versionValue) throws VersionFormatError {
		final int[] nums1 = numbers(this.value);
		final int[] nums2 = numbers(versionValue.value);

		// Only the common prefix is compared. 1.2 and 1.2.5 compare as 0, so the ordering is not
		// total over different lengths.
		for(int i = 0; i < Math.min(nums1.length, nums2.length); ++i ){
			if(nums1[i] < nums2[i]){
				return -1;
			} else if(nums1[i] > nums2[i]){
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		VersionValue that = (VersionValue) o;
		// Equality uses the prefix comparison, so 1.2 equals 1.2.0 and 1.2.5; only the first number
		// is the same for all versions that are equal, and hashCode uses it alone.
		return compareTo(that) == 0;
	}

	@Override
	public int hashCode() {
		return isEmpty() ? 0 : numbers(value)[0];
	}
}
