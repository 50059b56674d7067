;; WATCH extraction rules, 3: functions.

;; TRUE when the stretch ?s2-?e2 lies within ?s-?e
(deffunction within (?s2 ?e2 ?s ?e)
  (and (<= ?s ?s2) (>= ?e ?e2)))
