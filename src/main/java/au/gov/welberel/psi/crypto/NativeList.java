/*
 * Base for native lists: subclasses decide how each element handle is wrapped, and iterator reads
 * the whole native list at once through that choice.
 */
package au.gov.welberel.psi.crypto;

public abstract class NativeList extends NativeObject implements ElementFactory
{
	NativeList()
	{
		handle = getManager().newList();
	}
	
	NativeList(long handle)
	{
		super(handle);
	}
	
	/**
	 * Elements are copied eagerly, so the returned iterator does not see later changes to the
	 * native list.
	 */
	public final java.util.Iterator iterator()
	{
		NativeObject						iter;
		java.util.LinkedList<NativeObject>	list = new java.util.LinkedList<NativeObject>();
		
		// Wrapping the iterator handle in a NativeObject lets its finalizer release the native
		// iterator.
		iter = new NativeObject(getManager().getIterator(handle));
		
		// Only a return value of exactly 1 means another element remains.
		while (getManager().hasNext(iter.handle) == 1)
		{
			list.add(createElement(getManager().next(iter.handle)));
		}
		
		return list.iterator();
	}
}
