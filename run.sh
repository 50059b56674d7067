#!/bin/sh
# Starts one program of the build: ./run.sh <main class> [arguments]
# Build first (README): mvn -B -DskipTests process-classes
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$here/target/classpath.txt" ]; then
    echo "run.sh: no build yet; run: mvn -B -DskipTests process-classes" >&2
    exit 1
fi
# the Lisp that rec.annotate.lisp.Lisp starts when given none (the stand-in), the speech engine
# stand-in's libraries (target/native), FreeTTS's voices (with no sound device FreeTTS speaks into
# its NullAudioPlayer), and rmi.policy for the RMI security manager
audio=
[ -e /dev/snd ] || audio=-Dcom.sun.speech.freetts.voice.defaultAudioPlayer=com.sun.speech.freetts.audio.NullAudioPlayer
exec java -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" -Dlisp-exe="$here/stubs/lisp-exe" \
    -Djava.library.path="$here/target/native" -Djava.security.policy="$here/rmi.policy" \
    -Dfreetts.voices=com.sun.speech.freetts.en.us.cmu_us_kal.KevinVoiceDirectory $audio "$@"
