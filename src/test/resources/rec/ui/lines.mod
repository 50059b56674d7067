# every line form RecIniFile takes, for RecSystemTest
Console EnableOutput
Color background white
SystemProperty greeting "hello there"
Widget rec.simulate.widgets.WSimulateButton 30 40 go
EditMode Lines
Recognizer rec.core.recognizers.LineRecognizer
rec.core.recognizers.CircleRecognizer
Reasoner rec.core.reasoners.SquiggleReasoner
Module more
