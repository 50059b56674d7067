;; WATCH extraction rules, 8: breaks. A long enough gap that no span holds together separates
;; two groups of events.

(defrule break
  (logical (gap (startTime ?s) (endTime ?e&:(>= (- ?e ?s) ?*break-gap*)))
           (not (span (startTime ?ss) (endTime ?se&:(within ?s ?e ?ss ?se)))))
  =>
  (assert (break (startTime ?s) (endTime ?e))))
