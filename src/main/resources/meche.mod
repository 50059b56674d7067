# Mechanical parts (rec.meche), on top of the base file: ./run.sh rec.ui.RecSystem meche
# a zig-zag stroke becomes a spring; an arrow drawn as a shaft and two head strokes a force
rec.meche.SpringRecognizer
rec.meche.ForceRecognizer
Reasoner rec.meche.PartReasoner
