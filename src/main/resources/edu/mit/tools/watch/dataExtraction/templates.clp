;; WATCH extraction rules, 2: the facts.
;; DynamicExtractor asserts sketch and speech events; the rules derive the rest.

(deftemplate event (slot text) (slot startTime) (slot endTime) (slot idNum))
(deftemplate sketch extends event (slot objType) (slot objID) (slot actionType))
(deftemplate speech extends event)
;; a stretch with no event in it, between the end of one event and the start of the next
(deftemplate gap (slot startTime) (slot endTime))
;; a stretch the rules hold together: no break inside it
(deftemplate span (slot startTime) (slot endTime))
;; a gap that separates two groups of events
(deftemplate break (slot startTime) (slot endTime))
