# The shapes, springs and forces drawn on a simulation surface, and their simulation bodies and
# constraints (simulate.mod). Polylines and arrows are left out: here a zig-zag is a spring and
# an arrow a force.
rec.core.recognizers.LineRecognizer
rec.core.recognizers.CircleRecognizer
rec.core.recognizers.PolygonStrokeRecognizer
rec.core.recognizers.PolygonRecognizer
rec.core.recognizers.TriangleRecognizer
rec.core.recognizers.QuadrilateralRecognizer
rec.core.recognizers.TriangleFromPolyRecognizer
rec.core.recognizers.QuadFromPolyRecognizer
rec.core.recognizers.RectangleRecognizer
rec.core.recognizers.SquareRecognizer
Reasoner rec.core.reasoners.SquiggleReasoner
Reasoner rec.core.reasoners.CircleReasoner
Reasoner rec.core.reasoners.PolygonReasoner
Reasoner rec.core.reasoners.SquareReasoner
Reasoner rec.core.reasoners.PolygonKindReasoner
Module meche
Module simulate
