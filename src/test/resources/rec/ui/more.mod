# a module that lines.mod loads
rec.core.recognizers.ClickRecognizer
