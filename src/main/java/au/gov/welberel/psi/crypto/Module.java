/*
 * Wrapper for the handle of a native module entry.
 */
package au.gov.welberel.psi.crypto;

public final class Module extends NativeObject
{
	public Module(long handle) { super(handle); }
}
