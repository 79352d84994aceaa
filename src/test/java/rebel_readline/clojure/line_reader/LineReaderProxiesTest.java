/*
 * Exercises the line-reader components built in Clojure, driving them from Java. A loader script
 * runs once, and then functions in the rebel-readline.clojure.line-reader namespace are called by
 * name to get a parser, parsed line, completer and highlighter. Some tests wire these into a JLine
 * reader over a dumb terminal fed from a byte string, then check what readLine returns or prints.
 * Other tests take the bare instances and check the fallbacks for Object methods, DefaultParser
 * methods and interface methods. Every test pins the exact runtime class, so a different
 * implementation cannot pass unnoticed.
 */
package rebel_readline.clojure.line_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.java.api.Clojure;
import clojure.lang.ArraySeq;
import clojure.lang.IMeta;
import clojure.lang.Keyword;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jline.reader.Completer;
import org.jline.reader.EOFError;
import org.jline.reader.Highlighter;
import org.jline.reader.LineReader;
import org.jline.reader.LineReaderBuilder;
import org.jline.reader.ParsedLine;
import org.jline.reader.Parser;
import org.jline.reader.impl.DefaultParser;
import org.jline.reader.impl.LineReaderImpl;
import org.jline.terminal.impl.DumbTerminal;
import org.junit.BeforeClass;
import org.junit.Test;

import rebel_readline.clojure.line_reader.proxy$java.lang.Object$Completer$5a11ab5d;
import rebel_readline.clojure.line_reader.proxy$java.lang.Object$Highlighter$fafd9bbc;
import rebel_readline.clojure.line_reader.proxy$java.lang.Object$IMeta$ParsedLine$12a73a7a;
import rebel_readline.clojure.line_reader.proxy$org.jline.reader.impl.DefaultParser$ff19274a;

public class LineReaderProxiesTest
{
  /**
   * Expected runtime classes in the order the bare function returns its list: parser, parsed line,
   * completer, highlighter. bare() and the index-based tests depend on this order.
   */
  private static final Class[] CLASSES = {DefaultParser$ff19274a.class, Object$IMeta$ParsedLine$12a73a7a.class,
      Object$Completer$5a11ab5d.class, Object$Highlighter$fafd9bbc.class};

