/*
 * Reads program metadata from the jar manifest. The version and title come from this package's
 * manifest attributes, read once when the class loads. getValue lets the system property
 * program.version override the version, and turns the string into a VersionValue, which throws
 * VersionFormatError on bad text. The build time is loaded lazily: getBuildTime scans the
 * classpath manifests for one whose Implementation-Title matches this package's, then parses its
 * Build-Time-ISO-8601 attribute.
 */
package de.galvefen.common;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

@SuppressWarnings("WeakerAccess")
public class Version {

	/**
	 * These come from the Package metadata and are null when the loading jar's manifest has no
	 * such entry.
	 */
	private static String PROGRAMVERSION = Version.class.getPackage().getImplementationVersion();
	private static String PROGRAMVENDOR = Version.class.getPackage().getImplementationVendor();
	private static String PROGRAMTITLE = Version.class.getPackage().getImplementationTitle();
	/**
	 * Stays null after a scan that finds nothing, so each later getBuildTime call scans again.
	 */
	private static DateTime BUILDTIME = null;

	private static void initBuildTime() {
		try {

			// getResources yields every MANIFEST.MF visible to the context class loader, not just
			// this jar's, so the title check below picks the right one.
			Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources("META-INF/MANIFEST.MF");
			DateTimeFormatter isoDateFormatter = ISODateTimeFormat.dateTimeNoMillis();
			Attributes.Name implementationTitleName = new Attributes.Name("Implementation-Title");
			Attributes.Name buildTimeName = new Attributes.Name("Build-Time-ISO-8601");
			while ( resources.hasMoreElements() ) {
				URL resource = resources.nextElement();
				try (InputStream manifestStream = resource.openStream()) {
					Manifest mf = new Manifest( manifestStream );

					if ( mf.getMainAttributes().containsKey(implementationTitleName) ) {
						String implementationTitle = mf.getMainAttributes().getValue(implementationTitleName);
						if ( implementationTitle.equals( Version.class.getPackage().getImplementationTitle() ) ) {
							// A missing attribute makes get return null, so toString throws; the
							// inner catch skips that manifest and keeps scanning.
							String buildTime = mf.getMainAttributes().get(buildTimeName).toString();
							// If several manifests match, the last one parsed wins.
							BUILDTIME = DateTime.parse( buildTime, isoDateFormatter );
						}
					}
				} catch (Throwable e) {
					// ignore this
				}
			}
		} catch (Throwable e) {
			// ignore this
		}
	}

	/**
	 * Returns the program version, taken from the system property "program.version" if set,
	 * otherwise from the package's implementation version.
	 *
	 * @return the version value
	 * @throws VersionFormatError if the version string has a wrong format
	 */
	@NotNull
	public static VersionValue getValue() {

		// The property is read on every call and takes precedence over the manifest version.
		String version = System.getProperty( "program.version");
		if (version != null) {
			return VersionValue.fromString(version);
		}
		return VersionValue.fromString(PROGRAMVERSION);
	}

	@NotNull
	public static synchronized Optional<DateTime> getBuildTime() {
		if ( BUILDTIME == null)
			initBuildTime();
		return Optional.ofNullable( BUILDTIME );
	}

	@NotNull
	public static String getTitle() {
		return PROGRAMTITLE;
	}

}
