# Speech in the window, on top of the base file: ./run.sh rec.ui.RecSystem [simulate.ini] speech
# Sentences typed in the toolbar's utterance panel (or heard by the recognizer) are matched against
# grammar speech (speech.gram); answers are spoken through the synthesizer.
SystemProperty speech "on"
# a wider window, so that the utterance panel fits on the toolbar
SystemProperty Width "1500"
Grammar speech
# "quit" ends the program, "that is wrong" (frustrated) gets an apology
rec.core.speech.QuitUtteranceRecognizer
rec.core.speech.FrustrationRecognizer
# a command ranks above the utterance it is made from
Reasoner rec.core.reasoners.CommandReasoner
