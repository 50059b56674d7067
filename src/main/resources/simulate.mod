# Simulation bodies and constraints (rec.simulate), for the base files simulate.ini and
# simulate-network.ini, whose surface builds and sends them to the simulator.
# shapes become bodies, lines rods, springs and forces constraints; two short crossed lines are
# an anchor, a small circle on a body a pin joint
rec.simulate.recognizers.SimRectRecognizer
rec.simulate.recognizers.SimTriangleRecognizer
rec.simulate.recognizers.SimPolyRecognizer
rec.simulate.recognizers.SimCircleRecognizer
rec.simulate.recognizers.SimRodRecognizer
rec.simulate.recognizers.SimSpringRecognizer
rec.simulate.recognizers.SimForceRecognizer
rec.simulate.recognizers.SimAnchorRecognizer
rec.simulate.recognizers.PinJointRecognizer
# "run" said or typed (with speech on) runs the simulation
rec.simulate.recognizers.RunUtteranceRecognizer

Reasoner rec.simulate.reasoners.SimulateReasoner
Reasoner rec.simulate.reasoners.SpringReasoner
Reasoner rec.simulate.reasoners.RodReasoner
Reasoner rec.simulate.reasoners.PinJointReasoner
