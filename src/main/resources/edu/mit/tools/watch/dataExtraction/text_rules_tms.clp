;; WATCH extraction rules, 5: text. An utterance with no words is no event.

(defrule blank-speech
  ?f <- (speech (text ?t&:(str-blank ?t)))
  =>
  (retract ?f))
