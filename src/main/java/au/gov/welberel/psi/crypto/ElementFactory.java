/*
 * Turns a raw native element handle into its matching Java wrapper.
 */
package au.gov.welberel.psi.crypto;

interface ElementFactory
{
	public 	NativeObject		createElement(long handle);
}
