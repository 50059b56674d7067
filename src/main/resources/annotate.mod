# The "Annotation" edit mode (entered from annotate.ini): an arrow drawn from a body shows its
# motion, a click points at a body, a typed (spoken) sentence describes what happens and a
# question ("why does body 1 move") is answered aloud. The notes go to the Lisp TMS.
MajorEditMode Annotation
Grammar rec.annotate.recognizers.TopLevel

# a curved stroke with two short head strokes is an arrow; a click is a short stroke
rec.core.recognizers.LineRecognizer
rec.core.recognizers.SquiggleArrowRecognizer
rec.core.recognizers.ClickRecognizer
rec.annotate.recognizers.MovementGestureRecognizer
rec.annotate.recognizers.PointingRecognizer
rec.annotate.recognizers.SentenceRecognizer
rec.annotate.recognizers.QuestionRecognizer
rec.annotate.recognizers.LeaveAnnotationModeRecognizer
Reasoner rec.core.reasoners.SquiggleReasoner
Reasoner rec.annotate.reasoners.AnnotationReasoner
Reasoner rec.annotate.reasoners.SentenceReasoner
Reasoner rec.annotate.reasoners.QuestionReasoner
Reasoner rec.core.reasoners.CommandReasoner

# the annotation rules, kept by the surface's notebook
Rule rec.annotate.rules.AttachmentRule
Rule rec.annotate.rules.GroundedRule
Rule rec.annotate.rules.MotionGestureRule
Rule rec.annotate.rules.MotionUtteranceRule
Rule rec.annotate.rules.ExternalMotionUtteranceRule
Rule rec.annotate.rules.RotationRule
Rule rec.annotate.rules.RotationUtteranceRule
Rule rec.annotate.rules.PropelsUtteranceRule
Rule rec.annotate.rules.PropelsDecompRule
Rule rec.annotate.rules.SpringReleaseUtteranceRule
Rule rec.annotate.rules.DistanceRule
Rule rec.annotate.rules.WhenParseRule
Rule rec.annotate.rules.WhenUtteranceRule
Rule rec.annotate.rules.ContinuedWhenRule
Rule rec.annotate.rules.OpModeWhenMatcher
Rule rec.annotate.rules.MotionCausesMotionRule
Rule rec.annotate.rules.MotionCausesMotionConstraintRule
Rule rec.annotate.rules.MergeConsecutiveEventsRule
Rule rec.annotate.rules.TransitiveBeforeRule
Rule rec.annotate.rules.LeverRule
Rule rec.annotate.rules.LeverAttachmentForceRule
Rule rec.annotate.rules.LeverBalanceRule
