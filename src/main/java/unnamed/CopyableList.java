/*
 * Gives subclasses a copy whose item list is a new ArrayList holding the same element objects, so
 * adding to or removing from one list leaves the other alone. A null list stays null in the copy,
 * and clone simply returns copy.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CopyableList
  implements Cloneable
{
  ArrayList<Object> items = null;

  public CopyableList copy()
  {
    try
    {
      CopyableList localCopyableList = (CopyableList)super.clone();
      if (this.items != null)
      {
        ArrayList localArrayList1 = this.items;
        localCopyableList.items = new ArrayList();
        int i = localArrayList1.size();
        for (int j = 0; j < i; j++)
          localCopyableList.items.add(localArrayList1.get(j));
      }
      return localCopyableList;
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
    }
    // Reached only if Object.clone throws, which cannot happen here because the class implements
    // Cloneable.
    throw new AssertionError();
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  public void reset()
  {
  }
}
