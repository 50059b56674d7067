# The "Selection" edit mode: move, delete or unselect the selected shapes.
EditMode Selection
rec.core.recognizers.FastMoveTargetRecognizer
rec.core.recognizers.MoveTargetRecognizer
rec.core.recognizers.DeleteTargetRecognizer
rec.core.recognizers.UnselectTargetRecognizer
Reasoner rec.core.reasoners.SelectionTargetReasoner
