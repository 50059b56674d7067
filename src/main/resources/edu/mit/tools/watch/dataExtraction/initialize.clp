;; WATCH extraction rules (plain versions shipped with this project), 1: settings.
;; Times are timeline units, about 30 to the second.

;; the engine that holds the event facts; (remove-string ?*dep* id) takes one out
(defglobal ?*dep* = (engine))
;; a quiet stretch at least this long between events separates two groups
(defglobal ?*break-gap* = 45)
;; speech that starts this soon after a stroke ends goes with that stroke
(defglobal ?*speech-reach* = 30)
