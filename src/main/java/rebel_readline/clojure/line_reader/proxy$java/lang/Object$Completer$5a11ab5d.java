/*
 * Implements JLine's Completer as a Clojure proxy, where a volatile persistent map from
 * method-name strings to Clojure functions decides how it behaves. Each method looks up its own
 * name in that map. When a function is found, it is invoked with this object first and then the
 * Java arguments. Without an entry, clone, hashCode, toString and equals fall back to Object,
 * while complete throws UnsupportedOperationException.
 */
package rebel_readline.clojure.line_reader.proxy$java.lang;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.util.List;

import org.jline.reader.Completer;
import org.jline.reader.LineReader;
import org.jline.reader.ParsedLine;

public class Object$Completer$5a11ab5d
  implements IProxy, Completer
{
  private volatile IPersistentMap __clojureFnMap;
  
  public Object$Completer$5a11ab5d() {}
  
  public void __initClojureFnMappings(IPersistentMap map)
  {
    this.__clojureFnMap = map;
  }
  
  public void __updateClojureFnMappings(IPersistentMap map)
  {
    // cons with a map argument adds each of its entries, so a new function under "complete"
    // replaces the old one and other keys stay; __initClojureFnMappings must run first, since cons
    // is called on the current field.
    this.__clojureFnMap = (IPersistentMap) this.__clojureFnMap.cons(map);
  }
  
  public IPersistentMap __getClojureFnMappings()
  {
    return this.__clojureFnMap;
  }
  
  public Object clone()
  {
    try {
      Object fn = RT.get(this.__clojureFnMap, "clone");return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public int hashCode()
  {
    Object fn = RT.get(this.__clojureFnMap, "hashCode");return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
  }
  
  public String toString()
  {
    Object fn = RT.get(this.__clojureFnMap, "toString");return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
  }
  
  public boolean equals(Object other)
  {
    Object fn = RT.get(this.__clojureFnMap, "equals");return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
  }
  
  public void complete(LineReader reader, ParsedLine line, List candidates)
  {
      Object fn = RT.get(this.__clojureFnMap, "complete");
      // The function's result is dropped; completions reach the caller only through what it adds
      // to candidates.
      if (fn != null) {
          ((IFn)fn).invoke(this, reader, line, candidates);
      } else {
          throw new UnsupportedOperationException("complete");
      } 
  }
  
  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
