(ns rebel-readline.clojure.line-reader
  (:import [clojure.lang IMeta]
           [org.jline.reader Candidate Completer EOFError Highlighter ParsedLine Parser$ParseContext]
           [org.jline.reader.impl DefaultParser]
           [org.jline.utils AttributedString AttributedStyle]))

(defn parsed-line [^String line cursor]
  (let [word (re-find #"[^\s()]*$" (subs line 0 cursor))]
    (proxy [Object IMeta ParsedLine] []
      (line [] line)
      (cursor [] cursor)
      (word [] word)
      (wordCursor [] (count word))
      (words [] (vec (re-seq #"[^\s()]+" line)))
      (meta [] {:cursor cursor}))))

(defn parser []
  (proxy [DefaultParser] []
    (parse [line cursor context]
      (if (and (= context Parser$ParseContext/ACCEPT_LINE) (re-find #"\([^)]*$" line))
        (throw (EOFError. -1 -1 "unbalanced"))
        (parsed-line line cursor)))))

(defn super-parser []
  (proxy [DefaultParser] []
    (parse
      ([line cursor] (proxy-super parse (str line " two") cursor Parser$ParseContext/UNSPECIFIED))
      ([line cursor context] (proxy-super parse (str line " three") cursor context)))))

(defn completer []
  (proxy [Completer] []
    (complete [reader ^ParsedLine line ^java.util.List candidates]
      (doseq [n ["map" "mapcat" "mapv"] :when (.startsWith ^String n (.word line))]
        (.add candidates (Candidate. n))))))

(defn highlighter []
  (proxy [Highlighter] []
    (highlight [reader buffer]
      (AttributedString. ^String buffer (.foreground AttributedStyle/DEFAULT AttributedStyle/GREEN)))))

(defn bare []
  [(proxy [DefaultParser] []) (proxy [Object IMeta ParsedLine] []) (proxy [Completer] []) (proxy [Highlighter] [])])

(defn mapped [p]
  (init-proxy p {"toString" (fn [_] "mapped") "hashCode" (fn [_] 1) "clone" (fn [this] this)})
  (update-proxy p {"hashCode" (fn [_] 7) "equals" (fn [_ _] true)}))
