# Speech from the ViaVoice child process instead of the Galaxy hub:
#   ./run.sh rec.ui.RecSystem multimodal.ini multimodal-viavoice
# MultiModal binds "ViaVoiceServer" in the rmiregistry on this machine (port 1099; start it first,
# see README) and starts rec.multi.ViaVoice, which sends each dictation result to it over RMI.
# The child hears the lines typed at this program's console.
SystemProperty mm_type "viavoice"
