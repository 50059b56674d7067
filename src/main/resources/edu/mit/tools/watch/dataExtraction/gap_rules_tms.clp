;; WATCH extraction rules, 4: gaps. Each gap holds only while its two events do and no event
;; overlaps it (logical).

(defrule gap
  (logical (event (endTime ?e))
           (event (startTime ?s&:(> ?s ?e)))
           (not (event (startTime ?s2&:(< ?s2 ?s)) (endTime ?e2&:(> ?e2 ?e)))))
  =>
  (assert (gap (startTime ?e) (endTime ?s))))