  /**
   * Collects everything the terminal writes. JUnit 4 builds a new instance for each test method,
   * so each test starts with an empty stream.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeClass
  public static void loadProxies()
  {
    // Runs once before any test, so the namespace whose vars call looks up is loaded first. The
    // leading slash makes load resolve the resource from the classpath root.
    Clojure.var("clojure.core", "load").invoke("/line_reader_proxies");
  }

  private static Object call(String name, Object... args)
  {
    // Looks the var up anew on each call and spreads args as the function's arguments. With no
    // args, ArraySeq.create returns null, so the function is applied to zero arguments.
    return Clojure.var("rebel-readline.clojure.line-reader", name).applyTo(ArraySeq.create(args));
  }

  private static List bare()
  {
    List proxies = (List) call("bare");
    // Checks each element's class by position, so a reordered list fails here rather than in a
    // later cast.
    for (int i = 0; i < CLASSES.length; i++) {
      assertSame(CLASSES[i], proxies.get(i).getClass());
    }
    return proxies;
  }

  private LineReader reader(String input) throws Exception
  {
    // The dumb terminal reads the given bytes as keystrokes and writes to out, and null is passed
    // as its charset argument. Parser, completer and highlighter all come from the namespace.
    return LineReaderBuilder.builder()
        .terminal(new DumbTerminal("test", "ansi", new ByteArrayInputStream(input.getBytes("UTF-8")), out, null))
        .parser((Parser) call("parser"))
        .completer((Completer) call("completer"))
        .highlighter((Highlighter) call("highlighter"))
        .build();
  }

  @Test
  public void parserReadsOneMoreLineOnEOFError() throws Exception
  {
    // The first line leaves the paren open. readLine returning both lines joined by the newline
    // shows the first line was not accepted alone and reading went on to the second.
    LineReader reader = reader("(+ 1\n 2)\n");
    assertSame(DefaultParser$ff19274a.class, reader.getParser().getClass());
    assertEquals("(+ 1\n 2)", reader.readLine());
  }

  @Test
  public void parsedLineComesFromTheFnMap() throws Exception
  {
    LineReader reader = reader("inc x\n");
    reader.readLine();
    ParsedLine line = reader.getParsedLine();
    assertSame(Object$IMeta$ParsedLine$12a73a7a.class, line.getClass());
    assertEquals(Arrays.asList("inc", "x"), line.words());
    assertEquals("x", line.word());
    // Cursor 5 is the end of "inc x", the accepted input without its newline.
    assertEquals(5, ((IMeta) line).meta().valAt(Keyword.intern("cursor")));
  }

  @Test
  public void completerAddsCandidatesOnTab() throws Exception
  {
    // The tab after "mapc" triggers completion mid-line, and the remaining keystrokes are typed
    // after the inserted candidate, so the line starts with "(mapcat ".
    LineReader reader = reader("(mapc\t [1])\n");
    assertSame(Object$Completer$5a11ab5d.class, ((LineReaderImpl) reader).getCompleter().getClass());
    assertTrue(reader.readLine().startsWith("(mapcat "));
  }

  @Test
  public void highlighterOutputIsShown() throws Exception
  {
    LineReader reader = reader("x\n");
    assertSame(Object$Highlighter$fafd9bbc.class, reader.getHighlighter().getClass());
    reader.readLine();
    // ESC[32m is the ANSI green foreground code, so the highlighter's styling must reach the
    // terminal right before the echoed x.
    assertTrue(out.toString("UTF-8").contains("\033[32mx"));
  }

  @Test
  public void updateProxyReplacesOneFnAndKeepsTheOthers() throws Exception
  {
    // After mapped, each proxy must answer toString, hashCode, equals and clone from the new
    // functions, and proxy-mappings must hold exactly those four names.
    for (Object proxy : bare()) {
      call("mapped", proxy);
      assertEquals("mapped", proxy.toString());
      assertEquals(7, proxy.hashCode());
      assertTrue(proxy.equals(new Object()));
      assertSame(proxy, proxy.getClass().getMethod("clone").invoke(proxy));
      assertEquals(new HashSet(Arrays.asList("toString", "hashCode", "clone", "equals")),
          ((java.util.Map) Clojure.var("clojure.core", "proxy-mappings").invoke(proxy)).keySet());
    }
  }

  @Test
  public void objectMethodsWithoutFnFallBackToObject() throws Exception
  {
    for (Object proxy : bare()) {
      // With no functions, the Object behaviour applies: identity hash, the default toString, and
      // equality only with itself.
      assertEquals(System.identityHashCode(proxy), proxy.hashCode());
      assertEquals(proxy.getClass().getName() + "@" + Integer.toHexString(proxy.hashCode()), proxy.toString());
      assertTrue(proxy.equals(proxy));
      assertFalse(proxy.equals(new Object()));
      try {
        // getMethod finds only public methods, so this reaches a public clone declared on the
        // proxy. The CloneNotSupportedException arrives wrapped by reflection.
        proxy.getClass().getMethod("clone").invoke(proxy);
        fail("clone");
      } catch (InvocationTargetException e) {
        assertTrue(e.getCause() instanceof CloneNotSupportedException);
      }
    }
  }

  @Test
  public void parserWithoutFnBehavesAsDefaultParser()
  {
    // Index 0 is the parser, and each getter, predicate and setter is checked against
    // DefaultParser defaults, for example quote chars ' and " and escape char \.
    DefaultParser parser = (DefaultParser) bare().get(0);
    assertEquals("'\"", new String(parser.getQuoteChars()));
    assertEquals("\\", new String(parser.getEscapeChars()));
    assertTrue(parser.isDelimiter("a b", 1));
    assertTrue(parser.isDelimiterChar("a b", 1));
    assertTrue(parser.isEscapeChar("\\a", 0));
    assertTrue(parser.isEscaped("\\a", 1));
    assertTrue(parser.isQuoteChar("'a'", 0));
    // Position 0 is the opening quote itself, which does not count as quoted.
    assertFalse(parser.isQuoted("'a'", 0));
    assertEquals(Arrays.asList("a", "b"), parser.parse("a b", 3).words());
    parser.setQuoteChars(new char[] {'|'});
    parser.setEscapeChars(new char[] {'%'});
    parser.setEofOnEscapedNewLine(true);
    assertTrue(parser.isEscapeChar("%a", 0) && parser.isQuoteChar("|", 0) && parser.isEofOnEscapedNewLine());
    assertFalse(parser.isEofOnUnclosedQuote());
    parser.setEofOnUnclosedQuote(true);
    assertTrue(parser.isEofOnUnclosedQuote());
    try {
      // With | now the quote char, this input leaves a quote unclosed, so with eofOnUnclosedQuote
      // set the accept-line parse must throw EOFError.
      parser.parse("|abc", 4, Parser.ParseContext.ACCEPT_LINE);
      fail("EOFError");
    } catch (EOFError expected) {
    }
  }

  @Test
  public void proxySuperReachesDefaultParserAndEachArityKeepsItsArgs()
  {
    Parser parser = (Parser) call("super-parser");
    assertSame(DefaultParser$ff19274a.class, parser.getClass());
    // The appended word shows which overload ran: "two" for parse(line, cursor) and "three" for
    // the context overload. The repeat confirms the first overload's result is unchanged after the
    // other one ran.
    assertEquals(Arrays.asList("a", "two"), parser.parse("a", 1).words());
    assertEquals(Arrays.asList("a", "three"), parser.parse("a", 1, Parser.ParseContext.ACCEPT_LINE).words());
    assertEquals(Arrays.asList("a", "two"), parser.parse("a", 1).words());
  }

  @Test
  public void interfaceMethodWithoutFnThrowsNamingIt() throws Exception
  {
    List bare = bare();
    // Every ParsedLine accessor and meta on the bare parsed line must throw
    // UnsupportedOperationException carrying the method name.
    String[] names = {"line", "cursor", "word", "wordCursor", "wordIndex", "words", "meta"};
    for (String name : names) {
      assertUnsupported(bare.get(1), name);
    }
    assertUnsupported(bare.get(2), "complete", LineReader.class, ParsedLine.class, List.class);
    assertUnsupported(bare.get(3), "highlight", LineReader.class, String.class);
  }

  private static void assertUnsupported(Object proxy, String method, Class... types) throws Exception
  {
    try {
      // Null arguments of the declared types are passed, and the test expects the call to throw
      // before using them. The real exception is the cause of InvocationTargetException.
      proxy.getClass().getMethod(method, types).invoke(proxy, new Object[types.length]);
      fail(method);
    } catch (InvocationTargetException e) {
      assertTrue(e.getCause() instanceof UnsupportedOperationException);
      assertEquals(method, e.getCause().getMessage());
    }
  }
}
