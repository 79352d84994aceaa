/*
 * Implements JLine's ParsedLine together with Clojure's IMeta as a proxy, so a Clojure function
 * map can act as a parsed input line that also carries metadata. Every method looks up its own
 * name as a string in the volatile map and calls the found function with this object as the only
 * argument. The four Object methods fall back to Object when no entry exists, while every other
 * method throws UnsupportedOperationException naming itself. __initClojureFnMappings sets the map,
 * and __updateClojureFnMappings merges further entries on top.
 */
package rebel_readline.clojure.line_reader.proxy$java.lang;

import clojure.lang.IFn;
import clojure.lang.IMeta;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.util.List;

import org.jline.reader.ParsedLine;

public class Object$IMeta$ParsedLine$12a73a7a
  implements IProxy, ParsedLine, IMeta
{
  private volatile IPersistentMap __clojureFnMap;
  
  public Object$IMeta$ParsedLine$12a73a7a() {}
  
  public void __initClojureFnMappings(IPersistentMap map)
  {
    this.__clojureFnMap = map;
  }
  
  public void __updateClojureFnMappings(IPersistentMap map)
  {
    // Requires a prior __initClojureFnMappings: while the field is still null, calling cons on it
    // throws NullPointerException.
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
    // A Clojure function usually returns a Long; intValue narrows any Number, so 7L gives 7, while
    // a value past Integer.MAX_VALUE keeps only its low 32 bits.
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
  
  public int cursor()
  {
      Object fn = RT.get(this.__clojureFnMap, "cursor");
      if (fn != null) {
          return ((Number)((IFn)fn).invoke(this)).intValue();
      } else {
          throw new UnsupportedOperationException("cursor");
      }
  }
  
  public String line()
  {
      Object fn = RT.get(this.__clojureFnMap, "line");
      if (fn != null) {
          return (String)((IFn)fn).invoke(this);
      } else {
          throw new UnsupportedOperationException("line");
      }
  }
  
  public IPersistentMap meta()
  {
      Object fn = RT.get(this.__clojureFnMap, "meta");
      if (fn != null) {
          // Unlike the Object methods there is no fallback here; the function may return nil,
          // which meta hands back as null.
          return (IPersistentMap)((IFn)fn).invoke(this);
      } else {
          throw new UnsupportedOperationException("meta");
      }
  }
  
  public String word()
  {
      Object fn = RT.get(this.__clojureFnMap, "word");
      if (fn != null) {
          return (String)((IFn)fn).invoke(this);
      } else {
          throw new UnsupportedOperationException("word");
      }
  }
  
  public int wordCursor()
  {
      Object fn = RT.get(this.__clojureFnMap, "wordCursor");
      if (fn != null) {
          return ((Number)((IFn)fn).invoke(this)).intValue();
      } else {
          throw new UnsupportedOperationException("wordCursor");
      }
  }
  
  public int wordIndex()
  {
      Object fn = RT.get(this.__clojureFnMap, "wordIndex");
      if (fn != null) {
          return ((Number)((IFn)fn).invoke(this)).intValue();
      } else {
          throw new UnsupportedOperationException("wordIndex");
      }
  }
  
  public List words()
  {
      Object fn = RT.get(this.__clojureFnMap, "words");
      if (fn != null) {
          // The returned object is only cast to List, so a Clojure vector, which implements List,
          // can be returned directly.
          return (List)((IFn)fn).invoke(this);
      } else {
          throw new UnsupportedOperationException("words");
      }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
