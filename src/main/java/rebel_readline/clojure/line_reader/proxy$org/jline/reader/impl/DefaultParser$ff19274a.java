/*
 * Extends JLine's DefaultParser as a Clojure proxy, so Clojure functions can replace any of its
 * overridden methods one at a time. Each method looks up its own name as a string in a volatile
 * persistent map. A found function is called with this object and the boxed Java arguments;
 * otherwise the DefaultParser implementation runs. With an empty map, the parser therefore behaves
 * exactly like DefaultParser. The map is installed by __initClojureFnMappings and extended by
 * __updateClojureFnMappings, which must come after it.
 */
package rebel_readline.clojure.line_reader.proxy$org.jline.reader.impl;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import org.jline.reader.ParsedLine;
import org.jline.reader.Parser;
import org.jline.reader.impl.DefaultParser;

public class DefaultParser$ff19274a
  extends DefaultParser
  implements IProxy
{
  /**
   * Holds IFn values keyed by method-name strings; volatile so a map set by one thread is seen by
   * calls made on another.
   */
  private volatile IPersistentMap __clojureFnMap;
  
  public DefaultParser$ff19274a() {}
  
  public void __initClojureFnMappings(IPersistentMap map)
  {
    this.__clojureFnMap = map;
  }
  
  public void __updateClojureFnMappings(IPersistentMap map)
  {
    // cons with a map merges its entries over the current ones: updating with {"parse" f} swaps
    // only parse and keeps, for example, an existing "isDelimiter" entry.
    this.__clojureFnMap = (IPersistentMap) this.__clojureFnMap.cons(map);
  }
  
  public IPersistentMap __getClojureFnMappings()
  {
    return this.__clojureFnMap;
  }
  
  public Object clone()
  {
    try {
      // Without a "clone" entry, super.clone() runs, and any throwable it raises passes through
      // rethrow unchanged even though clone declares none.
      Object fn = RT.get(this.__clojureFnMap, "clone");return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public char[] getEscapeChars()
  {
    // The function must return a char array itself; a Clojure vector of characters fails the cast
    // with ClassCastException.
    Object fn = RT.get(this.__clojureFnMap, "getEscapeChars");return fn != null ? (char[])((IFn)fn).invoke(this) : super.getEscapeChars();
  }
  
  public char[] getQuoteChars()
  {
    Object fn = RT.get(this.__clojureFnMap, "getQuoteChars");return fn != null ? (char[])((IFn)fn).invoke(this) : super.getQuoteChars();
  }
  
  public int hashCode()
  {
    Object fn = RT.get(this.__clojureFnMap, "hashCode");return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
  }
  
  public boolean isEofOnEscapedNewLine()
  {
    // The result is unboxed from Boolean; a function returning nil gives a NullPointerException,
    // and one returning another type gives a ClassCastException.
    Object fn = RT.get(this.__clojureFnMap, "isEofOnEscapedNewLine");return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.isEofOnEscapedNewLine();
  }
  
  public boolean isEofOnUnclosedQuote()
  {
    Object fn = RT.get(this.__clojureFnMap, "isEofOnUnclosedQuote");return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.isEofOnUnclosedQuote();
  }
  
  public String toString()
  {
    Object fn = RT.get(this.__clojureFnMap, "toString");return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
  }
  
  public boolean equals(Object other)
  {
    Object fn = RT.get(this.__clojureFnMap, "equals");return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
  }
  
  public void setEofOnEscapedNewLine(boolean value)
  {
      Object fn = RT.get(this.__clojureFnMap, "setEofOnEscapedNewLine");
      if (fn != null) {
          ((IFn)fn).invoke(this, value ? Boolean.TRUE : Boolean.FALSE);
      } else {
          super.setEofOnEscapedNewLine(value);
      }
  }
  
  public void setEofOnUnclosedQuote(boolean value)
  {
      Object fn = RT.get(this.__clojureFnMap, "setEofOnUnclosedQuote");
      if (fn != null) {
          ((IFn)fn).invoke(this, value ? Boolean.TRUE : Boolean.FALSE);
      } else {
          super.setEofOnUnclosedQuote(value);
      }
  }
  
  public void setEscapeChars(char[] chars)
  {
      Object fn = RT.get(this.__clojureFnMap, "setEscapeChars");
      if (fn != null) {
          ((IFn)fn).invoke(this, chars);
      } else {
          super.setEscapeChars(chars);
      }
  }
  
  public void setQuoteChars(char[] chars)
  {
      Object fn = RT.get(this.__clojureFnMap, "setQuoteChars");
      if (fn != null) {
          ((IFn)fn).invoke(this, chars);
      } else {
          super.setQuoteChars(chars);
      }
  }
  
  public boolean isDelimiter(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isDelimiter");
      if (fn != null) {
          // pos is boxed with Integer.valueOf, so the function gets an Integer alongside the
          // buffer; for buffer "a b" and pos 1 it receives this, "a b" and 1.
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isDelimiter(buffer, pos);
      }
  }
  
  public boolean isDelimiterChar(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isDelimiterChar");
      if (fn != null) {
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isDelimiterChar(buffer, pos);
      }
  }
  
  public boolean isEscapeChar(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isEscapeChar");
      if (fn != null) {
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isEscapeChar(buffer, pos);
      }
  }
  
  public boolean isEscaped(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isEscaped");
      if (fn != null) {
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isEscaped(buffer, pos);
      }
  }
  
  public boolean isQuoteChar(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isQuoteChar");
      if (fn != null) {
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isQuoteChar(buffer, pos);
      }
  }
  
  public boolean isQuoted(CharSequence buffer, int pos)
  {
      Object fn = RT.get(this.__clojureFnMap, "isQuoted");
      if (fn != null) {
          return ((Boolean)((IFn)fn).invoke(this, buffer, Integer.valueOf(pos))).booleanValue();
      } else {
          return super.isQuoted(buffer, pos);
      }
  }
  
  public ParsedLine parse(String line, int cursor)
  {
      Object fn = RT.get(this.__clojureFnMap, "parse");
      if (fn != null) {
          // Both parse overloads share the single "parse" key, so the mapped function must accept
          // both arities: two arguments after this here, three in the overload below.
          return (ParsedLine)((IFn)fn).invoke(this, line, Integer.valueOf(cursor));
      } else {
          return super.parse(line, cursor);
      }
  }
  
  public ParsedLine parse(String line, int cursor, Parser.ParseContext context)
  {
      Object fn = RT.get(this.__clojureFnMap, "parse");
      if (fn != null) {
          // Here the function also receives the ParseContext, and super.parse(line, cursor,
          // context) is used when no function is mapped.
          return (ParsedLine)((IFn)fn).invoke(this, line, Integer.valueOf(cursor), context);
      } else {
          return super.parse(line, cursor, context);
      }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
