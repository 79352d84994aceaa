(ns rebel-readline.clojure.line-reader
  (:import [clojure.lang IMeta]
           [org.jline.reader Candidate Completer EndOfFileException EOFError Highlighter
            LineReaderBuilder ParsedLine Parser$ParseContext]
           [org.jline.reader.impl DefaultParser]
           [org.jline.terminal TerminalBuilder]
           [org.jline.utils AttributedString AttributedStyle]))

(def token #"[^\s()\[\]{}]+")

(defn parsed-line [^String line cursor context]
  (let [word (re-find #"[^\s()\[\]{}]*$" (subs line 0 cursor))
        words (vec (re-seq token line))]
    (proxy [Object IMeta ParsedLine] []
      (line [] line)
      (cursor [] cursor)
      (word [] word)
      (wordCursor [] (count word))
      (wordIndex [] (count (re-seq token (subs line 0 (- cursor (count word))))))
      (words [] words)
      (meta [] {:context (str context) :word word}))))

(defn unbalanced? [line]
  (> (count (re-seq #"[(\[{]" line)) (count (re-seq #"[)\]}]" line))))

(def parser
  (proxy [DefaultParser] []
    (parse
      ([line cursor] (parsed-line line cursor nil))
      ([line cursor context]
       (if (and (= context Parser$ParseContext/ACCEPT_LINE) (unbalanced? line))
         (throw (EOFError. -1 -1 "Unbalanced parentheses"))
         (parsed-line line cursor context))))))

(def completer
  (proxy [Completer] []
    (complete [reader ^ParsedLine line candidates]
      (doseq [n (sort (map name (keys (ns-publics 'clojure.core))))
              :when (.startsWith ^String n (.word line))]
        (.add ^java.util.List candidates (Candidate. n))))))

(def highlighter
  (proxy [Highlighter] []
    (highlight [reader buffer]
      (AttributedString. ^String buffer (.foreground AttributedStyle/DEFAULT AttributedStyle/GREEN)))))

(doseq [p [parser (.parse parser "" 0) completer highlighter]]
  (println (.getName (class p)) "from" (str (.getLocation (.getCodeSource (.getProtectionDomain (class p)))))))

(let [reader (-> (LineReaderBuilder/builder)
                 (.terminal (TerminalBuilder/terminal))
                 (.parser parser)
                 (.completer completer)
                 (.highlighter highlighter)
                 (.build))]
  (loop []
    (when-let [line (try (.readLine reader "user=> ") (catch EndOfFileException _ nil))]
      (let [parsed (.getParsedLine reader)]
        (println "read" (pr-str line) "words" (.words parsed) "meta" (meta parsed)))
      (recur))))
