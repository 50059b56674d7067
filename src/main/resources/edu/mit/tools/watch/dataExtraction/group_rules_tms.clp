;; WATCH extraction rules, 6: groups. Speech that starts soon after a stroke ends talks about it,
;; so the two are held together.

(defrule speech-after-sketch
  (logical (sketch (endTime ?e))
           (speech (startTime ?s&:(>= ?s ?e)&:(<= (- ?s ?e) ?*speech-reach*))))
  =>
  (assert (span (startTime ?e) (endTime ?s))))
