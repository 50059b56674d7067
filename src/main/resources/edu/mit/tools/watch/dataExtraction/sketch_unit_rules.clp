;; WATCH extraction rules, 7: sketch units. The strokes of one object (same objID) are held
;; together.

(defrule object-strokes
  (logical (sketch (objID ?id) (endTime ?e))
           (sketch (objID ?id) (startTime ?s&:(> ?s ?e))))
  =>
  (assert (span (startTime ?e) (endTime ?s))))
